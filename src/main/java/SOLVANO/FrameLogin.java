/*
 * Shows an undecorated, always-on-top login window where the user types a login and password,
 * picks a server from a combo box and connects through the shared Dokument. Every input control
 * starts disabled, and all of them are switched on together by button(true); each key typed in the
 * login or password field makes that call again. The combo box model is handed to
 * DialogListServers, so both see the same list. addServer, removeServer and updateServer change
 * that list and write the same change to ConfigXML. onLogin checks the credentials, marks the
 * chosen server and login in ConfigXML, then calls Dokument.Connect; failures arrive as
 * InputDataException and are shown with JMessage.
 */
package SOLVANO;

import Java.PlayingAudio;

import STAM.Dokument;
import STAM.Factory;
import STAM.myFocusTraversalPolicy;
import STAM.myServer;

import SyriNia.Frame;
import SyriNia.JMessage;
import SyriNia.PanelMessage;

import FenteVex.InputDataException;

import XML.ConfigXML;
import XML.Lang_2;

import java.awt.Point;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class FrameLogin extends Frame {

    /**
     * Fixed window size applied in the constructor, which replaces the size chosen by pack() in
     * initComponents.
     */
    private static final int DEFAULT_WIDTH = 510;
    private static final int DEFAULT_HEIGHT = 215;
    /**
     * Mouse position relative to the splash label at the moment of the press; jLabel1MouseDragged
     * subtracts it so the window moves by the drag distance.
     */
    private Point tempPoint;
    private static final int X = 0;
    private static final int Y = 0;
    /** Obiekt okna wyœwietlaj¹c go umo¿liwia edycjê listy serwerów */
    private DialogListServers jDialogListServers;
    /** Obiekt dokumentu */
    private Dokument m_Doc;

    /** Creates new form FrameLogin */
    public FrameLogin(JFrame parent, boolean modal) {
        // Builds the frame with its title and icon; the Dokument is then taken from Factory so
        // that onLogin can use it.
        super("Stam-2 Klient", "Icony/Frame/frameMain.png");
        setDoc(Factory.getDocument());
        initComponents();

        //wpisanie wersji
        jLabel1.setText("1.9.3");
        // The size must be set after initComponents, because pack() there would otherwise override
        // it. The server dialog is created after initComponents because it needs the combo box
        // model. setFocusOrder also needs the components to exist.
        setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        setLocation(getCentralLocation());

        //okno wyboru serwera
        jDialogListServers = new DialogListServers(this, true, (DefaultComboBoxModel) jComboBoxServers.getModel());

        setHelpID("login");
        setLanguage();
        setMnemonics();
        setFocusOrder();
    }

    /**
     * Builds and lays out the widgets with hard-coded Polish texts, which setLanguage later
     * replaces. Every field and button is created disabled. Listeners route events to the handler
     * methods below.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
        jLoginDLG = new javax.swing.JDialog();
        jPanel3 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jPassword = new javax.swing.JPasswordField();
        jLogin = new javax.swing.JTextField();
        jButtonLogin = new javax.swing.JButton();
        jComboBoxServers = new javax.swing.JComboBox();
        jButtonEdit = new javax.swing.JButton();
        jButtonExit = new javax.swing.JButton();
        jLabelUser = new javax.swing.JLabel();
        jLabelPassword = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jDesktopPane1 = new javax.swing.JDesktopPane();

        jLoginDLG.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jLoginDLG.setTitle("Zaloguj si\u0119");
        jLoginDLG.setAlwaysOnTop(true);
        jLoginDLG.setName("Logowanie");
        jLoginDLG.setResizable(false);
        jLoginDLG.getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // With no title bar, closing from here ends the whole program. The window is moved by
        // dragging the splash label instead.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setAlwaysOnTop(true);
        setResizable(false);
        setUndecorated(true);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        jPanel3.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEtchedBorder(), javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3)));
        jPanel3.setLayout(new java.awt.BorderLayout(10, 10));

        // The login and password fields start disabled like the buttons; only button(true) enables
        // them.
        jPassword.setEnabled(false);
        jPassword.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jPasswordFocusGained(evt);
            }
        });
        // A key typed in either field calls button(true). This is also what re-enables the login
        // button after onLogin has disabled it.
        jPassword.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                jPasswordKeyTyped(evt);
            }
        });

        jLogin.setEnabled(false);
        jLogin.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jLoginFocusGained(evt);
            }
        });
        jLogin.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                jLoginKeyTyped(evt);
            }
        });

        // The mnemonic and text set here are replaced by setMnemonics and setLanguage in the
        // constructor.
        jButtonLogin.setMnemonic('Z');
        jButtonLogin.setText("Zaloguj");
        jButtonLogin.setEnabled(false);
        jButtonLogin.setRolloverEnabled(false);
        jButtonLogin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonLoginActionPerformed(evt);
            }
        });

        jComboBoxServers.setEnabled(false);
        // Reacts on key release: Enter starts a login and Space opens the server list popup.
        jComboBoxServers.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jComboBoxServersKeyReleased(evt);
            }
        });

        jButtonEdit.setText("Edycja");
        jButtonEdit.setEnabled(false);
        jButtonEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonEditActionPerformed(evt);
            }
        });

        jButtonExit.setText("Zamknij");
        jButtonExit.setEnabled(false);
        jButtonExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonExitActionPerformed(evt);
            }
        });

        jLabelUser.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabelUser.setText("U\u017cytkownik");

        jLabelPassword.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabelPassword.setText("Has\u0142o");

        // Puts the two labels and their fields in a left column with the login button below them.
        // The server combo and the edit button form a right column, and the exit button spans the
        // full width at the bottom.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(jLabelPassword, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)
                            .add(jLabelUser, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(jPassword)
                            .add(jLogin, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE)))
                    .add(jButtonLogin, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 246, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(jComboBoxServers, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jButtonEdit, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE)))
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jButtonExit, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
        );

        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(jLabelUser, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jLogin, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, Short.MAX_VALUE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jPassword, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabelPassword, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(jComboBoxServers, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 42, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jButtonEdit, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, Short.MAX_VALUE)
                    .add(jButtonLogin))
                .add(3, 3, 3)
                .add(jButtonExit)
                .addContainerGap())
        );
        jPanel3.add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setLayout(new java.awt.BorderLayout());

        // The splash image carries the version text in white. The negative icon-text gap of -45
        // pulls the text, placed below the icon, back up over the image's lower edge.
        jLabel1.setForeground(new java.awt.Color(255, 255, 255));
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icony/splash.png")));
        jLabel1.setIconTextGap(-45);
        jLabel1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // The press and drag pair lets the user move the undecorated window by dragging the splash
        // picture.
        jLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jLabel1MousePressed(evt);
            }
        });
        jLabel1.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                jLabel1MouseDragged(evt);
            }
        });

        jPanel2.add(jLabel1, java.awt.BorderLayout.CENTER);

        jPanel3.add(jPanel2, java.awt.BorderLayout.NORTH);

        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);
        getContentPane().add(jDesktopPane1, java.awt.BorderLayout.SOUTH);

        // pack() computes a preferred size, but the constructor then sets a fixed size of 510x215.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jLoginKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jLoginKeyTyped
        button(true);
    }//GEN-LAST:event_jLoginKeyTyped

    private void jPasswordKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jPasswordKeyTyped
        button(true);
    }//GEN-LAST:event_jPasswordKeyTyped

    /**
     * Empties the password field when the window is closed, so the typed password is not kept in
     * the field.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        jPassword.setText("");
    }//GEN-LAST:event_formWindowClosed

    /**
     * Ends the whole program with status 0, not just this window.
     */
    private void jButtonExitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonExitActionPerformed
        System.exit(0);
    }//GEN-LAST:event_jButtonExitActionPerformed

    /**
     * The point is relative to the label, but it is converted as if it were relative to the frame.
     * Subtracting the press point then gives the new frame location. Example: frame at (100,100),
     * press at (20,10), drag reaching (50,30) gives screen (150,130) minus (20,10) = (130,120), so
     * the frame moves by (30,20). This relies on tempPoint having been set by the preceding press.
     */
    private void jLabel1MouseDragged(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel1MouseDragged
        Point p = evt.getPoint();
        SwingUtilities.convertPointToScreen(p, this);
        p.x -= tempPoint.x;
        p.y -= tempPoint.y;
        setLocation(p);

    }//GEN-LAST:event_jLabel1MouseDragged

    private void jLabel1MousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel1MousePressed
        tempPoint = evt.getPoint();

    }//GEN-LAST:event_jLabel1MousePressed

    /**
     * Moves the selection end to the end of the text. With the caret at the start, the whole
     * password is selected, so typing replaces it.
     */
    private void jPasswordFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jPasswordFocusGained
        jPassword.setSelectionEnd(jPassword.getPassword().length);
    }//GEN-LAST:event_jPasswordFocusGained

    private void jLoginFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jLoginFocusGained
        // Same selection rule as the password field: from the current selection start to the end
        // of the login text.
        jLogin.setSelectionEnd(jLogin.getText().length());
    }//GEN-LAST:event_jLoginFocusGained

    /**
     * Hands this frame to JMessage each time the window is shown.
     */
    private void formComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        JMessage.SetNullParent(this);
    }//GEN-LAST:event_formComponentShown

    private void jButtonEditActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonEditActionPerformed
        onEdit();
    }//GEN-LAST:event_jButtonEditActionPerformed

    private void jComboBoxServersKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jComboBoxServersKeyReleased
        // Enter is detected by key character and Space by key code. Any other key does nothing
        // here.
        if (evt.getKeyChar() == java.awt.event.KeyEvent.VK_ENTER) {
            onLogin();
        } else if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_SPACE) {
            jComboBoxServers.showPopup();
        }
    }//GEN-LAST:event_jComboBoxServersKeyReleased

    private void jButtonLoginActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonLoginActionPerformed
        onLogin();
    }//GEN-LAST:event_jButtonLoginActionPerformed
    /**
     * ustawienie wskazania dokumentu
     */
    public void setDoc(Dokument doc) {
        m_Doc = doc;
    }

    /**
     * pobranie wskazania dokumentu
     */
    public Dokument getDoc() {
        return m_Doc;
    }

    /**
     * wywo³anie obiektu edycji serwerów
     */
    private void onEdit() {
        // Preselects the server currently chosen in the combo box before showing the dialog; the
        // selection may be null when the list is empty.
        jDialogListServers.setSelectedServer((myServer) jComboBoxServers.getSelectedItem());
        jDialogListServers.setVisible(true);
    }

    /**
     * logowanie u¿ytkownika
     */
    public void onLogin() {
        //wy³¹czenie przycisku aby nie nast¹pi³o wielokrotne kliknie³cie
        jButtonLogin.setEnabled(false);

        //pobranie serwera
        myServer s = (myServer) jComboBoxServers.getSelectedItem();

        // Both validation failures throw the same header and message with type 11. Neither a
        // missing server nor bad credentials tells the user which of the two went wrong. Only
        // InputDataException is caught below; other exceptions leave this method.
        try {
            //czy wybrano serwer
            if (s == null) {
                String h = java.util.ResourceBundle.getBundle("resources/Bundle").getString("Nieudana_proba_zalogowania");
                String m = java.util.ResourceBundle.getBundle("resources/Bundle").getString("Podany_login_lub_haslo_jest_bledne");
                throw new InputDataException(h, m, 11);
            }
            //utworzenie i walidacja operatora z hase³
            if (!m_Doc.createOperator(jLogin.getText(), new String(jPassword.getPassword()))) {
                String h = java.util.ResourceBundle.getBundle("resources/Bundle").getString("Nieudana_proba_zalogowania");
                String m = java.util.ResourceBundle.getBundle("resources/Bundle").getString("Podany_login_lub_haslo_jest_bledne");
                throw new InputDataException(h, m, 11);
            }

            //grupa i oprawnienia
            m_Doc.getOperator().getInputDataException(m_Doc.getOperator().getStringPass());

            //ustawienie aktualnego serwera, jako aktualnej sesji
            s.setLast(true);
            // The configuration is only updated once the operator is valid. The first call resets
            // the last flag and the second, matched by the server name, sets it; the second must
            // run after the first.
            ConfigXML configXML = ConfigXML.getDefault();
            //uaktualnienie pliku konfiguracyjnego, zmiana literki last
            //wszystkie ustawienie na false
            configXML.updateServer("", String.format("last='false'"));
            //ostatnia konfiguacja na true
            configXML.updateServer(String.format("name='%s'", s.getName()), String.format("last='true'"));
            // The login is stored before Connect is called, so it is saved whatever Connect then
            // does.
            configXML.updateLastLogin(jLogin.getText());
            //pobranie wybranego serwera
            myServer serwer = (myServer) jComboBoxServers.getSelectedItem();

            //logowanie do serwera
            m_Doc.Connect(serwer);
        } catch (FenteVex.InputDataException ide) {
            // After a failure the login button stays disabled until a key is typed in the login or
            // password field.
            JMessage.ShowMessage(this, ide.getHeader(), ide.getMessage(), ide.getTyp());
        }

    }

    /**
     * ustawienie wpisanego loginu
     */
    public void setLogin(String login) {
        // Only fills the field; it does not enable it.
        jLogin.setText(login);
    }

    /**
     * ustawienie listy serwerów
     */
    public void setSerwers(Vector v) {
        // Adds every entry to both the combo box and the server dialog and selects the one flagged
        // last. If several are flagged the later one wins. If none is flagged, last_i stays -1 and
        // the selection is cleared. Each element is cast to myServer.
        myServer s;
        int i;
        int size = v.size();
        int last_i = -1;

        for (i = 0; i < size; i++) {
            s = (myServer) v.get(i);
            jComboBoxServers.addItem(s);
            jDialogListServers.setServer(s);
            if (s.isLast()) {
                last_i = i;
            }
        }
        // For an empty vector this is setSelectedIndex(-1), which leaves nothing selected.
        jComboBoxServers.setSelectedIndex(last_i);

    }

    /**
     * dodaj do listy myServer
     */
    public void addServer(myServer server) {
        // The new server is added and selected in the list before it is written to the
        // configuration file.
        jComboBoxServers.addItem(server);
        jComboBoxServers.setSelectedItem(server);
        //dodanie do xml
        ConfigXML.getDefault().addServer(server);

    }

    /**
     * usuniêcie z list myServer
     */
    public void removeServer(myServer server) {
        // Keeps the old index and clamps it to the shortened list. Example: three items with index
        // 2 selected; after removing one, the size is 2, so the selection becomes 1. An emptied
        // list gives -1, which clears the selection.
        int selected = jComboBoxServers.getSelectedIndex();
        jComboBoxServers.removeItem(server);

        int size = jComboBoxServers.getItemCount();
        selected = (selected > size - 1) ? size - 1 : selected;

        jComboBoxServers.setSelectedIndex(selected);
        //usuniêcie z xml
        ConfigXML.getDefault().removeServer(server);
    }

    /**
     * uaktualnienie listy myServer
     */
    public void updateServer(myServer serverNew, myServer serverOld) {
        // Puts serverNew at the selected index, which is serverOld's slot only when serverOld was
        // the selected item. Example: A,B,C with B selected (1); updating B to B2 removes B,
        // giving A,C, then inserts B2 at 1, giving A,B2,C, and reselects 1.
        int selected = jComboBoxServers.getSelectedIndex();
        // With nothing selected the new entry takes the slot serverOld had.
        if (selected < 0) {
            selected = ((DefaultComboBoxModel) jComboBoxServers.getModel()).getIndexOf(serverOld);
        }
        jComboBoxServers.removeItem(serverOld);
        jComboBoxServers.insertItemAt(serverNew, selected);
        jComboBoxServers.setSelectedIndex(selected);
        //uaktualnienie xml
        ConfigXML.getDefault().updateServer(serverNew, serverOld);

    }

    /**
     * ustawienie wybranego obiekktu listServer
     */
    public void setSelectedObject(myServer server) {
        jComboBoxServers.setSelectedItem(server);
    }

    /**
     * uaktywnienie przycisków
     */
    public void button(boolean b) {
        //aktywacja pól edycyjnych
        jLogin.setEnabled(b);
        // All six controls are switched together, so none can be enabled while the others are not.
        jPassword.setEnabled(b);
        jButtonLogin.setEnabled(b);
        jButtonEdit.setEnabled(b);
        jButtonExit.setEnabled(b);
        // After the switch, the login button is made the root pane's default button, so Enter in a
        // text field presses it.
        jComboBoxServers.setEnabled(b);
        //domyœlny przycisk
        setInputMap();
    }

    /**
     * ustawienie mnemoników
     */
    private void setMnemonics() {
        // Sets the keyboard mnemonics: E for edit, Z for login and A for exit.
        jButtonEdit.setMnemonic(java.awt.event.KeyEvent.VK_E);
        jButtonLogin.setMnemonic(java.awt.event.KeyEvent.VK_Z);
        jButtonExit.setMnemonic(java.awt.event.KeyEvent.VK_A);
    }

    /**
     * ustawienie jêzyków
     */
    private void setLanguage() {
        // Replaces the hard-coded Polish texts with texts looked up in Lang_2 by section and key.
        jButtonLogin.setText(Lang_2.getText("button", "zaloguj"));
        jButtonEdit.setText(Lang_2.getText("button", "edycja"));
        jButtonExit.setText(Lang_2.getText("button", "zamknij"));
        jLabelUser.setText(Lang_2.getText("panel_main", "user"));
        jLabelPassword.setText(Lang_2.getText("panel_main", "pass"));
    }

    /**
     * ustawienie kolejnoœci przechodzenia po komponentach
     */
    protected void setFocusOrder() {
        // Tab order is login, password, server list, login button, edit, exit. The login field
        // gets the initial focus.
        myFocusTraversalPolicy newPolicy = new myFocusTraversalPolicy();
        //startowym komponentem jest pole loginu
        newPolicy.setDefaultComponent(jLogin);
        newPolicy.addComponent(jLogin);
        newPolicy.addComponent(jPassword);
        newPolicy.addComponent(jComboBoxServers);
        newPolicy.addComponent(jButtonLogin);
        newPolicy.addComponent(jButtonEdit);
        newPolicy.addComponent(jButtonExit);
        setFocusTraversalPolicy(newPolicy);
    }

    private void setInputMap() {
        // Makes the login button the root pane's default button.
        getRootPane().setDefaultButton(jButtonLogin);
    }

    public void showMessage(String header,String message,int type){
        // Same as the four-argument form with the error sound switched on.
        showMessage(header,message,type,true);
    }
    public void showMessage(String header,String message,int type,boolean audioError){
        //utworzenie panelu komunikatu
        PanelMessage p=new PanelMessage(header,message,type);
        //wywo³anie przys³oniêcia
        p.setGlassPane(this);

        // The message panel is already on the glass pane before the sound starts. Any exception
        // from playing it is swallowed, so the message still appears.
        if(audioError){
        //wywo³anie dŸwiêku
            try{
                PlayingAudio player = new PlayingAudio(STAM.SoundManager.getConnect(), true);
                player.loop(0);
            }
            catch(Exception e){
            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc=" Zmienne deklaracji ">//GEN-BEGIN:variables
    private javax.swing.JButton jButtonEdit;
    private javax.swing.JButton jButtonExit;
    private javax.swing.JButton jButtonLogin;
    private javax.swing.JComboBox jComboBoxServers;
    private javax.swing.JDesktopPane jDesktopPane1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabelPassword;
    private javax.swing.JLabel jLabelUser;
    private javax.swing.JTextField jLogin;
    private javax.swing.JDialog jLoginDLG;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPasswordField jPassword;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>
}
