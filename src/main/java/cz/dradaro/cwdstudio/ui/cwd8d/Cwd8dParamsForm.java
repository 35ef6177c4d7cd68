/*
 * Style-configuration dialog for cwd8d puzzles built on ParamsForm. It supplies a preview puzzle
 * from Cwd8d.createPreviewPuzzle and a tree of editable properties: fill, font and stroke for
 * blank and highlighted cells, plus stroke settings for the solution's words and solution cells.
 * The tree nodes are bound by property name to the blankCell and hlgCell objects and to the
 * Cwd8dParams itself, and the preview receives the same params object through setVisualParams.
 */
package cz.dradaro.cwdstudio.ui.cwd8d;

import cz.dradaro.cwdstudio.config.cwd8d.Cwd8dParams;
import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8d;
import cz.dradaro.cwdstudio.ui.ParamsForm;
import cz.dradaro.lib.Lang;

import java.awt.Window;

import javax.swing.tree.DefaultMutableTreeNode;

public class Cwd8dParamsForm extends ParamsForm {

	private static final long serialVersionUID = -3370693641400209912L;
	
	private transient Cwd8dParams params;
	
	public Cwd8dParamsForm(Window parent, Cwd8dParams params) {
		super(parent);
		setTitle(Lang.get("paramForm.cwd.title"));
		this.params = params;
		initGUI();
		((Cwd8d) preview).setVisualParams(this.params);
	}

	@Override
	protected Puzzle createPreviewPuzzle() {
		return Cwd8d.createPreviewPuzzle();
	}

	@Override
	protected DefaultMutableTreeNode createTreeStructure() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(
				Lang.get("paramForm.cwd8d.root"));

		DefaultMutableTreeNode cells = new DefaultMutableTreeNode(
				Lang.get("paramForm.cwd8d.cells"));
		DefaultMutableTreeNode solution = new DefaultMutableTreeNode(
				Lang.get("paramForm.cwd8d.solution"));

		DefaultMutableTreeNode blankCells = new DefaultMutableTreeNode(
				Lang.get("paramForm.cwd8d.cells.blank"));
		DefaultMutableTreeNode hlgCells = new DefaultMutableTreeNode(
				Lang.get("paramForm.cwd8d.cells.hlg"));

		// Both cell kinds get the same three nodes, each naming properties of its own cell object.
		blankCells.add(fillNode("paramForm.fill", params.blankCell, "bgColor"));
		blankCells.add(fontNode("paramForm.font", params.blankCell, "font", "fontColor", null));
		blankCells.add(strokeNode("paramForm.stroke", params.blankCell, "borderColor", "borderStroke"));

		hlgCells.add(fillNode("paramForm.fill", params.hlgCell, "bgColor"));
		hlgCells.add(fontNode("paramForm.font", params.hlgCell, "font", "fontColor", null));
		hlgCells.add(strokeNode("paramForm.stroke", params.hlgCell, "borderColor", "borderStroke"));

		cells.add(blankCells);
		cells.add(hlgCells);
		
		// These nodes edit colour and stroke pairs directly on params rather than on a cell
		// sub-object.
		solution.add(strokeNode("paramForm.cwd8d.words", params, "wordColor", "wordStroke"));
		solution.add(strokeNode("paramForm.cwd8d.solutionCell", params, "solutionColor", "solutionStroke"));

		root.add(cells);
		root.add(solution);

		return root;
	}
}
