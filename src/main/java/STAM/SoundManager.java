package STAM;

import java.util.Locale;

/**
 * Ścieżki plików dźwiękowych
 */

public class SoundManager 
{
    /**
     * Voice files live in a locale subfolder such as Sounds/pl_PL/, used only when voice is
     * requested and enabled in the properties.
     */
    private static String getPath(boolean voice) {
        // VOICE generuje komunikaty głosowe
        boolean reader = StamProperties.getDefault().getBoolean("Sound_voice_enabled");
        
        String path;
        Locale locale = StamProperties.getDefault().getLocale();
        if (voice && reader)
            path = "Sounds/" + locale.toString() + "/";
        else
            path = "Sounds/";
        return path;
    }
    
    /**
     * Nazwa pliku WAV w zależności czy ma być głosowy czy nie
     * 
     * @param kind rodzaj zdarzenia
     * @return ścieżkę do pliku wav
     */
    public static String getByEvent(int kind) {
        String soundName = getPath(true);
        switch (kind) {
            case 1:
                soundName += "Alarm.wav";
                break;
            case 4:
                soundName += "Failure.wav";
                break;
            case 40:
                soundName += "Time.wav";
                break;
            
            // Any kind other than 1 and 4 plays Time.wav, including 40.
            default:
                soundName += "Time.wav";
                break;
         
        }
        return soundName;
    }
    
    /**
     * Dźwięk połączenia
     * 
     * @return 
     */
    public static String getConnect() {
        return getPath(true) + "connect.wav";
    }
    

    /**
     * Otrzymałem wiadomość
     * 
     * @return 
     */
    public static String getMessage() {
        // The message sound never uses the localized voice folder.
        return getPath(false) + "message.wav";
    }


}
