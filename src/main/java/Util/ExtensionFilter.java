package Util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the file names that end with the extension, in any case.
 */
public class ExtensionFilter implements FilenameFilter {

    private final String extension;

    /**
     * @param extension with the dot, e.g. ".tmp"
     */
    public ExtensionFilter(String extension) {
        // Lowercased once here; accept lowercases each name, so case is ignored.
        this.extension = extension.toLowerCase();
    }

    public boolean accept(File dir, String name) {
        return name.toLowerCase().endsWith(extension);
    }
}
