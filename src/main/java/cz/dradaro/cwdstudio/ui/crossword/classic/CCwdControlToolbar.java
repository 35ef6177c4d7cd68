/*
 * Builds a horizontal strip of five image buttons (generate, clue editor, fill clues, fill anagram
 * clues, style settings) and relays their clicks. Each button registers this toolbar as its
 * listener. actionPerformed maps the incoming toolbars.* command to the matching menu.* command
 * and re-fires it through fireActionPerformed. Listeners therefore handle toolbar clicks with the
 * same command strings as the menu entries.
 */
package cz.dradaro.cwdstudio.ui.crossword.classic;

import cz.dradaro.cwdstudio.ui.common.ToolBar;
import cz.dradaro.lib.AEnv;
import cz.dradaro.lib.Res;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Control toolbar for classic crosswords
 */
public class CCwdControlToolbar extends ToolBar implements ActionListener {

    private static final long serialVersionUID = 3999861114580103666L;


    @SuppressWarnings("javadoc")
    public CCwdControlToolbar() {
        // These settings are kept by the ToolBar base class; the default position places this
        // toolbar along the north edge.
        automaticToolbar = true;
        defaultPosition = BorderLayout.NORTH;

        initGUI();
    }

    private void initGUI() {
        // A leading flow layout with zero gaps packs the buttons left to right, touching each
        // other.
        setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
        setRollover(true);

        // Generate
        JButton btn = (JButton) AEnv.createImageButton(new JButton(),
                Res.getImage("lightbulb.png"), "toolbars.cwd.generate");
        // Each button is made non-focusable so a click does not take keyboard focus from whichever
        // component had it. actionPerformed compares the event command against the same keys
        // passed to createImageButton.
        btn.setMargin(BUTTON_INSET);
        btn.addActionListener(this);
        btn.setFocusable(false);
        this.add(btn);

        // Clue editor
        btn = (JButton) AEnv.createImageButton(new JButton(), Res
                .getImage("table_edit.png"), "toolbars.ccwd.clueEditor");
        btn.setMargin(BUTTON_INSET);
        btn.addActionListener(this);
        btn.setFocusable(false);
        this.add(btn);

        // Fill in clues
        btn = (JButton) AEnv.createImageButton(new JButton(), Res
                .getImage("legends.png"), "toolbars.cwd.fillClues");
        btn.setMargin(BUTTON_INSET);
        btn.addActionListener(this);
        btn.setFocusable(false);
        this.add(btn);

        // Fill in anagram clues
        btn = (JButton) AEnv.createImageButton(new JButton(), Res
                .getImage("anagramlegends.png"), "toolbars.cwd.fillAnagramClues");
        btn.setMargin(BUTTON_INSET);
        btn.addActionListener(this);
        btn.setFocusable(false);
        this.add(btn);

        // The separator sets the style button apart from the content actions.
        addSeparator();

        // Edit style
        btn = (JButton) AEnv.createImageButton(new JButton(), Res
                .getImage("palette.png"), "toolbars.cwd.styleConfig");
        btn.setMargin(BUTTON_INSET);
        btn.addActionListener(this);
        btn.setFocusable(false);
        this.add(btn);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        // A null command is ignored here, because the cmd.equals calls below would throw on it.
        if (cmd == null) {
            return;
        }

        // These are independent ifs rather than else-if; since the command strings differ, at most
        // one branch fires per event.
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

        if (cmd.equals("toolbars.ccwd.clueEditor")) {
            fireActionPerformed("menu.ccwd.clueEditor");
        }
    }

}
