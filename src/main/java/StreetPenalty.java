/*
 * Entry point of the application: the first startApp call creates the game canvas, starts its loop
 * thread, registers this object as its command listener and makes it the current display. Later
 * startApp calls only show the same canvas again. destroyApp stops the canvas loop. The static
 * Salir method lets the canvas menu end the application without holding a reference to this
 * object.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class StreetPenalty extends MIDlet implements CommandListener
		{
private StreetPenaltyCanvas mSuperPaloCanvas;
/**
 * Set in the constructor so the static Salir can reach the running instance.
 */
private static StreetPenalty instance;
final Alert muestraExpiracion;

public StreetPenalty()
				{		 				
			 muestraExpiracion = new Alert("");				 
			 instance = this;}
			
public void startApp(){
						// startApp may run again after a pause, so this check keeps a single
						// canvas and a single loop thread.
						if (mSuperPaloCanvas == null)
  							{
  							try {
									mSuperPaloCanvas = new StreetPenaltyCanvas();   //Llamando al constructor de la clase Canvas
									mSuperPaloCanvas.start();												
									mSuperPaloCanvas.setCommandListener(this);
			                                                            }
								  catch (IOException ioe)
  										{	System.out.println(ioe);
											}
  							}
							Display.getDisplay(this).setCurrent(mSuperPaloCanvas);  //Display wants the Canvas to output itself instead of a new screen...
							}
	
	public void pauseApp(){}

				
	public void destroyApp(boolean unconditional){
							if (mSuperPaloCanvas != null){
							mSuperPaloCanvas.stop();					
							}
						}

	/**
	 * Only EXIT-type commands are handled; any other command is ignored.
	 */
	public void commandAction(Command command, Displayable displayable){
							if (command.getCommandType() == Command.EXIT) {
							destroyApp(true); 
							notifyDestroyed();                                               
							}			
	}
	
	/**
	 * Called from the canvas main menu; the constructor must already have run so that instance is
	 * set.
	 */
	public static void Salir(){						
							instance.destroyApp(true); 
							instance.notifyDestroyed();								
	}
	

              }
