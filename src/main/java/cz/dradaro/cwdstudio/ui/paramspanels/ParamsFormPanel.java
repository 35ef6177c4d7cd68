/*
 * Common contract for parameter editor panels: load fills the controls, save writes them back,
 * getComponent gives the widget to display, and an owning dialog may be stored (null until set).
 */
package cz.dradaro.cwdstudio.ui.paramspanels;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

public abstract class ParamsFormPanel extends JPanel {

	private static final long serialVersionUID = 3325089839392713010L;

	private JDialog parentWindow = null;

	public abstract void load();
	public abstract void save();
	public abstract JComponent getComponent();

	public JDialog getParentWindow() {
		return parentWindow;
	}

	public void setParentWindow(JDialog parentWindow) {
		this.parentWindow = parentWindow;
	}
}
