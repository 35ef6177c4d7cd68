/*
 * Lets the user step through alternative solutions, showing each one directly in the crossword
 * form's puzzle. A slider holds the index of the shown solution. The prev, next and random buttons
 * only move the slider. The slider's change listener sets the buttons' enabled state, writes that
 * solution's letters into the grid cells and repaints.
 */
package cz.dradaro.cwdstudio.ui.crossword;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.puzzles.crossword.fillin.Crossword;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractLetterCell;
import cz.dradaro.cwdstudio.ui.crossword.fillin.CrosswordForm;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.components.BasicDialog;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SolutionSelectorDialog extends BasicDialog {

	private static final long serialVersionUID = 114102011148671148L;

	private JSlider spinner;
	private JButton prev, next, random;
	private CrosswordForm crosswordForm;
	
	/**
	 * Each entry is one solution, flattened row by row across the grid width.
	 */
	private char[][] solutions;
	
	public SolutionSelectorDialog(Window parent, final CrosswordForm crosswordForm, char[][] solutions) {
		super(parent);
		setTitle(Lang.get("solutionSelection"));
		this.solutions = solutions;
		this.crosswordForm = crosswordForm;
		
		getContentPanel().add(initGUI());
		pack();
		
	}
	
	private JPanel initGUI() {
        FormLayout layout = new FormLayout(
        		"f:100px:g, 9dlu, f:100px:g, 9dlu, f:100px:g",
                "p, 3dlu, p");
        // Grouping columns 1, 3 and 5 gives the three buttons equal widths.
        layout.setColumnGroups(new int[][]{{1, 3, 5}});

        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

		// The buttons are created before the slider's listener is added, because that listener
		// uses prev and next as soon as setValue below fires it.
		prev = new JButton("<<<");
		prev.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				spinner.setValue(Math.max(0, (Integer)spinner.getValue() - 1));
			}
		});
		next = new JButton(">>>");
		next.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				spinner.setValue(Math.min(solutions.length - 1, (Integer)spinner.getValue() + 1));
			}
		});
		random = new JButton(Lang.get("randomSolution"));
		random.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Picks uniformly from 0 to length - 1. Drawing the index already shown fires no
				// change event, so nothing is redrawn.
				spinner.setValue((new Random()).nextInt(solutions.length));
			}
		});
		spinner = new JSlider();

		spinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				Integer val = (Integer) spinner.getValue();
				prev.setEnabled(val > 0);
				next.setEnabled(val < solutions.length - 1);
				updateSolution(val);
			}
		});
		
		// A new JSlider starts at 50 in the range 0 to 100, so setValue(0) fires the listener and
		// displays solution 0. This needs at least one solution. setMaximum then narrows the range
		// to the last index.
		spinner.setValue(0);
        spinner.setMinimum(0);
        spinner.setMaximum(solutions.length - 1);
		
		builder.add(spinner, cc.xyw(1, 1, 5));
		builder.add(prev, cc.xy(1, 3));
		builder.add(random, cc.xy(3, 3));
		builder.add(next, cc.xy(5, 3));
		
		return builder.getPanel();
	}
	
	private void updateSolution(int val) {
		Crossword cwd = (Crossword)crosswordForm.getPuzzle();
		char[] sol = solutions[val];
		// solution is stored row by row across the grid width
		for (int i = 0; i < sol.length; i++) {
			// Index i maps to column i % width and row i / width. With width 5, i = 7 lands on
			// column 2, row 1. Characters for cells that are not letter cells are skipped.
			AbstractCell cell = (AbstractCell)cwd.getCell(i % cwd.getWidth(), i / cwd.getWidth());
			if (cell instanceof AbstractLetterCell) ((AbstractLetterCell)cell).setLetter(sol[i]);
		}
		crosswordForm.repaint();
	}

}
