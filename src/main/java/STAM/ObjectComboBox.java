/*
 * Combo-box item that pairs an integer value and a display text with an optional payload object.
 * toString returns the text so a JComboBox shows it, and compareTo sorts items by text. The static
 * helpers find an item's position in a combo box by value or by text.
 */
package STAM;

import javax.swing.JComboBox;

public class ObjectComboBox<K> implements Comparable
{
    private int value;
    private String text;
    private K object;

    /**
     * Empty item: value -1, empty text, no payload.
     */
    public ObjectComboBox()
    {
        this(-1,"",null);
    }
    
    public ObjectComboBox(int value, String text)
    {
        this(value,text,null);
    }

    public ObjectComboBox(int value,String text,K object)
    {
        setValue(value);
        setText(text);
        setObject(object);
    }

    public int getValue()
    {
        return value;
    }

    public void setValue(int value)
    {
        this.value=value;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text=text;
    }

    public String toString()
    {
        return getText();
    }

    /**
     * Returns the position of the first item with this value, or -1 if none matches. Every item
     * must be an ObjectComboBox, or the cast throws ClassCastException.
     */
    public static int getIndexValue(JComboBox c,int value)
    {
        int index=-1;
        int i;

        for(i=0;i<c.getItemCount();i++)
        {
            ObjectComboBox ocb=(ObjectComboBox)c.getItemAt(i);
            if (value==ocb.getValue())
            {
                index=i;
                break;
            }
        }
        return index;
    }

    /**
     * Like getIndexValue but matches the text exactly, case included; a null text argument throws
     * NullPointerException.
     */
    public static int getIndexText(JComboBox c,String text)
    {
        int index=-1;
        int i;

        for(i=0;i<c.getItemCount();i++)
        {
            ObjectComboBox ocb=(ObjectComboBox)c.getItemAt(i);
            if (text.equals(ocb.getText()))
            {
                index=i;
                break;
            }
        }
        return index;
    }

    /**
     * Orders items by String.compareTo on their text, so "B" sorts before "a". The argument must
     * be an ObjectComboBox.
     */
    public int compareTo(Object o)
    {
        String s_=((ObjectComboBox)o).getText();
        String s=getText();
        return s.compareTo(s_);
    }

    /**
     * Getter.
     * @return Returns the object.
     */
    public K getObject()
    {
        return object;
    }
    /**
     * Setter.
     * @param object The object to set.
     */
    public void setObject(K object)
    {
        this.object=object;
    }
}
