/*
 * Vertical, non-floating toolbar of four mutually exclusive toggle buttons for choosing the cwd8d
 * editing tool. The TOOL_ constants identify the tools. The constructor preselects one, getTool
 * maps the selected button back to its constant, and addActionListener wires one listener to all
 * four buttons.
 */
package cz.dradaro.cwdstudio.ui.cwd8d;

import cz.dradaro.lib.AEnv;
import cz.dradaro.lib.Res;
import cz.dradaro.lib.gui.layouts.VerticalLayout;

import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class Cwd8dToolSelector extends JToolBar {
  private static final long serialVersionUID = 6143330014286750695L;

  /**
   * Tool ids run from 1 to 4; getTool returns 0 when no button is selected, so 0 is not a tool.
   */
  public static final int TOOL_SELECT = 1;
  public static final int TOOL_BLANK = 2;
  public static final int TOOL_HLG = 3;
  public static final int TOOL_EMPTY = 4;

  protected JToggleButton toolSelectBtn;
  protected JToggleButton toolHlgBtn;
  protected JToggleButton toolBlankBtn;
  protected JToggleButton toolEmptyBtn;

  /**
   * A defaultTool outside 1..4 throws IllegalArgumentException once the buttons are already built.
   */
  public Cwd8dToolSelector(int defaultTool) {
    initGUI();
    switch (defaultTool) {
      case TOOL_SELECT: toolSelectBtn.setSelected(true); break;
      case TOOL_BLANK: toolBlankBtn.setSelected(true); break;
      case TOOL_HLG: toolHlgBtn.setSelected(true); break;
      case TOOL_EMPTY: toolEmptyBtn.setSelected(true); break;
      default: throw new IllegalArgumentException("Invalid tool number: " + defaultTool);
    }
  }

  private void initGUI() {
    setFloatable(false);
    setRollover(true);
    setLayout(new VerticalLayout(0, 0, 1));

    toolSelectBtn = (JToggleButton) AEnv.createImageButton(new JToggleButton(), Res.getImage("cwdtool_select.png"), "toolbars.cwd.toolSelect");
    toolBlankBtn = (JToggleButton) AEnv.createImageButton(new JToggleButton(), Res.getImage("cwd8dtool_blank.png"), "toolbars.cwd.toolBlank");
    toolHlgBtn = (JToggleButton) AEnv.createImageButton(new JToggleButton(), Res.getImage("cwd8dtool_hlg.png"), "toolbars.cwd8d.toolHlg");
    toolEmptyBtn = (JToggleButton) AEnv.createImageButton(new JToggleButton(), Res.getImage("cwd8dtool_empty.png"), "toolbars.cwd.toolEmpty");

    // The ButtonGroup keeps at most one button selected, so the order of checks in getTool does
    // not change its result.
    ButtonGroup group = new ButtonGroup();
    group.add(toolSelectBtn);
    group.add(toolBlankBtn);
    group.add(toolHlgBtn);
    group.add(toolEmptyBtn);

    add(toolSelectBtn);
    add(toolBlankBtn);
    add(toolHlgBtn);
    add(toolEmptyBtn);
  }

  /**
   * Returns the constant of the selected button, or 0 if none is selected.
   */
  public int getTool() {
    if (toolSelectBtn.isSelected()) return TOOL_SELECT;
    if (toolHlgBtn.isSelected()) return TOOL_HLG;
    if (toolBlankBtn.isSelected()) return TOOL_BLANK;
    if (toolEmptyBtn.isSelected()) return TOOL_EMPTY;
    return 0;
  }

  /**
   * The same listener is added to each button, so it tells the tools apart only by the event
   * source or by calling getTool.
   */
  public void addActionListener(ActionListener listener) {
    toolSelectBtn.addActionListener(listener);
    toolHlgBtn.addActionListener(listener);
    toolBlankBtn.addActionListener(listener);
    toolEmptyBtn.addActionListener(listener);
  }
}
