/*
 * Serves as both a RecordComparator and a RecordFilter for BaseDatos enumerations. compare decodes
 * each record with BaseDatos.BuscaCampo and orders the records by the text of field campo. matches
 * keeps records whose text contains both parts of Textofiltro. Call setCampoAOrdenar and setOrden
 * before sorting, and set Textofiltro before filtering.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordFilter;

/**
* La clase de ejemplo Comparator que impementa la
* interface RecordComparator. Ilustra el uso de <code> RecordComparator </code>
* para comparar dos Records. */
//Implementa un Comparador: determina el orden que se quiere en la RecordStore
public class Comparator implements RecordComparator, RecordFilter
{
    /**
     * Expected as "apellido, nombre": apellido is the text before the comma, and nombre starts two
     * characters after it.
     */
    public String Textofiltro;
    private int campo;
    private String orden;

    public void Comparator()
    {
      Textofiltro = "";
    }  
    
    public void setCampoAOrdenar(int campoparam)
    {
      campo = campoparam;
    }

   public void setOrden(String ordenparam)
   {
      orden = ordenparam;
   }
  
    public int compare (byte[] rec1, byte[] rec2)
    {
        // A BaseDatos without a store is enough, since only its field parsing is used.
        BaseDatos db = new BaseDatos();
        String str1 = "";
        String str2 = "";
        str1 = db.BuscaCampo(rec1,campo);
        str2 = db.BuscaCampo(rec2,campo);
        // "mayamen" sorts in ascending String.compareTo order. Any other orden swaps PRECEDES and
        // FOLLOWS to sort in descending order.
        if(orden == "mayamen")
        {
          int result = str1.compareTo(str2);
          if (result == 0) 
          {
             return RecordComparator.EQUIVALENT;
          } 
          else if (result < 0) 
          {
             return RecordComparator.PRECEDES;
          }
          else 
          {
             return RecordComparator.FOLLOWS;
          }
        }
        else
        {
          int result = str1.compareTo(str2);
          if (result == 0)
          {
             return RecordComparator.EQUIVALENT;
          } 
          else if (result < 0) 
          {
             return RecordComparator.FOLLOWS;
          } 
          else 
          {
             return RecordComparator.PRECEDES;
          }
        }
    }


   public boolean matches(byte[] rec)
   {
    ByteArrayInputStream bin;
    DataInputStream din;
    String r="";

    try
    {
     bin = new ByteArrayInputStream(rec);
     din = new DataInputStream(bin);
     r = din.readUTF();
     
     // For "Perez, Juan" the comma is at 5, so apellido is "Perez" and nombre starts at 7, giving
     // "Juan". Without a comma indexOf returns -1 and substring throws, which the catch turns into
     // false.
     int indice = Textofiltro.indexOf(",");
     String apellido = Textofiltro.substring(0,indice);
     String nombre   = Textofiltro.substring(indice + 2);
     // Both parts are plain substring searches over the whole record text, so they can match
     // inside any field.
     if ((r.indexOf(nombre) >= 0) && (r.indexOf(apellido)) >= 0) 
     {
       return true;
     } 
     else 
     {
       return false;
     }    
    }
    catch(Exception e){return false;}  
   }
}
