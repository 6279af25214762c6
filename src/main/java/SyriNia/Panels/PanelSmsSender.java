/*
 * Builds a Swing panel that sends an SMS text to one or more phone numbers, and keeps a
 * user-edited list of numbers and message templates in a YAML file. The saved model is loaded when
 * the panel is constructed and copied into the two list views by clearForm. clearForm must run
 * before setEvent, setPhoneGsm or the add, edit and remove handlers, because those cast the list
 * models to DefaultListModel and each JList starts with a plain read-only model. setEvent and
 * setPhoneGsm add numbers and messages for one event to the views only, not to the saved model.
 * Send passes the message text to SmsSender for each chosen number and, while an event is set,
 * records a reaction per send.
 */
package SyriNia.Panels;

import DAO.ReactionDAO;
import DAO.SmsSender;

import STAM.BaseObject.Gsm;
import STAM.BaseObject.Reaction;
import STAM.BaseObject.Subscriber;
import STAM.BaseObject.Zdarzenie;

import SOLVANO.InputDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import static javax.swing.GroupLayout.DEFAULT_SIZE;
import static javax.swing.GroupLayout.PREFERRED_SIZE;

import org.ho.yaml.Yaml;

/**
 * Each instance loads its own copy of the saved model through the smsSenderModel field
 * initialiser. It rewrites the whole file from that copy after each confirmed add or edit and
 * after each remove.
 */
public class PanelSmsSender extends javax.swing.JPanel {
    /**
     * A labelled number shown as one list row. It does not override equals, so lookups in the
     * saved model match by identity, and the remove and edit handlers depend on that.
     */
    public static class PhoneNumber {

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
        private String name;
        private String phoneNumber;

        @Override
        public String toString() {
            // The HTML wrapper makes the list's default renderer draw the name in bold before the
            // number; a null name prints as "null".
            return String.format("<html><b>%s : </b>%s</html>", name, phoneNumber);
        }
    }

    /**
     * The persisted state: saved numbers and message templates. The panel reads and changes these
     * lists through the fields directly, and the getters hand out the same live lists.
     */
    public static class SmsSenderModel {

        /**
         * Starts empty, so the fresh model that load builds after a failure already has usable
         * lists.
         */
        private ArrayList<PhoneNumber> numbers = new ArrayList<PhoneNumber>();
        private ArrayList<String> messages = new ArrayList<String>();

        public ArrayList<SyriNia.Panels.PanelSmsSender.PhoneNumber> getNumbers() {
            return numbers;
        }

        public void setNumbers(ArrayList<PhoneNumber> numbers) {
            this.numbers = numbers;
        }

        public ArrayList<String> getMessages() {
            return messages;
        }

        public void setMessages(ArrayList<String> messages) {
            this.messages = messages;
        }
    }

    static class SmsSenderModelFactory {

        /**
         * A relative path, so it resolves against the process working directory; load and store
         * both use it.
         */
        private static final String FILE_NAME = "src/lang/smsSender.yml";

        /**
         * A missing file gives a fresh empty model without logging. Any other failure is logged as
         * severe and also gives an empty model, so the panel starts with no saved entries rather
         * than failing to construct.
         */
        public SmsSenderModel load() {
            SmsSenderModel model = null;
            try {
                // Yaml.config is shared static configuration, so this encoding also applies to
                // every later Yaml call in the process.
                Yaml.config.setEncoding("UTF-8");     // encoding
                model  = Yaml.loadType(new File(FILE_NAME), SmsSenderModel.class);
            } catch(FileNotFoundException ex) {
                model = new SmsSenderModel();
            } catch(Exception ex) {
                Logger.getLogger(PanelSmsSender.class.getName()).log(Level.SEVERE, null, ex);
                model = new SmsSenderModel();
            }
            return model;
        }

        /**
         * Writes the whole model over the file each time. A FileNotFoundException, for example
         * when the target directory does not exist, is only logged, so the change then lives in
         * memory only.
         */
        public void store(SmsSenderModel senderSMS) {
            try {
                Yaml.dump(senderSMS, new File(FILE_NAME));
            } catch(FileNotFoundException ex) {
                Logger.getLogger(PanelSmsSender.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Creates new form PanelSmsSender
     */
    public PanelSmsSender() {
        // smsSenderModel is already loaded at this point, because field initialisers run before
        // the constructor body; the lists stay empty until clearForm copies the model in.
        initComponents();
        // Typing in either free-text field rechecks whether Send may be enabled. Selection changes
        // reach setValidate through the two list handlers instead.
        DocumentListener validateListener = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                setValidate();
            }

            public void removeUpdate(DocumentEvent e) {
                setValidate();
            }

            public void changedUpdate(DocumentEvent e) {
                setValidate();
            }
        };
        jTextFieldCustomNumber.getDocument().addDocumentListener(validateListener);
        jTextFieldMessages.getDocument().addDocumentListener(validateListener);
    }

    /**
     * Resets the views to the saved state. Fresh DefaultListModel instances drop any numbers and
     * messages added for an event, and setting a new model clears the selection, so setValidate
     * then looks only at the text fields. The rows are the same PhoneNumber objects held in the
     * saved model, which lets remove and edit find them by identity. Clearing event stops Send
     * from recording reactions.
     */
    public void clearForm() {
        DefaultListModel model = new DefaultListModel();
        for(PhoneNumber d : smsSenderModel.numbers) {
            model.addElement(d);
        }
        jListNumbers.setModel(model);

        model = new DefaultListModel();
        for(String m : smsSenderModel.messages) {
            model.addElement(m);
        }
        jListMessages.setModel(model);

        setValidate();
        event = null;
    }

    /**
     * Splits free text into labelled numbers, one line at a time. Separators are stripped first,
     * then each run of 6 to 15 digits, with an optional leading plus, becomes a number. Its label
     * is the trimmed text between it and the previous match on the same line. Example: "Jan (12)
     * 345-678 dom 600700800" becomes "Jan12345678dom600700800", which yields Jan/12345678 and
     * dom/600700800. A line with no match adds nothing.
     */
    private ArrayList<PhoneNumber> parsePhoneNumbers(String text) {
        BufferedReader reader = new BufferedReader(new StringReader(text));
        ArrayList<PhoneNumber> list = new ArrayList<PhoneNumber>();

        try {
            while(true) {
                /* kolejna linia tekstu */
                String line = reader.readLine();
                if(line == null) {
                    break;
                }
                // Dropping the separators joins digit groups such as "345-678" into one run. It
                // also glues the words of a label together, since spaces are removed as well.
                StringBuffer pre = new StringBuffer("");
                for(int i = 0; i < line.length(); ++i) {
                    char z = line.charAt(i);
                    switch(z) {
                    case '-':
                    case '.':
                    case '(':
                    case ')':
                    case ' ':
                        break;
                    default:
                        pre.append(z);
                    }
                }

                try {
                    /* szuka opcjonalnego '+' i od 6 do 15 cyfr */
                    Pattern pattern = Pattern.compile("\\+?(\\d{6,15})");
                    // A run longer than 15 digits is split: the first 15 form one match, and the
                    // remainder counts only if at least 6 digits are left.
                    Matcher matcher = pattern.matcher(pre);
                    // Start of the next label. It restarts at 0 on every line, so a label never
                    // spans two lines.
                    int indexString = 0;

                    /* przebiega wszystkie grupy liczb */
                    while(matcher.find()) {
                        // The pattern has exactly one capturing group, so the inner loop runs once
                        // per match with i = 0. That takes group 0, the whole match, with any plus
                        // sign included.
                        int gcount = matcher.groupCount();
                        /* zbiera fragmenty tekstu i liczby */
                        for(int i = 0; i < gcount; ++i) {
                            int indexStart = matcher.start(i);
                            int indexStop = matcher.end(i);
                            /* tekst przed numerem i sam numer */
                            String label = pre.substring(indexString, indexStart);
                            String number = pre.substring(indexStart, indexStop);

                            PhoneNumber pn = new PhoneNumber();
                            // A number at the very start of a line gets an empty name; setEvent
                            // fills that in for the subscriber's phone field.
                            pn.setName(label.trim());
                            pn.setPhoneNumber(number);
                            list.add(pn);

                            // The next label begins right after this number, so text between two
                            // numbers labels the second one.
                            indexString = indexStop;
                        }
                    }
                } catch(IllegalStateException ex) {}
            }

        } catch(IOException ex) {
            /* no action */
        }

        return list;
    }

    /**
     * Adds contact data for one event to the views without saving it. Numbers from the
     * subscriber's phone field take the subscriber's name when they have no label of their own.
     * Numbers from the info field keep their parsed labels. Each number goes in at index 0, so the
     * info numbers end up above the phone numbers and each group appears in reverse order.
     * Requires clearForm first because of the DefaultListModel casts.
     */
    public void setEvent(Subscriber subscriber, Zdarzenie event) {
        // Kept so that Send attaches reactions to this event until clearForm resets it.
        this.event = event;
        DefaultListModel phoneNumbersModel = (DefaultListModel) jListNumbers.getModel();

        for(PhoneNumber pn : parsePhoneNumbers(subscriber.getPhoneNumber())) {
            if(pn.getName().length() == 0) {
                pn.setName(subscriber.getName());
            }
            phoneNumbersModel.add(0, pn);
        }

        for(PhoneNumber pn : parsePhoneNumbers(subscriber.getInfo())) {
            phoneNumbersModel.add(0, pn);
        }

        // The event time formatted as hours and minutes, five characters, which prefixes every
        // suggested message.
        String textDate = event.getSystemTime().toString("HH:mm");
        String textName = subscriber.getName();
        String textAddress = subscriber.getAddress();
        String textEvent = event.getText();

        DefaultListModel messagesModel = (DefaultListModel) jListMessages.getModel();
        // Four suggestions: all fields, then the date with only the name, only the address, or
        // only the event text.
        messagesModel.addElement(textDate + ";" + textName + ";" + textAddress + ";" + textEvent);
        messagesModel.addElement(textDate + ";" + textName);
        messagesModel.addElement(textDate + ";" + textAddress);
        messagesModel.addElement(textDate + ";" + textEvent);

        // Builds a fifth, shortened message. Each pass trims one field to its cap: the event text
        // to its first 13 characters, else the name to its first 21, else the address to its last
        // 23. The caps add up to 57, so three passes always bring the three fields to at most 57
        // characters, and the message to at most 65 with date and semicolons. Example: name 30,
        // address 40, event 20 (total 90) end as 21, 23 and 13.
        for(int i = 0; i < 3; ++i) {
            int lenName = textName.length();
            int lenAddress = textAddress.length();
            int lenEvent = textEvent.length();

            int lenAll = lenName + lenAddress + lenEvent;
            // Stops early once the fields fit, so short data is left untouched. When no branch
            // below applies, every field is within its cap and the sum is already at most 57.
            if(lenAll <= 57) {
                break;
            }
            if(lenEvent > 13) {
                textEvent = textEvent.substring(0, 13);
            } else if(lenName > 21) {
                textName = textName.substring(0, 21);
            } else if(lenAddress > 23) {
                // The address keeps its end rather than its start.
                textAddress = textAddress.substring(textAddress.length()-23);
            }
        }
        messagesModel.addElement(textDate + ";" + textName + ";" + textAddress + ";" + textEvent);
    }

    /**
     * Puts the GSM module's own number at the top of the list, labelled from the resource bundle.
     * Nothing happens for a null module or an empty number, and the entry is not saved. Requires
     * clearForm first because of the cast.
     */
    public void setPhoneGsm(Gsm phoneGsm) {
        DefaultListModel model = (DefaultListModel) jListNumbers.getModel();
        if((phoneGsm != null) && (phoneGsm.getPhoneNumber().length() > 0)) {
            PhoneNumber phoneNumber = new PhoneNumber();
            phoneNumber.setName(ResourceBundle.getBundle("resources/Bundle").getString("Modul_GSM"));
            phoneNumber.setPhoneNumber(phoneGsm.getPhoneNumber());
            model.add(0, phoneNumber);
        }
    }

    /**
     * Send is enabled only when there is a target (a selected number or a typed custom number) and
     * a text (a selected template or typed message text).
     */
    private void setValidate() {
        boolean e1 = jListNumbers.getSelectedIndex() != -1 || jTextFieldCustomNumber.getText().length() > 0;
        boolean e2 = jListMessages.getSelectedIndex() != -1 || jTextFieldMessages.getText().length() > 0;
        jButtonSend.setEnabled(e1 && e2);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // phoneNumberEditor is built here but never added to this panel. The number handlers hand
        // it to InputDialog as its extra panel, so its name and number fields are shared by every
        // add and edit dialog.
        phoneNumberEditor = new JPanel();
        jLabelName = new JLabel();
        jTextFieldName = new JTextField();
        jLabelPhoneNumber = new JLabel();
        jTextFieldPhoneNumber = new JTextField();
        jScrollPane3 = new JScrollPane();
        jPanel3 = new JPanel();
        jButtonSend = new JButton();
        jPanel1 = new JPanel();
        jToolBarNumbers = new JToolBar();
        jAddNumber = new JButton();
        jEditNumber = new JButton();
        jRemoveNumber = new JButton();
        jScrollPane1 = new JScrollPane();
        jListNumbers = new JList<PanelSmsSender.PhoneNumber>();
        jLabelCustomNumber = new JLabel();
        jTextFieldCustomNumber = new JTextField();
        jPanel2 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jListMessages = new JList<String>();
        jLabelCustomMessage = new JLabel();
        jToolBarMessages = new JToolBar();
        jAddMessages = new JButton();
        jEditMessages = new JButton();
        jRemoveMessages = new JButton();
        jTextFieldMessages = new JTextField();

        // Every label and tooltip comes from the resources/Bundle bundle; a missing key makes
        // getString throw, and construction fails.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/Bundle");
        jLabelName.setText(bundle.getString("Nazwa"));

        jLabelPhoneNumber.setText(bundle.getString("Numer_telefonu"));

        GroupLayout phoneNumberEditorLayout = new GroupLayout(phoneNumberEditor);
        phoneNumberEditor.setLayout(phoneNumberEditorLayout);
        phoneNumberEditorLayout.setHorizontalGroup(
            phoneNumberEditorLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(phoneNumberEditorLayout.createSequentialGroup()
                .addGroup(phoneNumberEditorLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabelPhoneNumber)
                    .addComponent(jLabelName))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(phoneNumberEditorLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jTextFieldName, DEFAULT_SIZE, 150, Short.MAX_VALUE)
                    .addComponent(jTextFieldPhoneNumber, DEFAULT_SIZE, 150, Short.MAX_VALUE)))
        );
        phoneNumberEditorLayout.setVerticalGroup(
            phoneNumberEditorLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(phoneNumberEditorLayout.createSequentialGroup()
                .addGroup(phoneNumberEditorLayout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabelName)
                    .addComponent(jTextFieldName, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(phoneNumberEditorLayout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabelPhoneNumber)
                    .addComponent(jTextFieldPhoneNumber, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)))
        );

        setLayout(new BorderLayout());

        jPanel3.setPreferredSize(new Dimension(300, 245));

        jButtonSend.setText(bundle.getString("Wyslij_sms"));
        // Starts disabled; only setValidate turns it on.
        jButtonSend.setEnabled(false);
        jButtonSend.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSendActionPerformed(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createTitledBorder(bundle.getString("Numery_telefonow")));
        jPanel1.setMaximumSize(new Dimension(300, 32767));

        jToolBarNumbers.setFloatable(false);
        jToolBarNumbers.setRollover(true);

        jAddNumber.setIcon(new ImageIcon(getClass().getResource("/Icony/add.png")));
        jAddNumber.setToolTipText(bundle.getString("Dodaj"));
        jAddNumber.setFocusable(false);
        jAddNumber.setHorizontalTextPosition(0);
        jAddNumber.setVerticalTextPosition(3);
        jAddNumber.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jAddNumberActionPerformed(evt);
            }
        });
        jToolBarNumbers.add(jAddNumber);

        jEditNumber.setIcon(new ImageIcon(getClass().getResource("/Icony/edit.png")));
        jEditNumber.setToolTipText(bundle.getString("Edycja"));
        // Edit and remove stay disabled until jListNumbersValueChanged sees a selection, so their
        // handlers can assume a selected value exists.
        jEditNumber.setEnabled(false);
        jEditNumber.setFocusable(false);
        jEditNumber.setHorizontalTextPosition(0);
        jEditNumber.setVerticalTextPosition(3);
        jEditNumber.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jEditNumberActionPerformed(evt);
            }
        });
        jToolBarNumbers.add(jEditNumber);

        jRemoveNumber.setIcon(new ImageIcon(getClass().getResource("/Icony/remove.png")));
        jRemoveNumber.setToolTipText(bundle.getString("Usun"));
        jRemoveNumber.setEnabled(false);
        jRemoveNumber.setFocusable(false);
        jRemoveNumber.setHorizontalTextPosition(0);
        jRemoveNumber.setVerticalTextPosition(3);
        jRemoveNumber.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRemoveNumberActionPerformed(evt);
            }
        });
        jToolBarNumbers.add(jRemoveNumber);

        // Number selection drives both the toolbar buttons and the Send check.
        jListNumbers.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                jListNumbersValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(jListNumbers);

        jLabelCustomNumber.setText(bundle.getString("Inny"));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPane1, Alignment.TRAILING, DEFAULT_SIZE, 268, Short.MAX_VALUE)
            .addComponent(jTextFieldCustomNumber, DEFAULT_SIZE, 268, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jLabelCustomNumber)
                .addContainerGap())
            .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(173, Short.MAX_VALUE)
                .addComponent(jToolBarNumbers, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jScrollPane1, PREFERRED_SIZE, 81, PREFERRED_SIZE)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(32, 32, 32)
                        .addComponent(jLabelCustomNumber))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jToolBarNumbers, PREFERRED_SIZE, 25, PREFERRED_SIZE)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jTextFieldCustomNumber, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                .addContainerGap(17, Short.MAX_VALUE))
        );

        jPanel2.setBorder(BorderFactory.createTitledBorder(bundle.getString("Wiadomosci_sms")));

        // Selecting a template copies it into the message field, which is what Send actually
        // sends.
        jListMessages.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                jListMessagesValueChanged(evt);
            }
        });
        jScrollPane2.setViewportView(jListMessages);

        jLabelCustomMessage.setText(bundle.getString("SMS"));

        jToolBarMessages.setFloatable(false);

        jAddMessages.setIcon(new ImageIcon(getClass().getResource("/Icony/add.png")));
        jAddMessages.setToolTipText(bundle.getString("Dodaj"));
        jAddMessages.setFocusable(false);
        jAddMessages.setHorizontalTextPosition(0);
        jAddMessages.setVerticalTextPosition(3);
        jAddMessages.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jAddMessagesActionPerformed(evt);
            }
        });
        jToolBarMessages.add(jAddMessages);

        jEditMessages.setIcon(new ImageIcon(getClass().getResource("/Icony/edit.png")));
        jEditMessages.setToolTipText(bundle.getString("Edycja"));
        // Like the number toolbar, edit and remove wait for jListMessagesValueChanged to report a
        // selection.
        jEditMessages.setEnabled(false);
        jEditMessages.setFocusable(false);
        jEditMessages.setHorizontalTextPosition(0);
        jEditMessages.setVerticalTextPosition(3);
        jEditMessages.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jEditMessagesActionPerformed(evt);
            }
        });
        jToolBarMessages.add(jEditMessages);

        jRemoveMessages.setIcon(new ImageIcon(getClass().getResource("/Icony/remove.png")));
        jRemoveMessages.setToolTipText(bundle.getString("Usun"));
        jRemoveMessages.setEnabled(false);
        jRemoveMessages.setFocusable(false);
        jRemoveMessages.setHorizontalTextPosition(0);
        jRemoveMessages.setVerticalTextPosition(3);
        jRemoveMessages.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRemoveMessagesActionPerformed(evt);
            }
        });
        jToolBarMessages.add(jRemoveMessages);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jLabelCustomMessage)
                .addContainerGap(388, Short.MAX_VALUE))
            .addComponent(jScrollPane2, DEFAULT_SIZE, 414, Short.MAX_VALUE)
            .addComponent(jTextFieldMessages, DEFAULT_SIZE, 414, Short.MAX_VALUE)
            .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap(319, Short.MAX_VALUE)
                .addComponent(jToolBarMessages, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jScrollPane2, PREFERRED_SIZE, 78, PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jToolBarMessages, PREFERRED_SIZE, 25, PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jLabelCustomMessage)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jTextFieldMessages, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                .addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 737, Short.MAX_VALUE)
            .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                            .addComponent(jPanel1, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jPanel2, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGroup(Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                            .addPreferredGap(ComponentPlacement.RELATED, 622, Short.MAX_VALUE)
                            .addComponent(jButtonSend)))
                    .addContainerGap())
            )
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 426, Short.MAX_VALUE)
            .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel3Layout.createParallelGroup(Alignment.TRAILING, false)
                        .addComponent(jPanel1, Alignment.LEADING, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanel2, Alignment.LEADING, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jButtonSend)
                    .addContainerGap(177, Short.MAX_VALUE))
            )
        );

        // The whole form sits inside jScrollPane3, so it scrolls when the panel is smaller than
        // the form.
        jScrollPane3.setViewportView(jPanel3);

        // Only the scroll pane is added to this panel, and it fills the centre.
        add(jScrollPane3, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Sends the text of the message field, not the selected template itself, to each selected
     * number and then to the custom number if one is typed. While an event is set, each send is
     * also recorded as a comment reaction titled "SMS: " plus the number. The reaction is inserted
     * through ReactionDAO and then attached to the event.
     */
    private void jButtonSendActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonSendActionPerformed
        // A JList allows multiple selection by default, so one click can address several numbers.
        Object[] number = jListNumbers.getSelectedValues();
        // One SmsSender instance serves every send made by this click.
        SmsSender smsSender = new SmsSender();
        String message = jTextFieldMessages.getText();
        for(int i = 0; i < number.length; ++i) {
            PhoneNumber pn = (PhoneNumber) number[i];
            smsSender.sendSms(pn.phoneNumber, message);

            if(event != null) {
                Reaction r = Reaction.Builder.comment(event, "SMS: " + pn.phoneNumber, message);
                ReactionDAO dao = new ReactionDAO();
                dao.insert_(r);
                event.addReaction(r);
            }
        }

        String customNumber = jTextFieldCustomNumber.getText();
        if(customNumber.length() > 0) {
            smsSender.sendSms(customNumber, message);

            if(event != null) {
                Reaction r = Reaction.Builder.comment(event, "SMS: " + customNumber, message);
                ReactionDAO dao = new ReactionDAO();
                dao.insert_(r);
                event.addReaction(r);
            }
        }
    }//GEN-LAST:event_jButtonSendActionPerformed

    /**
     * Keeps edit and remove usable only while a number is selected, then rechecks Send.
     */
    private void jListNumbersValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_jListNumbersValueChanged
        boolean e = jListNumbers.getSelectedIndex() != -1;
        jRemoveNumber.setEnabled(e);
        jEditNumber.setEnabled(e);
        setValidate();
    }//GEN-LAST:event_jListNumbersValueChanged

    /**
     * Selecting a template copies it into the message field, and deselecting empties the field.
     * Edits typed afterwards change only what is sent, not the stored template.
     */
    private void jListMessagesValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_jListMessagesValueChanged
        boolean e = jListMessages.getSelectedIndex() != -1;
        jRemoveMessages.setEnabled(e);
        jEditMessages.setEnabled(e);
        String value = (String) jListMessages.getSelectedValue();
        if(value != null) {
            // This text change also fires the field's document listener, which runs setValidate as
            // well.
            jTextFieldMessages.setText(value);
        } else {
            jTextFieldMessages.setText("");
        }
        setValidate();
    }//GEN-LAST:event_jListMessagesValueChanged

    /**
     * Shows the shared name and number editor in an InputDialog. PhoneValidator requires both
     * fields to be non-empty, and DocumentListenerImp makes the dialog recheck that on each
     * change. On OK the new entry goes into the saved model and the list, and the file is
     * rewritten. The listeners are removed however the dialog closes, so they do not pile up on
     * the shared fields.
     */
    private void jAddNumberActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jAddNumberActionPerformed
        String title = ResourceBundle.getBundle("resources/Bundle").getString("Nowy_numer_telefonu");
        String label = null;
        InputDialog input = new InputDialog(this, true, title, label);
        // The shared fields still hold the previous dialog's text, so they are cleared first.
        jTextFieldName.setText("");
        jTextFieldPhoneNumber.setText("");
        input.setExtraPanel(phoneNumberEditor);
        input.setValidator(new PhoneValidator());
        DocumentListenerImp dli = new DocumentListenerImp(input);
        jTextFieldName.getDocument().addDocumentListener(dli);
        jTextFieldPhoneNumber.getDocument().addDocumentListener(dli);
        if(input.notifyOption() == InputDialog.OK_OPTION) {
            PhoneNumber n = new PhoneNumber();
            n.setName(jTextFieldName.getText());
            n.setPhoneNumber(jTextFieldPhoneNumber.getText());
            // The same object goes into both the saved model and the list, so a later remove by
            // identity finds it in both.
            smsSenderModel.numbers.add(n);
            ((DefaultListModel) jListNumbers.getModel()).addElement(n);

            SmsSenderModelFactory factory = new SmsSenderModelFactory();
            factory.store(smsSenderModel);
        }
        jTextFieldName.getDocument().removeDocumentListener(dli);
        jTextFieldPhoneNumber.getDocument().removeDocumentListener(dli);
    }//GEN-LAST:event_jAddNumberActionPerformed

    /**
     * Removes the selected entry by identity from the saved model and from the list, then rewrites
     * the file. Entries added by setEvent or setPhoneGsm are not in the saved model, so for them
     * only the list changes and the file is rewritten with the same content.
     */
    private void jRemoveNumberActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRemoveNumberActionPerformed
        PhoneNumber value = (PhoneNumber) jListNumbers.getSelectedValue();
        smsSenderModel.numbers.remove(value);
        ((DefaultListModel) jListNumbers.getModel()).removeElement(value);

        SmsSenderModelFactory factory = new SmsSenderModelFactory();
        factory.store(smsSenderModel);
    }//GEN-LAST:event_jRemoveNumberActionPerformed

    /**
     * Prefills the shared editor with the selected entry. On OK it puts a new PhoneNumber in the
     * same places. The saved model is searched by identity, so an entry that came from setEvent or
     * setPhoneGsm changes in the list only. Listeners are attached and removed as in the add
     * handler.
     */
    private void jEditNumberActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jEditNumberActionPerformed
        String title = ResourceBundle.getBundle("resources/Bundle").getString("Nowy_numer_telefonu");
        String label = null;
        InputDialog input = new InputDialog(this, true, title, label);
        PhoneNumber value = (PhoneNumber) jListNumbers.getSelectedValue();
        jTextFieldName.setText(value.name);
        jTextFieldPhoneNumber.setText(value.phoneNumber);
        input.setExtraPanel(phoneNumberEditor);
        input.setValidator(new PhoneValidator());
        DocumentListenerImp dli = new DocumentListenerImp(input);
        jTextFieldName.getDocument().addDocumentListener(dli);
        jTextFieldPhoneNumber.getDocument().addDocumentListener(dli);
        if(input.notifyOption() == InputDialog.OK_OPTION) {
            PhoneNumber n = new PhoneNumber();
            n.setName(jTextFieldName.getText());
            n.setPhoneNumber(jTextFieldPhoneNumber.getText());
            int index = smsSenderModel.numbers.indexOf(value);
            if(index != -1) {
                smsSenderModel.numbers.set(index, n);
            }
            ((DefaultListModel) jListNumbers.getModel()).setElementAt(n, jListNumbers.getSelectedIndex());

            SmsSenderModelFactory factory = new SmsSenderModelFactory();
            factory.store(smsSenderModel);
        }
        jTextFieldName.getDocument().removeDocumentListener(dli);
        jTextFieldPhoneNumber.getDocument().removeDocumentListener(dli);
    }//GEN-LAST:event_jEditNumberActionPerformed

    /**
     * Asks for a template with InputDialog.EmptyValidator, appends the result to the saved list
     * and the view, and rewrites the file.
     */
    private void jAddMessagesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jAddMessagesActionPerformed
        String title = ResourceBundle.getBundle("resources/Bundle").getString("Nowa_wiadomosc_tekstowa");
        String label = ResourceBundle.getBundle("resources/Bundle").getString("Tresc");
        InputDialog input = new InputDialog(this, true, title, label);
        input.setValidator(new InputDialog.EmptyValidator());
        if(input.notifyOption() == InputDialog.OK_OPTION) {
            String message = input.getValue();
            smsSenderModel.messages.add(message);
            ((DefaultListModel) jListMessages.getModel()).addElement(message);

            SmsSenderModelFactory factory = new SmsSenderModelFactory();
            factory.store(smsSenderModel);
        }
    }//GEN-LAST:event_jAddMessagesActionPerformed

    /**
     * Removal uses String equality, so it takes out the first saved template equal to the selected
     * text and the first equal list row. An event message with no equal saved template disappears
     * from the view only.
     */
    private void jRemoveMessagesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRemoveMessagesActionPerformed
        String value = (String) jListMessages.getSelectedValue();
        smsSenderModel.messages.remove(value);
        ((DefaultListModel) jListMessages.getModel()).removeElement(value);

        SmsSenderModelFactory factory = new SmsSenderModelFactory();
        factory.store(smsSenderModel);
    }//GEN-LAST:event_jRemoveMessagesActionPerformed

    /**
     * Prefills the dialog with the selected text. On OK the saved list replaces the first template
     * equal to it, found by String equality, while the view replaces the selected row. Event
     * messages with no equal saved template change in the view only.
     */
    private void jEditMessagesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jEditMessagesActionPerformed
        String title = ResourceBundle.getBundle("resources/Bundle").getString("Nowa_wiadomosc_tekstowa");
        String label = ResourceBundle.getBundle("resources/Bundle").getString("Tresc");
        InputDialog input = new InputDialog(this, true, title, label);
        input.setValidator(new InputDialog.EmptyValidator());
        String value = (String) jListMessages.getSelectedValue();
        input.setValue(value);
        if(input.notifyOption() == InputDialog.OK_OPTION) {
            String message = input.getValue();
            int index = smsSenderModel.messages.indexOf(value);
            if(index != -1) {
                smsSenderModel.messages.set(index, message);
            }
            ((DefaultListModel) jListMessages.getModel()).set(jListMessages.getSelectedIndex(), message);

            SmsSenderModelFactory factory = new SmsSenderModelFactory();
            factory.store(smsSenderModel);
        }
    }//GEN-LAST:event_jEditMessagesActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private SmsSenderModel smsSenderModel = new SmsSenderModelFactory().load();
    /**
     * Set by setEvent and reset to null by clearForm; while it is null, Send records no reactions.
     */
    private Zdarzenie event;
    private JButton jAddMessages;
    private JButton jAddNumber;
    private JButton jButtonSend;
    private JButton jEditMessages;
    private JButton jEditNumber;
    private JLabel jLabelCustomMessage;
    private JLabel jLabelCustomNumber;
    private JLabel jLabelName;
    private JLabel jLabelPhoneNumber;
    private JList<String> jListMessages;
    private JList<PhoneNumber> jListNumbers;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JButton jRemoveMessages;
    private JButton jRemoveNumber;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JTextField jTextFieldCustomNumber;
    private JTextField jTextFieldMessages;
    /**
     * Shared by the add and edit number dialogs through phoneNumberEditor, and read back after the
     * dialog returns.
     */
    private JTextField jTextFieldName;
    private JTextField jTextFieldPhoneNumber;
    private JToolBar jToolBarMessages;
    private JToolBar jToolBarNumbers;
    private JPanel phoneNumberEditor;
    // End of variables declaration//GEN-END:variables

    class PhoneValidator extends InputDialog.Validator {

        /**
         * Ignores the string it is passed and checks the shared editor fields instead, so it fits
         * only dialogs that show phoneNumberEditor. It is an inner class so it can reach those
         * fields.
         */
        @Override
        public boolean check(String string) {
            boolean e1 = jTextFieldPhoneNumber.getText().length() > 0;
            boolean e2 = jTextFieldName.getText().length() > 0;
            return e1 && e2;
        }
    }

    /**
     * Reruns the dialog's checkValid on any change to a watched document, so validation that reads
     * fields outside the dialog's own input stays current while the user types. The handlers keep
     * the instance so they can remove that same listener after the dialog returns.
     */
    static class DocumentListenerImp implements DocumentListener {

        private InputDialog inputDialog;

        public DocumentListenerImp(InputDialog inputDialog) {
            this.inputDialog = inputDialog;
        }

        public void insertUpdate(DocumentEvent e) {
            inputDialog.checkValid();
        }

        public void removeUpdate(DocumentEvent e) {
            inputDialog.checkValid();
        }

        public void changedUpdate(DocumentEvent e) {
            inputDialog.checkValid();
        }
    }
}
