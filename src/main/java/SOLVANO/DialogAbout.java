/*
 * Shows an undecorated About window whose text comes from a License object. The constructor builds
 * the Swing component tree in initComponents, fixes the size and centers the window, fills the
 * license label through refresh and only then makes it visible. refresh turns the license timer
 * into an expiry date or a never-expires text and renders the license fields as HTML, with
 * captions read from the resources/Bundle resource bundle. A close button disposes the window, and
 * clicking the contact label hands the vendor address to an external runner.
 */
package SOLVANO;

import Java.WindowsExec;

import STAM.License;

import SyriNia.Dialog;
import SyriNia.Frame;

import Util.Calendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/** Okno About
 */
public class DialogAbout extends Dialog {

	private static final int DEFAULT_WIDTH = 510;
	private static final int DEFAULT_HEIGHT = 330;

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton jButtonClose;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabelLicense;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;

	public DialogAbout(Frame frameMain, License license) {
		super(ResourceBundle.getBundle("resources/Bundle").getString("O_programie"), frameMain, true);
		
		initComponents();

		// Must follow initComponents: the pack() call there sizes the window to its contents, and
		// this call replaces that size with the fixed 510 by 330.
		setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
		setLocation(getCentralLocation());
		
		refresh(license);

		setVisible(true);
	}

	/**
	 * Builds the HTML for jLabelLicense; every caption is looked up in resources/Bundle, so a
	 * missing key makes getString throw MissingResourceException.
	 */
	private void refresh(License license) {
		String exp;

		// wartość 256 oznacza licencję bezterminową
		if (license.getTimer() == 256) {
			exp = ResourceBundle.getBundle("resources/Bundle").getString("Nigdy_nie_wygasa");
		}
		else {

			Calendar d = new Calendar(license.getDate());
			// The timer counts days and is converted to milliseconds; the L suffix keeps the
			// product in long arithmetic, since as int it would overflow from 25 days on (25 ×
			// 86400000 = 2,160,000,000). Example: timer 30 adds 2,592,000,000 ms, i.e. 30 days
			// after the license date.
			long offset = license.getTimer() * 86400000L;
			long t = d.getTimeInMillis() + offset;

			// Only the date part is formatted, so the time of day of the computed expiry does not
			// appear.
			exp = new Calendar(t).toString("yyyy-MM-dd");
		}

		// Six caption and value pairs: the first three in one block, then a blank line, then three
		// versions each prefixed with v.; the client version is a fixed literal rather than a
		// value taken from the license.
		String textLicense = String
				.format(
						"<html><b>%s: </b> %s <br><b>%s: </b> %s <br><b>%s: </b> %s <br>"
								+ "<br><b>%s: </b> v.%s <br><b>%s: </b> v.%s <br><b>%s: </b> v.%s <br></html>",
						ResourceBundle.getBundle("resources/Bundle").getString("Numer_licencji"),
						license.getId(),
						ResourceBundle.getBundle("resources/Bundle").getString("Wlasciciel"),
						license.getName(),
						ResourceBundle.getBundle("resources/Bundle").getString("Data_waznosci"),
						exp,
						ResourceBundle.getBundle("resources/Bundle").getString("Wersja_serwera"),
						license.getServerVersion(),
						ResourceBundle.getBundle("resources/Bundle").getString("Wersja_klienta"),
						"1.9.3",
						ResourceBundle.getBundle("resources/Bundle").getString("Wersja_bazy_danych"),
						license.getDbVersion());
		jLabelLicense.setText(textLicense);
	}

	private void initComponents() {
		jPanel1 = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jPanel3 = new javax.swing.JPanel();
		jLabelLicense = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		jPanel4 = new javax.swing.JPanel();
		jButtonClose = new javax.swing.JButton();

		// Without decoration the window has no title bar or system close button, so jButtonClose
		// is the closing control built here.
		setResizable(false);
		setUndecorated(true);
		// Key and mouse events on the window itself are forwarded to handlers whose bodies are
		// empty.
		addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				formKeyReleased(evt);
			}
		});
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				formMouseClicked(evt);
			}
		});
		getContentPane().setLayout(
				new BoxLayout(getContentPane(), BoxLayout.LINE_AXIS));

		// Layout: the black image panel sits at the top of jPanel1, and jPanel3 fills the rest
		// with the license text in the center, the contact label on the right and the button row
		// at the bottom.
		jPanel1.setLayout(new BorderLayout());

		jPanel2.setBackground(Color.black);
		jPanel2.setLayout(new BorderLayout());

		jLabel1.setBackground(Color.black);
		jLabel1.setIcon(new ImageIcon(getClass()
				.getResource("/Icony/about.png")));
		jLabel1.setVerticalAlignment(SwingConstants.TOP);
		jPanel2.add(jLabel1, BorderLayout.CENTER);

		jPanel1.add(jPanel2, BorderLayout.NORTH);

		jPanel3.setLayout(new BorderLayout());

		jLabelLicense.setBackground(Color.black);
		jLabelLicense.setFont(new Font("Dialog", 0, 11)); // NOI18N
		jLabelLicense.setForeground(Color.lightGray);
		// Placeholder text; refresh overwrites it before the window is shown.
		jLabelLicense
				.setText("<html>\n<b>Numer licencji: </b> <br>\n<b>Właściciel: </b> <br>\n<b>Termin ważności: </b> <br>\n<b>Data rejestracji: </b> <br>\n</html>");
		jLabelLicense.setVerticalAlignment(SwingConstants.TOP);
		jLabelLicense.setBorder(BorderFactory.createCompoundBorder(null,
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		// Opaque must be set for the black background to be painted, because a JLabel is
		// transparent by default.
		jLabelLicense.setOpaque(true);
		jPanel3.add(jLabelLicense, BorderLayout.CENTER);

		jLabel2.setBackground(Color.black);
		jLabel2.setFont(new Font("Tahoma", 0, 10)); // NOI18N
		jLabel2.setForeground(Color.lightGray);
		jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel2
				.setText("<html>\n<table>\n  <tr>\n\t<tr>\tPrzykładowa Firma sp.z o.o.<BR>\n\t\tul. Przykładowa 1<BR>\n\t\t00-000 Miasto<BR>\n\t\ttel. (0 00) 000-00-00<BR>\n\t\tfax (0 00) 000-00-01<BR>\n\t<A color='yellow' name=\"vendor\" id=\"vendor\" href=\"url:http://www.vendor.example\">\n\t\thttp://www.vendor.example</A> <BR>\n\t<BR>\n\n</tr>\n  </tr>\n</table>\n</html>");
		jLabel2.setVerticalAlignment(SwingConstants.TOP);
		jLabel2.setOpaque(true);
		// The listener is on the whole label, so a click anywhere on it, not only on the link
		// text, opens the vendor address.
		jLabel2.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jLabel2MouseClicked(evt);
			}
		});
		jPanel3.add(jLabel2, BorderLayout.EAST);

		jPanel4.setBackground(Color.black);
		jPanel4.setLayout(new FlowLayout(FlowLayout.RIGHT));

		ResourceBundle bundle = ResourceBundle
				.getBundle("resources/Bundle"); // NOI18N
		jButtonClose.setText(bundle.getString("Zamknij")); // NOI18N
		jButtonClose
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jButtonCloseActionPerformed(evt);
					}
				});
		jPanel4.add(jButtonClose);

		jPanel3.add(jPanel4, BorderLayout.SOUTH);

		jPanel1.add(jPanel3, BorderLayout.CENTER);

		getContentPane().add(jPanel1);

		pack();
	}
	private void jLabel2MouseClicked(MouseEvent evt) {
		// This literal repeats the address written in jLabel2's text; changing one does not change
		// the other.
		String URL_STRING = "http://www.vendor.example";
		new WindowsExec().runInBackground(URL_STRING);
	}
	/**
	 * dispose releases the window; the License passed to the constructor is not kept, so showing
	 * it again needs a new DialogAbout.
	 */
	private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
		dispose();
	}
	private void formKeyReleased(KeyEvent evt) {
		
	}
	private void formMouseClicked(MouseEvent evt) {
		
	}
	
}
