/*
 * Carries a field-validation failure together with the DBObject that caused it. getInputError
 * walks the String fields declared directly on the object's runtime class, and getError rejects
 * any value that contains one of a fixed set of quote and symbol sequences.
 */
package STAM.BaseObject;

import java.lang.reflect.Field;

public class DBObjectFieldException extends Exception {
    private DBObject source;
    
    public DBObjectFieldException(DBObject source, String message) {
        super(message);
        this.source = source;
    }
    
    public static void getError(DBObject o, String t) throws DBObjectFieldException {
        // Quotes and '%' are rejected on their own, while '$', '#' and '|' are rejected only when
        // doubled. Example: "50%" throws, but "a|b" passes.
        if (t.contains("'")
                || t.contains("\"")
                || t.contains("$$")
                || t.contains("##")
                || t.contains("||")
                || t.contains("%")) {
            // The message is this fixed key, not the offending text.
            throw new DBObjectFieldException(o, "inputMessHash");
        }
    }
    
    public static void getInputError(DBObject obj) throws DBObjectFieldException {
        // getDeclaredFields leaves out inherited fields, so String fields of superclasses are not
        // scanned.
        Field f[] = obj.getClass().getDeclaredFields();
        for (int i = 0; i < f.length; i++) {
            if (f[i].getType() == String.class) {
                boolean access = f[i].isAccessible();
                f[i].setAccessible(true);
                try {
                    String text = (String) f[i].get(obj);
                    if (text != null) {
                        getError(obj, text);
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
    
    public DBObject getSource() {
        return source;
    }
    
    
    public void setSource(DBObject source) {
        this.source = source;
    }
}
