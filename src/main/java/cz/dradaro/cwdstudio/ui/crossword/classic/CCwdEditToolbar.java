/*
 * Vertical tool palette for editing a classic crossword. It holds two tool selectors for the left
 * and right buttons with a fill-direction selector between them, a hide-solution toggle and a
 * number panel. Every child reports to this toolbar's actionPerformed, which forwards the
 * set-number and unset-number commands as named actions and turns other changes into a toolbar
 * property-change notification. Listeners then read the current state back through the getters.
 * setSelectedCell keeps the number panel in step with the selected cell.
 */
package cz.dradaro.cwdstudio.ui.crossword.classic;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.puzzles.crossword.classic.cells.AbstractCell;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.cells.SolutionCell;
import cz.dradaro.cwdstudio.ui.common.ToolBar;
import cz.dradaro.cwdstudio.ui.crossword.CwdNumPanel;
import cz.dradaro.cwdstudio.ui.crossword.fillin.CwdFillDirectionSelector;
import cz.dradaro.lib.Lang;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Common edit toolbar for CWD
 */
public class CCwdEditToolbar extends ToolBar implements ActionListener {
    private static final long serialVersionUID = -9066593167153658573L;

    /**
     * Tool for the left button; it starts on TOOL_EDGE, while the right-button selector starts on
     * TOOL_SOLUTION.
     */
    protected CCwdToolSelector leftBtnToolSelector;
    protected CwdFillDirectionSelector fillDirectionSelector;
    protected CCwdToolSelector rightBtnToolSelector;

    protected JToggleButton hideSolution;

    protected JButton editButton;

    protected CwdNumPanel numPanel;


    /**
     * Constructor
     */
    public CCwdEditToolbar() {
        super(JToolBar.VERTICAL);

        automaticToolbar = true;
        defaultPosition = BorderLayout.WEST;

        initGUI();
    }

    private void initGUI() {
        // Columns 1, 3 and 5 hold the three selectors with 3dlu gaps between them. Rows 1, 3, 5
        // and 7 hold the selectors, the separator, the hide toggle and the number panel, with 6dlu
        // spacer rows in between.
        FormLayout layout = new FormLayout("pref, 3dlu, pref, 3dlu, pref", "bottom:p, 6dlu, p, 6dlu, p,6dlu,p");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();

        numPanel = new CwdNumPanel("cwdtool");
        numPanel.addActionListener(this);
        // The number panel stays disabled until setSelectedCell receives a solution cell.
        numPanel.setEnabled(false);

        leftBtnToolSelector = new CCwdToolSelector(CCwdToolSelector.TOOL_EDGE);
        fillDirectionSelector = new CwdFillDirectionSelector();
        rightBtnToolSelector = new CCwdToolSelector(CCwdToolSelector.TOOL_SOLUTION);

        leftBtnToolSelector.addActionListener(this);
        fillDirectionSelector.addActionListener(this);
        rightBtnToolSelector.addActionListener(this);

        builder.add(leftBtnToolSelector, cc.rc(1, 1));
        builder.add(fillDirectionSelector, cc.rc(1, 3));
        builder.add(rightBtnToolSelector, cc.rc(1, 5));

        hideSolution = new JToggleButton(Lang.get("toolbars.cwd.hideSolution"));
        hideSolution.addActionListener(this);
        hideSolution.setFocusable(false);

        // xyw with width 5 makes the separator, toggle and number panel span all three selector
        // columns.
        builder.addSeparator("", cc.xyw(1, 3, 5));

        builder.add(hideSolution, cc.xyw(1, 5, 5));

        builder.add(numPanel, cc.xyw(1, 7, 5));

        // The form panel sits at the north of a BorderLayout, so it keeps its preferred height
        // instead of stretching down the vertical toolbar.
        this.setLayout(new BorderLayout(0, 0));
        this.add(builder.getPanel(), BorderLayout.NORTH);
    }

    /**
     * Is solution hidden?
     * @return Is solution hidden?
     */
    public boolean isHideSolution() {
        return hideSolution.isSelected();
    }
    
    /**
     * Set solution hidden
     * @param value Solution hidden?
     */
    public void setHideSolution(boolean value) {
        // setSelected fires no ActionEvent, so the property change is fired here explicitly to
        // tell listeners about the new state.
        hideSolution.setSelected(value);
        fireToolBarPropertyChanged();
    }

    /**
     * Get selected tool for left button
     * @return Selected tool for left button
     */
    public int getLeftButtonTool() {
        return leftBtnToolSelector.getTool();
    }

    /**
     * Get selected tool for right button
     * @return Selected tool for right button
     */
    public int getRightButtonTool() {
        return rightBtnToolSelector.getTool();
    }

    /**
     * Get fill direction
     * @return Fill direction
     */
    public int getFillDirection() {
        return fillDirectionSelector.getDirection();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The number commands are compared first, so they are forwarded as setNumber or
        // unsetNumber and never reach the generic property-change branch.
        if ("toolbars.cwd.setNum".equals(e.getActionCommand())) {
            fireActionPerformed("setNumber");
        } else if ("toolbars.cwd.unsetNum".equals(e.getActionCommand())) {
            fireActionPerformed("unsetNumber");
        } else if (e.getSource().equals(editButton)) {
            fireActionPerformed("menu.edit.editCwdCell");
        } else {
            // Tool, direction and hide-solution clicks all end up here. Listeners learn only that
            // something changed and must query the getters for the new values.
            fireToolBarPropertyChanged();
        }
    }

    /**
     * Change fill direction
     */
    public void changeFillDirection() {
        // The direction is flipped on the selector and announced the same way a click on it would
        // be.
        fillDirectionSelector.changeDirection();
        fireToolBarPropertyChanged();
    }

    /**
     * Select different cell
     * @param cell Cell
     */
    public void setSelectedCell(AbstractCell cell) {
        // Any cell that is not a SolutionCell, including null, disables the panel and leaves its
        // last number shown. A solution cell enables the panel and loads that cell's index.
        numPanel.setEnabled(cell instanceof SolutionCell);
        if (cell instanceof SolutionCell) {
            numPanel.setNumber(((SolutionCell) cell).getIndex());
        }
    }

    /**
     * Get currently set number
     * @return Currently set number
     */
    public Integer getNumber() {
        // Returns whatever the number panel holds, even while it is disabled.
        return numPanel.getNumber();
    }
}
