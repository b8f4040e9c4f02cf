/*
 * Draws the game's menu screens on a shared Graphics and keeps the cursor state that the caller
 * moves between frames. Mostrar picks one of four screens by number: 1 is the main list with the
 * highlighted option, 2 is the character choice with Play and Back, 3 is credits that scroll up by
 * themselves, and 4 is help that the caller scrolls. The mover and personaje methods change the
 * cursor fields, and the getters report them. reiniciar puts the cursors back to their start
 * values without reloading images. All images are loaded in the constructor, so drawing reads no
 * resources.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Menu {
	/*****************IMAGENES DEL MENU************************/
	private Image pelota;
	private Image imgpelotamenu;
	private Image menup;//menu de fondo para los menus
	private Image selecc2;
	private Image imgnomjug;
	private Image titulo;
	private Image play;
	private Image back;
	private Image opciones;
	private Image pateador1;
	private Image pateador2;
	private Image pateador3;
	private Image flechader;
	private Image flechaizq;
	private Image imgseleccion;
	private Image imgfondocred;
	private Image imgcreditos;
	private Image imgayuda;
	private Image imgcreditstit;
	private Image imghelptit;
	/**************************************************************/
	private Graphics g;
	/**
	 * Screen size in pixels, used to centre images and to place items against the right and bottom
	 * edges.
	 */
	private int ancho;
	private int alto;
	private int opcionelegida;//Determina la opcion elegida
	private int seleccopcion;//Eleccion del Play o Back
	/**
	 * Current top edge of the scrolling credits and help images; a smaller value moves the image
	 * further up the screen.
	 */
	private int ycreditos;
	private int yayuda;
	/**
	 * Start position of the credits text, and also the value it returns to after it scrolls past
	 * its end.
	 */
	private final int YCREDITOS=260;
	private final int YAYUDA=39;//Posicion y de la imagen de ayuda
	private int cantopciones;//Cantidad de opciones en el menu principal
	private int cantpersonajes;//Cantidad de personajes en el menu de seleccion
	private int personajeelegido;
	/**
	 * Whether the left and right arrows are drawn on the character screen; only the right one
	 * starts on, because the first character starts selected.
	 */
	private boolean mflechai;
	private boolean mflechad;
	private Sprite nomjug;

	public Menu(Graphics graf, int vancho, int valto)
	{
		g=graf;
		ancho=vancho;
		alto=valto;
		opcionelegida=1;
		// The character screen uses 2 for Play and 3 for Back, so the selection starts on Play.
		seleccopcion=2;
		personajeelegido=1;
		cantopciones=4;
		cantpersonajes=3;
		ycreditos=YCREDITOS;
		yayuda=YAYUDA;
		mflechai=false;
		mflechad=true;
		// The images must be loaded before the name sprite is built from imgnomjug; Sprite needs
		// that image's width and height to be whole multiples of the 80 by 27 frame.
		CargaImagenes();
		nomjug=new Sprite(imgnomjug,80,27);
	}
	
	/**
	 * Resets the cursors, scroll positions and arrow flags to the constructor's start values; the
	 * loaded images are kept.
	 */
	public void reiniciar(){
		opcionelegida=1;
		seleccopcion=2;
		personajeelegido=1;
		cantopciones=4;
		cantpersonajes=3;
		ycreditos=YCREDITOS;
		yayuda=YAYUDA;
		mflechai=false;
		mflechad=true;
	}
	
	public void CargaImagenes()
	{	
		//************************************************************************
		//****************CARGA IMAGENES DE MENUS*********************************
		//************************************************************************
		
		System.gc();
		
		// A missing resource raises an IOException that is rethrown unchecked, so the menu cannot
		// be built unless every one of these images loads.
		try 
		{
			menup=Image.createImage("/fondo.png");
			titulo=Image.createImage("/titulo.png");
			opciones=Image.createImage("/opciones.png");
			pelota=Image.createImage("/pelota.png");
			imgpelotamenu=Image.createImage("/pelotamenu.png");
			pateador1=Image.createImage("/pateador1.png");
			pateador2=Image.createImage("/pateador2.png");
			pateador3=Image.createImage("/pateador3.png");
			flechaizq=Image.createImage("/flechaizq.png");
			flechader=Image.createImage("/flechader.png");
			back=Image.createImage("/back.png");
			play=Image.createImage("/play.png");
			selecc2=Image.createImage("/selecc2.png");
			imgseleccion=Image.createImage("/seleccion.png");
			imgfondocred=Image.createImage("/fondocred.png");
			imgcreditos=Image.createImage("/creditos.png");
			imgayuda=Image.createImage("/ayuda.png");
			imgcreditstit=Image.createImage("/creditstit.png");
			imghelptit=Image.createImage("/helptit.png");
			imgnomjug=Image.createImage("/nomjug.png");		
		}
		catch (IOException e) 
		{
			throw new RuntimeException("Unable to load Image: " + e);
		}
		
		System.gc();				
	}
	
	/**
	 * Muestra la imagen correspondiente dada la pantalla activa
	 * @param pantallaactiva
	 */
	public void Mostrar(int pantallaactiva){
		// The menus draw the whole screen: a pause pressed while the heading round repaints a
		// header can leave the shared Graphics clipped to its play area below y = 50.
		g.setClip(0,0,ancho,alto);
		// Values other than 1 to 4 draw nothing after the clip reset.
		switch(pantallaactiva){
		case 1:
			g.drawImage(menup,0,0,Graphics.LEFT|Graphics.TOP);
			g.drawImage(titulo,ancho/2,0,Graphics.HCENTER|Graphics.TOP);
			colocaOpcion(opcionelegida);
			break;
		case 2:
			g.drawImage(menup,0,0,Graphics.LEFT|Graphics.TOP);
			colocaSelecc(seleccopcion);
			colocaPersonaje();
			muestraFlechas();
			// Back sits on the bottom edge and Play is stacked right above it; both are drawn
			// after the highlight, so the highlight shows behind them.
			g.drawImage(play,ancho/2,(alto-play.getHeight()-back.getHeight()),Graphics.HCENTER|Graphics.TOP);
			g.drawImage(back,ancho/2,(alto-back.getHeight()),Graphics.HCENTER|Graphics.TOP);
			break;
		case 3:
			g.drawImage(menup,0,0,Graphics.LEFT|Graphics.TOP);
			g.drawImage(imgcreditos,27,ycreditos,Graphics.LEFT|Graphics.TOP);
			//Dibuja el rectangulo por encima de creditos
			g.drawImage(imgfondocred,0,0,Graphics.LEFT|Graphics.TOP);
			g.drawImage(imgcreditstit,ancho/2,16,Graphics.HCENTER|Graphics.VCENTER);
			g.drawImage(selecc2,ancho/2,(alto-back.getHeight()+10),Graphics.HCENTER|Graphics.VCENTER);
			g.drawImage(back,ancho/2,(alto-back.getHeight()+10),Graphics.HCENTER|Graphics.VCENTER);
			// The text restarts once it has moved its full height plus 235 px above the start:
			// with a 400 px image it resets when ycreditos drops below 260 - 400 - 235 = -375,
			// about 636 frames later.
			if(ycreditos<YCREDITOS-imgcreditos.getHeight()-235)				
				ycreditos=YCREDITOS;
			else
				ycreditos=ycreditos-1;
			// The 50 ms sleep runs on the calling thread and limits the scroll to at most 20 px
			// per second; an interrupt only ends the pause early.
			try {
				Thread.sleep(50);
			} catch (InterruptedException ie) {
				}
			break;
		case 4:
			g.drawImage(menup,0,0,Graphics.LEFT|Graphics.TOP);
			g.drawImage(imgayuda,27,yayuda,Graphics.LEFT|Graphics.TOP);
			//Dibuja el rectangulo por encima de la ayuda
			g.drawImage(imgfondocred,0,0,Graphics.LEFT|Graphics.TOP);
			g.drawImage(imghelptit,ancho/2,16,Graphics.HCENTER|Graphics.VCENTER);
			g.drawImage(selecc2,ancho/2,(alto-back.getHeight()+10),Graphics.HCENTER|Graphics.VCENTER);
			g.drawImage(back,ancho/2,(alto-back.getHeight()+10),Graphics.HCENTER|Graphics.VCENTER);
			break;				
		}
	}
	/**
	 * Hace avanzar la imagen de ayuda (Help)
	 *
	 */
	public void moverAbajoAyuda(){
		// Moves the help image up 4 px to reveal lower text while its top is at or above 257 minus
		// the image height; with a 300 px image the limit is -43, so the last step can end at -47.
		if(yayuda>=YAYUDA-imgayuda.getHeight()+218)
			yayuda=yayuda-4;
	}
	
	public void moverArribaAyuda(){
		// Moves the image back down 4 px while yayuda is at most 39, so one step from the start
		// position can still take it to 43.
		if(yayuda<=YAYUDA)
			yayuda=yayuda+4;
	}
	
	/**
	 * Inicializa la posicion del texto de creditos
	 *
	 */
	public void inicializaCreditos(){
		ycreditos=YCREDITOS;
	}
	public void inicializaAyuda(){
		yayuda=YAYUDA;
	}
	
	/**
	 * The arrows are drawn at mid height against the left and right screen edges;
	 * personajeIzquierda and personajeDerecha set the flags.
	 */
	private void muestraFlechas(){
		if(mflechai)
			g.drawImage(flechaizq,0,alto/2,Graphics.LEFT|Graphics.VCENTER);
		if(mflechad)
			g.drawImage(flechader,ancho,alto/2,Graphics.RIGHT|Graphics.VCENTER);
	}
	
	private void colocaPersonaje(){
		// Centres the name sprite horizontally on one 80-px frame.
		nomjug.setPosition(ancho/2-nomjug.getWidth()/2,8);
		// The frame index is personajeelegido minus one, and the matching kicker image is centred
		// on the screen; the name sprite is painted after the kicker.
		switch (personajeelegido){
		case 1:
			nomjug.setFrame(0);//Elegir nombre jugador
			g.drawImage(pateador1,ancho/2,alto/2,Graphics.VCENTER|Graphics.HCENTER);
			break;
		case 2:
			nomjug.setFrame(1);
			g.drawImage(pateador2,ancho/2,alto/2,Graphics.VCENTER|Graphics.HCENTER);
			break;
		case 3:
			nomjug.setFrame(2);
			g.drawImage(pateador3,ancho/2,alto/2,Graphics.VCENTER|Graphics.HCENTER);
			break;
		}
		nomjug.paint(g);
	}
	
	/**
	 * Coloca la seleccion de opciones dada la posicion de esta
	 * @param pos
	 */
	private void colocaOpcion(int pos){
		// The highlight rows are about 42 px apart, and the ball icon sits 5 px left of and 1 px
		// below each bar; a position outside 1 to 4 draws no highlight.
		switch(pos){
		case 1:
			g.drawImage(imgseleccion,25,81,Graphics.LEFT|Graphics.TOP);
			g.drawImage(imgpelotamenu,20,82,Graphics.LEFT|Graphics.TOP);
			break;
		case 2:
			g.drawImage(imgseleccion,25,123,Graphics.LEFT|Graphics.TOP);
			g.drawImage(imgpelotamenu,20,124,Graphics.LEFT|Graphics.TOP);
			break;
		case 3:
			g.drawImage(imgseleccion,25,165,Graphics.LEFT|Graphics.TOP);
			g.drawImage(imgpelotamenu,20,166,Graphics.LEFT|Graphics.TOP);
			break;
		case 4:
			g.drawImage(imgseleccion,25,206,Graphics.LEFT|Graphics.TOP);
			g.drawImage(imgpelotamenu,20,207,Graphics.LEFT|Graphics.TOP);
			break;
		}
		// The option list is drawn last, so its text covers the highlight bar.
		g.drawImage(opciones,ancho/2,alto/2,Graphics.HCENTER|Graphics.VCENTER);
	}
	
	private void colocaSelecc(int pos){
		switch(pos){
		case 2:
			// The highlight for Play starts 2 px below Play's top; the one for Back lines up with
			// Back's top.
			g.drawImage(selecc2,ancho/2,(alto-play.getHeight()-back.getHeight()+2),Graphics.HCENTER|Graphics.TOP);
			break;
		case 3:
			g.drawImage(selecc2,ancho/2,(alto-back.getHeight()),Graphics.HCENTER|Graphics.TOP);
			break;
		}
	}
	
	public void moverArribaSelecc(){
		// The up and down moves only switch between 2 and 3; a value already at that end is left
		// unchanged.
		if(2<seleccopcion && seleccopcion<=3)
			seleccopcion=seleccopcion-1;
	}
	
	public void moverAbajoSelecc(){
		if(2<=seleccopcion && seleccopcion<3)
			seleccopcion=seleccopcion+1;
	}
	
	public void moverArriba(){
		// Keeps opcionelegida within 1 to cantopciones; at the first option the call does nothing,
		// and moverAbajo likewise stops at the last one.
		if(1<opcionelegida && opcionelegida<=cantopciones)
			opcionelegida=opcionelegida-1;
	}
	
	public void moverAbajo(){
		if(1<=opcionelegida && opcionelegida<cantopciones)
			opcionelegida=opcionelegida+1;
	}
	
	public int getOpcionElegida()
	{
		return opcionelegida;
	}
	
	/**
	 * Returns 2 for Play or 3 for Back, not 1 or 2.
	 */
	public int getSeleccOpcion(){
		return seleccopcion;
	}
	
	/**
	 * Ranges from 1 to cantpersonajes, which is the name sprite's frame index plus one.
	 */
	public int getPersonajeEleg(){
		return personajeelegido;
	}
	
	public void personajeIzquierda(){
		// Moving left shows both arrows, then hides the left one on reaching character 1; at
		// character 1 the call changes nothing.
		if(1<personajeelegido && personajeelegido<=cantpersonajes){
			personajeelegido--;
			mflechai=true;
			mflechad=true;
			if(personajeelegido==1)
				mflechai=false;
		}
	}
	
	public void personajeDerecha(){
		// Works the same way as personajeIzquierda: the right arrow is hidden once the last
		// character is reached, for example at 3 of 3.
		if(1<=personajeelegido && personajeelegido<cantpersonajes){
			personajeelegido++;
			mflechad=true;
			mflechai=true;
			if(personajeelegido==cantpersonajes)
				mflechad=false;
		}
	}
}
