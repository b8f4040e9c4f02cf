/*
 * Game screen driven by one background thread: run shows a splash, builds the demo controller and
 * the menu, then repeatedly draws the current screen, flushes and sleeps VELOC ms until stop
 * clears the loop flag. pantallaactiva selects the screen; key handlers change it on the event
 * thread while refrescarPantallas reads it on the loop thread. Both sides synchronize on this
 * object around screen swaps, and state 200 makes the loop only sleep while objects are replaced.
 * modojuego switches between the penalty phase (juego) and the technique phase (tecnica), and
 * nivel and tecnicavida track progress and retries.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;

public class StreetPenaltyCanvas extends GameCanvas implements Runnable{
	
	public static int VELOCGLOBAL; 
	public static int VELOC;
	/**
	 * volatile because stop can be called from the event thread while run polls this flag on its
	 * own thread.
	 */
	private volatile boolean mTrucking; //Used to stop the mega loop
	private int x;	
	/**
	 * 1 selects the penalty phase handled by juego and 2 the technique phase handled by tecnica;
	 * controlaGamePlay reads it after each game frame.
	 */
	private int modojuego;
	/**
	 * Taken from the size of fondo.png in SplashScreen, not from the canvas size, and then passed
	 * to every screen object.
	 */
	public int ancho,alto;
	public int pantallaactiva;  //Si pantallaactiva == 1 --> Menu; pantallaactiva == 2 --> Menu de Seleccion de Personaje  //Si pantallaactiva == 4 --> SubMenu Ayuda
                                //Si pantallaactiva == 99 --> GamePlay normal  // Si pantallaactiva == 100 --> GamePlay sólo técnica
	public static Menu menu;
	private Tecnica tecnica;
	private Juego juego;
	private Congratulations congrat;
	public static int personajeelegido;
	public static DemoGUI demogui;
	
	private Graphics g;
	/**
	 * While true, all three key handlers ignore input; it is set here when a kick starts or a new
	 * match begins.
	 */
	public static boolean teclasbloq;
	public static int nivel;
	public static int tecnicavida;
	
	/**
	 * Lets the static Refrescar flush this canvas for other classes.
	 */
	private static StreetPenaltyCanvas instance;
	
	
	private LayerManager mLayerManager;
	
	public StreetPenaltyCanvas() throws java.io.IOException{
		super(false);		   
		instance = this;
		x=0;
		pantallaactiva = 1;
		teclasbloq = false;
		nivel = 1;
		modojuego = 1;		
		tecnicavida = 3;
		
        
                
		// getSpeed also sets VELOCGLOBAL as a side effect.
		VELOC = getSpeed();
		}
	
	/**
	 * Shows the logo on black for 2 s, then the background, title and a loading line for another 2
	 * s. An interrupted sleep ends the main loop through stop. Releasing the images and requesting
	 * a collection frees their memory before the game screens load.
	 */
	private void SplashScreen(Graphics g) 
				{
				Image pocketsol, splash,titulo;
				
				try {
					pocketsol = Image.createImage("/logo.png");
					splash = Image.createImage("/fondo.png");			
					titulo = Image.createImage("/titulo.png");										
					} catch (IOException e) {throw new RuntimeException("Unable to load Image: " + e);}
				
				// These must be set here because run builds DemoGUI and Menu with them right after
				// this method returns.
				ancho = splash.getWidth();
				alto = splash.getHeight();				
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, ancho, alto);
				g.drawImage(pocketsol, ancho/2, alto/2, Graphics.HCENTER | Graphics.VCENTER);
				flushGraphics();
								
				try {Thread.sleep(2000);} catch (InterruptedException ie) {stop();
																		   }
				g.drawImage(splash, 0, 0, Graphics.TOP | Graphics.LEFT);
				g.drawImage(titulo, ancho/2, alto/2, Graphics.HCENTER | Graphics.VCENTER);
				g.setColor(255, 255, 0);
				g.drawString("Loading ...", ancho/2, alto - g.getFont().getHeight() - 2, Graphics.HCENTER | Graphics.TOP);
				flushGraphics();
												
				try {Thread.sleep(2000);} 
                catch (InterruptedException ie) {stop();}
				pocketsol = null;
				splash = null;
				titulo = null;
					
				System.gc();
				}
				
		/**
		 * The flag is set before the thread starts so that the loop condition is already true on
		 * its first check.
		 */
		public void start() {
		mTrucking = true;
		Thread t = new Thread(this);
		t.start();}

		public void run(){						
			// The Graphics object is taken on the loop thread and shared by every screen object
			// built later.
			setFullScreenMode(true);			
			g = getGraphics();
			SplashScreen(g);
						
			try {demogui = new DemoGUI(g,ancho,alto);} catch (IOException e) {}			
			demogui.controlaDemo();		
			     		
				menu = new Menu(g,ancho,alto);
				// Draws the main menu once before the loop starts repainting it.
				menu.Mostrar(pantallaactiva);
				
				// Each pass draws one frame and sleeps; for example VELOC = 40 allows at most
				// about 25 frames per second, plus drawing time.
				while(mTrucking){
				refrescarPantallas();
				flushGraphics();	
				tiempoEsperaMenu(VELOC);
				} 	
			 }	
		
		/**
		 * keyPressed and keyRepeated only handle 4 and 6 so that a held key keeps moving the
		 * player in the technique phase; every other action happens on release.
		 */
		protected void keyRepeated(int keyCode) {
			if (StreetPenaltyCanvas.teclasbloq == false){
		switch(keyCode){			
			case Canvas.KEY_NUM4 : boton4Press(); break;			
			case Canvas.KEY_NUM6 : boton6Press(); break;					
			}
		}
	}

		
		protected void keyPressed(int keyCode) {
			if (StreetPenaltyCanvas.teclasbloq == false){
			switch(keyCode){			
			case Canvas.KEY_NUM4 : boton4Press(); break;			
			case Canvas.KEY_NUM6 : boton6Press(); break;					
			}
		}
	}
		
		
		protected void keyReleased(int keyCode)
		{			
			if (StreetPenaltyCanvas.teclasbloq == false){			
		    // Both switches run, so a key that maps to a game action and is also one of the listed
		    // digits triggers both handlers.
		    switch (getGameAction(keyCode))
		    {
				case UP: 	botonArriba(); break;		
				case DOWN: 	botonAbajo(); break;
				case LEFT: 	botonIzquierda(); break;
				case RIGHT: botonDerecha(); break;			
				case FIRE: 	botonFire(); break;
								        
		    }
		    
		    switch (keyCode)
		    {
		        case Canvas.KEY_STAR: 	  botonStar(); break;
		        case Canvas.KEY_NUM4 : 	  boton4(); break;
		        case Canvas.KEY_NUM5 : 	  boton5(); break;				
		        case Canvas.KEY_NUM6 : 	  boton6(); break;
		    }
			}
		}	
				
		/**
		 * Confirms the highlighted choice for the current screen. From the main menu, option 1
		 * opens character selection, 2 opens help (state 4), 3 opens credits (state 3) and 4 quits
		 * the application.
		 */
		public void  botonFire(){
		switch(pantallaactiva)
			{
			case 1: switch(menu.getOpcionElegida()){
							case 1:  pantallaactiva = 2; menu.reiniciar(); break;							
							case 2:  menu.inicializaAyuda(); pantallaactiva = 4; break;
							case 3:  menu.inicializaCreditos() ; pantallaactiva = 3; break;
							case 4: StreetPenalty.Salir(); break;
							default: break;
							}
							break;
							
			case 2: switch(menu.getSeleccOpcion()){
							// Option 2 starts a new run: level, mode and lives are reset, the menu
							// is dropped, and state 200 keeps the loop idle while the Juego is
							// built.
							case 2: 
								teclasbloq = true;
								nivel = 1;
								modojuego = 1;								
								tecnicavida = 3;
								personajeelegido = menu.getPersonajeEleg(); 								
								pantallaactiva = 200; menu = null; System.gc();
								juego = new Juego(g,ancho,alto);System.gc();																								
																								
								flushGraphics();
								pantallaactiva = 99; break;
							case 3: pantallaactiva = 1; break;							
							default: break;
							}
							break;
							
			case 3: pantallaactiva = 1; break;
			
			// Help reached from the main menu, with both game objects null, returns to the menu;
			// help opened from a pause submenu returns to that phase only while its submenu flag
			// is still set.
			case 4: if ((juego == null) && (tecnica == null)) {pantallaactiva = 1; break;}
					else{
						if (juego == null)
							{
							//Significa que vive en el submenu de Ayuda de la tecnica						
							if (tecnica.submenu.getMenu()){pantallaactiva = 100;}
							break;
							}else
							if (juego.submenu.getMenu()){pantallaactiva = 99;}
							break;
					}
					
			case 99: if (juego.submenu.getMenu()){
						switch(juego.submenu.getSeleccOpcion())
						{	case 1: 
									menu = new Menu(g,ancho,alto);
									menu.inicializaAyuda(); pantallaactiva = 4;
									break;
							// The synchronized block matches the lock of refrescarPantallas, so a
							// frame never draws state 99 or 100 while the game objects are being
							// nulled.
							case 2: synchronized (this) {pantallaactiva = 200; tecnica = null; juego = null;} System.gc(); menu = new Menu(g,ancho,alto); pantallaactiva = 1; break;							
							default: break;							
						}						
					  }
					break;


			case 100: if (tecnica.submenu.getMenu()) //Significa que el submenu de la tecnica esta True
						{
						switch(tecnica.submenu.getSeleccOpcion()) //Miramos qué opcion fue presionada
						{
													
							case 1:  menu = new Menu(g,ancho,alto); menu.inicializaAyuda(); pantallaactiva = 4; break;
												
							// The submenu flag is cleared before tecnica is dropped, then the same
							// locked swap as in the penalty pause menu returns to the main menu.
							case 2: tecnica.submenu.setMenu(false); synchronized (this) {pantallaactiva = 200; tecnica = null; juego = null;} System.gc(); menu = new Menu(g,ancho,alto); pantallaactiva = 1; break;
							default:  break;
							}						
						}
						break;
						
						
			default : break;
			}			
		}
		
		/**
		 * Toggles the pause submenu. In the penalty phase it also flips activoprec; in the
		 * technique phase it pauses or resumes tecnica and repaints its scene on resume. The clip
		 * is reset to the full screen before the submenu is drawn.
		 */
		private void botonStar(){
		switch(pantallaactiva)
			{
			case 99: if (juego.submenu.getMenu())
						{
						juego.activoprec = true;
						juego.submenu.setMenu(false);
						menu = null; System.gc();
						break;
						}
						 
			         else
			            {
						juego.submenu.reiniciar();
						juego.submenu.setMenu(true);
						juego.activoprec = false;						
						break;						
						}
						
			case 100: if (tecnica.submenu.getMenu())
							{
							tecnica.submenu.setMenu(false);							
							tecnica.setPausado(false); 
							menu = null; 
							tecnica.pintarEscenario();
							}
					    else
						{
						g.setClip(0,0,ancho,alto);
						tecnica.submenu.reiniciar();
						tecnica.submenu.setMenu(true);
						tecnica.setPausado(true); 
						}
						break;
						default: break;
						}	
		}
		
		
			
	
	/**
	 * Keys 4, 5 and 6 kick in directions 1, 2 and 3 when no submenu is open; inputs are locked and
	 * resulArquero runs before Patear. On the congratulations screen, key 5 clears every screen
	 * object and opens the credits.
	 */
	private void boton5(){
							switch(pantallaactiva)
										{
										case 5: synchronized (this) {pantallaactiva = 200;
        										juego = null; tecnica = null; menu = null; 
												congrat = null;}
												System.gc();
												menu = new Menu(g,ancho,alto);
												menu.inicializaCreditos() ;
												pantallaactiva = 3;
										break;
										
										case 99: if (!juego.submenu.getMenu())
												{
												teclasbloq = true;
												juego.activopelotazo = 	true;		
												juego.activoprec = false;
												juego.resulArquero(); 
												juego.Patear(2);
												}
										break;
										}
	}	
	
	
	private void boton4(){
							switch(pantallaactiva)
										{
										case 99: if (!juego.submenu.getMenu())
												{
												teclasbloq = true;
												juego.activopelotazo = 	true;		
												juego.activoprec = false;	
												juego.resulArquero(); 
												juego.Patear(1);
												}
										break;
										// In the technique phase a single tap calls jugadorIzq on
										// press and again on release.
										case 100: if (!tecnica.submenu.getMenu()) tecnica.jugadorIzq();
										break;
										}
	}	
	
	private void boton4Press()
	{
		switch(pantallaactiva)
		{
			case 100: if (!tecnica.submenu.getMenu()) tecnica.jugadorIzq();
			break;		
		}		
	}
	
	
	private void boton6(){
						switch(pantallaactiva)
							{
							case 99: if (!juego.submenu.getMenu())
									{
									teclasbloq = true;
									juego.activopelotazo = 	true;		
									juego.activoprec = false;	
									juego.resulArquero(); 
									juego.Patear(3);
									}
							break;
							case 100: if (!tecnica.submenu.getMenu()) tecnica.jugadorDer();
							break;
							}	
	}	
	
	
	private void boton6Press()
	{
		switch(pantallaactiva)
		{
			case 100: if (!tecnica.submenu.getMenu()) tecnica.jugadorDer();
			break;
		}		
	}
	
	
	/**
	 * Up and down move the cursor of whichever menu is active; during play they act only while the
	 * pause submenu is open.
	 */
	private void botonArriba(){
							switch(pantallaactiva)
								{
								case 1: menu.moverArriba(); break;
								case 2: menu.moverArribaSelecc(); break;
								case 4: menu.moverArribaAyuda(); break;
								case 99: if (juego.submenu.getMenu()) //Busca si el menu de pausa esta habilitado
												{
												juego.submenu.moverArribaSelecc();
												}
											break;
								case 100: if (tecnica.submenu.getMenu())
												{
												tecnica.submenu.moverArribaSelecc();
												}
											break;									
													}
	}	
	
	
	private void botonAbajo(){	
							switch(pantallaactiva)
								{
								case 1: menu.moverAbajo(); break;
								case 2: menu.moverAbajoSelecc(); break;
								case 4: menu.moverAbajoAyuda(); break;
								case 99: if (juego.submenu.getMenu())
								 			{juego.submenu.moverAbajoSelecc();
												}
											break;
								case 100: if (tecnica.submenu.getMenu())
												{
												tecnica.submenu.moverAbajoSelecc();
												}
												break;
													
								}
	}
	
	
	/**
	 * Left and right only change the character on the selection screen.
	 */
	private void botonIzquierda(){
							switch(pantallaactiva)
								{
								case 2: menu.personajeIzquierda(); break;								
								}
	}	
	
	
	private void botonDerecha(){
							switch(pantallaactiva)
								{
								case 2: menu.personajeDerecha(); break;								
								}
	}	
	
	
	/**
	 * An interrupted sleep ends the main loop.
	 */
	private void tiempoEsperaMenu(int veloc){
							try {
     							Thread.sleep(veloc);
    								}
							catch (InterruptedException ie) {
							stop();
    						}	
	}
	
	public void stop(){
	mTrucking = false;
				}
	
	/**
	 * Runs on the loop thread after each game frame, inside the lock of refrescarPantallas. In
	 * mode 1 a finished level with result 0 replays a new Juego, 1 returns to the menu, and 2
	 * enters the technique phase with 3 lives.
	 */
	private void controlaGamePlay(){
							
							switch(modojuego)
							{
							case 1: if (juego.finnivel)//Significa que se termino el nivel
								switch(juego.getGano())
									{
									case 0: juego = null; juego = new Juego(g,ancho,alto);																		
											flushGraphics();
											pantallaactiva = 99; break;
																		
									case 1: pantallaactiva = 200;
            								juego = null; tecnica = null; menu = null;												
											System.gc();
											menu = new Menu(g,ancho,alto);
											pantallaactiva = 1;
									break;
									
									case 2: pantallaactiva = 200;
											juego = null; menu = null; tecnica = null;
											System.gc(); 
											modojuego = 2; tecnicavida = 3;
											
											try {
				tecnica = new Tecnica(g,ancho,alto,demogui.EsDemo);
		} catch (IOException e) {}
											pantallaactiva = 100;
											System.gc();
											tecnica.Reiniciar();
											
											
										
									break;
									}
								break;
							
							// A technique win raises nivel; since nivel starts at 1, reaching 6
							// means five wins and leads to the congratulations screen (state 5),
							// otherwise play returns to the penalty phase. On a loss with
							// tecnicavida at 3, 2 and 1 a new Tecnica is built with one fewer
							// life; a loss at 0 returns to the menu, which gives four attempts in
							// all.
							case 2: if (tecnica.finnivel) 
									{
									if (tecnica.getGano())
										{
										nivel++;
										if (nivel == 6)
											{
											//Ir por la Congratulation
												pantallaactiva = 200;
												juego = null; tecnica = null;
												System.gc();
												try {congrat = new Congratulations(g,ancho,alto);} catch (IOException e) {}
												pantallaactiva = 5; break;
											}
										modojuego = 1;
										pantallaactiva = 200;
										juego = null; tecnica = null;
										System.gc();
										juego = new Juego(g,ancho,alto);
										flushGraphics();
										pantallaactiva = 99; break;
										}
									else{
										//IR al menu principal
										if (tecnicavida == 0)
											{
											pantallaactiva = 200;
											juego = null; tecnica = null; menu = null;
											System.gc();
											menu = new Menu(g,ancho,alto);
											pantallaactiva = 1;
											break;
											}
										//tecnicavida - 1, area juego!
										
										tecnicavida -= 1;
										
										pantallaactiva = 200; juego = null; modojuego = 2; tecnica = null;
										System.gc();
										
										try {
				tecnica = new Tecnica(g,ancho,alto,demogui.EsDemo);
		} catch (IOException e) {}
											pantallaactiva = 100;
											tecnica.Reiniciar();
										}
									}
								break;							
							}
	}
	
	/**
	 * Synchronized on the same object as the screen swaps in the key handlers. States 1 to 4 are
	 * drawn by the menu. State 200 only sleeps 500 ms while objects are being replaced.
	 */
	private synchronized void refrescarPantallas(){
						switch(pantallaactiva)
							{
							case 1: menu.Mostrar(pantallaactiva); break;
							case 2: menu.Mostrar(pantallaactiva); break;
							case 3: menu.Mostrar(pantallaactiva); break;
							case 4: menu.Mostrar(pantallaactiva); break;
						   	case 5: congrat.Mostrar(); break;							
							case 99: juego.Mostrar(); controlaGamePlay(); break;								
							case 100: tecnica.Mostrar(); controlaGamePlay(); break;
							case 200: try {Thread.sleep(500);} catch (Exception e) {} break;
							}
						}
	/**
	 * Lets other classes push the off-screen buffer to the display.
	 */
	public static void Refrescar()
	{
		instance.flushGraphics();
	}
	
	/**
	 * Picks the frame delay in ms from substrings of the microedition.platform property, starting
	 * from veloc 1 and VELOCGLOBAL 2. The checks run in order and each match overwrites the
	 * earlier values, so a string that matches several tokens keeps the last one; for example, a
	 * string containing MicroEmulator returns 40.
	 */
	private int getSpeed()
	 {
	  int veloc = 1;
	  VELOCGLOBAL = 2;
	 String plataforma = System.getProperty("microedition.platform");

	 if (plataforma.indexOf("Nokia") != -1)
	  if (plataforma.indexOf("5300") != -1)
	   {veloc = 1; VELOCGLOBAL = 2;}

	 if (plataforma.indexOf("Nokia") != -1)
	     if (plataforma.indexOf("6300") != -1)
	      {veloc = 1; VELOCGLOBAL = 3;}

	    if (plataforma.indexOf("Nokia") != -1)
	 	if (plataforma.indexOf("N73") != -1)
	 	 {veloc = 1; VELOCGLOBAL = 1;}

		if (plataforma.indexOf("Nokia") != -1)
		  if (plataforma.indexOf("N75") != -1)
		   {veloc = 1; VELOCGLOBAL = 1;}

		if (plataforma.indexOf("Nokia") != -1)
		if (plataforma.indexOf("N92") != -1)
		   {veloc = 1; VELOCGLOBAL = 1;}

		if (plataforma.indexOf("Nokia") != -1)
		 if (plataforma.indexOf("N93i") != -1)
		   {veloc = 1; VELOCGLOBAL = 1;}

		 if (plataforma.indexOf("Nokia") != -1)
		   if (plataforma.indexOf("N95") != -1)
		    {veloc = 1; VELOCGLOBAL = 1;}

		 if (plataforma.indexOf("Nokia") != -1)
		  if (plataforma.indexOf("E50") != -1)
		   {veloc = 1; VELOCGLOBAL = 1;}

		  if (plataforma.indexOf("Nokia") != -1)
		    if (plataforma.indexOf("E65") != -1)
		     {veloc = 1; VELOCGLOBAL = 1;}

		    if (plataforma.indexOf("Nokia") != -1)
		     if (plataforma.indexOf("5200") != -1)
		      {veloc = 13;}

	    if (plataforma.indexOf("Sony") != -1)
	     if (plataforma.indexOf("k310") != -1)
	      {veloc = 2;}

	    if (plataforma.indexOf("Sony") != -1)
	     if (plataforma.indexOf("z310a") != -1)
	      {veloc = 1;}

	    if (plataforma.indexOf("SunMicrosystems") != -1)
	      veloc = 7;

	    if (plataforma.indexOf("MicroEmulator") != -1)
	      veloc = 40;


	 return veloc;
	 }
}
