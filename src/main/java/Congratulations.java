/*
 * Draws a celebration screen on a shared Graphics: a background, two fixed images, an animated
 * character sprite and falling Papelito pieces. Each Mostrar call draws one frame. A counter
 * releases one more piece every few frames, and pieces that have fallen below the screen height
 * get new random starting positions. The character image depends on
 * StreetPenaltyCanvas.personajeelegido, which is read once during construction.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public class Congratulations extends GameCanvas
{
    private Image imgpapelito,imgfondocab,imgpress5,imgcongrat,imgfestejo;

    private Papelito[] mpapelitos;

    /**
     * Ten steps: five on sprite frame 0 and five on frame 1, so each frame is held for five
     * Mostrar calls.
     */
    private int[] animacionfestejo = {0,0,0,0,0,1,1,1,1,1};
    private int iaf,cantidad;
    private Graphics g;
    private int ancho,alto,timeStep,tiempoxcopo,randomInt,siguientepapelito;
    private Sprite jugador;
    Random generator;
    
    public Congratulations(Graphics graf, int vancho, int valto) throws IOException
    {
      super(true);
      g=graf;  
      ancho=vancho; 
      alto=valto;
      // Starts at -1 so the first animaFestejo call moves to index 0.
      iaf = -1;
      cantidad = 10;
      // Images must load before the pieces and the sprite are built, because both use them.
      cargarImagenes();
      setCantPapelitos(cantidad);
      // Each frame is 85 by 120 pixels, cut from the chosen festejo image.
      jugador = new Sprite(imgfestejo,85,120);
      jugador.setPosition(ancho / 2, ((alto / 4) * 2)); 
      timeStep = 80;
      tiempoxcopo = 0;
      siguientepapelito = 0;
      generator = new Random();
      // Seeded from the clock, so the starting positions differ between runs.
      generator.setSeed(System.currentTimeMillis());
      //Ubico los papelitos en posiciones iniciales al azar
      for (int m = 0; m < cantidad; m++) 
      {
         randomInt = generator.nextInt(); 
         mpapelitos[m].posiInicAleatoria(ancho, randomInt);
      }
    }
    
    private void cargarImagenes()
    {
        try
        {
         imgpapelito  = Image.createImage("/papelito.png");
         imgfondocab  = Image.createImage("/fondocab.png");
         imgpress5    = Image.createImage("/press5.png");
         imgcongrat   = Image.createImage("/congrat.png");
         cargaFestejo();
        }
        catch (IOException e) 
        {
            throw new RuntimeException("Unable to load Image: " + e);
        }
    }

    private void cargaFestejo()
    {
      try
      {
       // Only the values 1 to 3 load an image.
       switch (StreetPenaltyCanvas.personajeelegido) 
       { 
        case 1: 
          imgfestejo = Image.createImage("/festejo1.png"); 
        break; 
        case 2: 
          imgfestejo = Image.createImage("/festejo2.png");
        break; 
        case 3: 
          imgfestejo = Image.createImage("/festejo3.png");
        break;
       }
      }
      catch (IOException e) 
      {
       throw new RuntimeException("Unable to load Image: " + e);
      } 
    }
    
    private Papelito creaPapelito() throws IOException 
    {
       return new Papelito(imgpapelito, 7, 8); 
    } 
    
    private void setCantPapelitos(int cant) throws IOException 
    {
       cantidad = cant;
       mpapelitos = new Papelito[cantidad];
       for (int i = 0; i < cantidad; i += 1) 
       { 
          mpapelitos[i] = creaPapelito();
       }
    }
    
    private void animaFestejo()
    {
        // Wraps back to 0 after the last index, so the ten steps repeat.
        if(iaf < (animacionfestejo.length - 1))
          iaf += 1;
        else
          iaf = 0;
        jugador.setFrame(animacionfestejo[iaf]);
        jugador.paint(g);
    }
    
    public void Mostrar()
    {
        // The background is drawn first so the later images and sprites appear over it.
        g.drawImage(imgfondocab,0,0,Graphics.TOP|Graphics.LEFT); 
        g.drawImage(imgcongrat,ancho/2,alto/4,Graphics.VCENTER|Graphics.HCENTER); 
        g.drawImage(imgpress5,ancho/2,alto-imgpress5.getHeight(),Graphics.VCENTER|Graphics.HCENTER);
        animaFestejo();
        // tiempoxcopo rises by one per call, so the first release comes on the seventh call and
        // then one comes every sixth call.
        if(tiempoxcopo > 5)
        { 
          tiempoxcopo = 0;
          // After all ten pieces are released, one release turn is spent resetting the index to 0
          // instead of showing a piece.
          if(siguientepapelito < cantidad)
          {
            mpapelitos[siguientepapelito].setAparece(true);
            siguientepapelito += 1;
            //Verifico si hay alguno que se cayo de la pantalla para 
            //regenerarlo
            generator.setSeed(System.currentTimeMillis());
            // Pieces below the screen are checked only on release turns.
            for (int m = 0; m < cantidad; m++) 
            {
              if(mpapelitos[m].getY() > alto)
              {
                randomInt = generator.nextInt(); 
                mpapelitos[m].posiInicAleatoria(ancho, randomInt);
              }
            }
          }
          else
          {
            siguientepapelito = 0;
          }
        }
        // Every piece gets gravedad and paint each frame, whether or not it has been released.
        for (int m = 0; m < cantidad; m++) 
        { 
          mpapelitos[m].gravedad(); mpapelitos[m].paint(g); 
        }
        tiempoxcopo = tiempoxcopo + 1;
    }
}
