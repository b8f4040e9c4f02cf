/*
 * A falling confetti sprite: posiInicAleatoria places it just above the top edge with a random
 * column and a frame colour from 0 to 5. After setAparece(true), each gravedad call drops it by 2
 * plus VELOCGLOBAL pixels with a random sideways drift of -1, 0 or 1.
 */
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Papelito extends Sprite {
	private boolean gravedadactiva;
	private int direccion;
	private int alturamaxsalto;
	private boolean aparece;
	private int color;
	private Random generator;
	
	public Papelito(Image image, int frameWidth, int frameHeight) {
		super(image, frameWidth, frameHeight);
		gravedadactiva=true;
		defineReferencePixel(frameWidth/2,frameHeight/2);
		aparece=false;
		generator=new Random();
		generator.setSeed(System.currentTimeMillis());
	}
	
	/**
	 * Establece una posicion inicial
	 * @param ancho
	 * @param randomInt
	 */
	public void posiInicAleatoria(int ancho,int randomInt){
		// The column is taken modulo the width and shifted by one, so ancho 176 and randomInt -500
		// give 500 % 176 + 1 = 149; results range from 1 to ancho.
		randomInt=Math.abs(randomInt);
		randomInt=(randomInt%(ancho))+1;
		this.setPosition(randomInt,-10);//la y=-10 para que no se vea.
		color=getRndColor();	
	}
	
	
	
	/**
	 * Avanza el Sprite
	 * @param direcc 2=abajo
	 */
	private void avanzar(int direcc){
		switch(direcc){
		case 2: 
			this.setPosition(getX()+movVientoX(),getY()+2+StreetPenaltyCanvas.VELOCGLOBAL);
			this.setFrame(color);
			break;			
		}
		direccion=direcc;
	}
	
	public void setAparece(boolean visible){
		aparece=visible;
	}
	
	public void gravedad(){
		if(gravedadactiva && aparece)
			avanzar(2);
	}
	
	private int getRndColor(){
		generator.setSeed(System.currentTimeMillis());
		return Math.abs(generator.nextInt()%6);
	}
	
	private int movVientoX(){
		int desplx=Math.abs(generator.nextInt()%2);
		int signo=Math.abs(generator.nextInt()%2);
		int sign = 1;
		switch(signo){
		case 0:
			sign=-1;//izquierda
			break;
		case 1:
			sign=1;//derecha
			break;
		}
		
		return sign*desplx;
		
	}

}
