/*
 * Wraps a javax.microedition RecordStore in which each record holds one string written with
 * writeUTF, and that string packs fields as <length>-<text> one after another. NuevoRegistro and
 * LeerRegistro convert between strings and record bytes, BuscaCampo pulls a field out by position,
 * and the CargaRegistros and Buscar methods fill the shared registro enumeration that SigRegistro
 * then steps through. The store is opened by the String constructor and must be closed with
 * CierraDB. The no-argument constructor leaves db null and is only useful for calling BuscaCampo.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class BaseDatos 
{
  /**
   * Stays null if openRecordStore fails.
   */
  public RecordStore db;
  /**
   * Current enumeration, replaced by each call to CargaRegistros, Buscar or EspacioUsado.
   */
  public RecordEnumeration registro;

  public BaseDatos()
  {
	  db = null;
	  registro = null;
  }
  public BaseDatos(String archivo)
  {
	  db = null;
	  registro = null;
	try 
	{
		// Passing true creates the store if it does not exist yet.
		db = RecordStore.openRecordStore(archivo,true);
	}
	catch (RecordStoreException rse) 
	{
	  rse.printStackTrace();
	}
  }

  public void CierraDB()
  {
	  try {db.closeRecordStore();} 
	  catch (RecordStoreException rse) {System.out.println(rse); rse.printStackTrace();}
  }
  
  public void EliminarRegistro(int registro)
  {
       // Errors such as an unknown record id are swallowed silently.
       try {db.deleteRecord(registro);} catch(Exception e){}   
  }
  
  public void NuevoRegistro(String registro)
  {
    ByteArrayOutputStream baos=new ByteArrayOutputStream();
      DataOutputStream dos=new DataOutputStream(baos);
      
      // writeUTF puts a two-byte length before the text, and the readUTF calls in this class rely
      // on it.
      try {dos.writeUTF(registro);}
      catch(IOException ioe) {System.out.println(ioe); ioe.printStackTrace();}
      byte[] b=baos.toByteArray();

      try {db.addRecord(b,0,b.length);}
      catch(RecordStoreException rse) {System.out.println(rse); rse.printStackTrace();}
  }
  
  public String LeerRegistro(int numero)
  {
      byte[] rec=null;
      String dato = "";
      
      try {rec=db.getRecord(numero);}
      catch(RecordStoreException rse) {System.out.println(rse); rse.printStackTrace();}
      ByteArrayInputStream bais=new ByteArrayInputStream(rec);
      DataInputStream dis=new DataInputStream(bais);
      
      try {dato=dis.readUTF();}
      catch(IOException ioe) {System.out.println(ioe); ioe.printStackTrace();}
      
      // Returns an empty string when readUTF fails.
      return dato;
  }  
  
  public String LeerRegistro(int numregistro, int posi)
  {
   String registro = LeerRegistro(numregistro);//leer registro como cadena UTF8
   return (BuscaCampo(registro,posi));
  }
  
  //Cada campo esta codificado como <longitud>-<texto>, uno tras otro
  public String BuscaCampo(String cadena,int posi)
  {
    // Positions count from 1. Tracing "3-abc2-de" for posi 1: indice is 0, the dash is at 1, so
    // desplazamiento is 1 and longitud is 3+0+1+1 = 5, and substring(2,5) gives "abc". For posi 2
    // the loop continues at indice 5 with the dash at 6, so longitud is 2+5+1+1 = 9 and the result
    // is "de".
    int desplazamiento = 0;
    int indice = 0;
    int longitud = 0;
    for (int i = 0; i < posi; i++)
    {
      // longitud holds the end index of the previous field, which is where the next length prefix
      // starts.
      indice = longitud;
      desplazamiento = (cadena.indexOf('-', indice) - indice);
      int menos = cadena.indexOf('-', indice);
      longitud = Integer.parseInt(cadena.substring(indice, menos));
      longitud = longitud + indice + 1 + desplazamiento;
    }
    return (cadena.substring(indice + desplazamiento + 1, longitud));
  }  
  
  public String BuscaCampo(byte[] rec,int campo) //Devuelve determinado campo de un registro codificado
                                                 //Se utiliza por ejemplo en el Comparator en un RecordStore.
  {
      String cadena = "";
	  ByteArrayInputStream bin;
      DataInputStream din;
      
      try
      {
       bin = new ByteArrayInputStream(rec);
       din = new DataInputStream(bin);
       // Any decoding error leaves cadena empty before the field lookup.
       cadena = din.readUTF();
      }
      catch(Exception e){};
     
      return(BuscaCampo(cadena,campo));
  }  
  
  public void CargaRegistros(int campoordenar, String orden)
  {
        // Sorts records by the given field. The enumeration is a snapshot because keepUpdated is
        // false.
        Comparator comp = new Comparator();
        comp.setCampoAOrdenar(campoordenar);
        comp.setOrden(orden);
      //Cargar en RecordEnumeration
        try {registro = db.enumerateRecords(null, comp, false);}
        catch (Exception e){}
  }
  
  public void CargaRegistros()
  {
        // With no filter and no comparator, the records come in the store's unspecified order.
        try {registro = db.enumerateRecords(null, null, false);}
        catch (Exception e){}
  }  
  
  public void Buscar(String texto)
  {
        // The comparator is used only as a filter, and its matches method expects texto in the
        // form "apellido, nombre".
        Comparator comp = new Comparator();
        comp.Textofiltro = texto;
      //Cargar en RecordEnumeration
        try {registro = db.enumerateRecords(comp, null, false);}
        catch (Exception e) {}
  }
  
  public int EspacioUsado()
  {
        int suma = 0;
        try
        {
         // Replaces registro, so after this loop it is exhausted and SigRegistro returns 0 until
         // it is reloaded.
         registro = db.enumerateRecords(null, null, false);
         while (registro.hasNextElement()) 
         {
           // Sums the byte size of every record, including the writeUTF length prefixes.
           suma = suma +  db.getRecordSize(registro.nextRecordId());
         }
        }
        catch (Exception e){}
        return suma;
  }  
  
  public int CantRegistros()
  {
       int cant = 0;
       try {cant = db.getNumRecords();}
       catch (Exception e) {}
       return cant;
  }
  
  public int SigRegistro() //si se utilizaron RecordFiltredEnumeration devuelve el siguiente registro de dicho Enumerator
  {
      int id = 0;
      // nextRecordId throws when the enumeration is exhausted or was never loaded, and both cases
      // return 0.
      try {id = registro.nextRecordId();}
      catch (Exception e) {}
      return id;
  }
  
}// fin DB
