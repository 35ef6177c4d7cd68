/*
 * File input stream for dictionary files that adds a protected inputStream field and opens the
 * file in both constructors exactly as FileInputStream does.
 */
package cz.dradaro.cwdstudio.dictionary;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class DictionaryInputStream extends FileInputStream {
	
	protected InputStream inputStream;
	
	
	public DictionaryInputStream(String filename) throws FileNotFoundException {
		super(filename);
	}
	
	public DictionaryInputStream(File file) throws FileNotFoundException {
		super(file);
	}

}
