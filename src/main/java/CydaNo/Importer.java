/*
 * Converts a STAM-1 data directory into a UTF-8 SQL script written to a caller-supplied stream.
 * The constructor loads SYSTEM/STMONEXE.ABO and decodes it with dekoder. It then cuts the result
 * into STAM1Subscriber records and gives each one its IDENT, CZASY .ALD and CZASY .CZA files,
 * decoded the same way. Each subscriber is added to oaAbonenci, turned into INSERT text by save(),
 * then removed again, so the aggregating getters see one subscriber per pass. After the last
 * record an import event and a cleanup DELETE are appended, and the whole script is written once.
 */
package CydaNo;

import DAO.DefinitionDAO;
import DAO.IdentifierDAO;

import STAM.BaseObject.Action;
import STAM.BaseObject.Definition;
import STAM.BaseObject.Identifier;
import STAM.BaseObject.Partition;
import STAM.BaseObject.TableTime;
import STAM.BaseObject.TableTimeEx;
import STAM.BaseObject.Zdarzenie;

import SyriNia.JMessage;
import SyriNia.myArrayList;

import Util.Calendar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class Importer {
    private ArrayList oaAbonenci = new ArrayList();
    private FileOutputStream fOutput;

	/**
	 * Copies len elements from src starting at offsrc into dsc starting at offdsc, one by one in
	 * ascending order; e.g. offsrc 2, offdsc 0, len 3 copies src[2..4] into dsc[0..2].
	 */
	private void copyArray(short[] src,
	                     int offsrc,
	                     short[] dsc,
	                     int offdsc,
	                     int len) {
		for (int i=0; i < len; i++) {
			dsc[i+offdsc] = src[i+offsrc];
		}
	}

	/**
	 * The constructor reads the files under pathStam and writes the SQL to fOutput. A null from
	 * LoadFile for the subscriber file means it could not be opened, so the import stops with an
	 * IOException. A missing identifier, action or time file only skips that part.
	 */
	public Importer(String pathStam, FileOutputStream fOutput) throws IOException{
		setFOutput(fOutput);
		StringBuffer sql = new StringBuffer("");
		String pathAbonent = String.format("%s/SYSTEM/STMONEXE.ABO",pathStam);
		short[] buf, dekodSub;
		short[] newDekodSub;

		buf = LoadFile(pathAbonent);
		if (buf == null) {
			throw new IOException("Niepoprawna sciezka");
		}
		dekodSub = dekoder(buf);
		SaveFile(dekodSub,"STMONEXE.TXT");

		// Works on a copy so that each pass can shrink newDekodSub to the bytes not yet consumed;
		// the loop ends once a record consumes the remaining length.
		newDekodSub = new short[dekodSub.length];
		System.arraycopy(dekodSub,0,newDekodSub,0,dekodSub.length);
		int index=0;
		while (newDekodSub.length>0) {
			STAM1Subscriber a = new STAM1Subscriber(newDekodSub);
			dekodSub = newDekodSub;
			// Drops the first getPointer() entries, the part the new record consumed, and keeps
			// the tail for the next pass.
			newDekodSub = new short[newDekodSub.length - a.getPointer()];
			System.arraycopy(dekodSub,a.getPointer(),newDekodSub,0,dekodSub.length-a.getPointer());
			oaAbonenci.add(a);
			for (int j=0; j < a.getIdent().length; j++) {
				int ident[] = a.getIdent();
				// Identifier file names are the identifier as four upper-case hex digits, e.g. 26
				// becomes IDENT/001A.IDN.
				String strIdent = String.format("%04X", ident[j]);
				String file = String.format("%s/IDENT/%s.IDN",pathStam, strIdent);
				if (strIdent.equals("0001")) {
					index = 10;
				}
				buf = LoadFile(file);
				if (buf != null) {
					short[] dekode = dekoder(buf);
					SaveFile(dekode,strIdent+".TXT");
					Identyfikatory d = new Identyfikatory(dekode,ident[j]);
					a.addIdent(d);
					if (ident[j]==30840) {
						index=10;
					}
					System.out.println("Nowy identyfikator dla   : "+a.getImie()+"  : "+Integer.toHexString(d.getIdent()));
				}
			}
			//Odczyt dzialan dla abonenta
			String pathAction = String.format("%1$s/CZASY/%2$04X.ALD",pathStam,a.getLp());
			File f = new File(pathAction);
			buf = LoadFile(f.getAbsolutePath());
			if (buf != null) {
				short[] dekode = dekoder(buf);
				SaveFile(dekode,f.getName()+".TXT");
				a.setAction(dekode);
			} else {
				System.out.println("Brak dzialan dla abonenta: "+a.getImie()+"  Dodaje 'nic'");
			}
			//Odczyt czasow dla abonenta
			String pathTimeZone = String.format("%1$s/CZASY/%2$04X.CZA",pathStam,a.getLp());
			f = new File(pathTimeZone);
			buf = LoadFile(f.getAbsolutePath());
			if (buf != null) {
				short[] dekode = dekoder(buf);
				SaveFile(dekode,f.getName()+".TXT");
				a.setCzasy(dekode);
			} else {
				System.out.println("Brak tablic czasowych dla  : "+a.getImie());
			}
			//Tworzenie komendy INSERT dla abonenta
			sql.append(save());
			oaAbonenci.remove(a);
			System.gc();
		}
		//Dodanie zdarzenia importu
		String data = new Calendar().toString();
		// The same Calendar text fills both timestamp columns of the event row.
		String event = String.format("INSERT INTO Zdarzenie VALUES(NULL, 255, '%s', 0, 0, 7, 'Import danych STAM-1',18,'0000-00-00 00:00:00','',10,'','','','',00,5,'','', '%s');\n",data,data);
		sql.append(event);
		// Appended after all inserts so the DELETE runs on the imported tabletest rows.
		sql.append("delete from tabletest where active='false' and counterDef=0;\n");
		save(sql);
	}

	public void parseZdarzenie(Zdarzenie e) {

	}

    /**
     * Builds the INSERT text for everything in oaAbonenci. The order is subscriber, test and GSM
     * statements, then identifiers, definitions, partitions, actions, time tables and exception
     * tables. Actions are collected before zones because getArrayZone derives extra partitions
     * from them.
     */
    private StringBuffer save(){
		StringBuffer sql = new StringBuffer("");
		myArrayList arrayIdent = getArrayIdent();
		myArrayList arrayDef = getArrayDef();
		myArrayList arrayAction = getArrayAction();
		myArrayList arrayZoneTable = getArrayZone(arrayAction);
		myArrayList arrayTableTime = getArrayTableTime();
		myArrayList arrayTableTimeEx = getArrayTableTimeEx();
		sql.append(getSQL());
		for (int i=0; i < arrayIdent.size(); i++) {
			Identifier o = (Identifier)arrayIdent.get(i);
			sql.append(new IdentifierDAO().insertSQL(o));
			sql.append("\n");
		}
		for (int i=0; i < arrayDef.size(); i++) {
			Definition o = (Definition)arrayDef.get(i);
			sql.append(DefinitionDAO.insertSQL(o));
			sql.append("\n");
		}
		for (int i=0; i < arrayZoneTable.size(); i++) {
			Partition o = (Partition) arrayZoneTable.get(i);
			sql.append(o.getSql_Insert());
			sql.append("\n");
		}
		for (int i=0; i < arrayAction.size(); i++) {
			Action o = (Action)arrayAction.get(i);
			sql.append(o.getSQL_Insert());
			sql.append("\n");
		}
		for (int i=0; i < arrayTableTime.size(); i++) {
			TableTime o = (TableTime)arrayTableTime.get(i);
			sql.append(o.getSQL_Insert());
			sql.append("\n");
		}
		for (int i=0; i < arrayTableTimeEx.size(); i++) {
			TableTimeEx o = (TableTimeEx)arrayTableTimeEx.get(i);
			sql.append(o.getSQL_Insert());
			sql.append("\n");
		}
		return sql;
	}

	/**
	 * Writes the script as UTF-8 bytes to fOutput. An IOException is shown in a dialog and not
	 * rethrown, so the constructor still returns. The stream is left open for its owner.
	 */
	private void save(StringBuffer sql){
		try {
			sql.toString().getBytes("UTF-8");
			fOutput.write(sql.toString().getBytes("UTF-8"));
		} catch(IOException ioe) {
			JMessage.ShowMessage (null, "Error", ioe.getMessage(), 12);
		}

	}

	/**
	 * Entry point. args[1] is the STAM directory and args[2] the output file; args[0] is not read.
	 * If the system look and feel can't be set, the error is ignored and the default stays.
	 */
	public static void main(String args[]) {

		String nativeLF = UIManager.getSystemLookAndFeelClassName();
		String crossLF = UIManager.getCrossPlatformLookAndFeelClassName();
		try {
			UIManager.setLookAndFeel (nativeLF);
		} catch (InstantiationException e) {
		} catch (ClassNotFoundException e) {
		} catch (UnsupportedLookAndFeelException e) {
		} catch (IllegalAccessException e) {
		}

		try {
			String dirSource = args[1];
			String dirDestin = args[2];
			FileOutputStream fOutput = new FileOutputStream(dirDestin);
			// znacznik BOM UTF-8
			fOutput.write(0xef);
			fOutput.write(0xbb);
			fOutput.write(0xbf);

			new Importer(dirSource, fOutput);

			System.out.println("Out: "+dirDestin);
		} catch(IOException ioe) {
			JMessage.ShowMessage (null, "Import", ioe.getMessage(), 12);
		}

	}

	private STAM1Subscriber findAbonent(int ident) {
		STAM1Subscriber abonent=null;
		for (int i=0; i < oaAbonenci.size(); i++) {
			abonent = (STAM1Subscriber) oaAbonenci.get(i);

		}
		return abonent;
	}

	/**
	 * Takes the text before the first dot as a decimal lp, e.g. "12.ALD" gives 12, and searches
	 * oaAbonenci for that lp. A non-numeric prefix throws NumberFormatException.
	 */
	private STAM1Subscriber getAbonent(String nameFile) {
		STAM1Subscriber abonent=null;
		StringTokenizer st =  new StringTokenizer(nameFile,".");
		int lp = Integer.parseInt(st.nextToken());
		for (int i=0; i < oaAbonenci.size(); i++) {
			abonent = (STAM1Subscriber) oaAbonenci.get(i);
			if (abonent.getLp()==lp) {
				lp = abonent.getLp();
				break;
			}
		}
		return abonent;
	}


	/**
	 * Decodes buf in place and returns the same array. Each value must be 0–255 because it indexes
	 * DeCrossTable. The looked-up value is reduced by CrossTable[227+counter29] and XORed with
	 * CrossTable[counter227], then cut to its low byte. counter29 cycles 0..28 and counter227
	 * cycles 0..226, so at i = 30 they are 1 and 30. The byte copy in literka is filled but not
	 * returned.
	 */
	public short[] dekoder(short[] buf) {
		int size = buf.length;
		int counter29 = 0;
		int counter227 = 0;

		int i, x;
		byte[] literka = new byte[size];
		for (i = 0; i < size; i++) {
			x = (int) buf[i];
			x = DeCrossTable[x];
			x = x - CrossTable[227 + counter29];
			x = x ^ CrossTable[counter227];
			x = x & 0x00FF;
			literka[i]=(byte)x;
			buf[i]=(short)x;
			counter29++;
			if (counter29 > 28)
				counter29 = 0;
			counter227++;
			if (counter227 > 226)
				counter227 = 0;
		}
		return buf;
	}


	/**
	 * Key table read by dekoder: indices 0..226 give the XOR key and indices 227..255 give the
	 * subtracted key.
	 */
	public int[] CrossTable = new int[]{41, 228, 15, 80, 193, 45, 43, 11, 58, 5, 10, 117, 110, 196, 78, 237, 76, 60, 57, 150, 216, 131, 73, 199, 68, 8, 177, 82, 98, 7, 223, 203, 36, 148, 47, 244, 1, 72, 192, 135, 136, 123, 254, 102, 222, 253, 65, 224, 97, 133, 88, 37, 24, 89, 21, 115, 219, 90, 210, 151, 220, 91, 166, 39, 84, 180, 201, 217, 246, 155, 231, 233, 75, 247, 173, 118, 85, 249, 242, 200, 226, 165, 202, 182, 168, 49, 77, 96, 143, 106, 208, 71, 32, 17, 53, 67, 86, 205, 99, 0, 16, 101, 4, 52, 19, 14, 225, 145, 104, 167, 63, 184, 175, 170, 211, 22, 255, 61, 236, 31, 87, 13, 107, 176, 178, 56, 44, 93, 229, 105, 83, 142, 69, 137, 156, 35, 235, 113, 164, 153, 189, 188, 128, 125, 50, 141, 27, 171, 2, 230, 227, 64, 103, 26, 54, 120, 70, 62, 174, 28, 248, 79, 179, 183, 218, 234, 241, 108, 157, 124, 111, 209, 138, 232, 186, 119, 46, 195, 213, 243, 144, 181, 169, 239, 163, 147, 160, 23, 207, 34, 92, 38, 100, 238, 112, 204, 240, 190, 197, 25, 245, 206, 161, 42, 40, 154, 33, 130, 251, 18, 55, 212, 198, 51, 30, 126, 109, 214, 185, 191, 74, 172, 48, 127, 66, 134, 187, 3, 159, 132, 59, 149, 29, 6, 94, 129, 116, 221, 122, 139, 250, 81, 158, 9, 162, 121, 12, 20, 95, 152, 252, 215, 140, 114, 146, 194};

	/**
	 * Lookup table indexed by the raw byte value 0..255, applied first in dekoder.
	 */
	public int[] DeCrossTable = new int[] {99, 36, 148, 227, 102, 9, 233, 29, 25, 243, 10, 7, 246, 121, 105, 2, 100, 93, 209, 104, 247, 54, 115, 187, 52, 199, 153, 146, 159, 232, 214, 119, 92, 206, 189, 135, 32, 51, 191, 63, 204, 0, 203, 6, 126, 5, 176, 34, 222, 85, 144, 213, 103, 94, 154, 210, 125, 18, 8, 230, 17, 117, 157, 110, 151, 46, 224, 95, 24, 132, 156, 91, 37, 22, 220, 72, 16, 86, 14, 161, 3, 241, 27, 130, 64, 76, 96, 120, 50, 53, 57, 61, 190, 127, 234, 248, 87, 48, 28, 98, 192, 101, 43, 152, 108, 129, 89, 122, 167, 216, 12, 170, 194, 137, 253, 55, 236, 11, 75, 175, 155, 245, 238, 41, 169, 143, 215, 223, 142, 235, 207, 21, 229, 49, 225, 39, 40, 133, 172, 239, 252, 145, 131, 88, 180, 107, 254, 185, 33, 231, 19, 59, 249, 139, 205, 69, 134, 168, 242, 228, 186, 202, 244, 184, 138, 81, 62, 109, 84, 182, 113, 147, 221, 74, 158, 112, 123, 26, 124, 162, 65, 181, 83, 163, 111, 218, 174, 226, 141, 140, 197, 219, 38, 4, 255, 177, 13, 198, 212, 23, 79, 66, 82, 31, 195, 97, 201, 188, 90, 171, 58, 114, 211, 178, 217, 251, 20, 67, 164, 56, 60, 237, 44, 30, 47, 106, 80, 150, 1, 128, 149, 70, 173, 71, 165, 136, 118, 15, 193, 183, 196, 166, 78, 179, 35, 200, 68, 73, 160, 77, 240, 208, 250, 45, 42, 116};

	//wczytaj bufor
	public short[] LoadFile(String fileName) {
		StringBuffer sb = new StringBuffer();
		int i;

		try {
			FileInputStream fInput = new FileInputStream(fileName);
			int dlugosc = fInput.available();
			short[] buf = new short[dlugosc];
			for (i = 0; i < dlugosc; i++) {
				buf[i] = (short) fInput.read();
			}
			return buf;
		} catch(IOException ioe) {
			return null;
		}
	}

	/**
	 * Makes three separate passes so that all subscriber statements come before all test
	 * statements, and those before all GSM statements.
	 */
	public String getSQL() {
		StringBuffer sql = new StringBuffer();
		for (int i=0; i < oaAbonenci.size(); i++) {
			STAM1Subscriber a = (STAM1Subscriber)oaAbonenci.get(i);
			sql.append(a.parseSub());
		}
		for (int i=0; i < oaAbonenci.size(); i++) {
			STAM1Subscriber a = (STAM1Subscriber)oaAbonenci.get(i);
			sql.append(a.parseTest());
		}
		for (int i=0; i < oaAbonenci.size(); i++) {
			STAM1Subscriber a = (STAM1Subscriber)oaAbonenci.get(i);
			sql.append(a.parseGSM());
		}
		return sql.toString();
	}

	public myArrayList getArrayIdent() {
		myArrayList arrayIdent = new myArrayList();
		for (int i=0; i < oaAbonenci.size(); i++) {
			STAM1Subscriber a = (STAM1Subscriber)oaAbonenci.get(i);
			Vector v = a.getAllIdent();
			for (int j=0; j < v.size(); j++) {
				arrayIdent.add(v.get(j));
			}
		}
		return arrayIdent;
	}

	public myArrayList getArrayDef() {
		myArrayList arrayDef = new myArrayList();
		for (int i=0; i < oaAbonenci.size(); i++) {
			STAM1Subscriber a = (STAM1Subscriber)oaAbonenci.get(i);
			myArrayList array = a.parseDef();
			for (int j=0; j < array.size(); j++) {
				arrayDef.add(array.get(j));
			}
		}
		return arrayDef;
	}
	/**
	 * Starts with each subscriber's own zones. It then adds one partition per distinct (SS,
	 * identifier) pair among actions whose SS is not "00", with a generated description. For
	 * example, two actions with SS "03" on the same identifier add a single partition.
	 */
	public myArrayList getArrayZone(myArrayList arrayAction) {
		myArrayList arrayZone = new myArrayList();
		for (int i=0; i < oaAbonenci.size(); i++) {
			STAM1Subscriber a = (STAM1Subscriber)oaAbonenci.get(i);
			myArrayList array = a.parseZone();
			for (int j=0; j < array.size(); j++) {
				arrayZone.add(array.get(j));
			}
		}
		//Stref z dzialan (jako partycje)
		for (int i=0; i < arrayAction.size(); i++) {
			Action a = (Action)arrayAction.get(i);
            if (!a.getSS().equals("00")) {
                String defaultDesc = String.format("Strefa grupy alarmowej %s",a.getSS());
                Partition tableZone = new Partition();
                tableZone.setIdentifier(new Identifier(a.getIdent()));
                tableZone.setSS(a.getSS());
                tableZone.setDesc(defaultDesc);
                if (!isAlreadyZone(arrayZone,tableZone)) {
                    arrayZone.add(tableZone);
                }
            }
		}
		return arrayZone;
	}

	/**
	 * Linear scan; a match needs both an equal SS string and an equal identifier number.
	 */
	public static boolean isAlreadyZone(myArrayList array, Partition z) {
		for (int i=0; i < array.size(); i++) {
			Partition t = (Partition)array.get(i);
			if (t.getSS().equals(z.getSS())) {
				if (t.getIdentifierInt()==z.getIdentifierInt()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same match rule as isAlreadyZone, but returns the index of the first match, or -1 when none
	 * is found.
	 */
	public static int getSameZone(myArrayList array,Partition z) {
		for (int i=0; i < array.size(); i++) {
			Partition t = (Partition)array.get(i);
			if (t.getSS().equals(z.getSS())) {
				if (t.getIdentifierInt()==z.getIdentifierInt()) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Concatenates each subscriber's time-table list in oaAbonenci order.
	 */
	public myArrayList getArrayTableTime() {
		myArrayList arrayTableTime = new myArrayList();
		for (int i=0; i < oaAbonenci.size(); i++) {
			STAM1Subscriber a = (STAM1Subscriber)oaAbonenci.get(i);
			myArrayList array = a.getArrayTableTime();
			arrayTableTime.addArrayList(array);
		}
		return arrayTableTime;
	}

	/**
	 * Concatenates each subscriber's exception time-table list in oaAbonenci order.
	 */
	public myArrayList getArrayTableTimeEx() {
		myArrayList arrayTableTimeEx = new myArrayList();
		for (int i=0; i < oaAbonenci.size(); i++) {
			STAM1Subscriber a = (STAM1Subscriber)oaAbonenci.get(i);
			myArrayList array = a.getArrayTableTimeEx();
			arrayTableTimeEx.addArrayList(array);
		}
		return arrayTableTimeEx;
	}

	public myArrayList getArrayAction() {
		myArrayList arrayAction = new myArrayList();
		for (int i=0; i < oaAbonenci.size(); i++) {
			STAM1Subscriber a = (STAM1Subscriber)oaAbonenci.get(i);
			myArrayList array = a.getArrayActions();
			for (int j=0; j < array.size(); j++) {
				arrayAction.add(array.get(j));
			}
		}
		return arrayAction;
	}

	public void SaveFile(short[] buf,String fileName) {
	}
    public FileOutputStream getFOutput() {
        return fOutput;
    }

    public void setFOutput(FileOutputStream fOutput) {
        this.fOutput = fOutput;
    }
}
