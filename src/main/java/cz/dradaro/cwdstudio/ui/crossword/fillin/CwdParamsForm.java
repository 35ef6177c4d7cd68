/*
 * Shows a dialog for editing one crossword appearance profile, built from a tree of settings nodes
 * over the passed CrosswordParams next to a sample crossword. The constructor stores the profile,
 * lets the inherited initGUI assemble the form, then binds the sample to that same profile.
 * createTreeStructure groups nodes by cell type, then words, number crossword, global settings,
 * border and text settings. Each leaf wraps either an inherited shape, fill, stroke or font helper
 * or a dedicated panel, and each gets a sub-object of the profile given to the constructor, not a
 * copy made here.
 */
package cz.dradaro.cwdstudio.ui.crossword.fillin;

import cz.dradaro.cwdstudio.config.cwd.CrosswordParams;
import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.Crossword;
import cz.dradaro.cwdstudio.ui.ParamsForm;
import cz.dradaro.cwdstudio.ui.paramspanels.NumCwdParamsPanel;
import cz.dradaro.cwdstudio.ui.paramspanels.ParamsPanelItem;
import cz.dradaro.cwdstudio.ui.paramspanels.SolutionIndexPanel;
import cz.dradaro.cwdstudio.ui.paramspanels.crossword.CrosswordGlobalPanel;
import cz.dradaro.cwdstudio.ui.paramspanels.crossword.SolutionArrowPanel;
import cz.dradaro.cwdstudio.ui.paramspanels.crossword.SymbolPanel;
import cz.dradaro.cwdstudio.ui.paramspanels.crossword.TextParamPanel;
import cz.dradaro.cwdstudio.ui.paramspanels.crossword.WordArrowPanel;
import cz.dradaro.lib.Lang;

import java.awt.Window;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * Dialog pro úpravu grafických vlastností křížovky
 *
 */
public class CwdParamsForm extends ParamsForm {
	
	private static final long serialVersionUID = -3370693641400209912L;
	
	/**
	 * Předaný profil grafických vlastností křížovky
	 */
	private transient CrosswordParams params;

	/**
	 * StyleManager passes a clone of the stored profile here, so the form writes into that clone
	 * and the caller decides whether to keep it.
	 */
	public CwdParamsForm(Window parent, CrosswordParams params) {
		super(parent);
		setTitle(Lang.get("paramForm.cwd.title")); //$NON-NLS-1$
		// Set before initGUI because createTreeStructure reads params fields on nearly every line,
		// so the profile must be present before any UI building that reaches it.
		this.params = params;
		// After building, the constructor casts the inherited preview to Crossword and hands it
		// this profile so the sample shows the values being edited; the cast relies on
		// createPreviewPuzzle returning a Crossword.
		initGUI();
		((Crossword)preview).setVisualParams(this.params);
	}
	
	/**
	 * Uses the same factory as the preview in StyleManager.
	 */
	@Override
	protected Puzzle createPreviewPuzzle() {
		return Crossword.createPreviewPuzzle();
	}
	
	/**
	 * Vytvoří strukturu stromu
	 */
	@Override
	protected DefaultMutableTreeNode createTreeStructure() {
		//strom
		DefaultMutableTreeNode root, cwdCells, cwdWords;
		// One group per cell kind; each group is filled from its own params sub-object.
		DefaultMutableTreeNode blankCells, solutionCells, clueCells, helpCells, textCells, symbolCells;
		DefaultMutableTreeNode numCwd, solutionCellsIndex;
		
		// Typed separately only because the symbol content node is also stored in the nodes map
		// further down.
		MutableTreeNode node;
		
		// Group nodes get text already translated by Lang.get, while ParamsPanelItem leaves
		// receive the raw key.
		root=new DefaultMutableTreeNode(Lang.get("paramForm.cwd.root")); //$NON-NLS-1$
			cwdCells=new DefaultMutableTreeNode(Lang.get("paramForm.cwd.cells")); //$NON-NLS-1$
				blankCells=new DefaultMutableTreeNode(Lang.get("paramForm.cwd.cells.blank")); //$NON-NLS-1$
					// Each cell group repeats shape, fill, stroke and font nodes against its own
					// params object; the trailing strings name the values each helper edits on
					// that object.
					blankCells.add(shapeNode("paramForm.shape", params.blankCellParams, "shape"));
					blankCells.add(fillNode("paramForm.fill", params.blankCellParams, "bgColor"));
					blankCells.add(strokeNode("paramForm.stroke", params.blankCellParams, "borderColor", "borderStroke"));
					// The fifth fontNode argument is null for blank, solution, clue and the index
					// font; only help and text cells pass "align".
					blankCells.add(fontNode("paramForm.font", params.blankCellParams, "font", "fontColor", null));
	
				solutionCells=new DefaultMutableTreeNode(Lang.get("paramForm.cwd.cells.solution")); //$NON-NLS-1$
					solutionCells.add(shapeNode("paramForm.shape", params.solutionCellParams, "shape"));
					solutionCells.add(fillNode("paramForm.fill", params.solutionCellParams, "bgColor"));
					solutionCells.add(strokeNode("paramForm.stroke", params.solutionCellParams, "borderColor", "borderStroke"));
					solutionCells.add(fontNode("paramForm.font", params.solutionCellParams, "font", "fontColor", null));
		            // Solution cells also get a panel for arrows plus a nested index group.
		            solutionCells.add(new DefaultMutableTreeNode(new ParamsPanelItem("paramForm.cwd.cells.solution.arrows", new SolutionArrowPanel(params.solutionCellParams,viewer)))); //$NON-NLS-1$
		            solutionCellsIndex=new DefaultMutableTreeNode(Lang.get("paramForm.cwd.cells.solution.index")); //$NON-NLS-1$
		            	// The index settings live in params.solutionCellParams.index; its font
		            	// node and circle stroke node both name "color", so they edit one shared
		            	// colour value.
		            	solutionCellsIndex.add(new DefaultMutableTreeNode(new ParamsPanelItem("paramForm.cwd.cells.solution.index.appearence", new SolutionIndexPanel(params.solutionCellParams.index, viewer)))); //$NON-NLS-1$
		            	solutionCellsIndex.add(fontNode("paramForm.font", params.solutionCellParams.index, "font", "color", null));
		            	solutionCellsIndex.add(strokeNode("paramForm.cwd.cells.solution.index.circleStroke", params.solutionCellParams.index, "color", "circleStroke"));
		            solutionCells.add(solutionCellsIndex);
		            
					
				clueCells=new DefaultMutableTreeNode(Lang.get("paramForm.cwd.cells.clue")); //$NON-NLS-1$
					clueCells.add(shapeNode("paramForm.shape", params.clueCellParams, "shape"));
					clueCells.add(fillNode("paramForm.fill", params.clueCellParams, "bgColor"));
					clueCells.add(strokeNode("paramForm.stroke", params.clueCellParams, "borderColor", "borderStroke"));
					clueCells.add(fontNode("paramForm.font", params.clueCellParams, "font", "fontColor", null));
					// Clue cells get an extra stroke node for the dividing line, using the
					// middleLine values.
					clueCells.add(strokeNode("paramForm.cwd.cells.clue.divLine", params.clueCellParams, "middleLineColor", "middleLineStroke"));
	
				helpCells=new DefaultMutableTreeNode(Lang.get("paramForm.cwd.cells.help")); //$NON-NLS-1$
					helpCells.add(shapeNode("paramForm.shape", params.helpCellParams, "shape"));
					helpCells.add(fillNode("paramForm.fill", params.helpCellParams, "bgColor"));
					helpCells.add(strokeNode("paramForm.stroke", params.helpCellParams, "borderColor", "borderStroke"));
					helpCells.add(fontNode("paramForm.font", params.helpCellParams, "font", "fontColor", "align"));
					
				textCells=new DefaultMutableTreeNode(Lang.get("paramForm.cwd.cells.text")); //$NON-NLS-1$
					textCells.add(shapeNode("paramForm.shape", params.textCellParams, "shape"));
					textCells.add(fillNode("paramForm.fill", params.textCellParams, "bgColor"));
					textCells.add(strokeNode("paramForm.stroke", params.textCellParams, "borderColor", "borderStroke"));
					textCells.add(fontNode("paramForm.font", params.textCellParams, "font", "fontColor", "align"));
					
				symbolCells=new DefaultMutableTreeNode(Lang.get("paramForm.cwd.cells.symbol")); //$NON-NLS-1$
					symbolCells.add(shapeNode("paramForm.shape", params.symbolCellParams, "shape"));
					symbolCells.add(fillNode("paramForm.fill", params.symbolCellParams, "bgColor"));
					symbolCells.add(strokeNode("paramForm.stroke", params.symbolCellParams, "borderColor", "borderStroke"));
					// Built separately because it is the only node registered in the inherited
					// nodes map, under "cells.symbol.content", so other code can find it by that
					// key.
					node=new DefaultMutableTreeNode(new ParamsPanelItem("paramForm.cwd.cells.symbol.content", new SymbolPanel(params.symbolCellParams, viewer))); //$NON-NLS-1$
					symbolCells.add(node);
					nodes.put("cells.symbol.content",node);
					// The content colour reuses fillNode on the symbol params with the "color"
					// value.
					symbolCells.add(fillNode("paramForm.cwd.cells.symbol.contentColor", params.symbolCellParams, "color"));
					
			cwdWords=new DefaultMutableTreeNode(Lang.get("paramForm.cwd.words")); //$NON-NLS-1$
				cwdWords.add(new DefaultMutableTreeNode(new ParamsPanelItem("paramForm.cwd.words.arrows", new WordArrowPanel(params.wordsParams,viewer)))); //$NON-NLS-1$
			
			numCwd=new DefaultMutableTreeNode(Lang.get("paramForm.numcwd")); //$NON-NLS-1$
				// The number crossword group edits numberCwdParams: three font and colour pairs,
				// the cell fill and stroke, and a panel for size and position.
				numCwd.add(fontNode("paramForm.numcwd.numfont", params.numberCwdParams, "numberFont", "numberColor", null));
				numCwd.add(fontNode("paramForm.numcwd.numfonttable", params.numberCwdParams, "tableNumberFont", "tableNumberColor", null));
				numCwd.add(fontNode("paramForm.numcwd.charfonttable", params.numberCwdParams, "tableLetterFont", "tableLetterColor", null));
				numCwd.add(fillNode("paramForm.numcwd.fill", params.numberCwdParams, "cellFill"));
				numCwd.add(strokeNode("paramForm.numcwd.stroke", params.numberCwdParams, "cellStrokeColor", "cellStroke"));
				numCwd.add(new DefaultMutableTreeNode(new ParamsPanelItem("paramForm.numcwd.sizeandpos",new NumCwdParamsPanel(params.numberCwdParams,viewer))));
			
			// The order of these add calls sets the tree order: blank, solution, clue, help, text,
			// symbol.
			cwdCells.add(blankCells);
			cwdCells.add(solutionCells);
			cwdCells.add(clueCells);
			cwdCells.add(helpCells);
			cwdCells.add(textCells);
			cwdCells.add(symbolCells);
				
		root.add(cwdCells);
		root.add(cwdWords);
		root.add(numCwd);
		root.add(new DefaultMutableTreeNode(new ParamsPanelItem("paramForm.cwd.globalParams", new CrosswordGlobalPanel(params, viewer))));
		// This stroke node targets params itself, not a sub-object, for the border around the
		// whole crossword.
		root.add(strokeNode("paramForm.cwd.stroke", params, "crosswordBorderColor", "crosswordBorderStroke"));
		root.add(new DefaultMutableTreeNode(new ParamsPanelItem("paramForm.cwd.textParams", new TextParamPanel(params.textParams, viewer))));

		return root;
	}
	
}
