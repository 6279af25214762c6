package SyriNia;

import SOLVANO.FrameSynoptic;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * One template of the synoptic board: for one subscriber condition (the kind, a value of
 * FrameSynoptic.LED_STATE) the LED blinks by an 8-step pattern. Bit i of the state is the LED in
 * step i of the cycle (one cycle lasts period x 0.5 s). The kinds below 16 (zone states) drive LED
 * 1, the alarm/failure kinds (16-255) LED 2, and the subscriber kinds (256 and up) both LEDs.
 * Clicking the row shows the template in the window's preview.
 */
public class LedSynoptic extends JPanel {

    /**
     * One bit per step, so a whole pattern fits in the low 8 bits of state.
     */
    private static final int STEPS = 8;
    private int kind;
    private int state;
    private Color color;
    private boolean selected = false;
    private JLabel jLabelLed;
    private JLabel jLabelText;
    private JCheckBox[] jCheckStep = new JCheckBox[STEPS];

    public LedSynoptic(int kind, String text, Color color) {
        this.kind = kind;
        this.color = color;
        initComponents();
        jLabelText.setText(text);
    }

    private void initComponents() {
        jLabelLed = new JLabel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                // The LED shows the colour when any step is set and gray when the pattern is 0.
                g.setColor(state != 0 ? color : Color.GRAY);
                // The 2 px inset and width - 5 keep the oval and its outline inside the 18x18
                // label.
                g.fillOval(2, 2, getWidth() - 5, getHeight() - 5);
                g.setColor(Color.DARK_GRAY);
                g.drawOval(2, 2, getWidth() - 5, getHeight() - 5);
            }
        };
        jLabelText = new JLabel();

        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
        setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        jLabelLed.setPreferredSize(new Dimension(18, 18));
        add(jLabelLed);

        jLabelText.setPreferredSize(new Dimension(230, 18));
        add(jLabelText);

        for (int i = 0; i < STEPS; i++) {
            // A final copy lets each listener know its own step.
            final int step = i;
            jCheckStep[i] = new JCheckBox();
            jCheckStep[i].setToolTipText(Integer.toString(i + 1));
            jCheckStep[i].setOpaque(false);
            jCheckStep[i].addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    jCheckStepItemStateChanged(step);
                }
            });
            add(jCheckStep[i]);
        }

        MouseAdapter select = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                onSelect();
            }
        };
        addMouseListener(select);
        jLabelLed.addMouseListener(select);
        jLabelText.addMouseListener(select);
    }

    /**
     * A step ticked by the user changes the pattern and marks the window changed.
     */
    private void jCheckStepItemStateChanged(int step) {
        // For example, state 0b101 with step 1 ticked becomes 0b111; unticking step 0 instead
        // gives 0b100.
        int newState = jCheckStep[step].isSelected() ? state | (1 << step) : state & ~(1 << step);
        // setState ticks boxes, which fires this listener. The equal-state check keeps loading
        // from marking the window changed.
        if (newState == state) {
            return;
        }
        state = newState;
        jLabelLed.repaint();
        Window w = SwingUtilities.getWindowAncestor(this);
        if (w instanceof Frame) {
            ((Frame) w).setDirty(true);
        }
    }

    private void onSelect() {
        // Kinds below 16 go to LED 1 and kinds 16-255 to LED 2; 256 and up select both.
        if (kind < 16) {
            FrameSynoptic.setSelectedLed1(this);
        } else if (kind < 256) {
            FrameSynoptic.setSelectedLed2(this);
        } else {
            FrameSynoptic.setSelectedLed1(this);
            FrameSynoptic.setSelectedLed2(this);
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        // Only the 8 step bits are kept, e.g. 0x1FF becomes 0xFF. The field is set before the
        // boxes are ticked so the listener sees no change.
        this.state = state & 0xFF;
        for (int i = 0; i < STEPS; i++) {
            jCheckStep[i].setSelected((this.state & (1 << i)) != 0);
        }
        jLabelLed.repaint();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        setOpaque(selected);
        // The panel is opaque only while selected; otherwise the parent's background shows
        // through.
        setBackground(selected ? UIManager.getColor("List.selectionBackground") : null);
        jLabelText.setForeground(selected ? UIManager.getColor("List.selectionForeground") : UIManager.getColor("Label.foreground"));
        repaint();
    }

    public String getUpdateSQL() {
        // kind identifies the row.
        return String.format("UPDATE synoptic SET state=%d WHERE kind=%d;", state, kind);
    }
}
