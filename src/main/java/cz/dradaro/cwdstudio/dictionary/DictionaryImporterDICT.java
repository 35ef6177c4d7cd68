/*
 * Reads a .dict dictionary file under the current licence and merges its contents into the target
 * dictionary through mergeDict; any failure is printed and rethrown as an IOException naming the
 * file.
 */
package cz.dradaro.cwdstudio.dictionary;

import cz.dradaro.cwdstudio.CwdStudio;

import java.io.File;
import java.io.IOException;

public class DictionaryImporterDICT extends DictionaryImporter {

	@Override
	public void doImport(String filename) throws IOException {
		try {
			Dictionary dict = DictionaryFileUtils.read(new File(filename), CwdStudio.getLicence());
			mergeDict(dictionary, dict);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException("Unable to load dictionary "+filename);
		}
	}
	
}
