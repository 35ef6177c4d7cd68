/*
 * Loads dictionaries by key on a cached thread pool and keeps each result in a static map shared
 * by all loader instances. A key starting with "online:" names an online dictionary stored in its
 * own directory, with a data file and a JSON info file. Any other key is a file path whose
 * extension picks the reader. A failure is shown to the user in a warning dialog and the task
 * returns null. unloadDictionary drops a cache entry and dispose stops the pool.
 */
package cz.dradaro.cwdstudio.dictionary;

import com.google.gson.GsonBuilder;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.config.Config;
import cz.dradaro.cwdstudio.krizraj.DictionaryExpiredException;
import cz.dradaro.cwdstudio.krizraj.FileDownloader;
import cz.dradaro.cwdstudio.krizraj.GetKeyResponse;
import cz.dradaro.cwdstudio.krizraj.KrizRajAPI;
import cz.dradaro.cwdstudio.krizraj.OnlineDictionaryInfo;
import cz.dradaro.cwdstudio.krizraj.OnlineDictionaryLoader;
import cz.dradaro.cwdstudio.licence.NotSupportedByLicence;
import cz.dradaro.cwdstudio.ui.BuyDictionaryForm;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.utils.DoneFuture;
import cz.dradaro.lib.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.JOptionPane;

public class DictionaryLoader {
	public static final String ONLINE_DICT_PREFIX = "online:";
	public static final String ONLINE_DICT_INFO_FILE = "info.json";
	public static final String ONLINE_DICT_DATA_FILE = "dictionary.dat";

	/**
	 * Keyed by the exact string given to loadDictionary; a later call with the same key gets the
	 * same Dictionary without reloading.
	 */
	private static final HashMap<String, Dictionary> loadedDictionaries = new HashMap<String, Dictionary>();

	private ExecutorService executorService = Executors.newCachedThreadPool();

	/**
	 * A cached dictionary comes back wrapped in an already completed DoneFuture; otherwise a task
	 * is submitted. Two calls made before the first task finishes each submit their own load.
	 */
	public Future<Dictionary> loadDictionary(String dictionary) {
		Dictionary dic = loadedDictionaries.get(dictionary);
		if (dic == null) {
			if (dictionary.startsWith(ONLINE_DICT_PREFIX))
				return executorService.submit(loadOnlineDict(dictionary));
			else
				return executorService.submit(loadOfflineDict(dictionary));
		} else {
			return new DoneFuture<Dictionary>(dic);
		}
	}

	private Callable<Dictionary> loadOfflineDict(final String dictionary) {
		return new Callable<Dictionary>() {
			@Override
			public Dictionary call() throws Exception {
				// The extension is compared lowercased, so "words.CSV" is read as CSV; dict, xml
				// and csv are the only ones accepted.
				String ext = FileUtils.getExtension(dictionary).toLowerCase();

				Dictionary dic = null;
				try {
					CwdStudio.startWaitCursor();
					if (ext.equals("dict")) {
						dic = DictionaryFileUtils.read(new File(dictionary), CwdStudio.getLicence());
					} else if (ext.equals("xml")) {
						dic = new Dictionary(true);
						dic.loadFromFile(dictionary);
					} else if (ext.equals("csv")) {
						dic = new Dictionary(true);
						dic.loadFromCSVFile(new File(dictionary));
					} else
						throw new IOException("Unsupported dictionary format: " + ext);
					// Every successful load, in any format, is marked offline, reindexed and given
					// its language locale before it is cached.
					dic.setOnline(false);
					dic.rebuildIndex();
					dic.loadLangLocale(CwdStudio.getLangLocales());
					CwdStudio.stopWaitCursor();
				} catch (IOException e) {
					CwdStudio.stopWaitCursor();
					e.printStackTrace();
					JOptionPane.showMessageDialog(CwdStudio.getMainForm(), Lang.get("error.dicLoadError"), Lang.get("Warning"), JOptionPane.WARNING_MESSAGE);
					return null;
				} catch (NotSupportedByLicence e) {
					CwdStudio.stopWaitCursor();
					e.printStackTrace();
					JOptionPane.showMessageDialog(CwdStudio.getMainForm(), Lang.get("error.dicLicenceProblem"), Lang.get("Warning"), JOptionPane.WARNING_MESSAGE);
					return null;
				} catch (Exception e) {
					e.printStackTrace();
					CwdStudio.stopWaitCursor();
					JOptionPane.showMessageDialog(CwdStudio.getMainForm(), Lang.get("error.dicLoadError"), Lang.get("Warning"), JOptionPane.WARNING_MESSAGE);
					return null;
				} finally {
					CwdStudio.stopWaitCursor();
				}
				loadedDictionaries.put(dictionary, dic);
				return dic;
			}
		};
	}

	private Callable<Dictionary> loadOnlineDict(final String dictionary) {
		return new Callable<Dictionary>() {
			@Override
			public Dictionary call() throws Exception {
				try {
					Dictionary dic = null;
					// Example: key "online:abc" gives id "abc" and the directory abc under
					// Config.ONLINE_DICT_DIR.
					String dictId = dictionary.substring(ONLINE_DICT_PREFIX.length());
					File dictDir = new File(Config.ONLINE_DICT_DIR, dictId);
					if (!dictDir.exists()) {
						// If the directory cannot be created, a warning is shown but loading goes
						// on.
						if (!dictDir.mkdirs())
							JOptionPane.showMessageDialog(CwdStudio.getMainForm(), Lang.get("error.dicLoadError"), Lang.get("Warning"), JOptionPane.WARNING_MESSAGE);
					}
					OnlineDictionaryInfo info = loadOnlineDictInfo(dictDir);
					File dictFile;
					boolean downloaded = false;
					// The data file is downloaded again when there is no readable info, no
					// expiration, or an expiration not after now; otherwise the stored file is
					// reused. The download is waited for with get() inside this pooled task.
					if (info == null || info.getExpiration() == null || !info.getExpiration().after(new Date())) {
						dictFile = new FileDownloader(System.getProperty("krizraj.api.url", "https://www.crossword-portal.example/cwd-studio-api") + "/download?dict=" + dictId, new File(dictDir, ONLINE_DICT_DATA_FILE))
							.download(CwdStudio.getMainForm(), executorService).get();
						downloaded = true;
					} else {
						dictFile = new File(dictDir, ONLINE_DICT_DATA_FILE);
					}
					// A null download result skips loading and stores null under the key, which
					// loadDictionary treats as not loaded.
					if (dictFile != null) {
						CwdStudio.startWaitCursor();
						try {
							// A key is fetched on every load, even when the local file is reused,
							// and its session is attached to the dictionary.
							GetKeyResponse getKeyRsp = KrizRajAPI.getKey(CwdStudio.getLicence());
							dic = new OnlineDictionaryLoader(CwdStudio.getLicence()).load(dictId, getKeyRsp, dictFile);
							dic.setSession(getKeyRsp.getSession());
							// Info is rewritten only after a fresh download, with the key
							// response's expiration, the language id and the word count, so later
							// loads reuse the file until that expiration.
							if (downloaded) {
								info = new OnlineDictionaryInfo();
								info.setId(dictId);
								info.setExpiration(getKeyRsp.getExpiration());
								info.setLang(dic.getLangLocaleId());
								info.setWords(dic.getWords().size());
								saveOnlineDictInfo(dictDir, info);
							}
						} finally {
							CwdStudio.stopWaitCursor();
						}
					}

					loadedDictionaries.put(dictionary, dic);
					return dic;
				} catch (DictionaryExpiredException e) {
					new BuyDictionaryForm(CwdStudio.getMainForm(), e.getExpired(), e.getCredit()).showDialog();
				} catch (Exception e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(CwdStudio.getMainForm(), Lang.get("error.dicLoadError"), Lang.get("Warning"), JOptionPane.WARNING_MESSAGE);
				}
				return null;
			}
		};
	}

	/**
	 * Returns null when the info file is absent or cannot be read or parsed, which makes the
	 * caller download again.
	 */
	private OnlineDictionaryInfo loadOnlineDictInfo(File dictDir) {
		File file = new File(dictDir, ONLINE_DICT_INFO_FILE);
		if (file.exists()) {
			try {
				InputStream is = new FileInputStream(file);
				try {
					// The yyyy-MM-dd format keeps only year, month and day, the same format
					// saveOnlineDictInfo writes.
					return new GsonBuilder().setDateFormat("yyyy-MM-dd").create().fromJson(new InputStreamReader(is, "UTF-8"), OnlineDictionaryInfo.class);
				} finally {
					is.close();
				}
			} catch (Exception e) {
				return null;
			}
		} else
			return null;
	}

	/**
	 * Write failures are only logged, so the dictionary still loads but the next load downloads
	 * again.
	 */
	private void saveOnlineDictInfo(File dictDir, OnlineDictionaryInfo info) {
		File file = new File(dictDir, ONLINE_DICT_INFO_FILE);
		try {
			OutputStreamWriter os = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			try {
				os.write(new GsonBuilder().setDateFormat("yyyy-MM-dd").create().toJson(info));
			} finally {
				os.close();
			}
		} catch (Exception e) {
			System.err.println("Unable to write info about dictionary");
			e.printStackTrace();
		}
	}

	/**
	 * After removal from the shared cache, the next loadDictionary call for this key loads the
	 * dictionary again.
	 */
	public static void unloadDictionary(String dicId) {
		if (loadedDictionaries.remove(dicId) == null)
			System.err.println("Unable to unload dictionary " + dicId);
	}

	/**
	 * shutdown lets tasks already submitted finish but rejects new ones, so loadDictionary must
	 * not be called afterwards for a key that is not cached.
	 */
	public void dispose() {
		executorService.shutdown();
	}

}
