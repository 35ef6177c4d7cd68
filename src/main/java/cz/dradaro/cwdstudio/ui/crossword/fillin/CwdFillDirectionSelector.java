/*
 * Shows a non-floating vertical toolbar with two toggle buttons for choosing the fill direction. A
 * ButtonGroup keeps only one of them selected, and horizontal is selected at the start. The choice
 * is read back as 0 for horizontal and 1 for vertical. Callers can flip it in code or listen for
 * clicks on either button.
 */
package cz.dradaro.cwdstudio.ui.crossword.fillin;

import cz.dradaro.lib.AEnv;
import cz.dradaro.lib.Res;
import cz.dradaro.lib.gui.layouts.VerticalLayout;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class CwdFillDirectionSelector extends JToolBar {

	private static final long serialVersionUID = 6143330014286750695L;
	
	protected JToggleButton horizontalBtn;
	protected JToggleButton verticalBtn;
	
	public CwdFillDirectionSelector() {
		super();
		initGUI();
		// The buttons only exist after initGUI, so the initial selection has to follow it.
		horizontalBtn.setSelected(true);
	}
	
	private void initGUI() {
		this.setFloatable(false);
		this.setRollover(true);
		this.setLayout(new VerticalLayout(0,0,1));

		horizontalBtn = (JToggleButton)AEnv.createImageButton(new JToggleButton(),Res.getImage("cwdtool_horizontal.png"),"toolbars.cwd.horizontal");
		verticalBtn   = (JToggleButton)AEnv.createImageButton(new JToggleButton(),Res.getImage("cwdtool_vertical.png"), "toolbars.cwd.vertical");

		ButtonGroup group = new ButtonGroup();
		horizontalBtn.setMargin(new Insets(1,8,1,8));
		verticalBtn.setMargin(new Insets(1,8,1,8));
		

		group.add(horizontalBtn);
		group.add(verticalBtn);

		this.add(horizontalBtn);
		this.add(verticalBtn);
	}
	
	public int getDirection() {
		// Any state other than horizontal selected reports as vertical (1).
		return horizontalBtn.isSelected() ? 0 : 1;
	}
	public void addActionListener(ActionListener a) {
		verticalBtn.addActionListener(a);
		horizontalBtn.addActionListener(a);
	}
	
	/**
	 * Calling setSelected directly does not fire ActionEvents, so listeners added via
	 * addActionListener are not told of this change.
	 */
	public void changeDirection() {
		if (verticalBtn.isSelected()) {
			horizontalBtn.setSelected(true);
		} else {
			verticalBtn.setSelected(true);
		}
	}
}
