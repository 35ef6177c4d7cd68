/*
 * Horizontal toolbar of four icon buttons: generate, fill clues, fill anagram clues and style
 * configuration. Each click is caught by the toolbar's own actionPerformed and re-fired to the
 * toolbar's listeners under the matching "menu.cwd.*" command name, so they receive the same
 * command strings the menu uses.
 */
package cz.dradaro.cwdstudio.ui.crossword.fillin;

import cz.dradaro.cwdstudio.ui.common.ToolBar;
import cz.dradaro.lib.AEnv;
import cz.dradaro.lib.Res;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class CrosswordControlToolbar extends ToolBar implements ActionListener {

	private static final long serialVersionUID = 3999861114580103666L;

	public CrosswordControlToolbar() {
		super();
		automaticToolbar = true;
		defaultPosition = BorderLayout.NORTH;
		initGUI();
	}

	private void initGUI() {
		// Zero gaps pack the buttons edge to edge from the leading side.
		setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));

		setRollover(true);
		// actionPerformed compares the clicked button's command with the key passed here, so each
		// key must match a string in that method.
		JButton btn = (JButton)AEnv.createImageButton(new JButton(), Res.getImage("lightbulb.png"), "toolbars.cwd.generate");
		btn.setMargin(BUTTON_INSET);
		btn.addActionListener(this);
		// A non-focusable button leaves keyboard focus where it was when clicked.
		btn.setFocusable(false);
		add(btn);

		btn = (JButton)AEnv.createImageButton(new JButton(), Res.getImage("legends.png"), "toolbars.cwd.fillClues");
		btn.setMargin(BUTTON_INSET);
		btn.addActionListener(this);
		btn.setFocusable(false);
		add(btn);

		btn = (JButton)AEnv.createImageButton(new JButton(), Res.getImage("anagramlegends.png"), "toolbars.cwd.fillAnagramClues");
		btn.setMargin(BUTTON_INSET);
		btn.addActionListener(this);
		btn.setFocusable(false);
		add(btn);

		addSeparator();

		btn = (JButton)AEnv.createImageButton(new JButton(), Res.getImage("palette.png"), "toolbars.cwd.styleConfig");
		btn.setMargin(BUTTON_INSET);
		btn.addActionListener(this);
		btn.setFocusable(false);
		add(btn);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		// Events without a command are ignored rather than compared.
		if (cmd == null) return;

		if (cmd.equals("toolbars.cwd.generate")) {
			fireActionPerformed("menu.cwd.generate");
		}

		if (cmd.equals("toolbars.cwd.fillClues")) {
			fireActionPerformed("menu.cwd.fillClues");
		}

		if (cmd.equals("toolbars.cwd.fillAnagramClues")) {
			fireActionPerformed("menu.cwd.fillAnagramClues");
		}

		if (cmd.equals("toolbars.cwd.styleConfig")) {
			fireActionPerformed("menu.cwd.styleConfig");
		}
	}

}
