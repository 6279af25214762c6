package STAM;

import java.util.Vector;

/**
 *<br>
 * Rodzaj danych wraz z listą argumentów
 */
public class FiltrObject
{

    private int kind;
    private Vector args;

    /**
     * Arguments are appended in the given order. No arguments leave an empty vector.
     */
    public FiltrObject(int kind, Object ...args)
    {
        this.args = new Vector();
        setKind(kind);

        for(int i=0; i<args.length; i++)
        {
            addArgs(args[i]);
        }
    }

    /**
     * typ danych
     */
    public int getKind()
    {
        return kind;
    }

    public void setKind(int kind)
    {
        this.kind = kind;
    }

    /**
     * tablica danych
     */
    public Vector getArgs()
    {
        // Returns the live vector, so changes made by the caller are kept.
        return args;
    }

    public void setArgs(Vector args)
    {
        this.args = args;
    }

    /**
     * pojedynczy argument dodawany do tablicy argumentów.
     */
    public void addArgs(Object a)
    {
        args.add(a);
    }
}
