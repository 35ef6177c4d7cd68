package cz.dradaro.cwdstudio.dictionary;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * The constructor only delegates to FileOutputStream.
 */
public class DictionaryOutputStream extends FileOutputStream {

	public DictionaryOutputStream(File file) throws FileNotFoundException {
		super(file);
	}

}
