/*
 * Shows the progress of a square crossword generator in a generator window. initGUI adds a
 * progress bar, a solutions count and an elapsed-time label to the inherited right panel, and puts
 * a CwdSqGenDisplay of the same generator in the centre. update reads progress, solutions found
 * and time from the generator and repaints the display, but does nothing until initGUI has
 * finished.
 */
package cz.dradaro.cwdstudio.ui.generator;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.puzzles.crossword.SqCrosswordGenerator;
import cz.dradaro.cwdstudio.ui.common.TimeFormatter;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.components.CenterScrollPane;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class CwdSqGenForm extends AbstractGenForm {

	private static final long serialVersionUID = 994925385323837861L;

	/**
	 * Set last in initGUI; update checks it because the bar and labels are null until then.
	 */
	private boolean initialized = false;

	protected JProgressBar progressBar;
	protected JLabel elapsedTimeLabel;
	protected JLabel solutionsFound;

	public CwdSqGenForm(SqCrosswordGenerator gen) {
		this.generator = gen;
		initGUI();
		pack();
		messageAfterFail = false;
	}

	@Override
	protected final void initGUI() {
		super.initGUI();

		setTitle(Lang.get("genForm.cwd.title"));

		// Column 1 holds labels and column 3 holds values; the even rows are 3dlu gaps, so content
		// goes on rows 1, 3, 5 and 7.
		FormLayout layout = new FormLayout(
				"70dlu, 3dlu, 47dlu",
				"p, 3dlu, p, 3dlu, p, 3dlu, p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		progressBar = new JProgressBar();
		progressBar.setMinimum(0);
		progressBar.setMaximum(100);
		elapsedTimeLabel = new JLabel();
		solutionsFound = new JLabel();

		builder.addSeparator(Lang.get("genForm.cwd.progress"), cc.xyw(1, 1, 3));
		builder.add(progressBar, cc.xyw(1, 3, 3));
		builder.addLabel(Lang.get("genForm.solutionsFound") + ":", cc.xy(1, 5));
		builder.add(solutionsFound, cc.xy(3, 5));
		builder.addLabel(Lang.get("genForm.elapsedTime"), cc.xy(1, 7));
		builder.add(elapsedTimeLabel, cc.xy(3, 7));

		rightPanel.add(builder.getPanel(), BorderLayout.CENTER);

		display = new CwdSqGenDisplay((SqCrosswordGenerator) generator);
		add(new CenterScrollPane(display), BorderLayout.CENTER);

		initialized = true;
	}

	@Override
	public void update() {
		if (generator != null && initialized) {
			// The bar's range is 0 to 100, so getProgress is shown as a percentage; the bar's
			// model clamps values outside that range.
			progressBar.setValue(((SqCrosswordGenerator) generator).getProgress());
			solutionsFound.setText(Integer.toString(((SqCrosswordGenerator) generator).getSolutionsFound()));
			elapsedTimeLabel.setText(TimeFormatter.format(generator.getTime()));
			display.repaint();
		}
	}

}
