package FenteVex;

/**
 * Wyjątek rzucany z funkcji, które muszą informować czy wywołany kod był
 * już obsłużony czy nie. Np. czy błąd został przetworzony itp.
 * 
 */
public class BooleanException extends Exception {
	/**
	 * Tells the catcher whether the condition was already handled before the throw.
	 */
	private boolean True;
	public BooleanException(boolean True) {
		setTrue(True);
	}
	public boolean isTrue() {
		return True;
	}
	public void setTrue(boolean True) {
		this.True = True;
	}
	
}
