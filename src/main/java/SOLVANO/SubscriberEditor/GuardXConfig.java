/*
 * Edits the communication settings of one Identifier, which are stored as a fixed-layout binary
 * blob inside that identifier's GuardXFile. setIdentifier parses the stored file into a Config and
 * refresh copies it into the widgets. Each key release calls updateValid, which rebuilds a Config
 * from the widgets through update(), colours the labels and fires a "valid" property that the
 * constructor's listener uses to enable Save. Save serializes the form through Config.write and
 * inserts or updates the file through GuardXFileDAO, while Remove clears it. Both button handlers
 * dereference identifier without a null check, so setIdentifier has to be called before either
 * button is used.
 */
package SOLVANO.SubscriberEditor;

import DAO.GuardXFileDAO;

import Graphics.JPasswordFieldEx;

import STAM.BaseObject.GuardXFile;
import STAM.BaseObject.Identifier;

import Util.IntegerVerifier;
import Util.TextLenghtVerifier;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

/**
 *
 * Ta klasa pracuje trochę inaczej niż pozostałe show oznacza prezentację tej
 * klasy jaz po naciśnięciu ok rekord ląduje w bazie danych
 *
 */
public class GuardXConfig extends JPanel {

    /**
     * Identifier whose GuardXFile is being edited; it stays null until setIdentifier, and while it
     * is null updateValid skips the unchanged-configuration check.
     */
    private Identifier identifier;
    private javax.swing.JButton jButtonRemove;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JLabel jLabelIP;
    private javax.swing.JLabel jLabelIdCA;
    private javax.swing.JLabel jLabelIdGX;
    private javax.swing.JLabel jLabelKey;
    private javax.swing.JLabel jLabelPassword;
    private javax.swing.JLabel jLabelPort;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanelEdit;
    private javax.swing.JPasswordField jPasswordFieldPass;
    private JPasswordFieldEx jPasswordIdCA;
    private JPasswordFieldEx jPasswordIdGX;
    private JPasswordFieldEx jPasswordKey;
    private javax.swing.JTextField jTextFieldIP;
    private javax.swing.JTextField jTextFieldPort;

    /**
     * Creates new form GuardXConfig
     */
    public GuardXConfig() {
        // A default Config has null strings and port 0, so the form opens with empty fields and
        // "0" in the port box, and every required label turns red.
        this(new Config());
    }

        public GuardXConfig(Config config) {
        initComponents();

        // These bounds match the rest of the class: Config.write stores the address in a 32-byte
        // field, and updateValid accepts ports from 1 to 65535.
        jTextFieldIP.setInputVerifier(new TextLenghtVerifier(0, 32));
        jTextFieldPort.setInputVerifier(new IntegerVerifier(1, 65535));

        // refresh ends in updateValid, which fires "valid" before the listener below is
        // registered, so Save keeps the disabled state set in initComponents until the first later
        // validation.
        refresh(config);
        this.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // updateValid always passes null as the old value, so Component.firePropertyChange
                // delivers every call, even when validity has not changed.
                if (evt.getPropertyName().equals("valid")) {
                    jButtonSave.setEnabled((Boolean) evt.getNewValue());
                }
            }
        });

    }

    public void setIdentifier(Identifier identifier) {
        this.identifier = identifier;
        jButtonRemove.setEnabled(false);
        // Config.create returns null when the identifier has no file or its data cannot be read,
        // so Remove is enabled only for a file that parses, and the form then shows defaults.
        Config c = Config.create(identifier.getGuardXFile());
        if (c!=null) jButtonRemove.setEnabled(true);
        refresh(c);
    }

    /**
     * A null config falls back to an empty default, so refresh(null) clears the form; validity is
     * then derived again from the widgets rather than from the passed Config.
     */
    private void refresh(Config config) {
        if (config == null) {
            config = new Config();
        }
        jTextFieldIP.setText(config.address);
        jTextFieldPort.setText(Integer.toString(config.port));
        jPasswordKey.setText(config.key);
        jPasswordFieldPass.setText(config.code);
        jPasswordIdCA.setText(config.code);
        jPasswordIdCA.setText(config.idCA);
        jPasswordIdGX.setText(config.idGX);
        updateValid();
    }

    /**
     * Rules: the address is non-empty, the port is 1..65535, the user password is non-empty, and
     * both identifiers are exactly 10 characters long; the key is not checked. For example, idCA
     * "12345" has length 5, so its label turns red and the result is false even if everything else
     * passes.
     */
    public boolean updateValid() {
        Config c = update();
        boolean v = true;
        if (c.address.length() == 0) {
            v = false;
            jLabelIP.setForeground(Color.red);
        } else {
            jLabelIP.setForeground(Color.black);
        }
        if (c.port > 0 && c.port <= 65535) {
            jLabelPort.setForeground(Color.black);
        } else {
            v = false;
            jLabelPort.setForeground(Color.red);
        }
        if (c.code.length() == 0) {
            v = false;
            jLabelPassword.setForeground(Color.red);
        } else {
            jLabelPassword.setForeground(Color.black);
        }
        if (c.idCA.length() != 10) {
            v = false;
            jLabelIdCA.setForeground(Color.red);
        } else {
            jLabelIdCA.setForeground(Color.black);
        }
        if (c.idGX.length() != 10) {
            v = false;
            jLabelIdGX.setForeground(Color.red);
        } else {
            jLabelIdGX.setForeground(Color.black);
        }
        // an unchanged configuration cannot be saved again
        if (identifier!=null) {
            GuardXFile f = identifier.getGuardXFile();
            if (f!=null) {
                Config original = Config.create(f);
                // Config.equals also compares crc, and a Config built by update() always has crc
                // 0, so the stored file counts as unchanged only when its own crc field is 0 and
                // all the other fields match.
                if (original!=null && original.equals(c)) v = false;
            }
        }
        
        // Fired on every call, even without any change, so the Save button is always brought in
        // line with the latest result.
        firePropertyChange("valid", null, Boolean.valueOf(v));
        return v;
    }

    /**
     * Builds a new snapshot from the widgets on each call and never touches the stored file. crc
     * stays at its default 0. Empty or non-numeric port text such as "80a" makes parseInt throw,
     * so the port becomes 0, which updateValid then reports as invalid.
     */
    private Config update() {
        Config c = new Config();
        c.address = jTextFieldIP.getText();
        try {
            c.port = Integer.parseInt(jTextFieldPort.getText());
        } catch (Exception ex) {
            c.port = 0;
        }
        c.key = new String(jPasswordKey.getPassword());
        c.code = new String(jPasswordFieldPass.getPassword());
        c.idCA = new String(jPasswordIdCA.getPassword());
        c.idGX = new String(jPasswordIdGX.getPassword());
        return c;
    }

    /**
     * Each call returns a fresh Config read from the current widget contents.
     */
    public Config getConfig() {
        return update();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabelIP = new javax.swing.JLabel();
        jTextFieldIP = new javax.swing.JTextField();
        jLabelPort = new javax.swing.JLabel();
        jTextFieldPort = new javax.swing.JTextField();
        jLabelKey = new javax.swing.JLabel();
        jPasswordKey = new JPasswordFieldEx();
        jLabelPassword = new javax.swing.JLabel();
        jPasswordFieldPass = new javax.swing.JPasswordField();
        jLabelIdCA = new javax.swing.JLabel();
        jLabelIdGX = new javax.swing.JLabel();
        jPasswordIdCA = new JPasswordFieldEx();
        jPasswordIdGX = new JPasswordFieldEx();
        jPanelEdit = new javax.swing.JPanel();
        jButtonSave = new javax.swing.JButton();
        jButtonRemove = new javax.swing.JButton();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setLayout(new java.awt.BorderLayout());

        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/Bundle"); // NOI18N
        jLabelIP.setText(bundle.getString("Adres_IP")); // NOI18N

        // Each editable field triggers a full validation on key release, so the label colours and
        // the Save button follow typing one keystroke at a time.
        jTextFieldIP.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                updateValid(evt);
            }
        });

        jLabelPort.setText(bundle.getString("Port_DloadX")); // NOI18N

        jTextFieldPort.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                updateValid(evt);
            }
        });

        jLabelKey.setText(bundle.getString("Klucz_DLoadX")); // NOI18N

        // The maximum length of 12 here and of 10 for the two identifiers equal the field sizes
        // that Config.write uses for key, idCA and idGX.
        jPasswordKey.setMaxLen(12);
        jPasswordKey.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                updateValid(evt);
            }
        });

        jLabelPassword.setText(bundle.getString("Haslo_uzytkownika_w_centrali")); // NOI18N

        jPasswordFieldPass.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                updateValid(evt);
            }
        });

        jLabelIdCA.setText(bundle.getString("Identyfikator_komunikacji_centrali")); // NOI18N

        jLabelIdGX.setText(bundle.getString("Identyfikator_komunikacji_GuardX")); // NOI18N

        jPasswordIdCA.setMaxLen(10);
        jPasswordIdCA.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                updateValid(evt);
            }
        });

        jPasswordIdGX.setMaxLen(10);
        jPasswordIdGX.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                updateValid(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelIP)
                    .addComponent(jLabelPort)
                    .addComponent(jLabelKey)
                    .addComponent(jLabelPassword)
                    .addComponent(jLabelIdCA)
                    .addComponent(jLabelIdGX))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jTextFieldIP, javax.swing.GroupLayout.DEFAULT_SIZE, 386, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                        .addComponent(jTextFieldPort, javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jPasswordFieldPass, javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jPasswordIdGX, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPasswordIdCA, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPasswordKey, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 125, javax.swing.GroupLayout.PREFERRED_SIZE))))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelIP)
                    .addComponent(jTextFieldIP, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelPort)
                    .addComponent(jTextFieldPort, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelKey)
                    .addComponent(jPasswordKey, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelPassword)
                    .addComponent(jPasswordFieldPass, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelIdCA)
                    .addComponent(jPasswordIdCA, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelIdGX)
                    .addComponent(jPasswordIdGX, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(32, Short.MAX_VALUE))
        );

        add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanelEdit.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jButtonSave.setText(bundle.getString("Zapisz")); // NOI18N
        // Save starts disabled and is enabled only through the "valid" property listener
        // registered in the constructor.
        jButtonSave.setEnabled(false);
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });
        jPanelEdit.add(jButtonSave);

        jButtonRemove.setText(bundle.getString("Usun")); // NOI18N
        // Remove starts disabled; only setIdentifier enables it, when the identifier already has a
        // readable file.
        jButtonRemove.setEnabled(false);
        jButtonRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRemoveActionPerformed(evt);
            }
        });
        jPanelEdit.add(jButtonRemove);

        add(jPanelEdit, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    private void updateValid(KeyEvent evt) {//GEN-FIRST:event_updateValid
        updateValid();
    }//GEN-LAST:event_updateValid

    /**
     * Serializes the current form and stores it. A new file is created when the identifier has
     * none, and the existing one is overwritten otherwise.
     */
    private void jButtonSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonSaveActionPerformed
        try {
            System.out.println("zapis do bazy");
            Config config = getConfig();
            GuardXFile f = identifier.getGuardXFile();
            // A newly created file gets the name "FTCP.BIN" and is bound to the current
            // identifier; an existing file keeps its record and only its content is replaced.
            if (f==null) f = new GuardXFile(identifier,"FTCP.BIN", config.write());
            else f.overwite(config.write());
            
            // An id of zero or less marks a file that has not been stored yet, so it is inserted;
            // any other file is updated.
            if (f.getId()<=0) new GuardXFileDAO().insert(f);
            else new GuardXFileDAO().update(f);
            
            // This validation runs before the file is attached to the identifier. refresh then
            // validates again after the file is attached, so the stored form counts as unchanged
            // and Save is disabled.
            updateValid();
            identifier.setGuardXFile(f);
            refresh(config);
        } catch (IOException ex) {
            // An IOException from write() is only logged: nothing is stored and the form keeps its
            // current contents.
            Logger.getLogger(GuardXConfig.class.getName()).log(Level.SEVERE, null, ex);
        }

    }//GEN-LAST:event_jButtonSaveActionPerformed

    private void jButtonRemoveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonRemoveActionPerformed
        // With no attached file nothing happens. Otherwise the DAO clears by the identifier's
        // identifier value, the file is detached and the form resets to defaults.
        GuardXFile f = identifier.getGuardXFile();
        if (f!=null) {
            GuardXFileDAO dao = new GuardXFileDAO();
            dao.clear(f.getIdentifier().getIdentifier());
            identifier.setGuardXFile(null);
            refresh(null);
        }
    }//GEN-LAST:event_jButtonRemoveActionPerformed

    /**
     * In-memory form of the binary file content; read and write use the same field order and
     * sizes.
     */
    public static class Config {
        /**
         * Read from the data and written back unchanged; nothing in this class computes it.
         */
        private int crc;

        private String address;
        private int port;
        private String key;
        private String code;
        private String idCA;
        private String idGX;

        public static Config create(GuardXFile f) {
            if (f==null) return null;
            Config c = new Config();
            try {
                c.read(f.getFileData());
            } catch (IOException ex) {
                c = null;
            }
            return c;
        }
        public Config() {
        }
        
        /**
         * Layout: a 4-byte big-endian crc from readInt, a 2-byte little-endian port, then
         * length-prefixed fields of 32, 12, 8, 10 and 10 bytes, 83 bytes in all. For example, port
         * bytes 0x50 and 0x1F give 80 + (31 << 8) = 8016.
         */
        public void read(byte[] data) throws IOException {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            crc = in.readInt();
            // The low byte comes first, matching the order in write().
            port = in.read() + (in.read() << 8);
            address = readString(in, 32);
            key = readString(in, 12);
            code = readString(in, 8);
            idCA = readString(in, 10);
            idGX = readString(in, 10);
        }

        /**
         * Returns the stored part of the fixed-size field, as given by its length byte, without
         * the zero padding.
         */
        private String readString(DataInputStream in, int lenght) throws IOException {
            // read the length byte, then the whole fixed-size field
            int n = in.read();
            // The whole fixed-size field is consumed so the next field starts at the right offset;
            // bytes that read() does not fill stay zero. The length byte is clamped to 0..lenght,
            // so -1 at end of stream gives an empty string.
            byte[] b = new byte[lenght];
            in.read(b);
            return new String(b, 0, Math.max(0, Math.min(n, lenght)));
        }
        // length byte followed by a zero-padded field of the given size
        private byte [] writeString(String s,int length ) {
            // One length byte plus the field size; bytes past the string stay zero. Encoded bytes
            // beyond the field size are not written.
            byte [] b = new byte [length+1];
            byte [] sb = s.getBytes();
            int n = Math.min(sb.length, length);
            // n never exceeds length, which is at most 32 here, so the cast to byte keeps the
            // value exact.
            b[0]=(byte) n;
            System.arraycopy(sb, 0, b, 1, n);
            return b;
        }
        /**
         * Only the address decides emptiness; the other fields are not consulted.
         */
        public boolean isEmpty() {
            return address==null || address.length()==0;
        }
        /**
         * The output is always 84 bytes: 4 for crc, 2 for port, 33+13+9+11+11 for the fields and
         * one trailing zero. This depends on address, key, code, idCA and idGX all being non-null.
         */
        public byte [] write() throws IOException {
            ByteArrayOutputStream bin = new ByteArrayOutputStream(255);
            DataOutputStream out = new DataOutputStream(bin);

            out.writeInt(crc);
            out.write(port & 0xff);
            out.write(port >>> 8 & 0xff);
            // The address is trimmed before encoding, so leading and trailing spaces are not
            // stored.
            out.write(writeString(address.trim(), 32));
            while(key.length()<12) key+=' ';
            // The loop above pads key with spaces to at least 12 characters and stores the result
            // back into this Config. For example, "abc" becomes "abc" followed by 9 spaces, which
            // can change the result of equals after write().
            out.write(writeString(key, 12));
            out.write(writeString(code, 8));
            out.write(writeString(idCA, 10));
            out.write(writeString(idGX, 10));
            // This final zero byte is not consumed by read().
            out.write(0);
            
            byte [] data = bin.toByteArray();
            return data;
        }

        public String getAddress() {
            return address;
        }

        public int getPort() {
            return port;
        }

        /**
         * All seven fields are compared, crc included, and null strings are equal only to null.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final Config other = (Config) obj;
            if (this.crc != other.crc) {
                return false;
            }
            if ((this.address == null) ? (other.address != null) : !this.address.equals(other.address)) {
                return false;
            }
            if (this.port != other.port) {
                return false;
            }
            if ((this.key == null) ? (other.key != null) : !this.key.equals(other.key)) {
                return false;
            }
            if ((this.code == null) ? (other.code != null) : !this.code.equals(other.code)) {
                return false;
            }
            if ((this.idCA == null) ? (other.idCA != null) : !this.idCA.equals(other.idCA)) {
                return false;
            }
            if ((this.idGX == null) ? (other.idGX != null) : !this.idGX.equals(other.idGX)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Combines the same seven fields that equals compares, so equal Configs produce equal
            // hashes.
            int hash = 7;
            hash = 97 * hash + this.crc;
            hash = 97 * hash + (this.address != null ? this.address.hashCode() : 0);
            hash = 97 * hash + this.port;
            hash = 97 * hash + (this.key != null ? this.key.hashCode() : 0);
            hash = 97 * hash + (this.code != null ? this.code.hashCode() : 0);
            hash = 97 * hash + (this.idCA != null ? this.idCA.hashCode() : 0);
            hash = 97 * hash + (this.idGX != null ? this.idGX.hashCode() : 0);
            return hash;
        }

        @Override
        public String toString() {
            // Lists every field, key and code included, one per line.
            return "CRC "+crc+"\nport: "+port+"\nadres: "+address+"\nkey: "+key+"\ncode: "+code+"\nidCA: "+idCA+"\nidGX: "+idGX;
        }
        
    }
}
