/*
 * Runs one round of a heading game on a J2ME GameCanvas. A player sprite with a matching head
 * overlay moves left and right along the bottom of the screen while a Pelota object bounces and
 * counts headers. The caller drives it by calling Mostrar once per frame: it paints the
 * background, player, ball, lives and in-game menu, then checks the ball's state and, when the
 * round ends, draws a banner while keys are blocked for two seconds. Reiniciar resets positions
 * and sets the flag that makes the next frame show the level banner. All drawing goes to the
 * Graphics passed to the constructor, and StreetPenaltyCanvas.Refrescar is called after each drawn
 * screen.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public class Tecnica extends GameCanvas
{
	
	/**
	 * Full background, redrawn at the origin at the start of every frame and under every banner.
	 */
	private Image fondocab;
	private Image imgtecjug;
	private Image imgcabezatrans;
	private Image imgfnl;
	private Image imgpoints;
	private Image imgmissed;
    private Image imgwinner;
    private Image imggameover;
    private Image imgbackmenu;
    private Image imgnumeros;
    private Image imgpelota; 	
    private Image imgindicador;
    private Graphics g;
    /**
     * Screen width and height in pixels, taken from the constructor and used for centering,
     * clipping and movement limits.
     */
    private int ancho, alto;
    private int xjugador, yjugador;     // Posicion del jugador
    private int anchojugador, altojugador;    // Dimensiones del jugador
    
    private Sprite jugador;   // Sprite del jugador
    private Pelota pelota;   // Pelotita
    
    /**
     * Flips on every move step, so the player alternates between the direction frame and the
     * standing frame 1.
     */
    private boolean jugadormoviendo;
    /**
     * Set by Reiniciar and cleared at the end of mostrarNivel; while true, Mostrar shows the level
     * banner and then the indicator image.
     */
    private boolean mostrarcartel;
    
   
    /**
     * When true, Mostrar skips the pelota.rebotePelota call but still paints everything.
     */
    private boolean pausado;
    
    public MenuInGame submenu;   
    
    public Sprite numeros;
    /**
     * Head overlay with the same 85x120 frame size and position as the player; its frame is kept
     * in step with the player's. Being static, each new instance replaces it.
     */
    public static Sprite cabezatrans;
    
    /**
     * Both set only by estadoJuego: finnivel on any miss or win, gano only on a win.
     */
    public boolean finnivel;
    public boolean gano;    
    private boolean esdemo;
    private boolean refrescatodo;
    
    
    public Tecnica(Graphics graf, int vancho, int valto, boolean esdemoparam) throws IOException 
    {
    	// Passing true suppresses the normal key events for game keys, as GameCanvas defines.
    	super(true);
    	g = graf;
    	ancho = vancho;
    	alto = valto;
    	anchojugador = 85;
    	altojugador = 120;
    	submenu = new MenuInGame(graf, vancho, valto);
    	// Must run before the sprites are built, since it loads imgtecjug and imgcabezatrans.
    	cargarImagenes();
    	xjugador = ancho / 2;
    	// The player's top edge is placed at alto - 120 so its bottom rests on the screen's bottom
    	// edge; on a 240x320 screen the start is (120, 200).
    	yjugador = alto - altojugador;
    	jugador = new Sprite(imgtecjug, anchojugador, altojugador);
    	cabezatrans = new Sprite(imgcabezatrans, anchojugador, altojugador);
    	jugador.setPosition(xjugador, yjugador);
    	mueveCabezaTrans(xjugador, yjugador, 1, StreetPenaltyCanvas.personajeelegido);
    	muestraJugador(1, StreetPenaltyCanvas.personajeelegido);
    	jugadormoviendo = false;
    	mostrarcartel = false;
    	finnivel = false;
    	pausado = false;
    	gano = false;
    	refrescatodo = true;
        // The ball starts at the player's horizontal middle (xjugador + 42) and at the player's
        // top edge.
        pelota = new Pelota(imgpelota, imgpelota.getWidth(), 
        		imgpelota.getHeight(), ancho, alto, xjugador + anchojugador/2, yjugador);
        pelota.setCantCabecitas(numCabecitas(StreetPenaltyCanvas.nivel));
        esdemo = esdemoparam;
        
        // Digit strip cut into 22x29 frames, used by both number-drawing methods.
        numeros = new Sprite(imgnumeros, 22, 29);
        
        System.gc();          // Se libera memoria para las imagenes
    }
    
    
    /**
     * For each character, estado 0, 1 or 2 selects the same frame index; the character only
     * decides which image was loaded. Other values leave the frame unchanged.
     */
    private void muestraJugador(int estado, int perseleg)
    {
    	switch (perseleg) 
    	{
    		case 1:
		    	switch (estado)
		    	{
		    		case 0: jugador.setFrame(0); break;
		    		case 1: jugador.setFrame(1); break;
		    		case 2: jugador.setFrame(2); break;
		    	}
    			break;
    		case 2:
    	    	switch (estado)
    	    	{
    	    		case 0: jugador.setFrame(0); break;
    	    		case 1: jugador.setFrame(1); break;
    	    		case 2: jugador.setFrame(2); break;
    	    	}
		    	break;
    		case 3:
    	    	switch (estado)
    	    	{
    	    		case 0: jugador.setFrame(0); break;
    	    		case 1: jugador.setFrame(1); break;
    	    		case 2: jugador.setFrame(2); break;
    	    	}
    			break;
    	}
    }
    
  
    private void cargarImagenes() 
    {
        System.gc();
        try
        {
        	fondocab = Image.createImage("/fondocab.png");
        	imgfnl = Image.createImage("/fnl.png");
        	imgpoints = Image.createImage("/points.png");
        	imgmissed = Image.createImage("/missed.png");
        	imgwinner = Image.createImage("/winner.png");
        	imggameover = Image.createImage("/gameover.png");
        	imgbackmenu = Image.createImage("/backmenu.png");
        	imgnumeros = Image.createImage("/numeros.png");
        	imgpelota = Image.createImage("/pelota.png");
        	imgindicador = Image.createImage("/indicador2.png");
        	cargaJugador();
        }
        catch (IOException e)
        {
            // Any missing image becomes an unchecked exception, so construction fails as a whole.
            throw new RuntimeException("Unable to load Image: " + e);
        }
        // Se libera memoria 
        System.gc();
    }
    
    
    private void cargaJugador()
    {
    	try
    	{
		    // Only choices 1 to 3 load the player and head images.
		    switch (StreetPenaltyCanvas.personajeelegido)
			{
		    	case 1: imgtecjug = Image.createImage("/tecjug1.png");
		    			imgcabezatrans = Image.createImage("/cabezatrans1.png");
		    			break;
		    	case 2: imgtecjug = Image.createImage("/tecjug2.png");
		    			imgcabezatrans = Image.createImage("/cabezatrans2.png");
		    			break;
		    	case 3: imgtecjug = Image.createImage("/tecjug3.png");
		    			imgcabezatrans = Image.createImage("/cabezatrans3.png");
		    			break;
			}
		} 
		catch (IOException e) 
		{
	        throw new RuntimeException("Unable to load Image: " + e);
		}    	
    }
    
    
    /**
     * Draws up to three ball icons in a row, starting 25 px right of the center at y = 10, each
     * shifted by one icon width. Counts outside 1 to 3, including 0, draw nothing.
     */
    private void muestraVidas(int numvida)
    {
    	final int despl = 25;
    	
    	switch (numvida) 
    	{
			case 1:
					g.drawImage(imgpelota, ancho / 2 + despl, 10, g.LEFT | g.TOP);
		    		break;
			case 2:
					g.drawImage(imgpelota, ancho / 2 + despl, 10, g.LEFT | g.TOP);
		    		g.drawImage(imgpelota, ancho / 2 + despl + imgpelota.getWidth(), 10, g.LEFT | g.TOP); 
		    		break;
			case 3:
					g.drawImage(imgpelota, ancho / 2 + despl, 10, g.LEFT | g.TOP);
					g.drawImage(imgpelota, ancho / 2 + despl + imgpelota.getWidth(), 10, g.LEFT | g.TOP); 
					g.drawImage(imgpelota, ancho / 2 + despl + imgpelota.getWidth() * 2, 10, g.LEFT | g.TOP);   
					break;					
		}
    }
    
    /**
     * Number of headers required per level: levels 1 to 5 give 15, 25, 35, 40 and 45; any other
     * level gives 0.
     */
    private int numCabecitas(int nnivel)
    {
    	int cant;
    	
    	cant = 0;
    	switch (nnivel) 
    	{
			case 1: cant = 15; break;
			case 2: cant = 25; break;
			case 3: cant = 35; break;
			case 4: cant = 40; break;
			case 5: cant = 45; break;
		}
    	
    	return cant; 
    }
    
    
    /**
     * Callers pass sentido 0 when moving left, 2 when moving right and 1 when standing.
     */
    private void mueveCabezaTrans(int x, int y, int sentido, int perseleg)
    {
    	
    	switch (perseleg) 
    	{
    		case 1:
    				switch (sentido)
			    	{
			    		case 0: cabezatrans.setFrame(0); break;
			    		case 1: cabezatrans.setFrame(1); break;
			    		case 2: cabezatrans.setFrame(2); break;
			    	}
    				break;
    		case 2:
    				switch (sentido)
		    		{
			    		case 0: cabezatrans.setFrame(0); break;
			    		case 1: cabezatrans.setFrame(1); break;
			    		case 2: cabezatrans.setFrame(2); break;
			    	}
    				break;
    		case 3:
    				switch (sentido)
    				{
			    		case 0: cabezatrans.setFrame(0); break;
			    		case 1: cabezatrans.setFrame(1); break;
			    		case 2: cabezatrans.setFrame(2); break;
    				}
    				break;
    	}
    	
    	cabezatrans.setPosition(x, y);
    	
    }
    
    
    public void jugadorIzq()
    {
    	// Each step is 15 + VELOCGLOBAL. If the new x reaches minus half the sprite width, the
    	// step is undone. For example, with width 85 the limit is -42; from -30 with VELOCGLOBAL 0
    	// the result -45 is reverted to -30.
    	xjugador = xjugador - 15 - StreetPenaltyCanvas.VELOCGLOBAL;
    	if (xjugador <= -(jugador.getWidth() / 2))
    		xjugador = xjugador + 15 + StreetPenaltyCanvas.VELOCGLOBAL;
    	jugador.setPosition(xjugador, yjugador);
    	// Alternates between the left frame 0 and the standing frame 1 on successive presses to
    	// give a walking look.
    	if (!jugadormoviendo)
    	{
    		mueveCabezaTrans(xjugador, yjugador, 0, StreetPenaltyCanvas.personajeelegido);
    		muestraJugador(0, StreetPenaltyCanvas.personajeelegido);
    		jugadormoviendo = true;
    	}
    	else
    	{
    		jugadormoviendo = false;
    		mueveCabezaTrans(xjugador, yjugador, 1, StreetPenaltyCanvas.personajeelegido);
    		muestraJugador(1, StreetPenaltyCanvas.personajeelegido);
    	}
    }
    
    
    public void jugadorDer()
    {
    	xjugador = xjugador + 15 + StreetPenaltyCanvas.VELOCGLOBAL;
    	// The step is undone once x reaches ancho minus half the sprite width, so only part of the
    	// sprite can pass the right edge.
    	if (xjugador >= ancho - jugador.getWidth() / 2)
    		xjugador = xjugador - 15 - StreetPenaltyCanvas.VELOCGLOBAL;
    	jugador.setPosition(xjugador, yjugador);
    	if (!jugadormoviendo)
    	{
    		mueveCabezaTrans(xjugador, yjugador, 2, StreetPenaltyCanvas.personajeelegido);
    		muestraJugador(2, StreetPenaltyCanvas.personajeelegido);
    		jugadormoviendo = true;
    	}
    	else
    	{
    		jugadormoviendo = false;
    		mueveCabezaTrans(xjugador, yjugador, 1, StreetPenaltyCanvas.personajeelegido);
    		muestraJugador(1, StreetPenaltyCanvas.personajeelegido);
    	}
    }
    
    
    public void Reiniciar()
    {
    	xjugador = ancho / 2;
    	yjugador = alto - altojugador;
    	muestraJugador(1, StreetPenaltyCanvas.personajeelegido);
    	mueveCabezaTrans(xjugador, yjugador, 1, StreetPenaltyCanvas.personajeelegido);
    	jugador.setPosition(xjugador, yjugador);
    	// The ball restarts 16 px right of the player's left edge.
    	pelota.Reiniciar(xjugador + 16);
    	// Makes the next Mostrar call show the level banner.
    	mostrarcartel = true;
    	finnivel = false;
    	pausado = false;
    	gano = false;
    	refrescatodo = true;
    }
    
    public boolean getPausado()
    {
    	return pausado;
    }
    
    public void setPausado(boolean pausa)
    {
    	pausado = pausa;
    }
    
    public boolean getGano()
    {
    	return gano;
    }
    
    
    private void mostrarGameover()
    {
    	// Widens the clip to the whole screen and blocks keys for the 2-second pause. An interrupt
    	// ends the pause early, and the clip is left full-screen afterwards.
    	g.setClip(0, 0, ancho, alto);
		StreetPenaltyCanvas.teclasbloq = true;
    	g.drawImage(imggameover, ancho / 2, alto / 2, g.HCENTER | g.TOP);
      	StreetPenaltyCanvas.Refrescar();
    	try 
      	{
			Thread.sleep(2000);
		} 
      	catch (InterruptedException ie) {}
      	StreetPenaltyCanvas.teclasbloq = false;		
    }
    
    private void mostrarMissed()
    {
		g.setClip(0, 0, ancho, alto);
		StreetPenaltyCanvas.teclasbloq = true;
		g.drawImage(imgmissed, ancho / 2, alto / 2, g.HCENTER | g.TOP);
		StreetPenaltyCanvas.Refrescar();         
		
		try 
		{
			Thread.sleep(2000);
		} 
		catch (InterruptedException ie) {}
		
		StreetPenaltyCanvas.teclasbloq = false;
	
		// clipRect intersects with the full-screen clip set above, giving the play area from y =
		// 50 down.
		g.clipRect(0, 50, ancho, alto);     // El clip original
    }
    
    private void mostrarIndicador()
    {
		g.setClip(0, 0, ancho, alto);
		StreetPenaltyCanvas.teclasbloq = true;
		g.drawImage(imgindicador, 0, 0, g.LEFT | g.TOP);
		StreetPenaltyCanvas.Refrescar();         
		
		try 
		{
			Thread.sleep(2000);
		} 
		catch (InterruptedException ie) {}
		
		StreetPenaltyCanvas.teclasbloq = false;
	
		g.clipRect(0, 50, ancho, alto);     // El clip original
    }
    
    
    private void mostrarWinner()
    {
    	g.setClip(0, 0, ancho, alto);
		StreetPenaltyCanvas.teclasbloq = true;
    	g.drawImage(imgwinner, ancho / 2, alto / 2, g.HCENTER | g.TOP);
    	// Shows the final header count in the top-left score box.
    	numeroAImagen(pelota.getCabezasos().toString());
      	StreetPenaltyCanvas.Refrescar();    	
    	try 
      	{
			Thread.sleep(2000);
		} 
      	catch (InterruptedException ie) {}
      	StreetPenaltyCanvas.teclasbloq = false;
    }
    
    /**
     * Draws the digits of num left to right from (10, 10), each one digit width further right. For
     * example, "27" puts frame 1 at x = 10 and frame 6 at x = 32.
     */
    private void numeroAImagen(String num)
    {
    	
    	int desplx = 0;
    	
    	g.setColor(255, 254, 181);
    	// Paints a box two digits wide over the old score before drawing, so a shorter number
    	// leaves no leftover digit.
    	g.fillRect(10, 10, numeros.getWidth() * 2, numeros.getHeight() );
    	
    	for (int i=0 ; i < num.length(); i++)
        {
    		// Each character of num must be a decimal digit; any other character makes
    		// Integer.parseInt throw NumberFormatException. Digit 0 maps to frame 9 and digits 1 to
    		// 9 map to frames 0 to 8, so the strip is laid out 1..9 then 0.
    		int numero = Integer.parseInt(num.substring(i, i + 1));
    		switch(numero) {
    		case 0: numeros.setFrame(9); break;
    		case 1: numeros.setFrame(0); break;
    		case 2: numeros.setFrame(1); break;
    		case 3: numeros.setFrame(2); break;
    		case 4: numeros.setFrame(3); break;
    		case 5: numeros.setFrame(4); break;
    		case 6: numeros.setFrame(5); break;
    		case 7: numeros.setFrame(6); break;
    		case 8: numeros.setFrame(7); break;
    		case 9: numeros.setFrame(8); break;
    		}
    		
    		numeros.setPosition(10 + desplx, 10);
			numeros.paint(g);
			desplx = desplx + numeros.getWidth();

        }
    }
    
    /**
     * Uses the same digit mapping as numeroAImagen, but places the digits left of center by twice
     * the digit width plus 15, and one banner height above the middle. It still clears the score
     * box at (10, 10).
     */
    private void numeroAImagenCartel(String num)
    {
    	
    	int desplx = 0;
    	
    	g.setColor(255, 254, 181);
    	g.fillRect(10, 10, numeros.getWidth() * 2, numeros.getHeight() );
    	
    	for (int i=0 ; i < num.length(); i++)
        {
    		int numero = Integer.parseInt(num.substring(i, i + 1));
    		switch(numero) {
    		case 0: numeros.setFrame(9); break;
    		case 1: numeros.setFrame(0); break;
    		case 2: numeros.setFrame(1); break;
    		case 3: numeros.setFrame(2); break;
    		case 4: numeros.setFrame(3); break;
    		case 5: numeros.setFrame(4); break;
    		case 6: numeros.setFrame(5); break;
    		case 7: numeros.setFrame(6); break;
    		case 8: numeros.setFrame(7); break;
    		case 9: numeros.setFrame(8); break;
    		}
    		
    		numeros.setPosition(ancho / 2 - numeros.getWidth() * 2 - 15 + desplx, alto / 2 - imgfnl.getHeight());
			numeros.paint(g);
			desplx = desplx + numeros.getWidth();

        }
    }
    
  
    /**
     * Draws the level banner with the target count, a points label and the current score, then
     * waits 2 seconds with keys blocked. Afterwards it clears mostrarcartel, redraws the plain
     * scene and narrows the clip again.
     */
    public void mostrarNivel(int ncabecitas)
    {
    	g.setClip(0, 0, ancho, alto);
		StreetPenaltyCanvas.teclasbloq = true;
        g.drawImage(fondocab, 0, 0, g.LEFT | g.TOP);
        muestraVidas(StreetPenaltyCanvas.tecnicavida);
        
        g.setColor(255, 254, 181);
        g.drawImage(imgbackmenu, 20, 20, g.LEFT | g.TOP);
        
        g.drawImage(imgfnl, ancho / 2, alto / 2, g.HCENTER | g.TOP);
        numeroAImagenCartel(String.valueOf(ncabecitas));
        g.drawImage(imgpoints, ancho / 2 + 5 - 15, alto / 2 - imgfnl.getHeight() - 5, g.LEFT | g.TOP);
        numeroAImagen(pelota.getCabezasos().toString());
       	StreetPenaltyCanvas.Refrescar();
          	
    	try 
      	{
			Thread.sleep(2000);
		} 
      	catch (InterruptedException ie) {}
      	mostrarcartel = false;
      	StreetPenaltyCanvas.teclasbloq = false;
    	g.drawImage(fondocab, 0, 0, g.LEFT | g.TOP);
        muestraVidas(StreetPenaltyCanvas.tecnicavida);
      	numeroAImagen(pelota.getCabezasos().toString());
      	StreetPenaltyCanvas.Refrescar();
        
        g.clipRect(0, 50, ancho, alto);     // El clip original

    }
    
    /**
     * Paints the static parts of a frame (background, lives, score) and then limits drawing to the
     * area below y = 50.
     */
    public void pintarEscenario()
    {
    	g.drawImage(fondocab, 0, 0, g.LEFT | g.TOP);
        muestraVidas(StreetPenaltyCanvas.tecnicavida);
      	numeroAImagen(pelota.getCabezasos().toString());
      	StreetPenaltyCanvas.Refrescar();
        
        g.clipRect(0, 50, ancho, alto);     // El clip original    	
    }
    
    
    /**
     * Ball state 1 is a miss and 2 is a win; any other state leaves the round running. On a miss,
     * lives at 0 show game over and anything else shows the missed banner.
     */
    private void estadoJuego()
    {
    	switch (pelota.getEstado()) 
    	{
			case 1:     // Error
					finnivel = true;
					gano = false;
					if (StreetPenaltyCanvas.tecnicavida == 0)
					{
						mostrarGameover();
					}
					else
						mostrarMissed();
					break; 			
			case 2:    // Victoria
					mostrarWinner();
					// In the demo, a win while at level 2 shows the demo screen and exits before
					// the flags below are set.
					if (esdemo && StreetPenaltyCanvas.nivel == 2)  // La demo termina al llegar al nivel 2
					{
						StreetPenaltyCanvas.demogui.Mostrar();
						StreetPenalty.Salir();
					}
					finnivel = true;
					gano = true;
					break;
		}    	
    }
    
 
    /**
     * Order matters: the background comes first, then the player, then the head overlay so it sits
     * above the player, then the ball, lives and menu, and finally the state check and the banner.
     */
    public void Mostrar()
    {
    	       	// Pintar fondo
        g.drawImage(fondocab, 0, 0, g.LEFT | g.TOP);
        pelota.setFrame(0);
        jugador.paint(g);
        
        cabezatrans.paint(g);
        if (!pausado)
        {
	        if (pelota.rebotePelota())     // Si hubo puntaje hay que refrescar los puntos
	        {
	        	// The score sits at y = 10, above the y = 50 play-area clip, so the clip is
	        	// widened for the redraw and then narrowed again.
	        	g.setClip(0, 0, ancho, alto);
	        	numeroAImagen(pelota.getCabezasos().toString());
	          	StreetPenaltyCanvas.Refrescar();
	            g.clipRect(0, 50, ancho, alto);     // El clip original
	       }
        }
        pelota.paint(g);
        muestraVidas(StreetPenaltyCanvas.tecnicavida);
        submenu.Mostrar();
        estadoJuego();
        // The indicator appears only after the level banner's 2-second pause, which in turn runs
        // only on the first frame after Reiniciar.
        if (mostrarcartel)
        {
        	mostrarNivel(numCabecitas(StreetPenaltyCanvas.nivel));
            mostrarIndicador();
        }
    }
    
}
