/*
 * Lets the user put four signalling formats (1400Hz, 2300Hz, DTMF, SIA) in order in a list with up
 * and down buttons and pick one of three options in a combo box, and turns that state into a
 * string of digits and back. getValue writes each list item's digit in list order followed by the
 * combo index, and setValue reads the same layout back. When the string cannot be read it falls
 * back to the default order and the first option. move and getValue need the DefaultListModel that
 * setDefaultValue installs, which the constructor does right after initComponents.
 */
package SyriNia.Panels;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.LayoutStyle.ComponentPlacement;

public class PhoneCardConfigPanel extends javax.swing.JPanel {

    /**
     * Shared list entries, each carrying the digit that getValue writes for it; setValue and
     * setDefaultValue reuse these instances.
     */
    private ListObject item1400 = new ListObject(1, "1400Hz");
    private ListObject item2300 = new ListObject(2, "2300Hz");
    private ListObject itemDtmf = new ListObject(3, "DTMF");
    private ListObject itemSia = new ListObject(4, "SIA");

    /** Creates new form PhoneCardConfigPanel */
    public PhoneCardConfigPanel() {
        initComponents();

        setDefaultValue();
    }

    /**
     * Default order 1400Hz, 2300Hz, DTMF, SIA with the first combo option, which getValue reports
     * as 12340.
     */
    private void setDefaultValue() {
        DefaultListModel model = new DefaultListModel();
        model.addElement(item1400);
        model.addElement(item2300);
        model.addElement(itemDtmf);
        model.addElement(itemSia);
        jList1.setModel(model);
        jComboBox1.setSelectedIndex(0);
    }

    /**
     * Moves the selected item by delta; a move past either end sets delta to 0, so the item stays
     * in place. For example, with the default order, index 1 selected and delta -1, the copy
     * without 2300Hz is 1400Hz, DTMF, SIA and inserting at 0 gives 2300Hz, 1400Hz, DTMF, SIA. A
     * selection must exist, which holds because the buttons are enabled only while one does.
     */
    private void move(int delta) {
        DefaultListModel model = (DefaultListModel) jList1.getModel();

        int index = jList1.getSelectedIndex();
        if (index + delta < 0) {
            delta = 0;
        }
        if (index + delta >= model.size()) {
            delta = 0;
        }

        DefaultListModel newModel = new DefaultListModel();
        for (int i = 0; i < model.size(); i++) {


            if (i != index) {
                newModel.addElement(model.get(i));
            }
        }

        newModel.add(index + delta, model.get(index));
        // Setting the model clears the selection, so the next line reselects the moved item and
        // keeps the buttons enabled.
        jList1.setModel(newModel);
        jList1.setSelectedIndex(index + delta);

    }

    /**
     * Each item value and the combo index are single digits, so the default order with the second
     * combo option gives 12341.
     */
    public String getValue() {
        DefaultListModel model = (DefaultListModel) jList1.getModel();
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < model.size(); i++) {
            PhoneCardConfigPanel.ListObject o = (ListObject) model.get(i);
            buf.append(Integer.toString(o.value));
        }
        buf.append(Integer.toString(this.jComboBox1.getSelectedIndex()));
        return buf.toString();
    }

    /**
     * Reads characters 0 to 3 as item digits and character 4 as the combo index; 43210 gives SIA,
     * DTMF, 2300Hz, 1400Hz and the first option. Digits outside 1 to 4 add nothing, and a repeated
     * digit adds the same item twice. A null or short string, a non-digit, or a combo index above
     * 2 throws, and the catch restores the defaults, also replacing a list already set.
     */
    public void setValue(String value) {
        DefaultListModel newModel = new DefaultListModel();

        try {
            for (int i = 0; i < 4; i++) {
                int iV = Integer.parseInt(value.substring(i, i + 1));
                switch (iV) {
                    case 1:
                        newModel.addElement(item1400);
                        break;
                    case 2:
                        newModel.addElement(item2300);
                        break;
                    case 3:
                        newModel.addElement(itemDtmf);
                        break;
                    case 4:
                        newModel.addElement(itemSia);
                        break;
                }
            }

            int iFSK = Integer.parseInt(value.substring(4, 5));

            jList1.setModel(newModel);
            jComboBox1.setSelectedIndex(iFSK);
        } catch (Exception ex) {
            setDefaultValue();
        }

    }
    private javax.swing.JButton jButtonDown;
    private javax.swing.JButton jButtonUp;
    private javax.swing.JComboBox jComboBox1;
    private javax.swing.JList jList1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jList1 = new javax.swing.JList();
        jComboBox1 = new javax.swing.JComboBox();
        jPanel1 = new javax.swing.JPanel();
        jButtonUp = new javax.swing.JButton();
        jButtonDown = new javax.swing.JButton();

        // This string model is replaced by setDefaultValue in the constructor; move and getValue
        // cast to the DefaultListModel installed there.
        jList1.setModel(new javax.swing.AbstractListModel() {

            String[] strings = {"1400Hz", "2300Hz", "DTMF", "SIA"};

            @Override
            public int getSize() {
                return strings.length;
            }

            @Override
            public Object getElementAt(int i) {
                return strings[i];
            }
        });
        jList1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jList1.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            @Override
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                jList1ValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(jList1);

        jComboBox1.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"FSK BELL 202", "FSK V23", "DTMF"}));

        // Two rows, so the up button sits above the down button.
        jPanel1.setLayout(new java.awt.GridLayout(2, 0));

        jButtonUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/moveUp.png")));
        // Both buttons start disabled and are enabled only while a list item is selected.
        jButtonUp.setEnabled(false);
        jButtonUp.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonUpActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonUp);

        jButtonDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/moveDown.png")));
        jButtonDown.setEnabled(false);
        jButtonDown.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDownActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonDown);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(Alignment.TRAILING).addComponent(jComboBox1, Alignment.LEADING, 0, 176, Short.MAX_VALUE).addComponent(jScrollPane1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 176, Short.MAX_VALUE)).addGap(5, 5, 5).addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(Alignment.LEADING, false).addComponent(jPanel1, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jScrollPane1, Alignment.TRAILING, 0, 0, Short.MAX_VALUE)).addPreferredGap(ComponentPlacement.RELATED).addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));
    }

    private void jList1ValueChanged(javax.swing.event.ListSelectionEvent evt) {
        boolean selected = jList1.getSelectedIndex() != -1;
        jButtonUp.setEnabled(selected);
        jButtonDown.setEnabled(selected);
    }

    private void jButtonUpActionPerformed(java.awt.event.ActionEvent evt) {
        move(-1);

    }

    private void jButtonDownActionPerformed(java.awt.event.ActionEvent evt) {
        move(1);
    }

    /**
     * List entry whose text the list shows through toString and whose value is the digit stored in
     * the config string.
     */
    private class ListObject {

        int value;
        String text;

        public ListObject(int value, String text) {
            this.value = value;
            this.text = text;
        }

        public String toString() {
            return text;
        }
    }
}
