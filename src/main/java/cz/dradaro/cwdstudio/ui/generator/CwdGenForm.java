/*
 * Shows the progress of a CrosswordGenerator run. initGUI, called once from the constructor, lays
 * out a progress bar and labels for time, filled words, difficulty range and limited count, and
 * puts a CwdGenDisplay in the centre. update copies the generator's time and WordSummary into
 * these controls and repaints the display; it does nothing until initGUI has completed.
 */
package cz.dradaro.cwdstudio.ui.generator;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.puzzles.crossword.CrosswordGenerator;
import cz.dradaro.cwdstudio.puzzles.crossword.WordSummary;
import cz.dradaro.cwdstudio.ui.common.TimeFormatter;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.components.CenterScrollPane;

import java.awt.BorderLayout;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Okno s průběhem generování křížovky
 *
 */
public class CwdGenForm extends AbstractGenForm {

	private static final long serialVersionUID = 994925385323837861L;
	/**
	 * Two fixed decimal places, used both for display and to decide whether the minimum and
	 * maximum difficulty look equal.
	 */
	private DecimalFormat diffFormat = new DecimalFormat("0.00"); //$NON-NLS-1$
	protected JProgressBar progressBar;
	protected JLabel elapsedTimeLabel;
	protected JLabel wordsFilledLabel;
	protected JLabel difficultyLabel;
	protected JLabel limitedLabel;
	private boolean initialized = false;

	/**
	 * The generator is stored first because initGUI builds the display from it; pack follows so
	 * the window fits the completed layout.
	 */
	public CwdGenForm(CrosswordGenerator generator) {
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
		setTitle(Lang.get("genForm.cwd.title")); //$NON-NLS-1$

		// Caption column, 3dlu gap and value column; content sits on odd rows 1 to 11 with gap
		// rows between, hence line += 2.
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
		difficultyLabel = new JLabel();
		limitedLabel = new JLabel();

		// --- Layout
		int line = 1;
		builder.addSeparator(Lang.get("genForm.cwd.progress"), cc.xyw(1, line, 3)); //$NON-NLS-1$
		line += 2;
		builder.add(progressBar, cc.xyw(1, line, 3));
		line += 2;
		builder.addLabel(Lang.get("genForm.elapsedTime"), cc.xy(1, line)); //$NON-NLS-1$
		builder.add(elapsedTimeLabel, cc.xy(3, line));
		line += 2;
		builder.addLabel(Lang.get("genForm.cwd.filledWords"), cc.xy(1, line)); //$NON-NLS-1$
		builder.add(wordsFilledLabel, cc.xy(3, line));
		line += 2;
		builder.addLabel(Lang.get("genForm.cwd.difficulty"), cc.xy(1, line)); //$NON-NLS-1$
		builder.add(difficultyLabel, cc.xy(3, line));
		line += 2;
		builder.addLabel(Lang.get("genForm.cwd.limitedCount"), cc.xy(1, line)); //$NON-NLS-1$
		builder.add(limitedLabel, cc.xy(3, line));

		rightPanel.add(builder.getPanel(), BorderLayout.CENTER);

		// --- Display
		display = new CwdGenDisplay((CrosswordGenerator)generator);
		add(new CenterScrollPane(display), BorderLayout.CENTER);

		initialized = true;
	}

	/**
	 * Aktualizace stavu GUI.
	 */
	@Override
	public void update() {
		// The labels are created in initGUI, so earlier calls and calls without a generator are
		// ignored.
		if (generator == null || !initialized) {
			return;
		}
		elapsedTimeLabel.setText(TimeFormatter.format(generator.getTime()));

		WordSummary wordSummary = ((CrosswordGenerator)generator).getWordSummary();
		// Without a summary only the elapsed time changes.
		if (wordSummary == null) {
			return;
		}
		progressBar.setValue(wordSummary.getFilledWords());
		progressBar.setMaximum(wordSummary.getTotalWords());
		wordsFilledLabel.setText(wordSummary.getFilledWords()+" / "+wordSummary.getTotalWords()); //$NON-NLS-1$
		Double minDiffValue = wordSummary.getMinAvgDifficulty();
		Double maxDiffValue = wordSummary.getMaxAvgDifficulty();
		// Difficulty is shown only when both bounds exist, and they are compared after formatting:
		// 1.251 and 1.249 both give 1.25, so one value is shown, while 1.20 and 1.35 show as 1.20
		// - 1.35 (the decimal separator follows the default locale).
		if (minDiffValue != null && maxDiffValue != null) {
			String minDiff = diffFormat.format(minDiffValue);
			String maxDiff = diffFormat.format(maxDiffValue);
			if (minDiff.equals(maxDiff)) {
				difficultyLabel.setText(minDiff);
			} else {
				difficultyLabel.setText(minDiff + " - " + maxDiff); //$NON-NLS-1$
			}
		} else {
			difficultyLabel.setText(""); //$NON-NLS-1$
		}
		// Shows the limited count followed by its percentage, so 7 and 12 become 7 (12%).
		limitedLabel.setText(String.format("%d (%d%%)", //$NON-NLS-1$
				wordSummary.getLimitedCount(),
				wordSummary.getLimitedPercent()));
		display.repaint();
	}

}
