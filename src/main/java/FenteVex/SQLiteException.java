package FenteVex;

/**
 * Wyjątek związany z błędem SQLite
 * 
 */
public class SQLiteException extends InputDataException {
	public SQLiteException(String header, String message) {
		super (header, message);
		// Sets the error type to 12 after the super constructor has set the default of 1.
		typ =12;
		this.header = header;
	}

}
