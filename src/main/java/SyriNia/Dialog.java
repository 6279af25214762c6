/*
 * Swing dialog base that keeps the main window's record of the active modal dialog
 * (Dokument.setModalDialog) in step when modality, visibility or disposal change, and enables the
 * help key when a help set is loaded. It also offers screen-size and centring helpers and holds a
 * result code for callers to read once the dialog closes.
 */
package SyriNia;

import STAM.Dokument;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.help.CSH;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class Dialog extends javax.swing.JDialog
{
    
    public Dialog()
    {
        super();
    }

    public Dialog(java.awt.Window owner)
    {
        super(owner);
    }
    
    /**
     * The titled constructors set the title and enable the help key; the owner-only ones do
     * neither.
     */
    public Dialog(String name, JDialog owner, boolean modal)
    {
        super(owner, modal);
        setTitle(name);
        setHelp();
    }

    /**
     * Values for result, which stays 0 until setResult is called.
     */
    public static final int RESULT_OK = 1;
    public static final int RESULT_CANCEL = 2;

    public Dialog(String name, JFrame owner, boolean modal)
    {
        super(owner, modal);
        setTitle(name);
        setHelp();
    }

    private void setHelp()
    {
        // Pomoc
        if (Dokument.helpSet != null)
        {
            Dokument.helpBroker.enableHelpKey(getRootPane(),"top", Dokument.helpSet, "javax.help.Popup", "STAM-2 Help");
        }
        setInputMap(this);
    }

    private void setInputMap(java.awt.Window w)
    {
    }

    public Dimension getMaxSize()
    {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        java.awt.Rectangle ekran = ge.getMaximumWindowBounds();
        // Usable screen area minus 71 pixels of height, e.g. 1920x1040 bounds give 1920x969.
        return new Dimension(ekran.width, ekran.height - 71);
    }

    public Point getCentralLocation()
    {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        Point center = ge.getCenterPoint();
        Dimension log = getSize();
        int x = center.x - (log.width / 2);
        // Screen centre shifted up 35 pixels, e.g. centre (960,520) and a 400x300 dialog give
        // (760,335).
        int y = (center.y - 35) - (log.height / 2);
        return new Point(x, y);
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Przedefiniowana metoda setModal. Dodatkowo informuje ona okno g³ówne o otwarciu aktywnego okna dialogowego.
     * @param b 
     * @see Dokument#setModalDialog
     */
    @Override
    public void setModal(boolean b)
    {
        super.setModal(b);
        // Turning modality off clears the record only if this dialog is the one registered, so
        // another dialog's registration survives.
        if (b)
        {
            Dokument.setModalDialog(this);
        }
        else if (Dokument.getModalDialog() == this)
        {
            Dokument.setModalDialog(null);
        }
    }

    public void switchVisible()
    {
        if (isShowing())
        {
            super.setVisible(false);
        }
    }

    /**
     * Przedefiniowana metoda setVisible.
     * Jeœli okno dialogowe jest widoczne to jest informowane okno g³ówne o aktywacji. (name=<CODE>null</CODE>)
     * Jeœli okno dialogowe jest ukrywane, to okno g³ówne ma wyrzucony nazwê okna.
     * @param b 
     */
    @Override
    public void setVisible(boolean b)
    {
        if (b && isModal())
        {
            Dokument.setModalDialog(this);
        }
        else if (!b && isModal())
        {
            Dokument.setModalDialog(null);
        }

        // sprawdzanie czy rodzic nie jest oknem modalnym
        if ((getParent() != null) && (getParent() instanceof JDialog))
        {
            // A modal JDialog parent is made non-modal when this dialog is shown (setModal(!b)
            // with b true); on hiding, setModal(true) is applied only if the parent still reports
            // itself modal.
            JDialog p = (JDialog) getParent();
            if (p.isModal())
            {
                p.setModal(!b);
            }
        }
        super.setVisible(b);
    }

    /**
     * Po zniszczeniu modalnego okna okno g³ówne przestaje je uwa¿aæ za aktywne okno dialogowe.
     */
    @Override
    public void dispose()
    {
        super.dispose();
        // After disposal a modal dialog clears the record without checking which dialog is
        // registered.
        if (isModal())
        {
            Dokument.setModalDialog(null);
        }
    }

    protected int result;
    private String helpID;

    protected String getHelpID()
    {
        return helpID;
    }

    protected void setHelpID(String helpID)
    {
        this.helpID = helpID;
        // Uses Dokument.helpBroker without a null check, so a help broker must exist, and makes
        // this dialog the broker's activation window.
        CSH.setHelpIDString(getRootPane(), helpID);
        Dokument.helpBroker.setActivationWindow(this);
    }

}
