package FenteVex;

/** Wyjątek rzucany przez procedurę wyboru
 * elementów do arrayListy (z listy dostępnych elementów) 
 */
public class ArrayListException extends Exception {

	/**
	 * Carries no message; the caller learns only that selecting elements for the list failed.
	 */
	public ArrayListException() {
	}
	public ArrayListException(String mess) {
		super(mess);
	}
}
