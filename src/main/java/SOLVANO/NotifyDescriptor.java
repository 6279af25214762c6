package SOLVANO;

/**
 * Opis okna z komunikatem: tresc, tytul i przyciski do wyboru.
 * DialogDisplayer.notify zwraca wybrany obiekt z listy opcji (dla OK i Anuluj - stale OK_OPTION
 * i CANCEL_OPTION), dlatego porownania robi sie przez referencje.
 */
public class NotifyDescriptor {

    /** Wybrano OK */
    public static final Object OK_OPTION = new Integer(0);
    /** Wybrano Anuluj lub zamknieto okno */
    public static final Object CANCEL_OPTION = new Integer(2);

    private Object message;
    private String title;
    private int optionType;
    private int messageType;
    private Object[] options;
    private Object initialValue;

    /**
     * @param message tresc (komponent lub tekst)
     * @param title tytul okna
     * @param optionType rodzaj przyciskow (numeracja JOptionPane)
     * @param messageType rodzaj komunikatu (numeracja JOptionPane)
     * @param options przyciski do wyboru, gdy null - OK i Anuluj
     * @param initialValue domyslny przycisk
     */
    public NotifyDescriptor(Object message, String title, int optionType, int messageType, Object[] options, Object initialValue) {
        this.message = message;
        this.title = title;
        this.optionType = optionType;
        this.messageType = messageType;
        this.options = options;
        this.initialValue = initialValue;
    }

    public Object getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public int getOptionType() {
        return optionType;
    }

    public int getMessageType() {
        return messageType;
    }

    public Object[] getOptions() {
        return options;
    }

    public Object getInitialValue() {
        return initialValue;
    }
}
