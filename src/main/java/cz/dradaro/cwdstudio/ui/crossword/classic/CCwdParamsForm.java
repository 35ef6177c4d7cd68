/*
 * Style editor dialog for classic crosswords. The constructor stores the profile being edited,
 * builds the form through the ParamsForm base class, and then applies that profile to the preview
 * puzzle. The base-class hooks below supply the preview puzzle and the navigation tree. Each tree
 * leaf pairs a label key with an editor bound to one part of the profile, named by the attribute
 * strings passed to fillNode, fontNode and strokeNode.
 */
package cz.dradaro.cwdstudio.ui.crossword.classic;

import cz.dradaro.cwdstudio.config.ccwd.CCwdParams;
import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.CCwd;
import cz.dradaro.cwdstudio.ui.ParamsForm;
import cz.dradaro.cwdstudio.ui.paramspanels.NumCwdParamsPanel;
import cz.dradaro.cwdstudio.ui.paramspanels.ParamsPanelItem;
import cz.dradaro.cwdstudio.ui.paramspanels.SolutionIndexPanel;
import cz.dradaro.cwdstudio.ui.paramspanels.ccwd.CoordPanel;
import cz.dradaro.lib.Lang;

import java.awt.Window;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Parameter form for classic crossword
 */
@SuppressWarnings("nls")
public class CCwdParamsForm extends ParamsForm {

    private static final long serialVersionUID = -3370693641400209912L;

    /**
     * Marked transient, so the profile is skipped if the dialog is serialized.
     */
    private transient CCwdParams params;

    
    /** 
     * Constructor
     * @param parent Parent window
     * @param params Params to edit
     */
    public CCwdParamsForm(Window parent, CCwdParams params) {
        super(parent);

        this.setTitle(Lang.get("paramForm.cwd.title"));

        // createTreeStructure dereferences params, so params must be assigned before anything can
        // call that hook.
        this.params = params;

        // After the GUI exists, the preview (cast to CCwd) is given the edited profile so it
        // renders with it.
        initGUI();

        ((CCwd) preview).setVisualParams(this.params);
    }

    @Override
    protected Puzzle createPreviewPuzzle() {
        // A fresh preview from the same CCwd factory that the new-crossword panel uses.
        return CCwd.createPreviewPuzzle();
    }

    @Override
    protected DefaultMutableTreeNode createTreeStructure() {
        DefaultMutableTreeNode root;
        // Tree shape: root, then cells (blank, solution, and index under solution), borders,
        // coords and number crossword; children appear in the order they are added.
        DefaultMutableTreeNode cells,borders, coords, blankCells, solutionCells, solutionCellsIndex, numCwd;

        root = new DefaultMutableTreeNode(Lang.get("paramForm.ccwd.root"));

        cells = new DefaultMutableTreeNode(Lang.get("paramForm.cwd.cells"));
        borders = new DefaultMutableTreeNode(Lang.get("paramForm.ccwd.borders"));
        coords = new DefaultMutableTreeNode(Lang.get("paramForm.ccwd.coords"));

        blankCells = new DefaultMutableTreeNode(Lang.get("paramForm.cwd.cells.blank"));
        solutionCells = new DefaultMutableTreeNode(Lang.get("paramForm.cwd.cells.solution"));
        solutionCellsIndex = new DefaultMutableTreeNode(Lang.get("paramForm.cwd.cells.solution.index"));
        numCwd = new DefaultMutableTreeNode(Lang.get("paramForm.numcwd"));

        // blank cells
        blankCells.add(fillNode("paramForm.fill", params.blankCell, "bgColor"));
        // The string arguments name the attributes of the passed object that each editor works on,
        // e.g. font and fontColor on blankCell. Every fontNode call here passes null as its last
        // argument.
        blankCells.add(fontNode("paramForm.font", params.blankCell, "font", "fontColor", null));

        // solution filled cells
        solutionCells.add(fillNode("paramForm.fill", params.solutionCell, "bgColor"));
        solutionCells.add(fontNode("paramForm.font", params.solutionCell, "font", "fontColor", null));

        // cell index
        solutionCellsIndex.add(new DefaultMutableTreeNode(new ParamsPanelItem("paramForm.cwd.cells.solution.index.appearence",
                                                            new SolutionIndexPanel(params.solutionCell.index, viewer))));
        // The index group combines its own appearance panel, a font editor and a circle stroke
        // editor. The stroke uses the same color attribute as the index font.
        solutionCellsIndex.add(fontNode("paramForm.font", params.solutionCell.index, "font", "color", null));
        solutionCellsIndex.add(strokeNode("paramForm.cwd.cells.solution.index.circleStroke", params.solutionCell.index, "color", "circleStroke"));

        // The index group is added under solution cells, giving the only three-level branch in the
        // tree.
        solutionCells.add(solutionCellsIndex);

        cells.add(blankCells);
        cells.add(solutionCells);

        // borders
        borders.add(strokeNode("paramForm.ccwd.borders.thin", params, "thinBorderColor", "thinBorderStroke"));
        borders.add(strokeNode("paramForm.ccwd.borders.thick", params, "thickBorderColor", "thickBorderStroke"));

        // coords
        coords.add(fontNode("paramForm.ccwd.coords.font", params.coords, "font", "color", null));
        // Coordinate values have their own panel, bound to params.coords and given the form's
        // viewer.
        coords.add(new DefaultMutableTreeNode(new ParamsPanelItem("paramForm.ccwd.coords.values",
                                                        new CoordPanel(params.coords, viewer))));

        // number crossword
        numCwd.add(fontNode("paramForm.numcwd.numfont", params.numberCwdParams, "numberFont", "numberColor", null));
        numCwd.add(fontNode("paramForm.numcwd.numfonttable", params.numberCwdParams, "tableNumberFont", "tableNumberColor", null));
        numCwd.add(fontNode("paramForm.numcwd.charfonttable", params.numberCwdParams, "tableLetterFont", "tableLetterColor", null));
        numCwd.add(fillNode("paramForm.numcwd.fill", params.numberCwdParams, "cellFill"));
        numCwd.add(strokeNode("paramForm.numcwd.stroke", params.numberCwdParams, "cellStrokeColor", "cellStroke"));
        numCwd.add(new DefaultMutableTreeNode(new ParamsPanelItem("paramForm.numcwd.sizeandpos",
                                                            new NumCwdParamsPanel(params.numberCwdParams, viewer))));

        // The top-level nodes appear in the tree in this order.
        root.add(cells);
        root.add(borders);
        root.add(coords);
        root.add(numCwd);

        return root;
    }

}
