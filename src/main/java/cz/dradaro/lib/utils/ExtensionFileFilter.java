package cz.dradaro.lib.utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter accepting directories and files with the given extension (case ignored).
 */
public class ExtensionFileFilter extends FileFilter {
	private String extension;
	private String description;

	public ExtensionFileFilter(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}

	public String getExtension() {
		return extension;
	}

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || FileUtils.getExtension(f.getName()).equalsIgnoreCase(extension);
	}

	@Override
	public String getDescription() {
		return description;
	}
}
