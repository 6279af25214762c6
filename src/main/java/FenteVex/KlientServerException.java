package FenteVex;

/** Wyjątek rzucany jeżeli na strnie serwera doszło do błędu
 */
public class KlientServerException extends Exception {

	/**
	 * Thrown with or without a message when a server-side error is reported.
	 */
	public KlientServerException() {
	}
	public KlientServerException(String mess) {
		super(mess);
	}
}
