/*
 * Decodes a record of shorts into a list of Definicje, read front to back through a cursor. The
 * constructor stores the record, resets the cursor to 0 and reads a two-short count. For each
 * definition it then reads a one-short code, a one-short decode, a two-short kind and a 47-short
 * text block whose last two shorts also give CCC, taking 51 shorts per definition. subShort copies
 * the next len shorts and advances the cursor, so the reads must stay in this order.
 */
package CydaNo;

import java.util.ArrayList;

public class Identyfikatory {

    private int pointer;
    private short[] rekord;
    private ArrayList oaDef = new ArrayList();
    private int ident;


    public Identyfikatory(short[] rekord,int ident) {
        int size = rekord.length;
        setIdent(ident);
        setRekord(rekord);
        setPointer(0);
        // The record must hold at least 2 + 51 × count shorts, otherwise subShort throws
        // ArrayIndexOutOfBoundsException.
        int count = ImportParser.parseInt(subShort(2));
        for (int i = 0; i < count; i++) {
            Definicje d = new Definicje();
            d.setCode(ImportParser.parseInt(subShort(1)));
            d.setDecode(ImportParser.parseInt(subShort(1)));
            d.setKind(ImportParser.parseInt(subShort(2)));
            short[] text = subShort(47);
            // CCC is read from the same two shorts that also stay inside the text passed to
            // parseString.
            short[] CCC = {text[45],text[46]};
            d.setText(ImportParser.parseString(text));
            d.setCCC(ImportParser.parseInt(CCC));
            getOaDef().add(d);
        }
        
    }

    public short[] subShort(int len) {
        short[] ret = new short[len];
        int index = 0;
        for (int i = getPointer(); i < len + getPointer(); i++) {
            ret[index] = getRekord()[i];
            index++;
        }
        setPointer(getPointer() + len);
        return ret;
    }

    /**
     * @return the pointer
     */
    public int getPointer() {
        return pointer;
    }

    /**
     * @param pointer the pointer to set
     */
    public void setPointer(int pointer) {
        this.pointer = pointer;
    }

    /**
     * @return the rekord
     */
    public short[] getRekord() {
        return rekord;
    }

    /**
     * @param rekord the rekord to set
     */
    public void setRekord(short[] rekord) {
        this.rekord = rekord;
    }

    public String parseDef() {
        return "";
    }

    /**
     * @return the oaDef
     */
    public ArrayList getOaDef() {
        return oaDef;
    }

    /**
     * @param oaDef the oaDef to set
     */
    public void setOaDef(ArrayList oaDef) {
        this.oaDef = oaDef;
    }

    /**
     * @return the ident
     */
    public int getIdent() {
        return ident;
    }

    /**
     * @param ident the ident to set
     */
    public void setIdent(int ident) {
        this.ident = ident;
    }
}
