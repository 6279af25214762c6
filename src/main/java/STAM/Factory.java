package STAM;

import STAM.BaseObject.User;

import SOLVANO.DialogHandle;
import SOLVANO.FrameConfig;
import SOLVANO.FrameHistory;
import SOLVANO.FrameLogin;
import SOLVANO.FrameMain;

import XML.ConfigXML;

import java.awt.Container;

/**
 * Centralny punkt dostępu do globalnych zmiennych.
 * Singleton global variable :)
 * 
 */
public class Factory {

    /**
     * All fields are static and are neither synchronized nor volatile, so they are shared by the
     * whole application.
     */
    private static Dokument document;

    private static FilterManager filtrManager;
    
    private static FrameLogin frameLogin;
    private static FrameMain frameMain;
    private static FrameConfig frameConfig;    
    private static FrameHistory frameHistory;

    private static KlientThread threadClient;
    private static DialogHandle dialogHandle;
    
    /** 
     * Czy jesteśmy "w domu" :)
     */
    public static boolean DEBUG = false;

    /**
     * Zwróć dokument (lub null, gdy nie został ustawiony).
     * @return document
     */
     public static Dokument getDocument() {
         if (document == null)
             return null;
         return document;
     }

     /** Ustaw nowy dokument.
      * @param aDocument - nowy dokument
      */
     public static void setDocument(Dokument aDocument) {
         document = aDocument;
     }

     
    /**
     * Zwróc oknno logowania, jesli potrzeba to utwórz okno.
     * -- najpierw jest potrzebne okno główne, bo to jest okno rodzica :(
     * @return okno logowania
     */
     public static FrameLogin getFrameLogin() {
         if (frameLogin == null) {               
             // Creating the login window also creates the main window, because it serves as its
             // parent.
             frameLogin = new FrameLogin(getFrameMain(), true);
         }
         return frameLogin;
     }

     
     /**
      * Ustaw okno
      * @param aFrameLogin
      */
      public static void setFrameLogin(FrameLogin aFrameLogin) {
         frameLogin = aFrameLogin;
     } 

     
     /**
      * Zwróc okno główne, jeśli potrzeba to utwórz.
      * @return okno główne
      */
      public static FrameMain getFrameMain() {
         if (frameMain == null) { 
             frameMain = new FrameMain();
         }
         return frameMain;
     } 

      
    /**
     * Ustaw okno
     * @param aFrameMain
     */
     public static void setFrameMain(FrameMain aFrameMain) {
         frameMain = aFrameMain;
     }

     /**
      * Zwróc okno konfiguracji - pliki stanowisk operatorów.
      * @param create jeśli przekazane true -to znaczy ze okno powinno być stworzone,
      * @return okno konfiguracji (lub null, gdy nie zostalo utworzone)
      */
     public static FrameConfig getFrameConfig(boolean create) {
         if (create && (frameConfig == null)) {
             // The window gets the document held at creation time; a later setDocument does not
             // reach a window that already exists.
             frameConfig = new FrameConfig(document);
         }
         return frameConfig;
     }

     /**
      * Modyfikator accessor od wyżej określonego okna.
      * @return -- odpowiednie okno.
      */
      public static FrameConfig getFrameConfig() {
        // Unlike getFrameHistory(), this version without arguments creates the window.
        return getFrameConfig(true);
      }
     
      public static boolean isFrameConfig(){
          return frameConfig != null;
      }

     /**
      *  Zwróć okno historii bez tworzenia go.
      * @return Okno historii (lub null, gdy nie zostalo utworzone)
      */
     public static FrameHistory getFrameHistory() {
         return getFrameHistory(false);
     }
    /**
     * Zwróc okno historii, jesli potrzeba to utwórz okno.
     * @param create jeśli true, okno zostanie utworzone, gdy go nie ma
     * @return -- okno historii
     */
     public static FrameHistory getFrameHistory(boolean create) {
           if (create && frameHistory == null) {
                     frameHistory = new FrameHistory(document);
           }
        return frameHistory;
     }
     /**
      * Ustaw okno historii.
      * @param frameHistory
      */
    public static void setFrameHistory(FrameHistory frameHistory) {
        Factory.frameHistory = frameHistory;
    }

    public static KlientThread getThreadClient() {
        return threadClient;
    }

    public static void setThreadClient(KlientThread aThreadClient) {
        if(threadClient!=null){
        // The previous client thread is marked finished and interrupted before it is replaced, so
        // two threads never both hold the slot.
        threadClient.setFinished(true);
        threadClient.interrupt();
        }
        threadClient=aThreadClient;
    }

    
    /**
     * Zniszcz filter manager. Potrzebne na czas zmian serwera.
     */
    public static void destroyFilterManager() {
        // The next getFiltrManager call builds a new one from the current configuration.
        filtrManager = null;
    }
    
    /**
     * Zwróć menadżer filtrów, w razie potrzeby utwórz go.
     * @return menadżer filtrów
     */
     public static FilterManager getFiltrManager() {
        if (filtrManager == null) {
           // Creates the history window if it is missing, because its filter menu is passed to the
           // manager.
           filtrManager = new FilterManager(ConfigXML.getDefault(), getFrameHistory(true).getMenuFiltrs());
        }
        return filtrManager;
     }

    public static DialogHandle getDialogHandle() {
        if(dialogHandle == null) {
            // Receives the document current at first use; later setDocument calls do not change
            // this instance.
            dialogHandle = new DialogHandle(getFrameMain(), getDocument());
        }
        return dialogHandle;
    }

    /** Return value of user (operator) calling during LOGIN. It's same what document.getOperator() 
     * @return value of current user (operator)
     */
    public static User getUser()
    {
        // Throws NullPointerException when no document has been set.
        return document.getOperator();
    }
    
    /** Dodaj zadanie do kolejki zadań.
     * @param task
     */
    public static void addTask(myTask task){
        addTask(task, null);
    }
    /**
     * Dodaj zadanie do kolejki zadań.
     * Ten z dodatkowym parametrem okienka.
     * @param task
     * @param waitContainer
     */
    public static void addTask(myTask task, Container waitContainer){
        // dodaj zadanie tylko wtedy, kiedy wątek jest (po wylogowaniu go nie ma) i nie ma ustawionego znacznika przerwania.
        if(getThreadClient() != null && !getThreadClient().isInterrupted()) {
            task.setWaitContainer(waitContainer);
            getThreadClient().addTask(task);
        }
    }
}
