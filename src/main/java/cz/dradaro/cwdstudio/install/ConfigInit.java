/*
 * Loads the global parameters and switches the interface language to the system locale's language
 * when a matching .lang file exists. It then points all three dictionary settings at the
 * dictionary folder's absolute path and saves the result.
 */
package cz.dradaro.cwdstudio.install;

import cz.dradaro.cwdstudio.config.Config;
import cz.dradaro.cwdstudio.config.GlobalParams;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class ConfigInit {

	public static void initGlobalParams() throws IOException{
		GlobalParams.load();

		String lang = Locale.getDefault().getLanguage().toLowerCase();
		File langFile = new File(Config.LANG_DIR, lang + ".lang");
		// Without a file for the locale's language, the loaded language stays as it was.
		if(langFile.exists()){
			GlobalParams.get().lang = lang;
		}

		GlobalParams.get().cwdParams.dictionary = Config.DICT_DIR.getAbsolutePath();
		GlobalParams.get().cwd8dParams.dictionary = Config.DICT_DIR.getAbsolutePath();
		GlobalParams.get().cCwdParams.dictionary = Config.DICT_DIR.getAbsolutePath();

		GlobalParams.save();
	}
	
}
