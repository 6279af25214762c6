package STAM;

import STAM.BaseObject.Reaction;
import STAM.BaseObject.Zdarzenie;

import java.util.Collection;
import java.util.TreeMap;

/**
 * Kontener zdarzeń
 */
public class LogReport {
	/**
	 * ustawienia filtra
	 */
	protected FilterEvent filterEvent;
	/**
	 * posortowane zdarzenia
	 */
	protected TreeMap<Integer, Zdarzenie> eventTm = new TreeMap<Integer, Zdarzenie>();

	/**
	 * Zwraca aktywny filtr
	 */
	public FilterEvent getFilterEvent() {
		return filterEvent;
	}

	/**
	 * Ustawia aktywny filtr
	 */
	public void setFilterEvent(FilterEvent filterEvent) {
		this.filterEvent = filterEvent;
	}

	public void addEvents(Collection<Zdarzenie> c) {
		// A null collection is ignored.
		if (c == null) {
			return;
		}

		for (Zdarzenie e : c) {
			addEvent(e);
		}
	}

	public void addEvent(Zdarzenie event) {
		// Keyed by index, so events iterate in index order and a repeated index replaces the
		// earlier event.
		eventTm.put(event.getIndex(), event);
	}

	/**
	 * Dodawanie przypisania
	 */
	public void addReactions(Collection<Reaction> c) 
	{
		if (c == null) {
			return;
		}

		// Events must be added first, because reactions whose event is not yet present are
		// dropped.
		for (Reaction r : c) {
			addReaction(r);
		}
	}

	/**
	 * Dołącza reakcję do zdarzenia o tym samym indeksie; ukryte reakcje i reakcje zdarzeń spoza
	 * raportu są pomijane.
	 */
	public void addReaction(Reaction r) 
	{				
		Zdarzenie e = eventTm.get(r.getIndex());
		if (r.isHide() || e == null)
		{
			return;
		}

		e.addReaction(r);

	}

	public int getEventCount() {
		return (eventTm.size());
	}

	public TreeMap<Integer, Zdarzenie> getEventTm() {
		return eventTm;
	}

	public void setEventTm(TreeMap<Integer, Zdarzenie> eventTm) {
		this.eventTm = eventTm;
	}
}
