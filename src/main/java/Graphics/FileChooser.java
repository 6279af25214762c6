package Graphics;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A file chooser with a title, opened in a given directory (or in the default one when the
 * directory is null or blank; a file path opens its parent directory).
 */
public class FileChooser extends JFileChooser {

	public FileChooser(String title) {
		this(title, null);
	}

	public FileChooser(String title, String directory) {
		super(directory == null || directory.trim().length() == 0 ? null : new File(directory));
		setDialogTitle(title);
	}

	/**
	 * Adds a filter for the extensions (given without the dot, any case) and selects it.
	 */
	public void addFileEx(String... extensions) {
		StringBuilder description = new StringBuilder();
		for (String extension : extensions) {
			description.append(description.length() == 0 ? "*." : ", *.").append(extension);
		}
		FileNameExtensionFilter filter = new FileNameExtensionFilter(description.toString(), extensions);
		addChoosableFileFilter(filter);
		setFileFilter(filter);
	}
}
