/*
 * Links one binary input of a device to a Code command, with an active flag. A new definition
 * starts with its input undefined and an empty Code; a stored one is read from a row as device id,
 * input number, four code strings and the active flag. Validation needs a defined input and a code
 * that formats to non-empty text. equals and hashCode ignore the device, while compareTo orders
 * new objects by unique and stored ones by device, then input.
 */
package STAM.BaseObject;

import STAM.DbRowResult;

import java.io.Serializable;

public class ViverDefinition extends DBObject implements Serializable, Cloneable, Comparable<ViverDefinition> {

    static final long serialVersionUID = 1L;

    /**
     * Wejście niezdefiniowane.
     */
    public static final int INPUT_NO_DEFINED = -1;
    /**
     * Wejście A=0.
     */
    public static final int INPUT_1 = 0;
    /**
     * Wejście B=1.
     */
    public static final int INPUT_2 = 1;
    /**
     * Wejście C=2.
     */
    public static final int INPUT_3 = 2;
    /**
     * Wejście D=3.
     */
    public static final int INPUT_4 = 3;
    /**
     * Wejście TEST.
     */
    public static final int INPUT_TEST = 255;

    /**
     * Labels returned by getStringInput: inputs 0 to 3 map to A to D, and 255 maps to TEST.
     */
    public static final String S_INPUT_A = "A";
    public static final String S_INPUT_B = "B";
    public static final String S_INPUT_C = "C";
    public static final String S_INPUT_D = "D";
    public static final String S_INPUT_TEST = "TEST";

    /**
     * Starts as a fresh device; the row constructor sets only its VAV id.
     */
    private ViverDevice viverDevice = new ViverDevice();

    /**
     * Informuje który wejście binarny VAV - u spowoduje wysłanie komendy STAM.Code.
     */
    private int input;

    /**
     * Komenda która zostanie wysłana
     */
    private STAM.Code code;

    /**
     * Defnicja aktywna /nie aktywna.
     */
    private boolean active;

    public ViverDefinition() {
        super(true);
        input = INPUT_NO_DEFINED;
        code = new STAM.Code();
        active = false;
    }

    public ViverDefinition(DbRowResult r) {
        super(false);
        viverDevice.setVAVId(r.getString());
        input = r.parseInteger();
        // Java evaluates the arguments from left to right, so the four strings are read in column
        // order and passed to the factory in that order.
        code = new STAM.Code.Factory().create(r.getString(), r.getString(), r.getString(), r.getString());
        active = r.parseBoolean();
    }
    

    /**
     * Any other value, including INPUT_NO_DEFINED, gives an empty string.
     */
    public static String getStringInput(int input) {
        String text;
        switch (input) {
            case INPUT_1:
                text = S_INPUT_A;
                break;
            case INPUT_2:
                text = S_INPUT_B;
                break;
            case INPUT_3:
                text = S_INPUT_C;
                break;
            case INPUT_4:
                text = S_INPUT_D;
                break;
            case INPUT_TEST:
                text = S_INPUT_TEST;
                break;
            default:
                text = "";
        }
        return text;
    }

    public ViverDevice getViverDevice() {
        return viverDevice;
    }

    public void setViverDevice(ViverDevice viverDevice) {
        this.viverDevice = viverDevice;
    }

    public int getInput() {
        return input;
    }

    public void setInput(int input) {
        this.input = input;
    }

    public STAM.Code getCode() {
        return code;
    }

    public void setCode(STAM.Code code) {
        this.code = code;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void checkValidateFields() throws DBObjectFieldException {
        if (getInput() == INPUT_NO_DEFINED) {
            throw new DBObjectFieldException(this, "Pole_Wejscie_jest_puste");
        }

        // An empty formatted text means no command is set.
        if (STAM.Code.Formatter.format(getCode(), "").length() == 0) {
            throw new DBObjectFieldException(this, "Pole_Kod_jest_puste");
        }

        super.checkValidateFields();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ViverDefinition other = (ViverDefinition) obj;
        if (this.input != other.input) {
            return false;
        }
        // The device takes no part in equality, so two definitions on different devices with the
        // same input, code and flag are equal.
        if (this.code != other.code && (this.code == null || !this.code.equals(other.code))) {
            return false;
        }
        if (this.active != other.active) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Leaves out active, which keeps equal objects with equal hashes; for example input 2 with
        // a null code gives 41*5+2 = 207, then 41*207 = 8487.
        int hash = 5;
        hash = 41 * hash + this.input;
        hash = 41 * hash + (this.code != null ? this.code.hashCode() : 0);
        return hash;
    }

    @Override
    public ViverDefinition clone() {
        try {
            // Shallow copy: the clone shares code and viverDevice with this object.
            return (ViverDefinition) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    @Override
    public int compareTo(ViverDefinition o) {
        int c = 0;
        // The branch depends only on whether this object is new; for example new objects with
        // unique 3 and 5 compare as negative.
        if (isNewObject()) {
            c = new Integer(unique).compareTo(o.unique);
        }
        else {
            c = viverDevice.compareTo(o.viverDevice);
            if (c == 0) {
                c = new Integer(input).compareTo(o.input);
            }
        }
        return c;
    }
}
