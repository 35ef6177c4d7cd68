package cz.dradaro.cwdstudio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.Timer;

/**
 * Runs the program as CwdStudioTest does: Config reads user.home once, so each run loads the classes
 * anew (the given scenario class with them) after user.home has been pointed at the given folder.
 * The program's modal dialogs are driven from a Swing timer, so no run waits for a user.
 */
public class ProgramRun
{
	/**
	 * Calls the public static method(String...) of the class, loaded in a fresh class loader, and
	 * hands back what it returns.
	 */
	public static Object run(File home, String className, String method, String... args) throws Throwable
	{
		String userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.getAbsolutePath());
		try
		{
			return Class.forName(className, true, FreshStart.loader()).getMethod(method, String[].class).invoke(null, (Object) args);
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

	/** Once a window that matches shows, runs the action on it on the event thread; stops looking after 20 s. */
	public static void whenShown(final Predicate<Window> match, final Consumer<Window> action)
	{
		final long end = System.currentTimeMillis() + 20000;
		final Timer timer = new Timer(100, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows())
			{
				if (w.isShowing() && match.test(w))
				{
					timer.stop();
					try
					{
						action.accept(w);
					}
					catch (RuntimeException | Error t)
					{
						w.dispose();
						throw t;
					}
					return;
				}
			}
			if (System.currentTimeMillis() > end) timer.stop();
		});
		timer.start();
	}

	/** The first component of the given type in the container, depth first, or null. */
	public static <T> T find(Container c, Class<T> type, Predicate<T> match)
	{
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child) && match.test(type.cast(child))) return type.cast(child);
			if (child instanceof Container)
			{
				T found = find((Container) child, type, match);
				if (found != null) return found;
			}
		}
		return null;
	}
}
