/*
 * Builds a toolbar of image buttons for file, undo/redo and zoom actions, and turns their clicks
 * into commands passed on through fireActionPerformed. The constructor sets the inherited fields
 * and then calls initGUI, which adds each button with this object as its listener. actionPerformed
 * maps the key a button was created with, such as "toolbars.common.save", to a menu-style command
 * such as "menu.file.save", or to a short zoom name. Every button except new and open is also
 * stored in controls under a short key, so other code can look it up by name.
 */
package cz.dradaro.cwdstudio.ui.common;

import cz.dradaro.lib.AEnv;
import cz.dradaro.lib.Res;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Implementation of toolbar with commonly used actions
 * 
 */
public class CommonToolbar extends ToolBar
        implements ActionListener {

    private static final long serialVersionUID = -3672060339523960203L;

    /**
     * Constructor
     */
    public CommonToolbar() {
        automaticToolbar = false;

        defaultPosition = BorderLayout.NORTH;
        initGUI();
    }

    /* Initialize GUI */
    private void initGUI() {
        JButton btn;

        // A leading FlowLayout with zero gaps packs the buttons edge to edge from the start of the
        // bar. The two separators are the only gaps, splitting the buttons into file, history and
        // zoom groups.
        setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
        setRollover(true);

        /* NEW button */
        btn = (JButton) AEnv.createImageButton(new JButton(),
                Res.getImage("page_white.png"),
                "toolbars.common.new");
        btn.setMargin(BUTTON_INSET);
        btn.addActionListener(this);
        // A non-focusable button does not take keyboard focus when clicked, so focus stays with
        // the component the user was working in.
        btn.setFocusable(false);

        add(btn);

        /* OPEN button */
        btn = (JButton) AEnv.createImageButton(new JButton(),
                Res.getImage("folder_page.png"),
                "toolbars.common.open");
        btn.setMargin(BUTTON_INSET);
        btn.addActionListener(this);
        btn.setFocusable(false);

        add(btn);

        /* SAVE button */
        btn = (JButton) AEnv.createImageButton(new JButton(),
                Res.getImage("disk.png"),
                "toolbars.common.save");
        btn.setMargin(BUTTON_INSET);
        btn.addActionListener(this);
        btn.setFocusable(false);

        add(btn);
        // From here on each button is also stored in controls. New and open are not stored, so
        // they cannot be looked up by key.
        controls.put("save", btn);

        /* EXPORT button */
        btn = (JButton) AEnv.createImageButton(new JButton(),
                Res.getImage("picture_save.png"),
                "toolbars.common.export");
        btn.setMargin(BUTTON_INSET);
        btn.addActionListener(this);
        btn.setFocusable(false);

        add(btn);
        controls.put("export", btn); 
        
        this.addSeparator();

        /* UNDO button */
        btn = (JButton) AEnv.createImageButton(new JButton(),
                Res.getImage("arrow_undo.png"),
                "toolbars.common.undo");
        btn.setMargin(BUTTON_INSET);
        btn.addActionListener(this);
        btn.setFocusable(false);
        add(btn);
        controls.put("undo", btn);


        /* REDO button */
        btn = (JButton) AEnv.createImageButton(new JButton(),
                Res.getImage("arrow_redo.png"),
                "toolbars.common.redo");
        btn.setMargin(BUTTON_INSET);
        btn.addActionListener(this);
        btn.setFocusable(false);
        add(btn);
        controls.put("redo", btn);

        
        this.addSeparator();


        /* OPTIMUM ZOOMING button */
        btn = (JButton) AEnv.createImageButton(new JButton(),
                Res.getImage("zoom.png"),
                "toolbars.common.zoomOptimal");
        btn.setMargin(BUTTON_INSET);
        btn.addActionListener(this);
        btn.setFocusable(false);
        add(btn);
        controls.put("zoomOpt", btn);

        /* ZOOM IN button */
        btn = (JButton) AEnv.createImageButton(new JButton(),
                Res.getImage("zoom_in.png"),
                "toolbars.common.zoomIn");
        btn.setMargin(BUTTON_INSET);
        btn.addActionListener(this);
        btn.setFocusable(false);
        add(btn);
        controls.put("zoomIn", btn);

        /* ZOOM OUT button */
        btn = (JButton) AEnv.createImageButton(new JButton(),
                Res.getImage("zoom_out.png"),
                "toolbars.common.zoomOut");
        btn.setMargin(BUTTON_INSET);
        btn.addActionListener(this);
        btn.setFocusable(false);
        add(btn);
        controls.put("zoomOut", btn);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();

        // An event with no action command is ignored. Without this guard, the equals calls below
        // would throw a NullPointerException.
        if (cmd == null) {
            return;
        }

        // These are separate ifs, not an else-if chain. Because all the keys differ, one event
        // still fires at most one command, and an unknown command fires nothing.
        if (cmd.equals("toolbars.common.new")) {
            fireActionPerformed("menu.file.new");
        }

        if (cmd.equals("toolbars.common.open")) {
            fireActionPerformed("menu.file.open");
        }

        if (cmd.equals("toolbars.common.save")) {
            fireActionPerformed("menu.file.save");
        }

        if (cmd.equals("toolbars.common.export")) {
            fireActionPerformed("menu.file.export");
        }

        if (cmd.equals("toolbars.common.undo")) {
            fireActionPerformed("menu.edit.undo");
        }

        if (cmd.equals("toolbars.common.redo")) {
            fireActionPerformed("menu.edit.redo");
        }

        // Zoom commands are passed on under the same short names used as their controls keys,
        // unlike the file and edit commands, which use menu.* names.
        if (cmd.equals("toolbars.common.zoomOptimal")) {
            fireActionPerformed("zoomOpt");
        }

        if (cmd.equals("toolbars.common.zoomIn")) {
            fireActionPerformed("zoomIn");
        }

        if (cmd.equals("toolbars.common.zoomOut")) {
            fireActionPerformed("zoomOut");
        }
    }
}
