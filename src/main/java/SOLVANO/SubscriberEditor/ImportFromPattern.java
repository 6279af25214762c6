/*
 * Loads definitions from a pattern file into a subscriber's identifiers, starting with the given
 * one. onPattern shows a file chooser and then a confirmation on the event thread, waiting for
 * each. It reads the chosen .WZ1 or .WZ2 file whole and parses it line by line into Definitions
 * that are merged into the current identifier. A #### line moves on to a later identifier, and
 * every identifier visited is committed at the end.
 */
package SOLVANO.SubscriberEditor;

import Graphics.FileChooser;

import STAM.BaseObject.DBObjectFieldException;
import STAM.BaseObject.Definition;
import STAM.BaseObject.Identifier;
import STAM.BaseObject.Subscriber;
import STAM.Bundle;

import SyriNia.JMessage;

import CydaNo.ImportParser;

import XML.ConfigXML;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

public class ImportFromPattern {
	/**
	 * Key under which ConfigXML keeps the chooser's last directory.
	 */
	private static final String FILE_CHOOSER = "Pattern";

	public void onPattern(final Component parent, Subscriber subscriber, Identifier startIdentifier) throws IOException, DBObjectFieldException, InterruptedException, InvocationTargetException {
		final String name = Bundle.getBundle().getString("Import_danych_z_wzorca");
		ConfigXML configXML = ConfigXML.getDefault();
		final String path=configXML.getPath(FILE_CHOOSER);
		// Called off the event thread: the chooser and the question are made and shown on it, and
		// their answers awaited.
		final FileChooser[] fc = new FileChooser[1];
		// One-element arrays let the Runnables hand their results back, since an anonymous class
		// may only capture final locals.
		final int[] returnVal = new int[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				fc[0] = new FileChooser(name, path);
				fc[0].addFileEx(new String[] {
					"wz2", "wz1"
				});
				returnVal[0] = fc[0].showOpenDialog(parent);
			}
		});
		if (returnVal[0] != JFileChooser.APPROVE_OPTION)
			return;
		// Stores the directory the user browsed to, so the next chooser opens there.
		configXML.setPath(FILE_CHOOSER, path, fc[0].getCurrentDirectory().toString());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				returnVal[0] = JMessage.ShowMessage(parent, "headerDef_1", "messDef_3", javax.swing.JOptionPane.WARNING_MESSAGE);
			}
		});
		if (returnVal[0] != javax.swing.JOptionPane.YES_OPTION)
			return;
		// Upper-cased only for the extension test below.
		String fileName = fc[0].getSelectedFile().getAbsolutePath().toUpperCase();
		List<Identifier> identifiers = subscriber.getIdentifiers();
		DataInputStream dInput = new DataInputStream(new FileInputStream(fc[0].getSelectedFile()));
		// The whole file is read into a single buffer sized by available().
		byte[] data = new byte[dInput.available()];
		dInput.read(data);
		String textUTF;
		// .WZ1 bytes go through convertMazovia; any other file is decoded as "Unicode", Java's
		// name for UTF-16 that reads a byte order mark.
		if (fileName.endsWith(".WZ1")) {
			textUTF = ImportParser.convertMazovia(data);
		} else
			textUTF = new String(data, "Unicode");
		dInput.close();

		BufferedReader lnr = new BufferedReader(new StringReader(textUTF));
		String text = new String();
		ArrayList<Identifier> allIdentifiers = new ArrayList<Identifier>();
		// The starting identifier is always committed, even when the file adds nothing to it.
		allIdentifiers.add(startIdentifier);
		while (text != null) {
			text = lnr.readLine();
			System.out.println(text);
			if (text == null)
				continue;
			// Lines starting with ; are comments, and empty lines carry nothing.
			if (text.startsWith(";") || text.length() == 0)
				continue;
			// "####" switches to the next identifier of the subscriber
			if (text.equals("####")) {
				Identifier id = null;
				for (Identifier id_ : identifiers) {
					id = id_;
					// Takes the first identifier, in the subscriber's list order, of type 0 whose
					// number is above the current one; when none is left, reading stops and the
					// remaining lines are ignored.
					if (id.getType() == 0 && id.getIdentifier() > startIdentifier.getIdentifier()) {
						startIdentifier = id;
						break;
					}
					id = null;
				}
				if (id == null)
					break;
				startIdentifier = id;
				allIdentifiers.add(startIdentifier);
			}
			try {
				Definition def = new Definition();
				// Existing definitions are not cleared first; each parsed line goes through
				// insertOrRepleace, and a line with a bad number or too few fields is dropped by
				// the catches.
				def.parsePattern(new StringTokenizer(text, ":"));
				startIdentifier.getDefinitions().insertOrRepleace(def);
			} catch (NumberFormatException nfe) {
			} catch (NoSuchElementException nsee) {
			}
		}
		// The commit runs only after the whole file is parsed, so an exception thrown earlier
		// leaves every identifier uncommitted.
		for (Identifier identifier : allIdentifiers)
			identifier.getDefinitions().commit();
	}
}
