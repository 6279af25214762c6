package FenteVex;

/**
 * Wyjątek związany z błędnym identyfikatorem lub błędnym
 * subskrybentem
 * 
 */
public class StamInfoException extends InputDataException {
	public StamInfoException(String header, String message) {
		super (header, message);
		// Sets the error type to 3 after the super constructor has set the default of 1.
		typ =3;
		this.header = header;
	}

}
