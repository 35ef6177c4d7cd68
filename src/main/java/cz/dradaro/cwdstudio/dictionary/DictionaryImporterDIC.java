/*
 * Imports a line-based encoded dictionary file read as windows-1250. The first line must match a
 * fixed header with a version number, and the next two lines are joined into a 64-character code
 * alphabet. Every following line is decoded, then split on "|" into word, clues and a difficulty
 * marker. Each line becomes a new Word added to the dictionary, with no check for words already
 * present.
 */
package cz.dradaro.cwdstudio.dictionary;

import cz.dradaro.cwdstudio.common.exceptions.InvalidFileFormatException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class DictionaryImporterDIC extends DictionaryImporter {
	
	/**
	 * Alphabet read from the file's second and third lines; a character's position in it is its
	 * 6-bit value in decode.
	 */
	private String codes64;
	private Charset charset;
	
	
	/**
	 * Each group of four characters gives a 24-bit number with the fourth character most
	 * significant, since c is built from index 3 down to 0. The number is split big-endian into
	 * three bytes and decoded with the file charset. Each zero byte raises trim, and that many
	 * characters are cut from the end of the group's text. Characters past the last full group of
	 * four are ignored, and a character missing from the alphabet adds nothing to c.
	 */
	private String decode(String text) {
		StringBuilder result = new StringBuilder();
		
		int len = text.length();
		int lend4 = len/4;
		
		for (int i=0; i<lend4; i++) {
			int c = 0;
			for (int j=3; j>=0; j--) {
			    for (int k=0; k<64; k++) {
			    	if (text.charAt(i*4+j)==codes64.charAt(k)) {
			    		c = c*64+k;
			    		break;
			    	}
			    }
			}
			ByteBuffer buf = ByteBuffer.allocate(3);
			int trim=0;
			for (int j=2; j>=0; j--) {
				if (c % 256 == 0) trim++;
				buf.put(j, (byte) (c % 256));
				c /= 256;
			}
			result.append(charset.decode(buf).toString().substring(0, buf.capacity()-trim));
		}
		
		return result.toString();
	}


	@Override
	public void doImport(String filename) throws IOException {
		BufferedReader reader = null;
		String line;
		try {
			try {
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(filename), "windows-1250"));
				// charset is set only once the reader is open, and decode depends on it.
				charset = Charset.forName("windows-1250");
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException("Windows-1250 encoding unknown?! This should never happen");
			}
			// An empty file or a wrong header raises InvalidFileFormatException before any word is
			// added.
			line = reader.readLine();
			if (line==null) {
				throw new InvalidFileFormatException(filename);
			}
			if (! line.matches("<!DICTIONARY DradaRo CZ EncodingVer=\"[0-9]+\\.[0-9]+\">")) {
				throw new InvalidFileFormatException(filename);
			}
			codes64 = reader.readLine();
			codes64 += reader.readLine();
			while ((line=reader.readLine())!=null) {
				String[] elems = decode(line).split("\\|");
				
				// Difficulty is 1 plus the digit at index 1 of the third field, so "x3" gives 4. A
				// shorter or missing field gives 0, and a non-digit there throws
				// NumberFormatException out of doImport.
				int diff = 0;
				if (elems.length>=3) {
					if (elems[2].length()>=2) {
						diff = 1 + Integer.parseInt(elems[2].charAt(1)+"");
					}
				}
				
				String cluesString = elems.length>=2 ? elems[1] : "";
				// Trailing '*' and '#' markers are stripped before the alternatives are split on
				// "{OR}". A line with no clue field still gets one clue with empty text, because
				// splitting "" yields one element.
				while (cluesString.endsWith("*") || cluesString.endsWith("#")) {
					cluesString = cluesString.substring(0, cluesString.length()-1);
				}
				String[] clues = cluesString.split("\\{OR\\}");
				Word word = new Word(dictionary);
				word.setData(elems[0]);
				for (String clueData: clues) {
					Clue clue = new Clue(clueData);
					clue.setDifficulty(diff);
					word.addClue(clue);
				}
				dictionary.addWord(word);
			}
		} finally {
			if (reader!=null) reader.close();
		}
	}

}
