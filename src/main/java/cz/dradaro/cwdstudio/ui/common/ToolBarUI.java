/*
 * Tool bar look that records its floating window. While the bar floats, hiding or showing applies
 * to that window, and while docked it applies to the bar itself. Closing the floating window hides
 * it and unchecks the switch button.
 */
package cz.dradaro.cwdstudio.ui.common;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JToolBar;
import javax.swing.RootPaneContainer;
import javax.swing.plaf.basic.BasicToolBarUI;

class ToolBarUI extends BasicToolBarUI
{
	protected AbstractButton switchBtn;
	protected RootPaneContainer floatWindow;

	public ToolBarUI(AbstractButton switchBtn)
	{
		super();
		this.switchBtn = switchBtn;
	}

	@Override
    protected WindowListener createFrameListener()
	{
		// Replaces the library's default close handling with ToolBarWindowListener.
		return new ToolBarWindowListener();
	}
	
	@Override
    protected RootPaneContainer createFloatingWindow(JToolBar toolbar)
	{
		RootPaneContainer w = super.createFloatingWindow(toolbar);
		// Kept so that setToolbarVisibility can reach the window while the bar floats.
		this.floatWindow = w;
		return w;
	}

	protected void setToolbarVisibility(boolean value)
	{
		if (isFloating())
			((JDialog)floatWindow).setVisible(value);
		else
			toolBar.setVisible(value);
	}

	protected class ToolBarWindowListener extends WindowAdapter
	{
		@Override
        public void windowClosing(WindowEvent e)
		{
			setToolbarVisibility(false);
			if(switchBtn != null) switchBtn.setSelected(false);
		}

	}
}
