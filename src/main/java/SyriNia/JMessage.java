/*
 * Static helpers that show JOptionPane message and yes/no boxes and append messages with stack
 * traces to a log file. For the *_XML types the head and message are keys translated through
 * Lang_2 under "komunikat", while the *_MESSAGE types and INFORMATION_TAK_NIE show the given text
 * as it is; both yes/no types label their buttons through Lang_2. A fallback parent and a Dokument
 * reference are kept in static fields that the application sets.
 */
package SyriNia;

import Java.DataOutputStream;

import STAM.Dokument;

import Util.Calendar;

import XML.Lang_2;

import java.awt.Component;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.JOptionPane;

public class JMessage
{

    /**
     * Used as the parent whenever ShowMessage gets null; until SetNullParent is called it is null
     * too, and JOptionPane then uses its default frame.
     */
    private static Component nullParent;
    private static Dokument m_Doc;

    public static void SetNullParent(Component p)
    {
        nullParent = p;
    }
    public final static int ERROR_XML = 1;
    public final static int INFORMATION_TAK_NIE_XML = 2;
    public final static int INFORMATION_XML = 3;
    public final static int WARNING_XML = 4;
    public final static int INFORMATION_MESSAGE = 10;
    public final static int WARNING_MESSAGE = 11;
    public final static int ERROR_MESSAGE = 12;
    public final static int INFORMATION_TAK_NIE = 13;
    /**
     * Indexes of the two options passed to showOptionDialog, which is what the yes/no types
     * return.
     */
    public final static int BUTTON_TAK = 0;
    public final static int BUTTON_NIE = 1;
    /**
     * A mutable static, initially INFORMATION_XML.
     */
    public static int INFO_XML = JMessage.INFORMATION_XML;

    public static int ShowMessage(Component parent, String head, String mess, int typ)
    {
        if (parent == null)
        {
            parent = nullParent;
        }
        String m, h;
        // A typ not listed in the switch shows nothing and returns 0.
        int rodzaj = JOptionPane.ERROR_MESSAGE;
        switch (typ)
        {
            case ERROR_XML:
                rodzaj = JOptionPane.ERROR_MESSAGE;
                m = Lang_2.getText("komunikat", mess);
                h = Lang_2.getText("komunikat", head);
                JOptionPane.showMessageDialog(parent, m, h, rodzaj);
                break;
            case INFORMATION_XML:
                rodzaj = JOptionPane.INFORMATION_MESSAGE;
                m = Lang_2.getText("komunikat", mess);
                h = Lang_2.getText("komunikat", head);
                JOptionPane.showMessageDialog(parent, m, h, rodzaj);
                break;
            case WARNING_XML:
                rodzaj = JOptionPane.WARNING_MESSAGE;
                m = Lang_2.getText("komunikat", mess);
                h = Lang_2.getText("komunikat", head);
                JOptionPane.showMessageDialog(parent, m, h, rodzaj);
                break;
            case INFORMATION_TAK_NIE_XML:
                JOptionPane x = new JOptionPane();
                String str1 = Lang_2.getText("button", "tak");
                String str2 = Lang_2.getText("button", "nie");
                Object[] options =
                {str1, str2};
                m = Lang_2.getText("komunikat", mess);
                h = Lang_2.getText("komunikat", head);
                // Returns the chosen option's index, BUTTON_TAK or BUTTON_NIE, or
                // JOptionPane.CLOSED_OPTION (-1) when the box is closed without a choice.
                int res = JOptionPane.showOptionDialog(parent, m, h, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);
                return res;
            case INFORMATION_MESSAGE:
                rodzaj = JOptionPane.INFORMATION_MESSAGE;
                JOptionPane.showMessageDialog(parent, mess, head, rodzaj);
                break;
            case WARNING_MESSAGE:
                rodzaj = JOptionPane.WARNING_MESSAGE;
                JOptionPane.showMessageDialog(parent, mess, head, rodzaj);
                break;
            case ERROR_MESSAGE:
                rodzaj = JOptionPane.ERROR_MESSAGE;
                JOptionPane.showMessageDialog(parent, mess, head, rodzaj);
                break;
            case INFORMATION_TAK_NIE:
                x = new JOptionPane();
                str1 = Lang_2.getText("button", "tak");
                str2 = Lang_2.getText("button", "nie");
                Object[] options2 =
                {str1, str2};
                m = mess;
                h = head;
                res = JOptionPane.showOptionDialog(parent, m, h, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options2, null);
                return res;
        }
        // Plain message types return 0 once the modal box closes, the same number as BUTTON_TAK.
        return 0;
    }

    /**
     * Dopisuje komunikat wraz ze stosem wyj¹tku do pliku logMessage.dat.
     * @param head Nag³ówek komunikatu
     * @param mess Treœæ komunikatu
     * @param typ Rodzaj komunikatu
     * @param e Wyj¹tek do zapisania lub <CODE>null</CODE>
     * @return Zawsze 0
     */
    public static int logMessage(String head, String mess, int typ, Exception e)
    {

        try
        {
            DataOutputStream out;

            // Opens logMessage.dat in the working directory in append mode, so each call adds an
            // entry after the earlier ones.
            out = new DataOutputStream(new FileOutputStream("logMessage.dat", true));

            // Entry header: a dashed line around the current Calendar text, then the typ number,
            // then "head : mess"; getBytes uses the platform default charset.
            String log = String.format("---------------------------%s----------------------------\n%d\n%s : %s\n", new Calendar().toString(), typ, head, mess);
            out.write(log.getBytes());
            java.io.PrintStream print;
            // A PrintStream over the same stream, so the stack trace lands between the header and
            // the closing dashes.
            print = new java.io.PrintStream(out);
            if (e != null)
            {
                e.printStackTrace(print);
            }
            log = "--------------------------------------------------------------------------\n\n";
            out.write(log.getBytes());
            print.close();
            out.close();
        }
        catch (FileNotFoundException ex)
        {
            // Failures are only printed to standard error; the method still returns 0.
            ex.printStackTrace();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    public static Dokument getDoc()
    {
        return m_Doc;
    }

    public static void setDoc(Dokument aM_Doc)
    {
        m_Doc = aM_Doc;
    }
}
