/*
 * Horizontal toolbar docked at the north edge with two image buttons, one for generating and one
 * for style configuration. Each button reports to this toolbar, which maps the button's command
 * key to a menu command key and re-fires it through the inherited fireActionPerformed, so
 * listeners receive the same commands the menu uses.
 */
package cz.dradaro.cwdstudio.ui.cwd8d;

import cz.dradaro.cwdstudio.ui.common.ToolBar;
import cz.dradaro.lib.AEnv;
import cz.dradaro.lib.Res;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/*
 * Generating / styling
 */
public class Cwd8dControlToolbar extends ToolBar implements ActionListener {

	private static final long serialVersionUID = 3999861114580103666L;
	
	public Cwd8dControlToolbar() {
		automaticToolbar = true;
		defaultPosition = "North";
		initGUI();
	}
	
	private void initGUI() {
		setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
		setRollover(true);
		JButton btn = (JButton) AEnv.createImageButton(new JButton(), Res.getImage("lightbulb.png"), "toolbars.cwd8d.generate");
		btn.setMargin(BUTTON_INSET);
		btn.addActionListener(this);
		btn.setFocusable(false);
		add(btn);
		
		addSeparator();
		
		btn = (JButton) AEnv.createImageButton(new JButton(), Res.getImage("palette.png"), "toolbars.cwd8d.styleConfig");
		btn.setMargin(BUTTON_INSET);
		btn.addActionListener(this);
		btn.setFocusable(false);
		add(btn);
		
	}

	/**
	 * Events without a command are ignored. The style button maps to the shared
	 * menu.cwd.styleConfig command rather than a cwd8d-specific one.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (cmd == null) return;
		if (cmd.equals("toolbars.cwd8d.generate"))
			fireActionPerformed("menu.cwd8d.generate");

		if (cmd.equals("toolbars.cwd8d.styleConfig"))
			fireActionPerformed("menu.cwd.styleConfig");
	}

}
