package CydaNo;

/**
 * One code definition of an identifier as the predecessor system stored it in IDENT\XXXX.IDN
 * (read by Identyfikatory): code and decode byte, kind word, text and CCC word.
 */
public class Definicje {

    private int code;
    private int decode;
    private int kind;
    private String text;
    private int CCC;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getDecode() {
        return decode;
    }

    public void setDecode(int decode) {
        this.decode = decode;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getCCC() {
        return CCC;
    }

    public void setCCC(int CCC) {
        this.CCC = CCC;
    }
}
