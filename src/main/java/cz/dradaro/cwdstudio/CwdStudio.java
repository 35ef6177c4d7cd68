/*
 * Starts the application: it brings the per-user configuration up to date from the install
 * directory, loads global parameters, the language file and the style profile lists, reads the
 * licence and then opens the main form. The static fields hold state shared by the whole program,
 * which other code reaches through the getters. install must run before init, because it sets
 * firstRun, which makes init skip loading global parameters on a first run. The main form is null
 * until main creates it, so the cursor helpers do nothing before then.
 */
package cz.dradaro.cwdstudio;

import com.jgoodies.looks.Options;

import cz.dradaro.cwdstudio.common.ExceptionHandler;
import cz.dradaro.cwdstudio.config.Config;
import cz.dradaro.cwdstudio.config.GlobalParams;
import cz.dradaro.cwdstudio.config.LangLocale;
import cz.dradaro.cwdstudio.config.ccwd.CCwdParams;
import cz.dradaro.cwdstudio.config.cwd.CrosswordParams;
import cz.dradaro.cwdstudio.config.cwd8d.Cwd8dParams;
import cz.dradaro.cwdstudio.dictionary.DictionaryLoader;
import cz.dradaro.cwdstudio.install.ConfigInit;
import cz.dradaro.cwdstudio.install.InstallTask;
import cz.dradaro.cwdstudio.licence.Licence;
import cz.dradaro.cwdstudio.ui.MainForm;
import cz.dradaro.lib.AEnv;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.config.ProfileList;
import cz.dradaro.lib.gui.components.FormattedMessage;
import cz.dradaro.lib.utils.FileUtils;

import java.awt.Cursor;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class CwdStudio {

	public static final String TITLE = "CwdStudio";

	/**
	 * Revision number
	 */
	public static final int REVISION_NUMBER = 397;
	
	/**
	 * Application version
	 */
	public static final String VERSION = "1.2.11";
	public static final String VERSION_NOTE = "";

	public static final String WEB_HOME = "http://www.puzzle-maker.example/";
	public static final String UPDATE_URL = WEB_HOME + "updates/";

	public static final String CONFIG_CLASSPATH = "cz.dradaro.cwdstudio.config";

	/**
	 * Each profile list is created at class load against the per-user config directory, but holds
	 * nothing until init loads it; saveConfigs writes it back.
	 */
	private static final ProfileList<LangLocale> langLocales = new ProfileList<>("langLocales", CONFIG_CLASSPATH, Config.APP_CONFIG_DIR.getAbsolutePath());
	private static final ProfileList<CrosswordParams> crosswordStyles = new ProfileList<>("crosswordStyles", CONFIG_CLASSPATH, Config.APP_CONFIG_DIR.getAbsolutePath());
	private static final ProfileList<CCwdParams> cCwdStyles = new ProfileList<>("cCwdStyles", CONFIG_CLASSPATH, Config.APP_CONFIG_DIR.getAbsolutePath());
	private static final ProfileList<Cwd8dParams> cwd8dStyles = new ProfileList<>("cwd8dStyles", CONFIG_CLASSPATH, Config.APP_CONFIG_DIR.getAbsolutePath());
	private static final DictionaryLoader dictionaryLoader = new DictionaryLoader();

    private static final Cursor WAIT_CURSOR = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    private static final Cursor DEFAULT_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);


    /**
     * Sellers in this version, separated by ';'
     */
	public static final String sellers = "Acme Software;Northwind Printing House";

    /**
     * Upgrade steps, each going from a prerequisite revision to a target revision; install walks
     * them as a chain.
     */
    private static final InstallTask[] installTasks = new InstallTask[] {
    };
	
	private static MainForm mainForm;
	/**
	 * Set by install when no version file exists, and read by init and main.
	 */
	private static boolean firstRun = false;
	/**
	 * Stays null until main reads the licence file; getLicence throws while it is null.
	 */
	private static Licence licence = null;

    /**
     * On Mac OS X a specific look and feel with wrapping tabs is used; elsewhere the system look
     * and feel with system font settings and 18x18 default icons.
     */
    private static void configureUI() throws Exception {
        if (System.getProperty("os.name").equals("Mac OS X")) {
            System.setProperty("Quaqua.tabLayoutPolicy", "wrap");
            UIManager.setLookAndFeel("ch.randelshofer.quaqua.QuaquaLookAndFeel");
        }
        else {
            UIManager.put("Application.useSystemFontSettings", Boolean.TRUE);
            Options.setDefaultIconSize(new Dimension(18, 18));
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

            // Text areas get the text field font at 14 points, but only if the look and feel
            // defines that font.
            if (UIManager.getFont("TextField.font") != null) {
                UIManager.getDefaults().put("TextArea.font", UIManager.getFont("TextField.font").deriveFont(14.0f));
            }
        }
    }

	/**
	 * Returns false at the first resource that fails to load, so later lists stay unloaded; true
	 * means every step succeeded.
	 */
	public static boolean init(String[] args) {
        // Passing /nolnf as the first argument keeps the default look and feel; a failure to set
        // it is only logged.
        if (args.length == 0 || !args[0].equalsIgnoreCase("/nolnf")) {
            try {
                configureUI();
            } catch (Exception e1) {
                System.err.println("Unable to set Look'n'feel");
                e1.printStackTrace();
            }
        }

		// nacteni globalnich parametru
		try {
			// On a first run install has just called ConfigInit.initGlobalParams, so nothing is
			// loaded from disk.
			if (!firstRun) GlobalParams.load();
		} catch (IOException e) {
			System.err.println("Unable to load GlobalParams!");
			return false;
		}

		// nacteni parametru jazyka
		try {
			// The language file is named after the lang field of the global parameters, so those
			// must be ready first; the FileUtils overwrite prompt then uses the loaded texts.
			Lang.load("cs", new FileInputStream(new File(Config.LANG_DIR, GlobalParams.get().lang + ".lang")));
			FileUtils.setOverWritePrompt(Lang.get("OverWritePrompt"), Lang.get("Confirmation"));
		} catch (IOException e) {
			System.err.println("Unable to load language file!");
			return false;
		}

		// nacteni jednotlivych konfiguraci
		try {
			langLocales.load();
		} catch (IOException e) {
			System.err.println("Unable to load langLocales!");
			return false;
		}
		try {
			crosswordStyles.load();
            // An empty list gets one default profile, so the style lists are never empty after a
            // successful init.
            if (crosswordStyles.size() == 0) crosswordStyles.add(new CrosswordParams());
        } catch (IOException e) {
			System.err.println("Unable to load crosswordStyles!");
			return false;
		}
		try {
			cCwdStyles.load();
            if (cCwdStyles.size() == 0) cCwdStyles.add(new CCwdParams());
        } catch (IOException e) {
			System.err.println("Unable to load cCwdStyles!");
			return false;
		}
		try {
			cwd8dStyles.load();
            if (cwd8dStyles.size() == 0) cwd8dStyles.add(new Cwd8dParams());
        } catch (IOException e) {
			System.err.println("Unable to load cwd8dStyles!");
			return false;
		}
		
		return true;
	}

	/**
	 * Saves in a fixed order and stops at the first IOException, so lists after the failing one
	 * are not written; returns false in that case.
	 */
	public static boolean saveConfigs() {
		try {
			GlobalParams.save();
			crosswordStyles.save();
			cCwdStyles.save();
			cwd8dStyles.save();
			langLocales.save();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
					
		return true;
	}

	public static ProfileList<LangLocale> getLangLocales() { return langLocales; }

	public static ProfileList<CrosswordParams> getCrosswordStyles() {
		return crosswordStyles;
	}

	public static ProfileList<CCwdParams> getCCwdStyles() {
		return cCwdStyles;
	}

	public static ProfileList<Cwd8dParams> getCwd8dStyles() {
		return cwd8dStyles;
	}

    /**
     * Showing the glass pane with the wait cursor puts that cursor over the whole main form;
     * stopWaitCursor hides it again.
     */
    public static void startWaitCursor() {
        if (mainForm == null) return;
        mainForm.getGlassPane().setCursor(WAIT_CURSOR);
        mainForm.getGlassPane().setVisible(true);
    }

	public static void stopWaitCursor() {
        if (mainForm == null) return;
		mainForm.getGlassPane().setCursor(DEFAULT_CURSOR);
		mainForm.getGlassPane().setVisible(false);
	}
	
	/**
	 * Removes the whole per-user config directory, including the version file, so the next start
	 * counts as a first run.
	 */
	public static void uninstall() {
		FileUtils.deleteDir(Config.APP_CONFIG_DIR);
	}
	
	/**
	 * Returns false when the installed revision is already current and nothing is done, true when
	 * the install directory was copied and the version file rewritten; an unreadable version file
	 * throws.
	 */
	public static boolean install() throws IOException {
		File versionFile = Config.VERSION_FILE;
		
		// zkontroluj, zda jiz je nainstalovano
		boolean actual = true;
		int installedRevision = 0;
		if (versionFile.exists()) {
			BufferedReader in = null;
			try {
				in = new BufferedReader(new InputStreamReader(new FileInputStream(versionFile), "UTF-8"));

				// revision id
				String line = in.readLine();
				if (line == null) throw new IOException("Invalid version file format");
				// The first line of the version file must be the bare revision number; a
				// non-numeric line throws NumberFormatException.
				installedRevision = Integer.parseInt(line);
			} finally {
				if (in != null) in.close();
			}
			
			// A revision equal to or above REVISION_NUMBER counts as current.
			if (installedRevision < CwdStudio.REVISION_NUMBER) actual = false;
		} else {
			actual = false;
			firstRun = true;
		}
		
		if (actual) return false;

		// je potreba pripsat nastaveni aplikace

		// nainstaluj parametry
		File installDir = Config.INSTALL_DIR;
		File configDir = Config.APP_CONFIG_DIR;
		FileUtils.copyDirectory(installDir, configDir, true, new String[] {"licence", "dict", "xml"});

		// find the chain of install tasks leading from the installed revision to the current one
		int newVersion = installedRevision;
		// Each pass picks, among tasks whose prerequisite equals the current revision, the one
		// with the smallest target, and stops when none matches; for example, from 390 with tasks
		// 390 to 394 and 390 to 397 it moves to 394.
		while (newVersion < CwdStudio.REVISION_NUMBER) {
			Integer minVer = null;
			for (int i = 0; i < installTasks.length; i++) {
				if (installTasks[i].getPrereqRevision() == newVersion) {
					if (minVer == null) {
						minVer = installTasks[i].getTargetRevision();
					} else {
						minVer = Math.min(minVer, installTasks[i].getTargetRevision());
					}
				}
			}

			if (minVer == null) {
				break;
			}
			newVersion = minVer;
		}

        // Checked before the version file is written below, so default global parameters are
        // created only when no version file existed.
        if (!versionFile.exists()) ConfigInit.initGlobalParams();
		
		FileOutputStream os = null;
		
		// The version file holds three UTF-8 lines: revision number, version string and version
		// note. A write failure is only logged and install still returns true.
		try {
			os = new FileOutputStream(versionFile);
			PrintWriter out = new PrintWriter(new OutputStreamWriter(os, "UTF-8"));
		
			// revision id
			out.println(CwdStudio.REVISION_NUMBER);
			// verze
			out.println(CwdStudio.VERSION);
			// note
			out.println(CwdStudio.VERSION_NOTE + "");
	
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return true;
	}
	
	/**
	 * Throws if main has not read the licence or it is not initialized; an invalid licence only
	 * shows a warning and is still returned.
	 */
	public static final Licence getLicence() {
		if (licence == null)
			throw new RuntimeException();
		if (!licence.isInicialized())
			throw new RuntimeException();
		
		if (!licence.isValid()) {
			JOptionPane.showMessageDialog(mainForm, Lang.get("error.LicenceExpired"), Lang.get("Warning"), JOptionPane.WARNING_MESSAGE);
		}
		
		return licence;
	}

	/**
	 * Main method
	 * @param args Application arguments
	 */
	public static void main(String[] args) {
		// A single argument uninstall or install runs only that step without opening the UI; any
		// other arguments start the application.
		if (args.length == 1 && args[0].equals("uninstall")) {
			uninstall();
		} else if (args.length == 1 && args[0].equals("install")) {
			try {
				install();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Exception installException = null;
			// Stays null when install throws, which is why installException is checked before
			// installRes is unboxed.
			Boolean installRes = null;

			try {
				installRes = install();
			} catch (IOException e) {
				e.printStackTrace();
				installException = e;
			}
			
			// If init fails nothing is shown and main just returns.
			if (init(args)) {
				// nacteni licence
				try {
					licence = new Licence(Config.LICENCE_FILE.getAbsolutePath());
				} catch (Exception e) {
					licence = null;
					// mainForm is still null here, so the dialog has no owner form; the licence
					// file is then restored from the install directory and the process exits.
					JOptionPane.showMessageDialog(mainForm, Lang.get("error.invalidLicenceFile"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
					try {
						FileUtils.copyFile(new File(Config.INSTALL_DIR, "cwdstudio.licence"), Config.LICENCE_FILE, true);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					System.exit(0);
					throw new RuntimeException();
				}
				
				mainForm = new MainForm();
                // Installed after the main form exists so the handler can use it; the install
                // failure thrown below reaches this handler.
                Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(mainForm));
				AEnv.showCenterScreen(mainForm);

				if (installException != null) {
					throw new RuntimeException("Unable to install CwdStudio");
				} else if (installRes.booleanValue()) {
					JOptionPane.showMessageDialog(mainForm, new FormattedMessage(String.format(Lang.get("installMessage"), VERSION, VERSION_NOTE, REVISION_NUMBER)), Lang.get("Information"), JOptionPane.INFORMATION_MESSAGE);
				}
				// On a first run the options dialog opens straight after the form.
				if (firstRun) {
					mainForm.actionOptions();
				}
			}
		}
	}

	public static MainForm getMainForm() {
		return mainForm;
	}

	public static DictionaryLoader getDictionaryLoader() {
		return dictionaryLoader;
	}
}
