package SyriNia;

/**
 * Klasa ta jest przedefinowana klas¹ PanelMessage.
 * @see PanelMessage
 */
public class ChoosePanelMessage extends PanelMessage
{

    /**
     * Tworzy nowe okno komunikatu <CODE>ChoosePanelMessage</CODE>.
     */
    public ChoosePanelMessage(String head, String mess, int kind)
    {
        // Behaviour is that of PanelMessage unchanged.
        super(head, mess, kind);
    }

}
