/*
 * Keeps the application's single settings tree in a ProfileList named globalParams under
 * APP_CONFIG_DIR; load and save delegate to that list, and get hands out its one entry. Building
 * the list reads Config.APP_CONFIG_DIR, so loading this class also runs Config's static setup.
 */
package cz.dradaro.cwdstudio.config;

import cz.dradaro.lib.config.AbstractProfile;
import cz.dradaro.lib.config.ProfileList;

import java.io.IOException;


public class GlobalParams extends AbstractProfile
{
	public GlobalCwdParams cwdParams = new GlobalCwdParams();
	public GlobalCwdParams cCwdParams = new GlobalCwdParams();

	
	public GlobalCwd8dParams cwd8dParams = new GlobalCwd8dParams();
	
	public GlobalExportParams exportParams = new GlobalExportParams();
	public String dictionaryExtensions = "dict;xml";
	
	public Boolean automaticToolBar = true;
	public String puzzleDirectory = "";
	public String exportDirectory = "";
	public String lang = "cs";

	public Integer puzzleType = 0;
	public String docExtension = "xml";

	public Boolean checkUpdates = false; 
	public Integer ignoreRevision = 0; 
	
	public Integer undoDepth = 256; 
	public Integer genRepaintSpeed = 7; 
	
	public static final String CONFIG_NAME = "globalParams";
	
	private static ProfileList<GlobalParams> globalParams = new ProfileList<GlobalParams>(
			CONFIG_NAME,
			"cz.dradaro.cwdstudio.config",
			Config.APP_CONFIG_DIR.getAbsolutePath());
	
	/**
	 * Separator for list-valued strings such as dictionaryExtensions.
	 */
	public static final String LIST_SEPARATOR = ";";
	
	public static void load() throws IOException
	{
		globalParams.load();
	}
	
	public static void save() throws IOException
	{
		globalParams.save();
	}
	
	public static synchronized GlobalParams get()
	{
		// Any size other than one, such as an empty list before load, is replaced by a single
		// default instance before index 0 is read.
		if (globalParams.size()!=1)
		{
			globalParams.clear();
			globalParams.add(new GlobalParams());
		}
		return globalParams.get(0);
	}
	
}
