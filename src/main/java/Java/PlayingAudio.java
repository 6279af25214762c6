package Java;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

/**
 * Plays a sound (wav, au) through a Clip. A sound is a file path (file = true) or a class-path
 * resource (file = false). Failures (missing sound, no audio device) are thrown as
 * IllegalStateException.
 */
public class PlayingAudio {

	private Clip clip;

	public PlayingAudio(String path, boolean file) {
		createClip(createStream(path, file));
	}

	/**
	 * Opens the sound as a stream held in memory, so available() gives its whole length.
	 */
	public static AudioInputStream createStream(String path, boolean file) {
		try {
			byte[] data;
			if (file) {
				data = Files.readAllBytes(new File(path).toPath());
			} else {
				InputStream in = PlayingAudio.class.getClassLoader().getResourceAsStream(path);
				if (in == null) {
					throw new IOException("No resource " + path);
				}
				try {
					data = in.readAllBytes();
				} finally {
					in.close();
				}
			}
			return AudioSystem.getAudioInputStream(new ByteArrayInputStream(data));
		} catch (Exception ex) {
			throw new IllegalStateException("Cannot read the sound " + path, ex);
		}
	}

	public Clip getClip() {
		return clip;
	}

	/**
	 * Replaces the current clip (which is closed) by a new one opened on the stream. A clip is
	 * closed when it stops.
	 */
	public void createClip(AudioInputStream stream) {
		if (clip != null) {
			clip.close();
		}
		try {
			final Clip c = AudioSystem.getClip();
			c.addLineListener(new LineListener() {
				public void update(LineEvent event) {
					if (event.getType() == LineEvent.Type.STOP) {
						c.close();
					}
				}
			});
			c.open(stream);
			clip = c;
		} catch (Exception ex) {
			throw new IllegalStateException("Cannot play the sound", ex);
		}
	}

	/**
	 * Plays the sound from its start: 0 plays it once, n repeats it n more times,
	 * Clip.LOOP_CONTINUOUSLY (-1) until stop().
	 */
	public void loop(int count) {
		clip.setFramePosition(0);
		clip.loop(count);
	}

	/**
	 * Switches to another sound (the current one stops).
	 */
	public void playSound(String path, boolean file) {
		stop();
		createClip(createStream(path, file));
	}

	public void stop() {
		clip.stop();
		clip.close();
	}
}
