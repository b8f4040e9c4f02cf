import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Ball kept up by headers. estado 0 means in play, 1 means dropped, 2 means the target count was
 * reached.
 */
public class Pelota extends Sprite {
	private int ancho;
	private int alto;
	private int x0;
	private int y0;//Posicion inicial de la pelota
	private int randomdirecc;
	private int randomvel;
	private int cuentacabezasos;
	private int cantcabecitas;
	private int estado;//0=pelota en juego,1=pelota perdida,2=cabecitos llenados
	private float trebote;
	private boolean primeravez;
	private Random randomd;
	private Random randomv;
	
	public Pelota(Image image, int frameWidth, int frameHeight,int vancho,int valto,int xx0,int yy0){
		super(image, frameWidth, frameHeight);
		defineReferencePixel(0,0);//la referencia es la esquina superior izquierda del sprite
		cuentacabezasos=0;
		estado=0;//juego en curso
		ancho=vancho;
		alto=valto;
		x0=xx0;
		// The start y is lifted by the frame height plus VELOCGLOBAL above the given y.
		y0=yy0-frameHeight-StreetPenaltyCanvas.VELOCGLOBAL;
		trebote=0;
		this.setPosition(xx0,y0);
		primeravez=true;
		randomd = new Random();
		randomv = new Random();
	}
	
	public void setCantCabecitas(int cant){
		cantcabecitas=cant;
	}
	
	public int getEstado(){
		return estado;
	}
	
	public Integer getCabezasos(){
		return new Integer(cuentacabezasos);
	}
	
	public boolean rebotePelota(){
		boolean harebotado=false;
		// Hitting Tecnica.cabezatrans restarts the arc from y0 with new random speed and
		// direction.
		if(!this.collidesWith(Tecnica.cabezatrans,true)){
			if(getY()<=alto-this.getWidth()){
				double medio=0.5;
				// y = y0 - v*t + 5*t², with t growing 0.1 per call. For example, with v=30 at t=1,
				// y = y0-25.
				double valor=y0-randomvel*trebote+medio*10*trebote*trebote;//Formula de tiro vertical
				// Despite its name, mueveEnX receives the new y; x moves by 1+VELOCGLOBAL.
				mueveEnX((int)valor+StreetPenaltyCanvas.VELOCGLOBAL);
				trebote+=0.1;
			}
			else
				estado=1;
		}
		else{
			cuentacabezasos++;
			controlaCabecitas();
			trebote=0;
			this.setPosition(getX(),y0);
			datosAleatorios();
			harebotado=true;//Se indica que rebote la pelota del cabezazo...
		}
		return harebotado;
	}
	
	private void controlaCabecitas(){
		// This uses ==, so it must be checked after every increment. A count of 0 is never reached
		// after increment.
		if(cuentacabezasos==cantcabecitas)
			estado=2;
	}
	
	
	private void mueveEnX(int y){
		switch (randomdirecc){
		case 0:
			// At an edge the call only reverses direction, so the ball skips one x step that
			// frame.
			if(getX()>=0)
				this.setPosition(getX()-1-StreetPenaltyCanvas.VELOCGLOBAL,y);
			else
				randomdirecc=1;
			break;
		case 1:
			if(getX()<=ancho-this.getWidth())
				this.setPosition(getX()+1+StreetPenaltyCanvas.VELOCGLOBAL,y);
			else
				randomdirecc=0;
			break;
		}
	}
	
	private void datosAleatorios(){	
		randomdirecc=Math.abs(randomd.nextInt()%2);
		if (primeravez){
			primeravez=false;
			// The first launch always uses speed 30. Later launches use 17..42.
			randomvel = 30;
		}
		else{
			randomvel = Math.abs(randomv.nextInt(26) + 17);//el 17 da un offset de la velocidad
		}
	}
	
	/**
	 * Reinica los datos de la pelota
	 * @param x es la posicion inicial en X
	 */
	public void Reiniciar(int x)
	{
		trebote=0;
		cuentacabezasos=0;
		this.setPosition(x,y0);
		datosAleatorios();
		estado=0;
	}
}
