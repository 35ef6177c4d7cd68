/*
 * Base for tool bars whose visibility is tied to a check-box menu item, the switch button.
 * Selecting the item shows the bar, and closing the bar's floating window clears the item through
 * ToolBarUI. Subclasses register their widgets in the controls map by id, so the widgets can be
 * looked up or enabled in groups. Clicks and property changes reach registered listeners through
 * the two fire methods.
 */
package cz.dradaro.cwdstudio.ui.common;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

abstract public class ToolBar extends JToolBar
{
	private static final long serialVersionUID = -6524799927900604152L;

	protected Insets BUTTON_INSET = new Insets(2, 2, 2, 2);

	private Vector<ChangeListener> changeListeners = new Vector<ChangeListener>();
	private Vector<ActionListener> actionListeners = new Vector<ActionListener>();
    /**
     * Controls keyed by id. Subclasses fill this map, and getControl and both setControlsEnabled
     * overloads read it.
     */
    protected HashMap<String, JComponent> controls = new HashMap<String, JComponent>();
    protected final JMenuItem switchButton = new JCheckBoxMenuItem();


    protected boolean automaticToolbar = false;
	protected String defaultPosition = BorderLayout.PAGE_START;

	public ToolBar()
	{
		this(HORIZONTAL);
	}

	public ToolBar(int orientation)
	{
		super(orientation);

		// The custom UI gets the switch button so that it can clear the check mark when the
		// floating window is closed.
		setUI(new ToolBarUI(switchButton));


        // Keeps the bar's visibility in step with the menu item whenever the user toggles the
        // item.
        switchButton.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                setToolBarVisible(switchButton.isSelected());
            }
        });

    }

	public synchronized void addActionListener(ActionListener listener)
	{
		actionListeners.add(listener);
	}

	public synchronized void removeActionListener(ActionListener listener)
	{
		actionListeners.remove(listener);
	}

	protected synchronized void fireActionPerformed(String actionCommand)
	{
		ActionEvent event = new ActionEvent(this,
			ActionEvent.ACTION_PERFORMED, actionCommand);
		for(ActionListener listener: actionListeners)
			listener.actionPerformed(event);
	}

	public synchronized void addChangeListener(ChangeListener listener)
	{
		changeListeners.add(listener);
        // The new listener is notified once straight away, so it sees the current state without
        // waiting for the next change.
        listener.stateChanged(new ChangeEvent(this));
	}

	public synchronized void removeChangeListener(ChangeListener listener)
	{
		changeListeners.remove(listener);
	}

	protected synchronized void fireToolBarPropertyChanged()
	{
		ChangeEvent e = new ChangeEvent(this);
		for(ChangeListener listener: changeListeners)
			listener.stateChanged(e);
	}

	public JComponent getControl(String id)
	{
		return controls.get(id);
	}
	
	public void setControlsEnabled(boolean enabled)
	{
		for(String id : controls.keySet())
			controls.get(id).setEnabled(enabled);
	}
	
	/**
	 * Takes ids separated by semicolons, for example "cut;copy". An unknown id throws, and any
	 * controls earlier in the list stay changed.
	 */
	public void setControlsEnabled(String idList, boolean enabled)
	{
		String[] list = idList.split(";");
		for(String id : list)
		{
			JComponent comp = controls.get(id);
			if(comp == null) throw new IllegalArgumentException("Unknown control: "+id);
			comp.setEnabled(enabled);
		}
	}
	
	public JMenuItem getSwitchButton()
	{
		return switchButton;
	}

	public String getDefaultPosition()
	{
		return defaultPosition;
	}

	public void setToolBarVisible(boolean flag)
	{
		if(switchButton != null) switchButton.setSelected(flag);

		// With a different UI installed, only the check mark changes and the bar's visibility is
		// left alone.
		javax.swing.plaf.ToolBarUI ui = getUI();
		if(ui instanceof ToolBarUI)
			((ToolBarUI) getUI()).setToolbarVisibility(flag);
	}
}
