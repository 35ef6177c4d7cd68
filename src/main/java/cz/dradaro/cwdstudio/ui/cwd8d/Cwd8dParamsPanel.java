/*
 * Builds the options panel for a new cwd8d puzzle. The constructor copies size defaults and limits
 * from the global cwd8d parameters, narrows the maximum size by a test on a licence value, and
 * styles a preview puzzle with the default profile before initGUI. initLangStyleSizeOptions, an
 * override of the base form builder, loads the shape icons and adds a shape row to the form.
 * shapeFiles is kept index for index with the shape combo, so getShape can map a selected icon
 * back to its file name. Style and locale changes reach the preview puzzle through
 * itemStateChanged.
 */
package cz.dradaro.cwdstudio.ui.cwd8d;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.config.Config;
import cz.dradaro.cwdstudio.config.GlobalParams;
import cz.dradaro.cwdstudio.config.LangLocale;
import cz.dradaro.cwdstudio.config.cwd8d.Cwd8dParams;
import cz.dradaro.cwdstudio.licence.NotSupportedByLicence;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8d;
import cz.dradaro.cwdstudio.ui.common.AbstractCwdParamPanel;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.graphics.ImageUtils;
import cz.dradaro.lib.gui.components.ImageCombobox;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

@SuppressWarnings("rawtypes")
public class Cwd8dParamsPanel extends AbstractCwdParamPanel {
  /**
   * Edge length in pixels of every shape icon, both the generated square and each scaled PNG.
   */
  private static final int SHAPE_SIZE = 50;

  private static final long serialVersionUID = 7459193050196244397L;

  private ImageCombobox shape;
  /**
   * File names parallel to the icons in the shape combo: entry i names the icon at index i, and
   * entry 0 is null for the built-in black square.
   */
  private Vector<String> shapeFiles;

  public Cwd8dParamsPanel(Window parentWindow) {
    defaultWidth = GlobalParams.get().cwd8dParams.width;
    defaultHeight = GlobalParams.get().cwd8dParams.height;
    minWidth = GlobalParams.get().cwd8dParams.minWidth;
    minHeight = GlobalParams.get().cwd8dParams.minHeight;
    maxWidth = GlobalParams.get().cwd8dParams.maxWidth;
    maxHeight = GlobalParams.get().cwd8dParams.maxHeight;
    styles = CwdStudio.getCwd8dStyles();

    // limit enabled size according to the licence
    try {
      // The licence value under key 5 picks the cap: divisible by neither 11953 nor 9859 gives
      // 10x10, divisible by 9859 gives 30x30, and divisible by 11953 alone keeps the global
      // maximum; a value divisible by both fails the first test and ends at 30.
      if (CwdStudio.getLicence().getInt((byte) 5) % 11953 != 0 && CwdStudio.getLicence().getInt((byte) 5) % 9859 != 0) {
        maxWidth = 10;
        maxHeight = 10;
      }
      else if (CwdStudio.getLicence().getInt((byte) 5) % 9859 == 0) {
        maxWidth = 30;
        maxHeight = 30;
      }
    } 
    catch (NotSupportedByLicence e) {
      maxWidth = 10;   // 10 cells limit when the licence does not support it
      maxHeight = 10;
    }

    paramsTitle = "new.cwd8d.options";

    // The preview puzzle is styled with the default profile before it is handed to initGUI.
    Cwd8d cwd = Cwd8d.createPreviewPuzzle();
    cwd.setVisualParams((Cwd8dParams) styles.getDefaultProfile());
    initGUI(cwd, GlobalParams.get().cwd8dParams.dictionary, parentWindow);
  }

  /**
   * Returns icons in combo order and refills shapeFiles to match. A missing or unreadable
   * directory gives a null list, treated as empty, so only the square is returned. Only names
   * ending in .png, in any case, are tried, in File.list order, which the JDK does not guarantee.
   * A file that ImageIO returns as null or that throws is left out of both vectors, so their
   * indices stay aligned.
   */
  private ImageIcon[] loadShapes() {
    File dir = Config.SHAPES_DIR;
    shapeFiles = new Vector<String>();
    String[] list = dir.list();
    if (list == null) list = new String[0];

    Vector<ImageIcon> res = new Vector<ImageIcon>();
    BufferedImage rectangle = new BufferedImage(SHAPE_SIZE, SHAPE_SIZE, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g2d = rectangle.createGraphics();
    g2d.setColor(Color.BLACK);
    g2d.fill(new Rectangle2D.Double(0, 0, SHAPE_SIZE, SHAPE_SIZE));
    res.add(new ImageIcon(rectangle));
    // null marks the square as having no file, and getShape hands that null back.
    shapeFiles.add(null);

    for (int i = 0; i < list.length; i++) {
      if (list[i].toLowerCase().endsWith(".png")) {
        try {
          BufferedImage img = ImageIO.read(new File(Config.SHAPES_DIR, list[i]));
          if (img != null) {
            // Each image is scaled to a SHAPE_SIZE square with bicubic interpolation.
            res.add(new ImageIcon(ImageUtils.getScaledInstance(img, SHAPE_SIZE, SHAPE_SIZE, RenderingHints.VALUE_INTERPOLATION_BICUBIC, true, 4)));
            shapeFiles.add(list[i]);
          }
        } 
        catch (Exception e) {
          list[i] = null;
        }
      }
    }
    return res.toArray(new ImageIcon[res.size()]);
  }

  @Override
  protected PanelBuilder initLangStyleSizeOptions() {
    ImageIcon[] shapeIcons = loadShapes();
    shape = new ImageCombobox(shapeIcons);

    // Extra row spec, a 3dlu gap and a preferred-height row, is set before super builds the form;
    // the shape row goes at row 9 below.
    rowOptionsMod = ", 3dlu, p";
    PanelBuilder builder = super.initLangStyleSizeOptions();

    CellConstraints cc = new CellConstraints();
    builder.addLabel(Lang.get("new.cwd8d.shape") + ":", cc.xy(1, 9));
    // The combo spans five columns, 3 to 7.
    builder.add(shape, cc.xyw(3, 9, 5));

    // The stored shapeIndex is applied only if it lies within the loaded icons; e.g. index 4 with
    // three icons leaves the combo at its default selection.
    int idx = GlobalParams.get().cwd8dParams.shapeIndex;
    if (idx < shapeIcons.length && idx >= 0) {
      shape.setSelectedIndex(GlobalParams.get().cwd8dParams.shapeIndex);
    }

    return builder;
  }

  /**
   * A style not among the known styles clears the combo selection to -1 but is still applied to
   * the preview puzzle, so the preview can show a style the combo does not list.
   */
  public void setStyle(Cwd8dParams style) {
    if (styles.indexOf(style) < 0) {
      styleCombo.setSelectedIndex(-1);
    }
    else {
      styleCombo.setSelectedItem(style);
    }
    Cwd8d cwd = (Cwd8d) preview.getPuzzle();
    cwd.setVisualParams(style);
  }

  /**
   * Returns null when the combo has no selection.
   */
  public Cwd8dParams getStyle() {
    return (Cwd8dParams) styleCombo.getSelectedItem();
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    // Does nothing until both the style and the locale combos have a selection.
    if (!(styleCombo.getSelectedItem() == null) && !(langLocaleCombo.getSelectedItem() == null)) {
      Cwd8d cwd = (Cwd8d) preview.getPuzzle();

      if (styleCombo.getSelectedItem() != null) {
        cwd.setVisualParams((Cwd8dParams) styleCombo.getSelectedItem());
      }

      // The locale is reloaded only when the event comes from the locale combo. A load failure is
      // printed and shown as a warning, and the cell shapes are still updated and repainted.
      if (e.getSource().equals(langLocaleCombo)) {
        try {
          cwd.setLangLocale((LangLocale) langLocaleCombo.getSelectedItem());
        } 
        catch (IOException e1) {
          e1.printStackTrace();
          JOptionPane.showMessageDialog(this, Lang.get("error.hyphLoadError"), Lang.get("Warning"), JOptionPane.WARNING_MESSAGE);
        }
      }

      cwd.updateCellShapes();
      preview.repaint();
    }
  }

  /**
   * Maps the combo index through shapeFiles. It gives null for no selection and for the square at
   * index 0, and otherwise a PNG file name; e.g. index 2 gives the second PNG that loaded.
   */
  public String getShape() {
    if (shape.getSelectedIndex() < 0) return null;
    else return shapeFiles.get(shape.getSelectedIndex());
  }

  /**
   * Raw combo index: -1 with no selection, 0 for the square, in the range that
   * initLangStyleSizeOptions checks for shapeIndex.
   */
  public int getShapeIndex() {
    return shape.getSelectedIndex();
  }

  public void setShapeEnabled(boolean enabled) {
    shape.setEnabled(enabled);
  }

}
