/*
 * Fixes every file location the program uses when the class loads: per-user data lives under
 * APP_CONFIG_DIR, and program resources live under HOME_DIR, the working directory. The static
 * block sets APP_CONFIG_DIR first and sets HOME_DIR before the getFile call, because getFile reads
 * HOME_DIR. configFileName creates the config directory and an empty XML file on demand.
 */
package cz.dradaro.cwdstudio.config;

import cz.dradaro.lib.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public class Config
{
	/**
	 * This path is relative, so it is looked up in the working directory; when the file exists,
	 * per-user data stays in that same directory.
	 */
	private static final File LOCAL_FILE_SWITCH = new File("cwdstudio.local");
	
	public static File APP_CONFIG_DIR;
	public static final File DICT_DIR;
	public static final File ONLINE_DICT_DIR;
	public static final File SHAPES_DIR;
	public static final File BUG_REPORT_DIR;
	public static final File HOME_DIR;
	public static final File VERSION_FILE;
	public static final File INSTALL_DIR;
	public static final File LICENCE_FILE;
	public static final File LANG_DIR;
	public static final File EMF2WMF_TOOL;

	static
	{
		if (LOCAL_FILE_SWITCH.exists())
		{
			APP_CONFIG_DIR = new File(System.getProperty("user.dir"));
		}
		else
		{
			// Other systems use a hidden .cwdstudio folder in the user's home.
			if (System.getProperty("os.name").startsWith("Mac OS"))
			{
				APP_CONFIG_DIR = new File(System.getProperty("user.home") + "/Library/Application Support/CwdStudio");
			}
			else
			{
				APP_CONFIG_DIR = new File(System.getProperty("user.home") + System.getProperty("file.separator") + ".cwdstudio");
			}
		}
		DICT_DIR = new File(APP_CONFIG_DIR, "dict");
		ONLINE_DICT_DIR = new File(APP_CONFIG_DIR,"onlinedict");
		SHAPES_DIR = new File(APP_CONFIG_DIR,"shapes");
		BUG_REPORT_DIR = new File(APP_CONFIG_DIR,"bugs");
		HOME_DIR = new File(System.getProperty("user.dir"));
		VERSION_FILE = new File(APP_CONFIG_DIR, ".version");
		INSTALL_DIR = new File(HOME_DIR, "data/install");
		LICENCE_FILE = new File(APP_CONFIG_DIR,"cwdstudio.licence");
		LANG_DIR = new File(HOME_DIR, "lang/");
		EMF2WMF_TOOL = getFile("data/tools/emf2wmf.exe");
	}
	
	public static File configFileName(String name) throws IOException
	{
		// mkdirs also creates any missing parents. Example: the name globalParams yields
		// APP_CONFIG_DIR/globalParams.xml, which is created with zero bytes when absent.
		if (!APP_CONFIG_DIR.exists() && !APP_CONFIG_DIR.mkdirs())
		{
			throw new IOException("Unable to create CwdStudio config directory " + APP_CONFIG_DIR);
		}
		File f = new File(APP_CONFIG_DIR, name + ".xml");
		if (!f.exists())
		{
			if (!f.createNewFile())
			{
				throw new IOException("Unable to create CwdStudio config file " + f);
			}
		}
		return f;
	}

	public static File getFile(String relativePath)
	{
		return new File(HOME_DIR, relativePath);
	}

	/**
	 * Resolves against the absolute path of HOME_DIR.
	 */
	public static String getRelativePath(File path)
	{
		return FileUtils.getRelativePath(path, HOME_DIR.getAbsolutePath());
	}

}
