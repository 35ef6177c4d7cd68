/*
 * Loads an XML dictionary file straight into the target dictionary; a JDOM parse error is printed
 * and reported as InvalidFileFormatException for that file.
 */
package cz.dradaro.cwdstudio.dictionary;

import cz.dradaro.cwdstudio.common.exceptions.InvalidFileFormatException;

import java.io.IOException;

import org.jdom.JDOMException;

public class DictionaryImporterXML extends DictionaryImporter {

	@Override
	public void doImport(String filename) throws IOException {
		try {
			dictionary.loadFromFile(filename);
		} catch (JDOMException e) {
			e.printStackTrace();
			throw new InvalidFileFormatException(filename);
		}
	}
	
}
