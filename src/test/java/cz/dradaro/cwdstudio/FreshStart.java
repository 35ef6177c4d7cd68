package cz.dradaro.cwdstudio;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Runs a job the way the program starts behind its licence check: Config reads user.home once,
 * so the body's class is loaded with the program's classes in a class loader of its own, after
 * user.home has been pointed at the given folder. The body then calls {@link #behindLicence()}.
 */
public final class FreshStart
{
	private FreshStart() {}

	/** Loads {@code body} (a public class with a public no-argument constructor and a public run(File)) anew and runs it. */
	public static void run(File home, Class<?> body) throws Throwable
	{
		String userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.getAbsolutePath());
		try
		{
			Class<?> cls = Class.forName(body.getName(), true, loader());
			cls.getMethod("run", File.class).invoke(cls.getDeclaredConstructor().newInstance(), home);
		}
		catch (InvocationTargetException e)
		{
			throw e.getCause();
		}
		finally
		{
			System.setProperty("user.home", userHome);
		}
	}

	/** The program's classes loaded anew from the test class path, with no static state left over. */
	public static ClassLoader loader() throws MalformedURLException
	{
		List<URL> urls = new ArrayList<URL>();
		for (String path : System.getProperty("java.class.path").split(File.pathSeparator))
			urls.add(new File(path).toURI().toURL());
		return new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
	}

	/** What CwdStudio.main does before it reads the licence: install, then init. */
	public static void behindLicence() throws Exception
	{
		CwdStudio.install();
		assertTrue(CwdStudio.init(new String[] {"/nolnf"}));
	}
}
