/*
 * Imports definitions and partitions for a subscriber's identifiers from a colon-separated text
 * file. The file's layout is chosen by its .ST1 or .ST2 extension and by a STAM-1 or STAM-2 header
 * line. doIt reads the header to collect the identifier numbers involved, then calls clearIdent to
 * wipe their definitions and, with the partitions flag, their stored partitions. Each data line
 * then becomes either a Partition stored at once through PartitionDAO or a Definition kept on its
 * identifier. The kept definitions are committed only after the whole file has been read.
 */
package SOLVANO.SubscriberEditor;

import DAO.PartitionDAO;

import STAM.BaseObject.DBObjectFieldException;
import STAM.BaseObject.Definition;
import STAM.BaseObject.Identifier;
import STAM.BaseObject.Partition;
import STAM.BaseObject.Subscriber;

import FenteVex.InputDataException;

import SOLVANO.DialogDisplayer;
import SOLVANO.NotifyDescriptor;

import CydaNo.ImportParser;

import java.awt.Component;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JOptionPane;

public class ImportDLoad {

	private String fileName;
	/**
	 * When true, existing partitions of the cleared identifiers are deleted up front and every S
	 * line is inserted without asking; when false, a clash with an existing partition is settled
	 * by a dialog.
	 */
	private boolean partitions;

	private Component parent;
	private Subscriber subscriber;
	/**
	 * Target for .ST1 lines and for a STAM-1 header, neither of which names an identifier of its
	 * own.
	 */
	private Identifier identifier;

	public ImportDLoad(Component parent, Subscriber subscriber, Identifier selectedIdentifier, boolean partitions, String fileName) {
		this.parent = parent;
		this.subscriber = subscriber;
		this.fileName = fileName;
		this.partitions = partitions;
		identifier = selectedIdentifier;
	}


	public void doIt() {
		try {
			// .ST1 files are read as ISO-8859-1 so that each byte maps to one char and can be
			// turned back into the same bytes for convertMazovia below; other files use the
			// platform charset.
			LineNumberReader lnr = new LineNumberReader(new FileReader(fileName, fileName.toUpperCase().endsWith(".ST1") ? StandardCharsets.ISO_8859_1 : Charset.defaultCharset()));
			String text = new String();
			lnr.setLineNumber(1);
			text = lnr.readLine();
			// Used as a set: key and value are the same identifier number, and clearIdent looks
			// entries up by each identifier's own number.
			Map<Integer, Integer> identToClear = new HashMap<>();
			if ("STAM-1".equals(text)) {
				identToClear.put(identifier.getIdentifier(), identifier.getIdentifier());
			} else if ("STAM-2".equals(text)) {
				// second header line lists the identifiers (hex) contained in the file
				text = lnr.readLine();
				StringTokenizer stok = new StringTokenizer(text, ":");
				while (stok.hasMoreTokens()) {
					int xIdent = Integer.parseInt(stok.nextToken(), 16);
					identToClear.put(xIdent, xIdent);
				}
			} else {
				// Caught below, where it only prints a message; nothing has been cleared at this
				// point because clearIdent runs after the header.
				throw new IOException("Invalid file");
			}
			// Clearing happens before any data line is read, so a file with no usable lines still
			// leaves the listed identifiers emptied when they are committed.
			Map<Integer, Identifier> mapIdent = clearIdent(identToClear);
			// When readLine returns null, the continue below comes back to this test, which ends
			// the loop.
			while (text != null) {
				lnr.setLineNumber(1);
				text = lnr.readLine();
				if (text == null)
					continue;
				StringTokenizer stok = new StringTokenizer(text, ":");
				// .ST1 lines must be exactly code:description, so their descriptions cannot hold a
				// colon; .ST2 lines need at least identifier:code:description, and any extra
				// fields belong to the description.
				if ((fileName.toUpperCase().endsWith(".ST1") && stok.countTokens() != 2))
					continue;
				if (fileName.toUpperCase().endsWith(".ST2") && stok.countTokens() < 3)
					continue;
				Identifier iIdentifier;
				if (fileName.toUpperCase().endsWith(".ST1")) {
					// Rebuilds the line from its original bytes; the tokenizer is made again
					// because the converted text replaces the one counted above.
					text = ImportParser.convertMazovia(text.getBytes(StandardCharsets.ISO_8859_1));
					stok = new StringTokenizer(text, ":");
					int iIdent = identifier.getIdentifier();
					iIdentifier = identifier;
				} else if (fileName.toUpperCase().endsWith(".ST2")) {
					// Hex identifier column; a number not listed in the header, or not matched to
					// an identifier of type 1 in clearIdent, skips the line.
					int iIdent = Integer.parseInt(stok.nextToken(), 16);
					iIdentifier = mapIdent.get(iIdent);
					if (iIdentifier == null)
						continue;
				} else
					break;
				String T1 = stok.nextToken();
				// The first character picks the record: S makes a Partition, while W, U and E make
				// Definitions of type 1, 2 and 3; any other letter skips the line.
				String sKind = T1.substring(0, 1);
				int kind;
				if (sKind.equals("W"))
					kind = 1;
				else if (sKind.equals("S"))
					kind = 0;
				else if (sKind.equals("U"))
					kind = 2;
				else if (sKind.equals("E"))
					kind = 3;
				else
					continue;

				// For a code such as "S012", SS is "12" and CCC is "012"; both must be numeric, or
				// the line is dropped through NumberFormatException. A code shorter than four
				// characters skips the line.
				if (T1.length() < 4)
					continue;
				String SS = T1.substring(2, 4);
				String CCC = T1.substring(1, 4);
				String desc = stok.nextToken();
				while (stok.hasMoreTokens()) {
					desc = desc + ":" + stok.nextToken();
				}
				desc = InputDataException.convert(desc);
				try {
					Integer.parseInt(SS);
					Integer.parseInt(CCC);
					if (kind == -1)
						continue;
					else if (kind == 0) {
						Partition zone = new Partition();
						zone.setSS(SS);
						zone.setDesc(desc);
						// A failing field check throws DBObjectFieldException, and the inner catch
						// drops the line.
						zone.checkValidateFields();
						zone.setIdentifier(iIdentifier);
						if (partitions)
						{
							// This identifier's partitions were already deleted in clearIdent, so
							// each S line is inserted directly.
							new PartitionDAO().insert(zone);
							continue;
						} else {
							// contains hands back the stored partition matching the new one, or
							// null when there is none.
							Partition old = iIdentifier.getPartitions().contains(zone);
							if (old != null) {
								// An unchanged description leaves nothing to do, so no question is
								// asked.
								if (old.getDesc().equals(zone.getDesc()))
									continue;
								JButton pomin = new JButton("Pomiń");
								JButton zastap = new JButton("Zastap");
								JButton uaktualnij = new JButton("Uaktualnij");
								// The Zastap button is preselected; notify returns the chosen
								// button object, which is compared by identity below.
								NotifyDescriptor nd = new NotifyDescriptor(
									String.format("Istnieje juz taka strefa\n%s\n%s", old, zone), "Pytanie",
									1, 2, new Object[] { pomin, zastap, uaktualnij },
									zastap);
								Object res = DialogDisplayer.getDefault().notify(nd);
								// Pomiń skips the line, and Zastap writes the whole new partition
								// over the old one; any other result, such as closing the dialog,
								// leaves the old partition as it was.
								if (res == pomin)
									continue;
								else if (res == zastap)
									new PartitionDAO().update(old, zone);
								else if (res == uaktualnij) {
									// The "Uaktualnij" option keeps the existing partition's
									// settings and stores only the new description.
									Partition n = old.clone();
									n.setDesc(zone.getDesc());
									new PartitionDAO().update(old, n);
								}
								continue;
							} else
								new PartitionDAO().insert(zone);
							continue;
						}
					}
					// Reached only for W, U and E lines: code, decode and SS are fixed to 00, and
					// only the type, CCC and name come from the file.
					Definition d = new Definition();
					d.setType(kind);
					d.setCode("00");
					d.setDecode("00");
					d.setSS("00");
					d.setCCC(CCC);
					d.setName(desc);
					d.checkValidateFields();
					// Kept in the identifier's definition list until the commit after the loop.
					iIdentifier.getDefinitions().insertOrRepleace(d);
				} catch (DBObjectFieldException ex) {
				} catch (NumberFormatException nfe) {
				}
			}
			// Only identifiers matched in clearIdent are committed; partitions were stored above
			// through PartitionDAO.
			for (Identifier i : mapIdent.values())
				i.getDefinitions().commit();
		} catch (IOException e) {
			// A missing file, a read error or a bad header ends here, and nothing is committed.
			System.out.println("brak pliku");
		} catch (DBObjectFieldException ex) {
			// Reports a field error that escapes the per-line catches, in a dialog over the parent
			// component.
			JOptionPane.showMessageDialog(parent, ex.getMessage());
		}
	}

	/**
	 * Looks only at the subscriber's identifiers of type 1 whose number is in identToClear, and
	 * keys each match by that number for the .ST2 lookup. Every match has its definitions cleared
	 * and, in partition mode, its stored partitions deleted.
	 */
	private HashMap<Integer, Identifier> clearIdent(Map<Integer, Integer> identToClear) {
		HashMap<Integer, Identifier> mapIdent = new HashMap<Integer, Identifier>();
		for (Identifier i : subscriber.getIdentifiers()) {
			if (i.getType() != 1)
				continue;
			Integer xIdent = identToClear.get(i.getIdentifier());
			if (xIdent == null)
				continue;
			mapIdent.put(xIdent, i);
			i.getDefinitions().clear();
			if (partitions) {
				// Walks a snapshot list, so the deletes never run while the live partition
				// collection is being iterated.
				for (Partition p : new ArrayList<Partition>(i.getPartitions().values()))
					new PartitionDAO().delete(p);
			}
		}
		return mapIdent;
	}
}
