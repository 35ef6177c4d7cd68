/*
 * Vertical toolbar docked at the west edge that holds the editing choices: a tool for the left
 * mouse button, a fill direction, a tool for the right mouse button, and a toggle that hides the
 * solution. Every change ends in fireToolBarPropertyChanged, whether it comes from the user,
 * setHideSolution or changeFillDirection. Listeners then read the current state through the
 * getters rather than from the event.
 */
package cz.dradaro.cwdstudio.ui.cwd8d;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.ui.common.ToolBar;
import cz.dradaro.cwdstudio.ui.crossword.fillin.CwdFillDirectionSelector;
import cz.dradaro.lib.Lang;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/*
 * Editing control
 */
public class Cwd8dEditToolbar extends ToolBar implements
		ActionListener {

	private static final long serialVersionUID = -9066593167153658573L;

	protected Cwd8dToolSelector leftBtnToolSelector;
	protected CwdFillDirectionSelector fillDirectionSelector;
	protected Cwd8dToolSelector rightBtnToolSelector;
	protected JToggleButton hideSolution;
	
	public Cwd8dEditToolbar() {
		super(SwingConstants.VERTICAL);
		automaticToolbar = true;
		defaultPosition = "West";
		initGUI();
	}
	
	private void initGUI() {
		// Three columns with 6dlu gaps hold the selectors in row 1; row 3 is a separator and row 5
		// the hide-solution toggle, each spanning all five columns.
		FormLayout layout = new FormLayout(
				"pref, 6dlu, pref, 6dlu, pref", 
				"bottom:p, 6dlu, p, 3dlu, p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		
		leftBtnToolSelector = new Cwd8dToolSelector(2);
		fillDirectionSelector = new CwdFillDirectionSelector();
		rightBtnToolSelector = new Cwd8dToolSelector(4);
		
		leftBtnToolSelector.addActionListener(this);
		fillDirectionSelector.addActionListener(this);
		rightBtnToolSelector.addActionListener(this);

		builder.add(leftBtnToolSelector, cc.rc(1, 1));
		builder.add(fillDirectionSelector, cc.rc(1, 3));
		builder.add(rightBtnToolSelector, cc.rc(1, 5));
		
		hideSolution = new JToggleButton(Lang.get("toolbars.cwd.hideSolution"));
		hideSolution.addActionListener(this);
		hideSolution.setFocusable(false);
		builder.addSeparator("", cc.xyw(1, 3, 5));
		builder.add(hideSolution, cc.xyw(1, 5, 5));
		
		// The form panel sits at NORTH of a BorderLayout so it keeps its preferred height instead
		// of stretching down the vertical toolbar.
		setLayout(new BorderLayout(0, 0));
		add(builder.getPanel(), BorderLayout.NORTH);
	}

	public boolean isHideSolution() {
		return hideSolution.isSelected();
	}
	
	/**
	 * Selecting the button in code does not fire its ActionListener, so the property change is
	 * fired here explicitly.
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
	
	/**
	 * Actions from the three selectors and the toggle are handled alike, with no check of the
	 * source.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		fireToolBarPropertyChanged();
	}

	public int getFillDirection() {
		return fillDirectionSelector.getDirection();
	}
	
	public void changeFillDirection() {
		fillDirectionSelector.changeDirection();
		fireToolBarPropertyChanged();
	}
}
