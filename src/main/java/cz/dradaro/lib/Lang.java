package cz.dradaro.lib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.swing.UIManager;

/**
 * Class for simple multilanguage support.
 */
public class Lang {

  /**
   * The method {@link #get(String)} will return all untranslated strings
   * preffixed with this preffix.
   */
  public static final String MISSING_PREFFIX = "missing:";
  /**
   * Known languages - the language codes are separated by semicolon.
   */
  public static final String LANGUAGES = "cs;en";
  /**
   * The hashtable with translated strings.
   */
  private static Hashtable<String, String> lang = new Hashtable<String, String>();
  /**
   * The name of the currently loaded language.
   */
  private static String langName;

  /**
   * This static method loads the language file and gets the strings from it.
   * @param name language name
   * @param file language file
   * @throws IOException
   */
  public static void load(String name, File file) throws IOException {
    load(name, new FileInputStream(file));
  }

  /**
   * This static method loads the language file and gets the strings from it.
   * @param name language name
   * @param stream language stream
   * @throws IOException
   */
  public static void load(String name, InputStream stream) throws IOException {
    // The table is emptied before reading. If a read fails part way, the partial entries stay, and
    // the UIManager strings and langName are not updated.
    lang.clear();
    BufferedReader in = null;
    try {
      in = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
      String line;
      while ((line = in.readLine()) != null) {
        // Only the whole line is trimmed. The key is everything before the first '=' and the value
        // everything after it, so "a = b=c" gives key "a " and value " b=c". Blank lines have no
        // '=' and are skipped, and a repeated key keeps its last value.
        line = line.trim();
        if (line.startsWith("#")) {
          continue; // Comment line
        }
        int sep = line.indexOf('=');
        if (sep < 0) {
          continue; // Line without '='
        }
        String key = line.substring(0, sep);
        String value = line.substring(sep + 1);
        // The two characters backslash and n become a real line break.
        value = value.replace("\\n", "\n");
        lang.put(key, value);
      }
    } finally {
      if (in != null) {
        in.close();
      }
    }
    // Swing dialog button texts are replaced after loading. A missing key shows as, for example,
    // "missing:Yes".
    UIManager.put("OptionPane.yesButtonText", get("Yes"));
    UIManager.put("OptionPane.noButtonText", get("No"));
    UIManager.put("OptionPane.cancelButtonText", get("Cancel"));
    uiManagerPut("FileChooser.");
    langName = name;
  }
  /**
   * Sets all UIManager strings with preffix starting with startsWith to
   * the loaded language values.
*/
  private static void uiManagerPut(String startsWith) {
    for (String key : lang.keySet()) {
      if (key.startsWith(startsWith)) {
        UIManager.put(key, get(key));
      }
    }
  }

  /**
   * This static method returns the translated string.
   * @param name the name of the translated string
   * @return the translated string or {@link #MISSING_PREFFIX} the untranslated
   *         string
   */
  public static String get(String name) {
    // This never returns null, so callers can use the result directly as display text.
    String str = lang.get(name);
    if (str != null) {
      return str;
    } else {
      return MISSING_PREFFIX+name;
    }
  }

  /**
   * Returns the name of currently loaded language.
   * @return The name of loaded language.
   */
  public static String getLangName() {
    return langName;
  }
}
