package FenteVex;

import java.awt.Container;

/**
 * Wyjątek niosący kontener, np. zagnieżdżony widoczny korzeń cyklu fokusu znaleziony podczas
 * przeszukiwania komponentów.
 */
public class ContainerException extends Exception {

	private Container container;

	public ContainerException(Container container) {
		this.container = container;
	}

	public Container getContainer() {
		return container;
	}
}
