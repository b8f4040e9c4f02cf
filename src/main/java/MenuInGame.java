/*
 * Draws a pause menu with two choices over the game screen, but only while the flag set by setMenu
 * is true. The cursor is 1 for the upper option and 2 for the lower one, and the move methods keep
 * it in that range. The caller reads it with getSeleccOpcion and resets it with reiniciar, which
 * leaves the flag unchanged.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuInGame {
	
	
	private Graphics g;
	private int ancho;
	private int alto;
	private boolean menu;
	private Image selecc2;
	private Image help;
	private Image finish;
	private Image imgbackmenu;
	private int seleccopcion;
	
	public MenuInGame(Graphics graf,int vancho,int valto){
		g=graf;
		ancho=vancho;
		alto=valto;
		menu=false;
		seleccopcion=1;
		cargarImagenes();
	}
	
	public void reiniciar(){
		seleccopcion=1;
	}
	
	private void cargarImagenes(){
		System.gc();
		
		try 
		{
			selecc2=Image.createImage("/selecc2.png");
			finish=Image.createImage("/finish.png");
			help=Image.createImage("/help.png");
			imgbackmenu=Image.createImage("/backmenu.png");
		}
		catch (IOException e) 
		{
			throw new RuntimeException("Unable to load Image: " + e);
		}
		
		System.gc();	
	}
	
	private void muestraMenu(){
		g.setColor(255,254,181);//RGB
		g.drawImage(imgbackmenu,20,20,Graphics.LEFT|Graphics.TOP);
		colocaSelecc(seleccopcion);
		// The upper option is drawn one finish-image height above centre, so the two choices stack
		// with finish on the centre line; the highlight from colocaSelecc is drawn first so it
		// sits behind them.
		g.drawImage(help,ancho/2,alto/2-finish.getHeight(),Graphics.HCENTER|Graphics.VCENTER);
		g.drawImage(finish,ancho/2,alto/2,Graphics.HCENTER|Graphics.VCENTER);		
	}
	
	private void colocaSelecc(int pos){
		switch (pos){
		case 1:
			g.drawImage(selecc2,ancho/2,alto/2-finish.getHeight(),Graphics.HCENTER|Graphics.VCENTER);
			break;
		case 2:
			g.drawImage(selecc2,ancho/2,alto/2,Graphics.HCENTER|Graphics.VCENTER);
			break;
		}
	}
	
	public void moverArribaSelecc(){
		if(1<seleccopcion && seleccopcion<=2)
			seleccopcion=seleccopcion-1;
	}
	
	public void moverAbajoSelecc(){
		if(1<=seleccopcion && seleccopcion<2)
			seleccopcion=seleccopcion+1;
	}
	
	public int getSeleccOpcion(){
		return seleccopcion;
	}	
	
	public void setMenu(boolean valor){
		menu=valor;
	}
	
	public boolean getMenu(){
		return menu;
	}
	
	public void Mostrar(){
		if(menu)
			muestraMenu();		
	}
}
