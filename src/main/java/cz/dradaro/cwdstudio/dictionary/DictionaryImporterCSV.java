/*
 * Imports dictionary rows from a delimited text file into the target dictionary, one word per
 * non-blank line. setParams must run first, because doImport uses the encoding and both separators
 * without checking them. Each line is split on the column separator and quotes around each field
 * are stripped. The structure code then picks the word and its clues, and optional columns set
 * difficulty and flags. A word met twice, either already in the dictionary or earlier in the same
 * file, is reused so its clues accumulate. A line that throws an Exception is logged and skipped
 * without stopping the import.
 */
package cz.dradaro.cwdstudio.dictionary;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;

public class DictionaryImporterCSV extends DictionaryImporter {
	
	private String encoding;
	private String colSep;
	private String clueSep;
	/**
	 * Structure codes: 0 means word only, 1 means word then clues, 2 means clues then word. Any
	 * other value throws InternalError, which is not an Exception, so it escapes the per-line
	 * catch and ends the whole import.
	 */
	private int structure;
	private boolean useLocale;
	
	/**
	 * Words created during the current import, keyed by uppercased data and reset at every
	 * doImport call, so a word repeated in the file gets one Word holding all its clues.
	 */
	private HashMap<String,Word> importedWords;
	
	
	/**
	 * Backslash-escapes each regex metacharacter so a separator is split on literally. Backslash
	 * comes first in the list, so the backslashes added for later characters are not escaped
	 * again. Example: "|" becomes "\|".
	 */
	private String escapeRegexp(String in) {
		String res = in;
		String chars = "\\{}[]()*.|?+^$";
		for (int i=0; i<chars.length(); i++) res = res.replace(Character.toString(chars.charAt(i)), "\\"+chars.charAt(i));
		return res;
	}
	
	
	@Override
	public void doImport(String filename) throws IOException {
		importedWords = new HashMap<String,Word>();
		
		BufferedReader reader = null;
		String line;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(filename), encoding));
			while ((line=reader.readLine())!=null) {
				// Blank and whitespace-only lines are skipped before any parsing.
				if (line.trim().length()==0) continue;
				try {
					// String.split drops trailing empty fields, so "WORD;;" split on ";" yields
					// one element and the optional columns stay unset.
					String[] els = line.split(escapeRegexp(colSep));
					for (int i=0; i<els.length; i++) {
						// Only a field that both starts and ends with a double quote loses its
						// outer pair; because splitting happens first, a separator inside quotes
						// still splits the field.
						if (els[i].startsWith("\"") && els[i].endsWith("\"")) {
							els[i] = els[i].substring(1, els[i].length()-1);
						}
					}
					
					Locale locale;
					// Falls back to English when the language locale or its id cannot be obtained.
					try {
						locale = new Locale(dictionary.getLangLocale().id);
					} catch (Throwable e) {
						locale = Locale.ENGLISH;
					}

					String word;
					String[] clues;
					switch (structure) {
						case 0:
							// With useLocale false, the uppercased word also goes through the
							// language locale's revertVisualReplacement.
							if (useLocale) 
								word = els[0].toUpperCase(locale);
							else 
								word = dictionary.getLangLocale().revertVisualReplacement(els[0].toUpperCase(locale));
							clues = new String[0];
							break;
						case 1:
							if (useLocale) 
								word = els[0].toUpperCase(locale);
							else 
								word = dictionary.getLangLocale().revertVisualReplacement(els[0].toUpperCase(locale));
							if (els.length>=2) clues = els[1].split(escapeRegexp(clueSep));
							else clues = new String[0];
							break;
						case 2:
							// This continue belongs to the read loop, so it skips the whole line:
							// a structure-2 row needs both a clue column and a word column.
							if (els.length<2) continue;
							if (useLocale) 
								word = els[1].toUpperCase(locale);
							else 
								word = dictionary.getLangLocale().revertVisualReplacement(els[1].toUpperCase(locale));
							clues = els[0].split(escapeRegexp(clueSep));
							break;
						default:
							throw new InternalError();
					}
					
					// Lookup order is the dictionary first, then this import's own map; only a
					// word missing from both is created and added to both.
					Word w = dictionary.getWord(word);
					if (w==null) w = importedWords.get(word);
					if (w==null) {
						w = new Word(dictionary);
						w.setData(word);
						dictionary.addWord(w);
						importedWords.put(word, w);
					}
					
					Integer diff = null;
					if (els.length>=3) {
						try {
							// An unparsable difficulty is logged and ignored, so the clues of this
							// row keep their own difficulty.
							diff = Integer.parseInt(els[2]);
						} catch (NumberFormatException e) {
							System.err.println("Unable to parse difficulty: "+els[2]);
							diff = null;
						}
					}
					
					Boolean cwd8dSuitable = null;
					// Flag columns count as true when non-blank after trimming and false when
					// blank; a missing column leaves the word's current flag unchanged. Example:
					// row "CAT;pet;3; ;x" gives cwd8dSuitable false and limited true.
					if (els.length>=4) cwd8dSuitable = els[3].trim().length()>0;

					Boolean limited = null;
					if (els.length>=5) limited = els[4].trim().length()>0;
					
					if (limited!=null) w.setLimited(limited);
					if (cwd8dSuitable!=null) w.setCwd8dSuitable(cwd8dSuitable);
					
					// The preferred column only takes effect when the row carries exactly one
					// clue, which then becomes the word's preferred clue.
					boolean preferred = false;
					if (els.length>=6) preferred = els[5].trim().length()>0;
					
					for (String clueData: clues) {
						Clue clue = new Clue(clueData);
						w.addClue(clue);
						if (diff!=null) clue.setDifficulty(diff);
						if (clues.length==1 && preferred) w.setPrefferedClue(clue);
					}
				} catch (Exception e) {
					System.err.println("Unable to parse line: "+line);
					e.printStackTrace();
				}
			}
		} finally {
			if (reader!=null) reader.close();
		}
	}


	public void setParams(String encoding, String colSep, String clueSep,
			boolean useLocale, int structure) {
		this.encoding = encoding;
		this.colSep = colSep;
		this.clueSep = clueSep;
		this.structure = structure;
		this.useLocale = useLocale;
	}

}
