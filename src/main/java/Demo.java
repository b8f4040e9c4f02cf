/*
 * Keeps trial state in a record store named "Demo". The store holds one record with three
 * <length>-<text> fields: the first-run time in milliseconds, the status "noregistrado" or
 * "registrado", and a random id. setFecha creates the record on first run, and Expiro compares its
 * start time plus tiempoDemo with the clock. Registrar and ActivaVersionFull rewrite the record
 * with the registered status. Each method opens and closes its own BaseDatos.
 */
import java.util.Date;
import java.util.Random;

public class Demo {

    private long tiempoDemo;
    private String idnum;
    
    public void Demo()
    {

    }
    
    public void setTiempoExpiracion(long tiempo)
    {
      // In milliseconds. Set it before calling Expiro, which adds it to the stored start time.
      tiempoDemo = tiempo;
    }
    
    private String setId()
    {
        Random rnd = new Random();
        String cadenarnd = "";
        int aleatorio = 0;
        aleatorio = rnd.nextInt();
        // Negative values go through Math.abs before conversion to a decimal string.
        if(aleatorio < 0)
        aleatorio = Math.abs(aleatorio);
        cadenarnd = String.valueOf(aleatorio);
        return cadenarnd;
    }
    
    public String getIdProd()
    {
       BaseDatos db = new BaseDatos("Demo");
       String iidd = "";
       db.CargaRegistros();
       iidd = db.LeerRegistro(db.SigRegistro(),3);
       db.CierraDB();
       return(iidd);
    }
    
    public void setFecha()
    {
      BaseDatos db = new BaseDatos("Demo");
      Date fechaactual = new Date();
      Long fechaexpiracion = new Long(0);
      String cadenafecha = "",cadenaid = "",cadenareg = "noregistrado";
      // Writes only to an empty store, so later calls never overwrite the first-run time.
      if(db.CantRegistros() == 0)
      {
        cadenafecha = Long.toString(fechaactual.getTime());
        cadenaid = setId();
        idnum = cadenaid;
        // With start "1000" and id "42", the record text is "4-100012-noregistrado2-42".
        db.NuevoRegistro(cadenafecha.length() + "-" + cadenafecha + cadenareg.length() + "-" + cadenareg + cadenaid.length() + "-" + cadenaid);
      }
      db.CierraDB();
    }

    public boolean Expiro()
    {
      BaseDatos db = new BaseDatos("Demo");
      String cadena = "";
      Date fechaactual = new Date();
      long fechaexpiracion = 0;
      
      try{cadena = db.LeerRegistro(1,1);}
      catch(Exception e){};
      
      db.CierraDB();
      
      // A start of 1000 with tiempoDemo 604800000 expires at 604801000 ms. An empty or non-numeric
      // field makes parseLong throw NumberFormatException.
      fechaexpiracion = Long.parseLong(cadena) + tiempoDemo;
      if(fechaactual.getTime() >= fechaexpiracion)
      {
         return true;
      } 
      else
      {
           return false;
      }
    }
    
    private boolean EsPar(long numero)
    {
       String nnstr = "";
       Long nn = new Long(numero);
       nnstr = nn.toString();
       // Tests the last decimal digit.
       String caracter = nnstr.substring(nnstr.length() -1);
       if(caracter.compareTo("0") == 0 || caracter.compareTo("2") == 0 || caracter.compareTo("4") == 0 || caracter.compareTo("6") == 0 || caracter.compareTo("8") == 0)
       {
           return true;
       }
        else
        {
            return false;
        }
    }
    
    public void ActivaVersionFull()
    {
       if(!getRegistrado())
       {
          setRegistrado();
       }
    }
    
    public boolean Registrar(String imeistr, String codigostr)
    {
      long codigo = 0;
      // Short inputs are rejected before parsing. Inputs with non-digits make parseLong throw
      // instead of returning false.
      if(imeistr.length() < 6 || codigostr.length() < 5)
      {
          return false;
      } 
      else
      {
        long imei = Long.parseLong(imeistr);
        codigo = Long.parseLong(codigostr);
        // The expected code depends on whether the last digit of imei is even.
        if(EsPar(imei))
        {
          if(codigo == ((imei * 782) / 2))
          {
            setRegistrado();
            return true;
          }
         else
         {
           return false;
         }
        }
        else
        {
          if(codigo == ((imei * 783) / 3))
          {
             setRegistrado();
             return true;
          }
         else
         {
             return false;
         }
        }
      }
    }
    
    private void setRegistrado()
    {
      BaseDatos db = new BaseDatos("Demo");
      String fechainicio = "";
      String cadenaid = "";
      String cadenareg = "registrado";

      db.CargaRegistros();

      // Takes the start time from the first enumerated record and the id from record 1. Record 1
      // is then deleted and rewritten with the status "registrado".
      fechainicio = db.LeerRegistro(db.SigRegistro(),1);
      cadenaid = db.LeerRegistro(1,3);
      db.EliminarRegistro(1);
      db.NuevoRegistro(fechainicio.length() + "-" + fechainicio + cadenareg.length() + "-" + cadenareg + cadenaid.length() + "-" + cadenaid);
      db.CierraDB();
    }
    
    public boolean getRegistrado()
    {
      BaseDatos db = new BaseDatos("Demo");
      String estado = "";

      db.CargaRegistros();
      // Field 2 holds the status. Any text other than exactly "registrado" counts as unregistered.
      estado = db.LeerRegistro(db.SigRegistro(),2);
      db.CierraDB();
      if(estado.compareTo("registrado") == 0)
      {
          return true;
      }
      else
      {
          return false;
      }
    }
}
