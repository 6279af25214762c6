package STAM;

import Java.DataInputStream;

import SyriNia.JMessage;

import FenteVex.SQLiteException;

import SOLVANO.debug.DebugLogger;

import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.logging.Level;

/**
 * Holds one queued instruction with its arguments, the listeners that receive parsed rows and the
 * final refresh, and the done/error state that waitForDone polls.
 */
public class myTask {
	
	
	/** Zmienna definiujaca czy wykonywanie instrukcji zostalo zakonczone.
	 * 
	 */
	private boolean done = false;
	
	private boolean error;
	
	private String errorMessage;
	
	
	/**Konstruktor
	 * 
	 */
	public myTask() {}
	
	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	/**
	 * @return done
	 */
	public boolean isDone() {
		return done;
	}

	/**
	 * @param done
	 */
	public void setDone(boolean done) {
		this.done = done;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Metoda wykonuje czekanie co 50 ms na zakonczenie aktualnie wykonywanego zadania
	 * lub na zakonczenie watku klienta
	 */
	public void waitForDone() {
		// Counts 50 ms polls, so the wait message is printed once every 100 polls, about every 5
		// seconds.
		int c = 0;
		while(!done) {
			try {
				// Default shown in the log when there are no arguments; argv must have been set
				// first, because a null argv throws here.
				Object arg1 =new String("");
				if(argv.length > 0) {
					arg1 = argv[0];
				}
				if(c%100 == 0) {
					System.out.println("Wait for done " + instruction + " arg: " + arg1);
					DebugLogger.getDefault().log(Level.ALL, "Wait for done " + instruction + " arg: " + arg1);
				}
				Thread.sleep(50);
				c++;
				// Keeps waiting while the client thread runs; once that thread is finished, or gone
				// after logout, the loop leaves even if done was never set.
				KlientThread client = Factory.getThreadClient();
				if(client != null && !client.isFinished()) {
					continue;
				}
				DebugLogger.getDefault().log(Level.ALL, "Break task");
				break;
			} catch (InterruptedException e) { }
		}
	}
	
	//staly int z rozkazem dla zadan
	/**int - instrukcja zadan
	 * Select, insert, update
	 * 
	 */
	private int instruction=-1;
	public int getInstruction() {
		return instruction;
	}
	public void setInstruction(int instruction) {
		this.instruction = instruction;
	}
	
	private Object[] argv = null;

	public Object[] getArgv() {
		return argv;
	}
	public void setArgv(Object... argv) {
		this.argv = argv;
	}

	private ListenerDefaultStam objectMessageCreate = null;
	private ListenerDefaultStam objectMessageRefresh = null;
	private Container waitContainer;
	private int methodMessageCreate = -1;
	private int methodMessageRefresh = -1;
	
	
	
	
	public void setMessageCreate(ListenerDefaultStam objectCreate, int method) {

		setObjectMessageCreate(objectCreate);
		setMethodMessageCreate( method);
	}

	public void setMessageRefresh(ListenerDefaultStam objectRefresh, int method) {

		setObjectMessageRefresh(objectRefresh);
		setMethodMessageRefresh(method);
	}
	
	
	//organizacja byte: liczba kolumn, potem dla kazdego pola dlugosc i bajty
	
	/**
	 * 
	 * @param recByte
	 * @throws SQLiteException
	 */
	public void parsePacked(byte[] recByte) throws SQLiteException {
		
		
		// Layout: a column count as an int, then for every row and every column an int length
		// followed by that many bytes.
		InputStream is = new ByteArrayInputStream(recByte);
		DataInputStream dis = new DataInputStream(is);
		
		try {
			
			int iCol = dis.readInt();
			
			// Rows are read until the buffer is empty; a row cut short ends in an IOException that
			// is only printed, so rows already passed on stay delivered.
			while(dis.available() > 0) {
			
				int z_size = dis.available();
				// data to jeden wiersz, kazdy element to bajty jednej kolumny
				Vector data = new Vector();
			
				for(int i = 0; i < iCol; i++) {
					int len = dis.readInt();
					// Rejects negative lengths and lengths longer than the whole input before
					// allocating, so a corrupt length cannot ask for a huge array.
					if(len < 0 || len > recByte.length) {
						throw new IOException("Invalid column length: " + len);
					}
					byte[] d = new byte[len];
					// A single read may return fewer bytes than len; on a truncated buffer the
					// tail of d stays zero.
					dis.read(d, 0, len);
							
					data.add(d);
				}
				
				// Both branches call create_, so every instruction currently gets the same row
				// handling.
				switch(this.getInstruction()) {
				case myTask.REAL_TIME_VAV:
					create_(data);
					break;
				default:
					create_(data);
					break;
				}
				
			}		
			
			
		} catch (IOException ioe) {
			
			ioe.printStackTrace();
			
		}
	}
	
	/**
	 * 
	 * @param packedData
	 * @throws SQLiteException
	 */
	public void parsePacked(StringBuffer packedData) throws SQLiteException {
		
		// Text layout: two leading command characters, then column values ended by "||", rows
		// ended by "##", and the data ended by "$$".
		int lengthT = packedData.length();
		
		int start = 0;
		int stop = 0;
		
		int iRow = 0;
		int iCol = 0;
		
		Vector record = new Vector();
		
		StringBuffer charBuf = new StringBuffer();
		int size = packedData.length();
	
		// The marker "#PUSTO" means an empty result, so no row is passed on.
		if(packedData.substring(0).equals("#PUSTO")) {
			return;
		}
		
		//0 warstwa to komenda
		// 1 warstwa to zakres do konca komendy
		// zatem start od 2 - ruszamy z wartoscius # (blok)
		for(int i = 2; i < size; i++) {
			
			char z = packedData.charAt(i) ;
			
			if( z =='|') {
				
				
				// A lone '|', '#' or '$' in the last position makes charAt(i+1) throw
				// StringIndexOutOfBoundsException.
				char z_2 = packedData.charAt(i+1);
				
				// A single '|' is kept as data; only the doubled form is a separator.
				if(z_2 == z) {
					i++;
					// "||" konczy wartosc kolumny
					record.add(charBuf);
					charBuf = new StringBuffer();
					
				} else {
					
					charBuf.append(z);
				}
				
			} else if( z =='#') {
				
				char z_2 = packedData.charAt(i+1);
				if(z_2 == z) {
					i++;
					
					// The record is cleared right after create, so listeners must copy it and not
					// keep the Vector.
					create(record);
					
					charBuf = new StringBuffer();
					record.clear();
				} else {
					charBuf.append(z);
				}
				
			} else if( z =='$') {
				
				char z_2 = packedData.charAt(i+1);
				if(z_2 == z) {
					
					// Passes on the row in progress; anything after "$$" is ignored, and input
					// without "$$" ends with its last row not passed on.
					create(record);
					
					// koniec danych
					return;
				} else
				
				charBuf.append(z);
			} else {
				
				charBuf.append(z);
			}
			
			
		}
		
		
	}
	
	//Bardzo nieoptymalna forma
	/**
	 * 
	 * @param data
	 * @throws SQLiteException
	 */
	public void parsePacked_0(byte[] data)throws IOException, SQLiteException  {
		
		    // Header: result code, row count and column count as ints, then an error message or
		    // the row data.
		    ByteArrayInputStream is = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(is);
            
            // Read the result, rows and columns.
            int result = in.readInt();
            
            int rowCount = in.readInt();
            int columnCount = in.readInt();
            
            // An empty result returns only when the result code reports success, so an error sent
            // with zero rows is still reported.
            if(rowCount == 0 && result == 0) {
            	
            	return;
            	
            }
            
            if(columnCount == 0 && result == 0) {
            	throw new SQLiteException("Error DataBase","Number of columns equal to 0");
            }
            
            //jezeli result jest rozny od zera to nastepuje komunikat bledu jako tablica byte
            if(result != 0) {
            	
            	// When result is non-zero, an int length and the message bytes follow, and they
            	// become the text of the SQLiteException.
            	int len = in.readInt();
            	if(len < 0 || len > data.length) {
            		throw new IOException("Invalid message length: " + len);
            	}
     			byte[] message = new byte[len];
     			
     			// Read the message bytes and form a string from them.
     			in.read(message);

            	throw new SQLiteException("Error DataBase",new String(message));
            	
            }
            
                  
            // Read each row and column.
            while(in.available() > 0) {
            	
            	DbRowResult row = new DbRowResult();
            	
            	// Read the row.
                for (int i = 0; i < columnCount; i++) {
                	
                	int len = in.readInt();
                	if(len < 0 || len > data.length) {
                		throw new IOException("Invalid column length: " + len);
                	}
        			byte[] colBs = new byte[len];
        			
        			// Read the data bytes; we'll store them in the current
        			// row.
        			in.read(colBs);

        			// Column index i is the position in the row, counting from 0.
        			row.add(i, new ByteArray(colBs));
                }
                create_0(row);
            }
            
            
	}
	
	/**
	 * Metoda wywoluje wszystkie implementacje dla parsowanej odpowiedzi z bazy danych
	 * @param row
	 * @throws SQLiteException
	 */
	public void create_0(DbRowResult row) throws SQLiteException {
		
		// No listener or no method id (-1) means the row is silently dropped.
		if (objectMessageCreate != null && methodMessageCreate != -1) {
			
			try {
				
				// Only ListenerStam receivers get DbRowResult rows; any other listener type gets
				// nothing.
				if(objectMessageCreate instanceof ListenerStam) {
					boolean res = ((ListenerStam)objectMessageCreate).message(methodMessageCreate, row);
					if(!res) {
					// A false result means the listener has no handler for this id; the error is
					// shown on a separate thread so parsing can go on.
					Thread t2 = new Thread() {            
						@Override
	            		public void run() {            
							JMessage.ShowMessage(null, "Błąd", String.format("Brak metody create V: %d", methodMessageCreate), 10);
							String mess = String.format("Brak metody create V: %d", methodMessageCreate);
							JMessage.logMessage("Błąd", mess, 12, null);
	            		}
					};
					t2.start();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				String mess = String.format("%s(%d):\n%s\n%s\n",objectMessageCreate.getClass().getName(),methodMessageCreate,e.getClass().getName(),e.getMessage());
				JMessage.logMessage("Błąd", mess, 12, e);
				
				System.out.println("arguments : ");
				// Throws NullPointerException when argv was never set, and that escapes from this
				// handler.
				for(int i = 0; i < argv.length;i++) {
					System.out.println(argv[i]);
				}
				
			}
		}
	}
	
	/**
	 * Metoda wywoluje wszystkie implementacje dla parsowanej odpowiedzi z bazy danych
	 * @param v
	 * @throws SQLiteException
	 */
	public void create(Vector v) throws SQLiteException {
		// Index 0 is left null, so listeners read column n from table[n], which counts columns
		// from 1.
		String[] table = new String[v.size()+1];
		//tablica z 0 ustawiona na null
		
		for(int i= 0; i< v.size();i++) {
			// Expects every element to be a StringBuffer; anything else throws ClassCastException
			// before a listener is called.
			table[i+1]=((StringBuffer)v.get(i)).toString();
		}
		
		if (objectMessageCreate != null && methodMessageCreate != -1) {
			try {
				boolean res =objectMessageCreate.messageCreate(methodMessageCreate, table);
				if(!res) {
				Thread t2 = new Thread() {            
					@Override
            		public void run() {            
						JMessage.ShowMessage(null, "Błąd", String.format("Brak metody create V: %d", methodMessageCreate), 10);
						String mess = String.format("Brak metody create V: %d", methodMessageCreate);
						JMessage.logMessage("Błąd", mess, 12, null);
            		}
				};
				t2.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
				String mess = String.format("%s(%d):\n%s\n%s\n",objectMessageCreate.getClass().getName(),methodMessageCreate,e.getClass().getName(),e.getMessage());
				JMessage.logMessage("Błąd", mess, 12, e);
			}
		}
	}
	
	public void create_(Vector byteVector) {
		
		// Unlike create and create_0, a missing handler is reported on the calling thread.
		if (objectMessageCreate != null && methodMessageCreate != -1) {
			try {
				
				boolean res = objectMessageCreate.messageCreate(methodMessageCreate, byteVector);
				if(!res) {
					JMessage.ShowMessage(null, "Błąd", String.format("Brak metody create V: %d", methodMessageCreate), 10);
					String mess = String.format("Brak metody create V: %d", methodMessageCreate);
					JMessage.logMessage("Błąd", mess, 12, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				String mess = String.format("%s(%d):\n%s\n%s\n",objectMessageCreate.getClass().getName(),methodMessageCreate,e.getClass().getName(),e.getMessage());
				JMessage.logMessage("Błąd", mess, 12, e);
			}
		}
	}
	
	/**
	 * Metoda wywoluje wszystkie implementacje dla parsowanej odpowiedzi z bazy danych
	 * @param isError
	 */
	public void refresh(boolean isError) {

		// Called once after the task ends; isError is passed through unchanged.
		if (objectMessageRefresh != null && methodMessageRefresh != -1) {
			try {
				boolean res = objectMessageRefresh.messageRefresh(methodMessageRefresh, isError);
				
				if(!res) {
					
					JMessage.ShowMessage(null, "Błąd", String.format("Brak metody refresh: %d",  methodMessageRefresh), 10);
					String mess = String.format("Brak metody refresh: %d", methodMessageRefresh);
					JMessage.logMessage("Błąd", mess, 12, null);
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				String mess = String.format("%s(%d):\n%s\n%s\n",objectMessageRefresh.getClass().getName(),methodMessageRefresh,e.getClass().getName(),e.getMessage());
				JMessage.logMessage("Błąd", mess, 12, e);
			}
		}
	}
	
	public static final int RT_NEW = 1;
	public static final int RT_DELETE = 2;
	public static final int RT_UPDATE = 3;
	
	public static final int NONE = -1;
	public static final int SELECT = 1;
	public static final int SELECT_0 = 1001;
	public static final int SELECT_1 = 1002;
	
	public static final int INSERT = 2;
	public static final int UPDATE = 3;
	public static final int DELETE = 4;
	public static final int INSERT_FILE = 6;
	public static final int REAL_TIME = 8;
	public static final int REAL_TIME_SEND = 80;
	
	public static final int SUB = 9;
	public static final int IDENT = 10;
	public static final int ZONE = 11;
	public static final int EDIT_SUB = 12;
	public static final int TABLE = 13;
	public static final int READY = 17;
	public static final int NOTE = 18;
	/**
	 * Equals 190.
	 */
	public static final int ACTION_EVENT = 19 * 10;
	public static final int EVENT = 21;
	public static final int CONFIG = 22;
	public static final int SYSTEMTIME = 23;
	public static final int LOG = 40;
	public static final int LOGOUT = 41;
	public static final int RELOG = 42;
	public static final int REAL_TIME_VAV = 50;
	
	
	public static final int LICENSE = 55;
	
	public static final int INTERNAL = 100;
	

	
	/**
	 * @return the waitContainer
	 */
	public Container getWaitContainer() {
		return waitContainer;
	}

	/**
	 * @param waitContainer the waitContainer to set
	 */
	public void setWaitContainer(Container waitContainer) {
		this.waitContainer = waitContainer;
	}
	


	/**
	 * @return the methodMessageCreate
	 */
	public int getMethodMessageCreate() {
		return methodMessageCreate;
	}

	/**
	 * @param methodMessageCreate the methodMessageCreate to set
	 */
	public void setMethodMessageCreate(int methodMessageCreate) {
		this.methodMessageCreate = methodMessageCreate;
	}

	/**
	 * @return the methodMessageRefresh
	 */
	public int getMethodMessageRefresh() {
		return methodMessageRefresh;
	}

	/**
	 * @param methodMessageRefresh the methodMessageRefresh to set
	 */
	public void setMethodMessageRefresh(int methodMessageRefresh) {
		this.methodMessageRefresh = methodMessageRefresh;
	}
	
	/**
	 * @return the objectMessageCreate
	 */
	public ListenerDefaultStam getObjectMessageCreate() {
		return objectMessageCreate;
	}

	/**
	 * @param objectMessageCreate the objectMessageCreate to set
	 */
	public void setObjectMessageCreate(ListenerDefaultStam objectMessageCreate) {
		this.objectMessageCreate = objectMessageCreate;
	}
	
	public ListenerDefaultStam getObjectMessageRefresh() {
		return objectMessageRefresh;
	}

	/**
	 * @param objectMessageRefresh the objectMessageRefresh to set
	 */
	public void setObjectMessageRefresh(ListenerDefaultStam objectMessageRefresh) {
		this.objectMessageRefresh = objectMessageRefresh;
	}
	
	/**
	 * 
	 * @param c
	 */
	public void execute(Container c) {
		// The document queues the task; c is the container tied to the task while it waits.
		Factory.getDocument().addTask(this, c);
	}
	

}
