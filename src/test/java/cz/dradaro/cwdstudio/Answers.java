package cz.dradaro.cwdstudio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.Timer;

/**
 * Answers the modal dialogs a job opens, in order, the way a user would: each answer is given to
 * the next dialog that shows, from a Swing timer, so the test never waits on a person. Start it
 * before the call that opens the dialogs and call {@link #done()} after it.
 */
public final class Answers
{
	public interface Answer
	{
		void to(JDialog dialog);
	}

	private final LinkedList<Answer> answers;
	private final List<Window> seen = new ArrayList<Window>();
	private final Timer timer;

	public Answers(Answer... answers)
	{
		this.answers = new LinkedList<Answer>(Arrays.asList(answers));
		for (Window w : Window.getWindows()) if (w.isShowing()) seen.add(w);
		timer = new Timer(50, e -> next());
		timer.start();
	}

	private void next()
	{
		for (Window w : Window.getWindows())
		{
			if (w instanceof JDialog && w.isShowing() && !seen.contains(w) && ((JDialog) w).isModal())
			{
				seen.add(w);
				if (!answers.isEmpty()) answers.removeFirst().to((JDialog) w);
				if (answers.isEmpty()) timer.stop();
				return;
			}
		}
	}

	/** Fails when a dialog expected by the test never came. */
	public void done()
	{
		timer.stop();
		if (!answers.isEmpty()) throw new AssertionError(answers.size() + " expected dialog(s) did not show");
	}

	/** Picks the file in the dialog's file chooser and approves it. */
	public static Answer choose(final File file)
	{
		return d -> {
			JFileChooser chooser = find(d, JFileChooser.class);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		};
	}

	/** Clicks the dialog's button with this text. */
	public static Answer click(final String text)
	{
		return d -> {
			for (AbstractButton b : findAll(d, AbstractButton.class))
				if (text.equals(b.getText())) { b.doClick(); return; }
			throw new AssertionError("no button " + text);
		};
	}

	public static <T extends Component> T find(Container c, Class<T> cls)
	{
		List<T> all = findAll(c, cls);
		return all.isEmpty() ? null : all.get(0);
	}

	/** Components of the class under c, in the order they were added. */
	public static <T extends Component> List<T> findAll(Container c, Class<T> cls)
	{
		List<T> res = new ArrayList<T>();
		for (Component child : c.getComponents())
		{
			if (cls.isInstance(child)) res.add(cls.cast(child));
			if (child instanceof Container) res.addAll(findAll((Container) child, cls));
		}
		return res;
	}
}
