/*
 * Decides at startup whether the game runs as a trial. controlaDemo makes sure the Demo record
 * exists, sets a seven-day trial length and sets EsDemo from the registered status. If an
 * unregistered trial has expired, it shows a demo screen and then calls StreetPenalty.Salir.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class DemoGUI extends GameCanvas
{
    private Graphics g;
    private int ancho,alto;
    private Image imgdemo,menup;
    private Demo demo;

    /**
     * False only when the stored status reads "registrado".
     */
    public boolean EsDemo;
    
   
    public DemoGUI(Graphics graf, int vancho, int valto) throws IOException
    {
      super(true);
      g=graf;  
      ancho=vancho; 
      alto=valto;
      demo = new Demo();
      EsDemo = true;
      cargarImagenes();
    }
    
    private void cargarImagenes()
    {
        try
        {
         imgdemo = Image.createImage("/demo.png");
         menup   = Image.createImage("/fondo.png");
        }
        catch (IOException e) 
        {
            throw new RuntimeException("Unable to load Image: " + e);
        }
    }
    
    public void Mostrar()
    {
        g.drawImage(menup,0,0,Graphics.TOP|Graphics.LEFT); 
        g.drawImage(imgdemo,ancho/2,alto/2,Graphics.VCENTER|Graphics.HCENTER);
        // Refreshes the screen before the pause so the image stays visible during the sleep.
        StreetPenaltyCanvas.Refrescar();
        // Blocks the calling thread for four seconds.
        try{Thread.sleep(4000);} catch(InterruptedException ie){}
    }
    
    public void controlaDemo()
    {
    // Creates the record first, because the later calls read it.
    demo.setFecha();
    // Must be set before Expiro, which adds it to the start time.
    demo.setTiempoExpiracion(604800000);//7 dias
    demo.ActivaVersionFull();
    if(demo.getRegistrado())
     {
       EsDemo = false;
     }
     else
     {
        EsDemo = true;
        if(demo.Expiro())
        {
           Mostrar();
           StreetPenalty.Salir();
        }
        else
        {
           EsDemo = true;
        }
     }
    }
}
