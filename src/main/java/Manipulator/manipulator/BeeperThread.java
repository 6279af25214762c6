package Manipulator.manipulator;

import Java.PlayingAudio;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Enumeration;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;

/**
 * Obsluguje wniwersalny BEEP, mozna ustawic roznych schemat, ktore zawieraja
 * 24 bity. Kazdy bit oznacza odcinek z dzwiekiem lub cisza. Mozna takze ustawic Beepera
 * na chwile uzywajac zdarzenia playAsynchSound();
 *
 */
public class BeeperThread extends Thread {

    /**
     * Beeper Off
     */
    public static final int BEEP_0 = 0x000000;
    /**
     * Jeden BEEP
     */
    public static final int BEEP_1 = 0x00000C;
    /**
     * nieskonczony BEEP
     */
    public static final int BEEP_2 = 0xFCFC00;
    /**
     * Aktualny schemat
     */
    private int schema;
    /**
     * Schemat uzywany przez zdarzenie, playAsynchSound();
     */
    private int onesSchema;
    /**
     * Nowy schemat
     */
    private int newSchema;
    /**
     * Klasa PlayingAudio - do uruchomienia pliku
     */
    PlayingAudio beeper;
    /**
     * Nie uzywane obecnie
     */
    private boolean locked;
    /**
     * Zawartosc pliku beep.au
     */
    byte[] streamBeep;
    /**
     * Zawartosc pliku mute.au
     */
    byte[] streamMute;
    /**
     * Format pliku audio
     */
    private AudioFormat audioFormat;

    /**
     * Enumerator strumieni audio dla SequenceInputStream
     */
    class StreamEnum implements Enumeration {

        /**
         * Feeds the array of streams to SequenceInputStream one at a time. It returns every
         * element, so slots left null in the array would also be handed out.
         */
        private AudioInputStream[] stream;
        private int i = 0;

        /**
         * Tworzy nowego enumeratora
         *
         * @param stream
         */
        public StreamEnum(AudioInputStream[] stream) {
            setStream(stream);
        }

        public void setStream(AudioInputStream[] stream) {
            this.stream = stream;
        }

        @Override
        public boolean hasMoreElements() {
            if (stream.length > i) {
                return true;
            }
            return false;
        }

        @Override
        public Object nextElement() {
            return stream[i++];
        }
    }

    /**
     * Tworzy Beepera
     */
    public BeeperThread() {
        // Both clips are read whole into memory. available() is used as the file length, and a
        // single read() is expected to fill the array.
        InputStream in = PlayingAudio.createStream("Manipulator/audio/beep.au", false);
        try {
            // wczytuje plik beep.au
            streamBeep = new byte[in.available()];
            in.read(streamBeep);
            // wczytuje plik mute.au
            in = PlayingAudio.createStream("Manipulator/audio/mute.au", false);
            streamMute = new byte[in.available()];
            in.read(streamMute);
            // tworze klasę PlayingAudio
            this.beeper = new PlayingAudio("Manipulator/audio/beep.au", false);
            // czytam format pliku audio
            audioFormat = PlayingAudio.createStream("Manipulator/audio/beep.au", false).getFormat();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // uruchamiam watek, ten watek działa cały czas
        start();
    }

    @Override
    public void run() {
        try {
            // sprawdzam czy watek nie jest przerywany
            while (!isInterrupted()) {
                // czy uruchomiono onesSchema
                if (onesSchema != 0) {
                    // A one-shot sound stops the clip that is playing before it starts, so it
                    // takes priority over the current schema.
                    beeper.getClip().stop();
                    beeper.createClip(getSound(onesSchema));
                    beeper.loop(0);
                    // onesSchema is not volatile, and it is written from another thread, so there
                    // is no guarantee this thread sees a new value right away.
                    onesSchema = 0;
                }
                // czy schemat nie jest zerowy
                int played = schema;
                if (played != 0) {
                    // uruchamiam schemat
                    beeper.createClip(getSound(played));
                    beeper.loop(0);
                    // After a schema is played it is reset to 0 once the clip has stopped, unless
                    // a new schema was set from outside in the meantime.
                    sleep(100);
                    // ustawiam Beepera na 0000
                    synchronized (this) {
                        while (beeper.getClip().isRunning()) {
                            wait(100);
                        }
                        if (schema == played) {
                            this.schema = 0;
                            notifyAll();
                        }
                    }
                } else {
                    sleep(10);
                }
            }
        } catch (InterruptedException ex) {
        }
    }

    /**
     * Ustawia odpowiedni strumien dla schematu
     *
     * @param schema schemat
     * @return
     */
    private AudioInputStream getSound(int schema) {
        // The total length in bytes is added up here for the AudioInputStream. Mute segments are
        // counted at their real length, although each mute stream is declared with the length of
        // the beep clip.
        long len = 0;
        // Two schemas use ready-made files. Any other value is put together from 24 slots, checked
        // from the lowest bit to the highest.
        switch (schema) {
            // BEEP ON
            case 0xC00000:
                return PlayingAudio.createStream("Manipulator/audio/beep.au", false);
            // PERMANENT BEEP    
            case 0xFFFFFF:
                return PlayingAudio.createStream("Manipulator/audio/ffffff.au", false);
            // jezeli taktowany schemat   
            default:
                // inicjalizuje tablice instancji InputStream
                AudioInputStream[] v = new AudioInputStream[24];
                // inicjalizuje index
                int i = 0;
                // petla for ustawia odpowiedni strumien
                for (int mask = 1; mask < 0xFFFFFF; mask <<= 1) {
                    // if the bit is 1
                    if ((schema & mask) == mask) {
                        // strumien do beep.au
                        v[i] = new AudioInputStream(new ByteArrayInputStream(streamBeep),
                                audioFormat, streamBeep.length);
                        // dlugosc strumienia
                        len += streamBeep.length;
                    } else {
                        // strumien do mute.au
                        v[i] = new AudioInputStream(new ByteArrayInputStream(streamMute),
                                audioFormat, streamBeep.length);
                        // dlugosc strumienia
                        len += streamMute.length;
                    }
                    // zwiekszam index
                    i++;
                }
                // tworzy enumerator dla strumienia
                StreamEnum streamEnum = new StreamEnum(v);
                // tworzy obiekt SequenceInputStream
                SequenceInputStream sequence = new SequenceInputStream(streamEnum);
                // zwraca class AudioInputStream
                return new AudioInputStream(sequence, audioFormat, len);
        }
    }

    /**
     * Ustawia nastepny schemat
     *
     * @param schema
     */
    public synchronized void setSchema(int schema) {
        // czy PlayingAudio nie gra
        while (beeper.getClip().isRunning()) {
            try {
                // Blocks the caller until the current clip has finished. If the wait is
                // interrupted, the new schema is dropped.
                wait(100);
            } catch (InterruptedException ex) {
                return;
            }
        }
        if (schema != this.getSchema()) {
            this.schema = schema;
        }
        notifyAll();
    }

    public int getSchema() {
        return schema;
    }

    /**
     * Uruchamian szybki beep.
     *
     */
    void playAsynchSound(int sound) {
        onesSchema = sound;
    }
}
