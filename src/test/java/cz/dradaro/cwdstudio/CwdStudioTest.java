package cz.dradaro.cwdstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Config reads user.home once, in its static initializer, so each "run" of the program is loaded
 * in its own class loader after user.home has been pointed at a temporary folder. Runs from the
 * project folder, where lang/ and data/install/ are.
 */
public class CwdStudioTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private String userHome;

	@Before public void pointHomeToTemp()
	{
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", tmp.getRoot().getAbsolutePath());
	}

	@After public void restoreHome()
	{
		System.setProperty("user.home", userHome);
	}

	/** A fresh start of the program: its classes loaded anew, with no static state left over. */
	private Class<?> start() throws Exception
	{
		return Class.forName("cz.dradaro.cwdstudio.CwdStudio", true, FreshStart.loader());
	}

	private File configDir(Class<?> app) throws Exception
	{
		File dir = (File) app.getClassLoader().loadClass("cz.dradaro.cwdstudio.config.Config").getField("APP_CONFIG_DIR").get(null);
		assertTrue("config folder must be in the temporary home", dir.getAbsolutePath().startsWith(tmp.getRoot().getAbsolutePath()));
		return dir;
	}

	private static Object call(Class<?> cls, String method, Object... args) throws Exception
	{
		for (java.lang.reflect.Method m : cls.getMethods())
			if (m.getName().equals(method) && m.getParameterCount() == args.length) return m.invoke(null, args);
		throw new NoSuchMethodException(method);
	}

	@Test public void firstRunInstallsConfigAndLoadsLanguage() throws Exception
	{
		Class<?> app = start();
		File dir = configDir(app);

		assertEquals(Boolean.TRUE, call(app, "install"));
		List<String> version = Files.readAllLines(new File(dir, ".version").toPath(), StandardCharsets.UTF_8);
		assertEquals(String.valueOf(CwdStudio.REVISION_NUMBER), version.get(0));
		assertTrue(new File(dir, "globalParams.xml").isFile());

		assertEquals(Boolean.TRUE, call(app, "init", (Object) new String[] {"/nolnf"}));
		Class<?> lang = app.getClassLoader().loadClass("cz.dradaro.lib.Lang");
		assertFalse(((String) call(lang, "get", "error.invalidLicenceFile")).startsWith("missing:"));
	}

	@Test public void secondRunFindsVersionCurrent() throws Exception
	{
		assertEquals(Boolean.TRUE, call(start(), "install"));
		assertEquals(Boolean.FALSE, call(start(), "install"));
	}

	@Test public void installAndUninstallRunAlone() throws Exception
	{
		Class<?> app = start();
		File dir = configDir(app);
		call(app, "main", (Object) new String[] {"install"});
		assertTrue(new File(dir, ".version").isFile());

		call(app, "main", (Object) new String[] {"uninstall"});
		assertFalse(dir.exists());
	}
}
