/*
 * Paints log events (Zdarzenie) as single-row list cells by drawing everything into an icon rather
 * than into label text. getListCellRendererComponent wraps each event in a DiamondIcon. Its
 * paintIcon picks a coloured or plain style by serve level, then calls the outer paintMain for the
 * line address, time, identifier and code columns, and paintEx for the event text and markers.
 * Column offsets and cell size are static and scaled by setFont, so every renderer instance shares
 * them. maxWidth grows as wider texts are painted and sets where the right-hand markers go.
 */
package STAM;

import STAM.BaseObject.Identifier;
import STAM.BaseObject.Zdarzenie;

import SyriNia.CardModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class MyCellRenderer extends JLabel implements ListCellRenderer
{
    /**
     * Unscaled column x offsets and cell size, valid for a 16 point font; setFont scales copies of
     * them.
     */
    private static final int C_BASE_LINE=10;
    private static final int C_BASE_DATE=60;
    private static final int C_BASE_IDENT=270;
    private static final int C_BASE_CODE=320;
    private static final int C_BASE_TEXT=470;
    public static final int C_BASE_FONT=16;
    public static final int C_BASE_WIDTH=960;
    public static final int C_BASE_HEIGHT=22;
    
    /**
     * Scaled copies of the base values. They are static, so calling setFont on any renderer
     * changes the layout of all of them.
     */
    private static int C_LINE=10;
    private static int C_DATE=60;
    private static int C_IDENT=270;
    private static int C_CODE=320;
    private static int C_TEXT=470;
    public static int CELL_SIZE_FONT=16;
    public static int CELL_WIDTH=960;
    public static int CELL_HEIGHT=22;
    public static final int FONT_SMALL=12;
    public static final int FONT_MEDIUM=16;
    public static final int FONT_LARGE=30;
    

    private int fontSize=CELL_SIZE_FONT;

    private JList list;
    private Image camera;
    private Font  fBold;
    private Font  fPlain;
    private Font  fBoldItalic;
    /**
     * Right end of the widest text painted so far, plus a 50 pixel margin. It only ever grows, so
     * markers can move right but never back.
     */
    private double maxWidth=0;
    private LogEventsColors colors;

    public MyCellRenderer()
    {
        this(C_BASE_FONT);
    }
    
    public MyCellRenderer(int sizeFont)
    {
        setOpaque(false);
        URL url=Thread.currentThread().getContextClassLoader().getResource("Icony/camera.png");
        camera=getToolkit().getImage(url);
        setFont(sizeFont);
        colors=LogEventsColors.getDefault();
    }

    /**
     * Scales every column and the cell size by fontSize/16, then rebuilds the three fonts. For 12
     * the ratio is 0.75, giving date 45, identifier 202, code 240, text 352 and a 720 by 16 cell,
     * each truncated by the int cast.
     */
    public void setFont(int fontSize)
    {
        double ratio=new Double(fontSize).doubleValue()/new Double(C_BASE_FONT).doubleValue();
        System.out.println("ratio: "+ratio);
        setFontSize(fontSize);
        C_LINE=(int)(C_BASE_LINE*ratio);
        C_DATE=(int)(C_BASE_DATE*ratio);
        C_IDENT=(int)(C_BASE_IDENT*ratio);
        C_CODE=(int)(C_BASE_CODE*ratio);
        C_TEXT=(int)(C_BASE_TEXT*ratio);
        CELL_SIZE_FONT=fontSize;
        CELL_WIDTH=(int)(C_BASE_WIDTH*ratio);
        CELL_HEIGHT=(int)(C_BASE_HEIGHT*ratio);
        fBold = new Font("Courier New",Font.BOLD, CELL_SIZE_FONT);
        fPlain = new Font("Courier New",Font.PLAIN, CELL_SIZE_FONT);
        fBoldItalic = new Font("Courier New",Font.ITALIC+Font.BOLD, CELL_SIZE_FONT);
    }

    /**
     * Reuses this one label for every row and changes only its icon; the label is transparent, so
     * only the icon shows.
     */
    public Component getListCellRendererComponent(
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus)
    {
        Zdarzenie e=(Zdarzenie)value;
        Icon n = new DiamondIcon(e, isSelected);
        setIcon(n);
        
        return this;
    }
    
    /**
     * Builds the same icon without touching the label, for callers that paint it themselves.
     */
    public Icon getListCellRendererIcon(
            Component  list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus)
    {
        Zdarzenie e=(Zdarzenie)value;
        return new DiamondIcon(e, isSelected);
    }

	/**
	 * Icon that paints one event. Its size is fixed at construction from the CELL_WIDTH and
	 * CELL_HEIGHT current at that moment.
	 */
	class DiamondIcon implements Icon
	{
            private boolean selected;
            private int width;
            private int height;
            private Polygon poly;
            private Zdarzenie e;

            public DiamondIcon(Zdarzenie e, boolean selected, int width, int height)
            {
                this.e = e;
                this.selected = selected;
                this.width = width;
                this.height = height;
            }

            public DiamondIcon(Zdarzenie e, boolean selected)
            {
                this(e, selected, CELL_WIDTH , CELL_HEIGHT);
                this.selected = selected;
            }

            public int getIconHeight()
            {
                return height;
            }

            public int getIconWidth()
            {
                return width;
            }

            public void paintIcon(Component c, Graphics g, int x, int y)
            {
                // Any serve level other than 2 gets a background filled by event kind. Level 2
                // paints only text, with the event text in the kind's colour.
                if (e.getServeL()!=2)
                {
                    paintServe(c,g,x,y);
                }
                else
                {
                    paintNormal(c,g,x,y);
                }
                if (selected)
                {
                    g.setColor(colors.getColor("BORDER"));
                    // The border uses the component's current width rather than the icon width, so
                    // it spans the whole row.
                    g.drawRect(x,y,c.getWidth()-1, CELL_HEIGHT -1);
                }
                
            }//paint

            /**
             * Draws the columns in the plain font and foreground colour, then the event text in
             * bold in the colour LogEventsColors gives for the kind.
             */
            private void paintNormal(Component c, Graphics g, int x, int y)
            {
                int size;
                size=g.getFontMetrics(fBold).getHeight();
                g.setColor(colors.getColor("FOREGROUNG"));
                g.setFont(fPlain);
                paintMain(e, g, x, y, size);
                g.setColor(colors.getEventColor(e.getKind()));
                g.setFont(fBold);
                paintEx(e, g, x, y, size);
            }//paintNormal

            private void paintServe(Component c, Graphics g, int x, int y)
            {
                int size;
                Color background;
                Color foreground;
                
                size=g.getFontMetrics(fBold).getHeight();
                
                // Kind 1 uses the alarm colours, 4 the failure colours, and 10 and 11 the time
                // colours. Any other kind falls back to black on white.
                switch (e.getKind())
                {
                    case 1:
                        background=colors.getColor("BACKGROUND_ALARM");
                        foreground=colors.getColor("FOREGROUNG_ALARM");
                        break;
                    case 4:
                        background=colors.getColor("BACKGROUND_FAILURE");
                        foreground=colors.getColor("FOREGROUNG_FAILURE");
                        break;
                    case 10:
                    case 11:
                        background=colors.getColor("BACKGROUND_TIME");
                        foreground=colors.getColor("FOREGROUNG_TIME");
                        break;
                    default:
                        background=new Color(255,255,255);
                        foreground=new Color(0,0,0);
                        break;
                }//switch
                
                g.setColor(background);
                g.fillRect(x,y,c.getWidth(), CELL_HEIGHT);
                g.setColor(foreground);
                g.setFont(fPlain);
                paintMain(e, g, x, y, size);
                g.setFont(fBold);
                paintEx(e, g, x, y, size);
            }//paintServe

        }
        
        private void paintMain(Zdarzenie e, Graphics g, int x, int y, int h)
        {
            String text;
            // Places the baseline so the text sits roughly centred in the cell. With CELL_HEIGHT
            // 22 and a font height of 19 it is 11 + 6.33, so 17 pixels below y.
            int box_y = (int) (CELL_HEIGHT / 2.0 + h / 3.0)+y;
        
            int line=e.getLine();
            text= CardModel.getDisplayAddress(line);
            g.drawString(text,x+C_LINE,box_y);
            
            text=e.getSystemTime().toString();
            g.drawString(text,x+C_DATE,box_y);
            
            text=Identifier.getIdentifierAsString(e.getIdent());
            g.drawString(text,x+C_IDENT,box_y);
            
            text=e.getTextCode();
            double aWidth=g.getFontMetrics().getStringBounds(text,0,text.length(),g).getWidth();
            // Centres the code in the column between C_CODE and C_TEXT, which is 150 pixels wide
            // at base size. A code 60 pixels wide gets xoff 75 - 30 = 45.
            int xoff=(MyCellRenderer.C_TEXT-MyCellRenderer.C_CODE)/2-(int)(aWidth/2);
            // code text too wide for its column: shorten it and append dots
            if (xoff<0)
            {
                String dots="...";
                double lenDots=g.getFontMetrics().getStringBounds(dots,0,dots.length(),g).getWidth();
                // Keeps at least the first seven characters, then adds one at a time while the
                // width stays within the column minus the dots and a 25 pixel margin.
                String newText=text.substring(0,7);
                for (int i=7;i<text.length();i++)
                {
                    double lenText=g.getFontMetrics().getStringBounds(newText,0,newText.length(),g).getWidth();
                    if (lenText>MyCellRenderer.C_TEXT-MyCellRenderer.C_CODE-lenDots-25)
                        break;
                    newText=newText+text.charAt(i);
                }//for
                text=newText+dots;
                // The shortened text is drawn from the left edge of the code column.
                xoff=0;
            }//if xoff
            g.drawString(text,x+C_CODE+xoff,box_y);
        }//paintMain

        private void paintEx(Zdarzenie e, Graphics g, int x, int y, int h)
        {
            String text;
            int box_y = (int) (CELL_HEIGHT / 2.0 + h / 3.0)+y;
            text=e.getText();
            g.drawString(text,x+C_TEXT,box_y);
            double lenText = g.getFontMetrics().getStringBounds(text, 0, text.length(), g).getWidth();
            // Records where this text ends, so the camera and serve markers in later rows sit to
            // the right of it.
            double maxWidth_ = C_TEXT + lenText;
            if(maxWidth_ > maxWidth)
            {
                setMaxWidth(maxWidth_ + 50);
            }
            
            if (e.getLine() == 200 )
            {
                g.drawImage(camera, (int)(x + getMaxWidth() - 46), y + 3, null);
            }
            
            text=e.getText();
            g.drawString(text,x+C_TEXT,box_y);
            if (e.getServeL()!=2)
            {
                text="\u00a4";
                g.drawString(text,(int)( x+getMaxWidth() - 13 ),box_y);
            }
            if (e.getLine() == 200 )
            {
                g.drawImage(camera, (int)(x + getMaxWidth() - 46), y + 3, Color.WHITE, null);
            }
        }//paintEX
        
        public double getMaxWidth() {
            return maxWidth;
        }

        public void setMaxWidth(double maxWidth) {
            this.maxWidth = maxWidth;
        }

        public int getFontSize() {
            return fontSize;
        }

        public void setFontSize(int fontSize) {
            this.fontSize = fontSize;
        }

}
