/*
 * Signals input that contains characters the program refuses, carrying a header string, the
 * message and a numeric typ that the two-argument constructor sets to 1 and subclasses overwrite.
 * The static helpers form a chain: getInputError reads an object's String fields by reflection and
 * passes each non-null value to getError, which throws when a forbidden sequence appears, while
 * convert replaces those same sequences instead of rejecting them.
 */
package FenteVex;

import java.lang.reflect.Field;

public class InputDataException extends Exception {
	String header;
	
	int typ; //typ błędu wykorzystywany przy błędach programu na serwerze
			 // nie zawiera właściwości obiektu, szczegół programowy
	
	public InputDataException(String header, String message) {
		super (message);
		typ = 1;
		this.header = header;
	}
	public InputDataException(String header, String message, int typ) {
		super (message);
		this.typ = typ;
		this.header = header;
	}
	
	public String getHeader() {
		return header;
	}
	
	public int getTyp() {
		return typ;
	}
	public void setTyp (int typ) {
		this.typ = typ;
	}
	/**
	 * Each replace runs once, left to right, over non-overlapping matches, so "a'b%" becomes
	 * "a`b-" and "$$$$" becomes "$$", not "$".
	 */
	public static String convert (String t)
	{
		t = t.replace("'", "`");
		t = t.replace("\"", "`");
		t = t.replace("$$", "$");
		t = t.replace("##", "#");
		t = t.replace("||", "|");
		t = t.replace("%", "-");
		return t;
	}
	
	public static String getError (String t) throws InputDataException {
		String correct = "";
		if (t.contains("'")||t.contains("\"")||t.contains("$$")||t.contains("##")||t.contains("||")||t.contains("%")) {
				throw new InputDataException ("inputHeader", "inputMessHash");
		}
		return correct;
	}
	/**
	 * Only fields declared by the object's own runtime class are read, not inherited ones; the
	 * first String field holding a forbidden sequence ends the scan with the exception thrown by
	 * getError, with header "inputHeader".
	 */
	public static void getInputError(Object obj) throws InputDataException {
		  Field[] f = obj.getClass().getDeclaredFields();
		    for (int i=0; i<f.length; i++) {
		       if(f[i].getType() == String.class) {
		               boolean access = f[i].isAccessible();
		               f[i].setAccessible(true);
		               try {
		                   String st = (String) f[i].get(obj);
		                   String correct = "";
		                   if (st != null) {
		                	   correct = getError(st);
		                   }
		               } catch (IllegalArgumentException ex) {
		                  ex.printStackTrace();
		              } catch (IllegalAccessException ex) {
		                  ex.printStackTrace();
		              }
		                f[i].setAccessible(access);
		          }
		      }
	}
}
