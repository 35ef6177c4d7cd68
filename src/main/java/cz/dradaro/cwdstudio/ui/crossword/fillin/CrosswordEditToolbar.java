/*
 * Vertical side toolbar holding the editing controls: tool selectors for the left and right mouse
 * buttons, a fill-direction selector, a hide-solution toggle, an edit-cell button and a number
 * panel. Its actionPerformed turns number-panel and edit-button clicks into named commands and
 * reports every other change as a toolbar property change; listeners then read the current state
 * through the getters. setSelectedCell keeps the number panel in step with the selected cell.
 */
package cz.dradaro.cwdstudio.ui.crossword.fillin;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.SolutionCell;
import cz.dradaro.cwdstudio.ui.common.ToolBar;
import cz.dradaro.cwdstudio.ui.crossword.CwdNumPanel;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.Res;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JToggleButton;

public class CrosswordEditToolbar extends ToolBar implements ActionListener {

	private static final long serialVersionUID = -9066593167153658573L;

	protected CwdToolSelector leftBtnToolSelector;
	protected CwdFillDirectionSelector fillDirectionSelector;
	protected CwdToolSelector rightBtnToolSelector;

	protected JToggleButton hideSolution;
	protected JButton editButton;

	protected CwdNumPanel numPanel;

	public CrosswordEditToolbar() {
		super(BoxLayout.Y_AXIS);
		automaticToolbar = true;
		defaultPosition = BorderLayout.WEST;
		initGUI();
	}

	private void initGUI() {
		// Odd rows hold content: row 1 the three selectors, row 3 a separator, row 5 the toggle,
		// row 7 the edit button, row 9 the number panel; even rows are gaps.
		FormLayout layout = new FormLayout("pref, 6dlu, pref, 6dlu, pref", "bottom:p, 6dlu, p, 6dlu, p, 6dlu, p, 6dlu, p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		numPanel = new CwdNumPanel("cwdtool");
		numPanel.addActionListener(this);
		// Stays disabled until setSelectedCell receives a SolutionCell.
		numPanel.setEnabled(false);

		//buttons
		leftBtnToolSelector = new CwdToolSelector(2);
		fillDirectionSelector = new CwdFillDirectionSelector();
		rightBtnToolSelector = new CwdToolSelector(4);

		//actions
		leftBtnToolSelector.addActionListener(this);
		fillDirectionSelector.addActionListener(this);
		rightBtnToolSelector.addActionListener(this);

		//add buttons
		builder.add(leftBtnToolSelector, cc.rc(1, 1));
		builder.add(fillDirectionSelector, cc.rc(1, 3));
		builder.add(rightBtnToolSelector, cc.rc(1, 5));

		hideSolution = new JToggleButton(Lang.get("toolbars.cwd.hideSolution"));
		hideSolution.setFocusable(false);
		hideSolution.addActionListener(this);


		builder.addSeparator("", cc.xyw(1, 3, 5));
		builder.add(hideSolution, cc.xyw(1, 5, 5));

		editButton = new JButton(Lang.get("toolbars.cwd.editCell"), Res.getImage("editcell.png"));
		editButton.setIconTextGap(12);
		editButton.setFocusable(false);
		editButton.addActionListener(this);

		builder.add(editButton, cc.xyw(1, 7, 5));
		builder.add(numPanel, cc.xyw(1, 9, 5));

		setLayout(new BorderLayout(0, 0));
		add(builder.getPanel(), BorderLayout.NORTH);
	}

	public boolean isHideSolution() {
		return hideSolution.isSelected();
	}
	/**
	 * Fires the property change itself, because a programmatic setSelected raises no ActionEvent
	 * from the toggle button.
	 */
	public void setHideSolution(boolean value) {
		hideSolution.setSelected(value);
		fireToolBarPropertyChanged();
	}

	public int getLeftButtonTool() {
		return leftBtnToolSelector.getTool();
	}
	public int getRightButtonTool() {
		return rightBtnToolSelector.getTool();
	}

	public int getFillDirection() {
		return fillDirectionSelector.getDirection();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Constant-first equals also copes with a null command.
		if ("toolbars.cwd.setNum".equals(e.getActionCommand())) {
			fireActionPerformed("setNumber");
		}
		else if ("toolbars.cwd.unsetNum".equals(e.getActionCommand())) {
			fireActionPerformed("unsetNumber");
		}
		else if (e.getSource().equals(editButton)) {
			fireActionPerformed("menu.edit.editCwdCell");
		}
		else {
			fireToolBarPropertyChanged();
		}
	}

	/**
	 * Flips the direction and notifies listeners, as a click on the selector would.
	 */
	public void changeFillDirection() {
		fillDirectionSelector.changeDirection();
		fireToolBarPropertyChanged();
	}

	public void setSelectedCell(AbstractCell cell) {
		// A null or non-solution cell disables the panel; its number is updated only for a
		// SolutionCell, so a disabled panel keeps the last number shown.
		numPanel.setEnabled(cell instanceof SolutionCell);

		if (cell instanceof SolutionCell) {
			numPanel.setNumber(((SolutionCell)cell).getIndex());
		}
	}

	public Integer getNumber() {
		return numPanel.getNumber();
	}
}
