/*
 * Shows one caller-given component in a BasicDialog under the given title, packed to fit, and
 * returns that component through getComponent.
 */
package cz.dradaro.cwdstudio.ui.common;

import cz.dradaro.lib.gui.components.BasicDialog;

import java.awt.Component;
import java.awt.Window;

public class OneComponentDialog extends BasicDialog {
	private static final long serialVersionUID = -6182101890846334592L;
	
	Component component;
	
	public OneComponentDialog(Window parent, String title, Component component) {
		super(parent);
		this.setTitle(title);
		this.component = component;
		this.getContentPanel().add(this.component);
		
		this.pack();
	}
	
	public Component getComponent() {
		return this.component;
	}

}
