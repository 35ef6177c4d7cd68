/*
 * Vertical group of five mutually exclusive image toggle buttons, one for each TOOL_* constant,
 * used as a tool picker. The constructor builds the buttons and selects the one matching the
 * requested tool. getTool maps the selected button back to its constant. addActionListener
 * attaches one listener to all five buttons, so a single owner can handle their clicks.
 */
package cz.dradaro.cwdstudio.ui.crossword.classic;

import cz.dradaro.lib.AEnv;
import cz.dradaro.lib.Res;
import cz.dradaro.lib.gui.layouts.VerticalLayout;

import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Selector for selecting tool in classic crossword
 */
public class CCwdToolSelector extends JToolBar {
    
    /** Select mode */
    public static final int TOOL_SELECT = 1;
    /** Edge mode */
    public static final int TOOL_EDGE = 2;
    /** Solution mode */
    public static final int TOOL_SOLUTION = 3;
    /** Blank mode */
    public static final int TOOL_BLANK = 4;
    /** Cell deleting mode */
    public static final int TOOL_EMPTY = 5;

    private static final long serialVersionUID = 6143330014286750695L;
    

    /**
     * There is one toggle per tool; the button group built in initGUI lets at most one of them be
     * selected.
     */
    protected JToggleButton toolSelectBtn;
    protected JToggleButton toolEdgeBtn;
    protected JToggleButton toolSolutionBtn;
    protected JToggleButton toolBlankBtn;
    protected JToggleButton toolEmptyBtn;

    /**
     * Constructor
     * @param defaultTool One of TOOL_* constants, for default selected tool
     */
    public CCwdToolSelector(int defaultTool) {
        // The buttons must exist before the switch below can select one of them.
        initGUI();
        
        // Example: new CCwdToolSelector(TOOL_EDGE) selects the edge button. A value outside 1 to 5
        // throws IllegalArgumentException after the buttons have already been built.
        switch (defaultTool) {
            case TOOL_SELECT:
                toolSelectBtn.setSelected(true);
                break;
            case TOOL_EDGE:
                toolEdgeBtn.setSelected(true);
                break;
            case TOOL_SOLUTION:
                toolSolutionBtn.setSelected(true);
                break;
            case TOOL_BLANK:
                toolBlankBtn.setSelected(true);
                break;
            case TOOL_EMPTY:
                toolEmptyBtn.setSelected(true);
                break;

            default:
                throw new IllegalArgumentException("Invalid tool number: " + defaultTool);
        }
    }
    
    private void initGUI() {
        // Not floatable, so the selector cannot be dragged out of the panel that holds it.
        this.setFloatable(false);
        this.setRollover(true);
        this.setLayout(new VerticalLayout(0,0,1));
        
        // Tool select
        toolSelectBtn = (JToggleButton) AEnv.createImageButton(new JToggleButton(),
                Res.getImage("cwdtool_select.png"), "toolbars.cwd.toolSelect");

        // Tool edge
        toolEdgeBtn = (JToggleButton) AEnv.createImageButton(new JToggleButton(),
                Res.getImage("ccwdtool_edge.png"), "toolbars.ccwd.toolEdge");

        // Tool solution
        toolSolutionBtn = (JToggleButton) AEnv.createImageButton(new JToggleButton(),
                Res.getImage("ccwdtool_solution.png"), "toolbars.cwd.toolSolution");

        // Tool blank
        toolBlankBtn = (JToggleButton) AEnv.createImageButton(new JToggleButton(),
                Res.getImage("ccwdtool_blank.png"), "toolbars.cwd.toolBlank");

        // Tool empty
        toolEmptyBtn = (JToggleButton) AEnv.createImageButton(new JToggleButton(),
                Res.getImage("ccwdtool_empty.png"), "toolbars.cwd.toolEmpty");

        // Tool group
        ButtonGroup group = new ButtonGroup();
        // Grouping makes the selection exclusive: selecting one button deselects the one selected
        // before.
        group.add(toolSelectBtn);
        group.add(toolEdgeBtn);
        group.add(toolSolutionBtn);
        group.add(toolBlankBtn);
        group.add(toolEmptyBtn);
        
        // The order of adding sets the on-screen order, which matches the constants from
        // TOOL_SELECT to TOOL_EMPTY.
        this.add(toolSelectBtn);
        this.add(toolEdgeBtn);
        this.add(toolSolutionBtn);
        this.add(toolBlankBtn);
        this.add(toolEmptyBtn);
    }
    

    /**
     * Get currently selected tool
     * @return One of TOOL_* constants
     */
    public int getTool() {
        // Buttons are checked in constant order. 0 is returned only when no button is selected,
        // which the constructor's initial selection prevents unless the group's selection is
        // cleared.
        if (toolSelectBtn.isSelected()) {
            return TOOL_SELECT;
        } else if (toolEdgeBtn.isSelected()) {
            return TOOL_EDGE;
        } else if (toolSolutionBtn.isSelected()) {
            return TOOL_SOLUTION;
        } else if (toolBlankBtn.isSelected()) {
            return TOOL_BLANK;
        } else if (toolEmptyBtn.isSelected()) {
            return TOOL_EMPTY;
        }

        return 0;
    }
    
    /**
     * Add action listener
     * @param listener Action listener
     */
    public void addActionListener(ActionListener listener) {
        // The listener receives each button's own ActionEvent. CCwdEditToolbar, for instance, does
        // not check which button fired and only reports a property change.
        toolSelectBtn.addActionListener(listener);
        toolEdgeBtn.addActionListener(listener);
        toolSolutionBtn.addActionListener(listener);
        toolBlankBtn.addActionListener(listener);
        toolEmptyBtn.addActionListener(listener);
    }
}
