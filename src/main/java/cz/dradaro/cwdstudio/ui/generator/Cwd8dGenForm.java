/*
 * Shows the progress of a Cwd8dGenerator run. initGUI, called once from the constructor, lays out
 * a progress bar and labels in the right panel, puts a Cwd8dGenDisplay in the centre and registers
 * that display with the generator. update reads the elapsed time, current task code and
 * WordSummary from the generator, writes them into the labels and repaints the display, but does
 * nothing until initGUI has finished.
 */
package cz.dradaro.cwdstudio.ui.generator;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8dConstants;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8dGenerator;
import cz.dradaro.cwdstudio.puzzles.cwd8d.WordSummary;
import cz.dradaro.cwdstudio.ui.common.TimeFormatter;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.components.CenterScrollPane;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class Cwd8dGenForm extends AbstractGenForm implements Cwd8dConstants {

	private static final long serialVersionUID = 994925385323837861L;
	protected JProgressBar progressBar;
	protected JLabel elapsedTimeLabel;
	protected JLabel wordsFilledLabel;
	protected JLabel directionCounts;
	protected JLabel task;
	private boolean initialized = false;

	/**
	 * The generator must be stored before initGUI, which casts it and builds the display from it;
	 * pack runs afterwards so the window is sized to the finished layout.
	 */
	public Cwd8dGenForm(Cwd8dGenerator generator) {
		this.generator = generator;
		initGUI();
		pack();
		messageAfterFail = false;
	}

	/**
	 * Inicializace GUI.
	 */
	@Override
	protected final void initGUI() {
		super.initGUI();
		setTitle(Lang.get("genForm.cwd8d.title")); //$NON-NLS-1$

		// Three columns (caption, 3dlu gap, value) and six content rows separated by 3dlu gap
		// rows, which is why line advances by 2 below: rows 1, 3, 5, 7, 9 and 11.
		FormLayout layout = new FormLayout(
				"70dlu, 3dlu, 47dlu", "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p"); //$NON-NLS-1$ //$NON-NLS-2$
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		// --- Init
		progressBar = new JProgressBar();
		progressBar.setMinimum(0);

		elapsedTimeLabel = new JLabel();
		wordsFilledLabel = new JLabel();
		directionCounts = new JLabel();
		task = new JLabel();

		// --- Layout
		int line = 1;
		builder.addSeparator(Lang.get("genForm.cwd.progress"), cc.xyw(1, line, 3)); //$NON-NLS-1$
		line += 2;
		builder.add(progressBar, cc.xyw(1, line, 3));
		line += 2;
		builder.addLabel(Lang.get("genForm.elapsedTime"), cc.xy(1, line)); //$NON-NLS-1$
		builder.add(elapsedTimeLabel, cc.xy(3, line));
		line += 2;
		builder.add(task, cc.xyw(1, line, 3));
		line += 2;
		builder.addLabel(Lang.get("genForm.cwd.filledWords"), cc.xy(1, line)); //$NON-NLS-1$
		builder.add(wordsFilledLabel, cc.xy(3, line));
		line += 2;
		builder.addLabel(Lang.get("genForm.cwd8d.directionCount"), cc.xy(1, line)); //$NON-NLS-1$
		builder.add(directionCounts, cc.xy(3, line));

		rightPanel.add(builder.getPanel(), BorderLayout.CENTER);

		// --- Display
		display = new Cwd8dGenDisplay((Cwd8dGenerator)generator);
		((Cwd8dGenerator)generator).setDisplay((Cwd8dGenDisplay)display);
		add(new CenterScrollPane(display), BorderLayout.CENTER);

		initialized = true;
	}

	/**
	 * Aktualizace stavu GUI.
	 */
	@Override
	public void update() {
		// The labels stay null until initGUI assigns them, so an update arriving before then, or
		// with no generator, is ignored.
		if (generator == null || !initialized) {
			return;
		}
		elapsedTimeLabel.setText(TimeFormatter.format(generator.getTime()));
		// Any task code other than the three known ones blanks the task label.
		switch(((Cwd8dGenerator)generator).getTask()) {
		case Cwd8dGenerator.TASK_STRUCTURE_CREATION:
			task.setText(Lang.get("genForm.cwd8d.task.createStructure"));
			break;
		case Cwd8dGenerator.TASK_GENERATOR_INICIALIZATION:
			task.setText(Lang.get("genForm.cwd8d.task.genInit"));
			break;
		case Cwd8dGenerator.TASK_GENERATOR_RUNNING:
			task.setText(Lang.get("genForm.cwd8d.task.generate"));
			break;
		default:
			task.setText(""); //$NON-NLS-1$;
		}

		WordSummary wordSummary = ((Cwd8dGenerator)generator).getWordSummary();
		// Without a summary only the time and task are refreshed; the progress bar, counts and
		// display keep their previous state.
		if (wordSummary == null) {
			return;
		}
		progressBar.setValue(wordSummary.getFilledWords());
		progressBar.setMaximum(wordSummary.getTotalWords());
		wordsFilledLabel.setText(wordSummary.getFilledWords()+" / "+wordSummary.getTotalWords()); //$NON-NLS-1$

		StringBuilder dir = new StringBuilder();
		// Builds eight comma-separated numbers, for each of four direction indices the count with
		// false and then with true; counts 5/1, 3/0, 2/2, 0/4 give 5,1,3,0,2,2,0,4.
		for (int i = 0; i < 4; i++) {
			if (i > 0) dir.append(","); //$NON-NLS-1$
			dir.append(wordSummary.getDirectionCount(i, false)+","+wordSummary.getDirectionCount(i, true)); //$NON-NLS-1$
		}
		directionCounts.setText(dir.toString());
		display.repaint();
	}

}
