/*
 * Shows a dialog that collects export settings for a puzzle: pixel size, physical size with units,
 * DPI, margins and format-specific options, all seeded from the global export parameters. The
 * pixel and physical size fields are kept in step. Their spinners, the DPI spinner, the
 * aspect-ratio box and the size unit combos report to stateChanged or itemStateChanged, which
 * route to sizeCalculation. That method converts through the selected unit and DPI and, while
 * aspect ratio is kept, derives the other axis from the puzzle's render width/height ratio.
 * setFormat enables or forces options per file extension; the getters read the final values, and
 * saveParams writes them back into the shared global parameters.
 */
package cz.dradaro.cwdstudio.ui.common;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.common.size.AbstractUnit;
import cz.dradaro.cwdstudio.common.size.PhysicalDimension;
import cz.dradaro.cwdstudio.common.size.SizeFactory;
import cz.dradaro.cwdstudio.config.GlobalExportParams;
import cz.dradaro.cwdstudio.config.GlobalParams;
import cz.dradaro.cwdstudio.puzzles.GridPuzzle;
import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.components.BasicDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.nio.charset.Charset;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ExportForm extends BasicDialog implements ChangeListener, ItemListener {
	private static final long serialVersionUID = 8019431812869834596L;
	// JSpinner extrema
	private static final double MAX_SPINNER_VALUE = 100000d; //NOI18N
	private static final double MIN_SPINNER_VALUE = 0d; //NOI18N

	/**
	 * Pixel sizes use integer models, so sizeCalculation and getExportSize can cast their values
	 * to Integer.
	 */
	protected JSpinner logWidthEdit;
	protected JSpinner logHeightEdit;
	/**
	 * Physical sizes use double models, read back with Double casts.
	 */
	protected JSpinner phyWidthEdit;
	protected JSpinner phyHeightEdit;
	/**
	 * Size unit combos hold the AbstractUnit items from SizeFactory.getSupportedUnits; an item
	 * listener recalculates sizes when one changes.
	 */
	protected JComboBox phyWidthUnitCombo;
	protected JComboBox phyHeightUnitCombo;
	/**
	 * DPI feeds every conversion between pixels and distance, including the margins.
	 */
	protected JSpinner dpiEdit;
	protected JCheckBox fontAsCurvesCheck;
	protected JCheckBox cmykOutputCheck;
	protected JCheckBox aspectRatioCheck;
	protected JCheckBox progressiveCheck;
	protected JSpinner compressionEdit;
	protected JSpinner marginTopEdit;
	protected JSpinner marginRightEdit;
	protected JSpinner marginBottomEdit;
	protected JSpinner marginLeftEdit;
	protected JComboBox marginTopUnitCombo;
	protected JComboBox marginRightUnitCombo;
	protected JComboBox marginBottomUnitCombo;
	protected JComboBox marginLeftUnitCombo;
	/**
	 * Lists every charset name the JVM reports.
	 */
	protected JComboBox encodingCombo;
	protected Puzzle puzzle;
	/**
	 * Re-entrancy guard: set while sizeCalculation writes fields, so the change events from its
	 * own setValue calls are ignored.
	 */
	private boolean sizeCalcDisabled = false;
	protected String format;
	/**
	 * Optional extra component placed in a row under the main form; null means no extra row.
	 */
	protected Component accessories = null;

	public ExportForm(Window parent, Puzzle puzzle, String format) {
		this(parent, puzzle, format, null);
	}

	/**
	 * initGUI must run before setFormat, because setFormat enables and sets components that
	 * initGUI creates; pack comes last so the dialog fits the finished layout.
	 */
	public ExportForm(Window parent, Puzzle puzzle, String format, Component accessories) {
		super(parent);
		this.puzzle = puzzle;
		this.accessories = accessories;
		initGUI();
		setFormat(format);
		pack();
	}

	/**
	 * format must be non-null and is matched in full and case-sensitively, so "pdf" matches but
	 * "PDF" or "x.pdf" do not. For "pdf", CMYK is enabled, font-as-curves is disabled and forced
	 * on, DPI is fixed at 72 and the pixel fields are locked.
	 */
	public void setFormat(String format) {
		GlobalExportParams params = GlobalParams.get().exportParams;

		this.format = format;

		compressionEdit.setEnabled(format.matches("^(jpg|jpeg)$")); //NOI18N
		cmykOutputCheck.setEnabled(format.matches("^(eps|ps|svg|pdf)$"));

		// A disabled CMYK box is also cleared, so getCMYKColorsPreserve reports false for formats
		// that cannot use it.
		if (!cmykOutputCheck.isEnabled())
			cmykOutputCheck.setSelected(false);

		fontAsCurvesCheck.setEnabled(format.matches("^(svg|emf|wmf)$")); //NOI18N

		// Formats other than svg, emf and wmf always report fonts as curves; for those three the
		// saved preference is restored.
		if (!fontAsCurvesCheck.isEnabled())
			fontAsCurvesCheck.setSelected(true);
		else
			fontAsCurvesCheck.setSelected(params.fontAsCurves);

		progressiveCheck.setEnabled(format.matches("^(jpg|jpeg|gif|png)$")); //NOI18N
		encodingCombo.setEnabled(format.matches("^svg$")); //NOI18N

		if (!progressiveCheck.isEnabled())
			progressiveCheck.setSelected(false);

		// Setting DPI to 72 fires stateChanged when the value differs, which recomputes both
		// physical sizes from the pixel sizes. The pixel fields are then locked, so size can only
		// be changed through the physical fields.
		if (format.matches("^(eps|ps|pdf)$")) { //NOI18N
			dpiEdit.setValue(72);
			dpiEdit.setEnabled(false);

			logWidthEdit.setEnabled(false);
			logHeightEdit.setEnabled(false);
		} else {
			dpiEdit.setEnabled(true);

			logWidthEdit.setEnabled(true);
			logHeightEdit.setEnabled(true);
		}
	}

	/**
	 * Builds the options column; the aspect-ratio box must exist before initGUI builds the size
	 * fields, since both initGUI and sizeCalculation read it.
	 */
	private JPanel initOptionsPanel() {
		aspectRatioCheck = new JCheckBox(Lang.get("export.aspectRatio")); //NOI18N
		aspectRatioCheck.setSelected(GlobalParams.get().exportParams.aspectRatio);
		aspectRatioCheck.addChangeListener(this);
		fontAsCurvesCheck = new JCheckBox(Lang.get("export.fontAsCurves")); //NOI18N
		cmykOutputCheck = new JCheckBox(Lang.get("export.cmykOutput")); //NOI18N
		progressiveCheck = new JCheckBox(Lang.get("export.progressive")); //NOI18N
		// Compression is limited to 0–100 in steps of 1.
		compressionEdit = new JSpinner(new SpinnerNumberModel(GlobalParams.get().exportParams.compression.intValue(), 0, 100, 1));
		encodingCombo = new JComboBox(Charset.availableCharsets().keySet().toArray());
		encodingCombo.setSelectedItem(GlobalParams.get().exportParams.encoding);

		// Column 1 holds labels; columns 3 and 4 are grouped to equal width, so the compression
		// spinner takes one of them and the encoding combo spans both.
		FormLayout layout = new FormLayout(
				"right:pref, 3dlu, pref, pref",               //NOI18N
				"p, p, p, p, 3dlu, p, 3dlu, p");              //NOI18N
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		layout.setColumnGroups(new int[][] { { 3, 4 } });
		CellConstraints cc = new CellConstraints();
		builder.add(aspectRatioCheck, cc.xyw(1, 1, 4));
		builder.add(fontAsCurvesCheck, cc.xyw(1, 2, 4));
		builder.add(cmykOutputCheck, cc.xyw(1, 3, 4));
		builder.add(progressiveCheck, cc.xyw(1, 4, 4));
		builder.addLabel(Lang.get("export.compression") + ":", cc.xy(1, 6)); //NOI18N
		builder.add(compressionEdit, cc.xy(3, 6));
		builder.addLabel(Lang.get("encoding") + ":", cc.xy(1, 8)); //NOI18N
		builder.add(encodingCombo, cc.xyw(3, 8, 2));

		JPanel pnl = builder.getPanel();
		pnl.setBorder(BorderFactory.createTitledBorder(Lang.get("export.options"))); //NOI18N
		return pnl;
	}

	private void initGUI() {
		getContentPanel().setLayout(new BorderLayout(0, 0));

		// Built first because the aspect-ratio box it creates is read further down in this method.
		JPanel options = initOptionsPanel();

		setTitle(Lang.get("export.title")); //NOI18N

		int defWidth, defHeight;
		// Render size is truncated to whole pixels for the default pixel fields.
		defWidth = (int) puzzle.getRenderWidth();
		defHeight = (int) puzzle.getRenderHeight();
		// Physical defaults are placeholders; the closing sizeCalculation calls replace them with
		// values derived from the pixel sizes.
		double defPhyWidth = 100.0;
		double defPhyHeight = 100.0;
		AbstractUnit defUnit = SizeFactory.getUnit(GlobalParams.get().exportParams.unit);

		logWidthEdit = new JSpinner(new SpinnerNumberModel(defWidth, 0, 100000, 1));
		logHeightEdit = new JSpinner(new SpinnerNumberModel(defHeight, 0, 100000, 1));
		logWidthEdit.addChangeListener(this);
		logHeightEdit.addChangeListener(this);

		// The spinner step comes from the default unit here and is not updated when another unit
		// is chosen later.
		phyWidthEdit = new JSpinner(new SpinnerNumberModel(defPhyWidth, MIN_SPINNER_VALUE,
			MAX_SPINNER_VALUE, defUnit.getSpinnerStep()));
		phyHeightEdit = new JSpinner(new SpinnerNumberModel(defPhyHeight, MIN_SPINNER_VALUE,
			MAX_SPINNER_VALUE, defUnit.getSpinnerStep()));
		phyWidthEdit.addChangeListener(this);
		phyHeightEdit.addChangeListener(this);
		phyWidthUnitCombo = new JComboBox(SizeFactory.getSupportedUnits());
		phyHeightUnitCombo = new JComboBox(SizeFactory.getSupportedUnits());
		// Listeners are attached before the default unit is selected, which is why calculation is
		// suspended around that selection below.
		phyWidthUnitCombo.addItemListener(this);
		phyHeightUnitCombo.addItemListener(this);
		dpiEdit = new JSpinner(new SpinnerNumberModel(GlobalParams.get().exportParams.dpi.intValue(),
			0, 100000, 1));
		dpiEdit.addChangeListener(this);
		// Margin combos get no listener; margins are converted to pixels only when read in
		// getExportMargins.
		AbstractUnit marginUnit = SizeFactory.getUnit(GlobalParams.get().exportParams.marginUnit);
		marginBottomUnitCombo = new JComboBox(SizeFactory.getSupportedUnits());
		marginBottomUnitCombo.setSelectedItem(marginUnit);
		marginTopUnitCombo = new JComboBox(SizeFactory.getSupportedUnits());
		marginTopUnitCombo.setSelectedItem(marginUnit);
		marginLeftUnitCombo = new JComboBox(SizeFactory.getSupportedUnits());
		marginLeftUnitCombo.setSelectedItem(marginUnit);
		marginRightUnitCombo = new JComboBox(SizeFactory.getSupportedUnits());
		marginRightUnitCombo.setSelectedItem(marginUnit);
		marginTopEdit = new JSpinner(new SpinnerNumberModel(GlobalParams.get().exportParams.marginTop.doubleValue(),
			MIN_SPINNER_VALUE, MAX_SPINNER_VALUE, marginUnit.getSpinnerStep()));
		marginRightEdit = new JSpinner(new SpinnerNumberModel(GlobalParams.get().exportParams.marginRight.doubleValue(),
			MIN_SPINNER_VALUE, MAX_SPINNER_VALUE, marginUnit.getSpinnerStep()));
		marginBottomEdit = new JSpinner(new SpinnerNumberModel(GlobalParams.get().exportParams.marginBottom.doubleValue(),
			MIN_SPINNER_VALUE, MAX_SPINNER_VALUE, marginUnit.getSpinnerStep()));
		marginLeftEdit = new JSpinner(new SpinnerNumberModel(GlobalParams.get().exportParams.marginLeft.doubleValue(),
			MIN_SPINNER_VALUE, MAX_SPINNER_VALUE, marginUnit.getSpinnerStep()));

		// If defUnit is not already selected, this fires itemStateChanged. Size calculation is
		// suspended meanwhile so the pixel sizes keep their defaults. The grid override and the
		// final recalculation run after this so that pixel sizes win.
		sizeCalcDisabled = true;
		phyWidthUnitCombo.setSelectedItem(defUnit);
		phyHeightUnitCombo.setSelectedItem(defUnit);
		sizeCalcDisabled = false;

		// For grid puzzles the pixel width is columns times pxPerCell, e.g. 15 columns at 20.0
		// gives 300. That setValue triggers sizeCalculation, which derives the height from the
		// render ratio when aspect ratio is on, so the height is only set here when it is off.
		if (puzzle instanceof GridPuzzle) {
			logWidthEdit.setValue(Double.valueOf(((GridPuzzle) puzzle).getWidth()
					* GlobalParams.get().exportParams.pxPerCell.doubleValue()).intValue());
			if (!aspectRatioCheck.isSelected()) {
				logHeightEdit.setValue(Double.valueOf(((GridPuzzle) puzzle).getHeight()
						* GlobalParams.get().exportParams.pxPerCell.doubleValue()).intValue());
			}
		}

		// Columns 1–5 hold the pixel and physical sizes, column 7 the options panel spanning every
		// row, and columns 9–13 the margins; a gap and a fifteenth row are added only when
		// accessories are given.
		FormLayout layout = new FormLayout(
				"right:pref, 3dlu, pref, 1dlu, pref, 20dlu, pref, 20dlu, right:pref, 3dlu, pref, 1dlu, pref", //NOI18N
				"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p" + (accessories != null ? ", 6dlu, p" : "")); //NOI18N

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		builder.addSeparator(Lang.get("export.logicalSize"), cc.xyw(1, 1, 5)); //NOI18N
		builder.addLabel(Lang.get("export.width") + ":", cc.xy(1, 3)); //NOI18N
		builder.add(logWidthEdit, cc.xy(3, 3));
		builder.addLabel(Lang.get("pixel"), cc.xy(5, 3)); //NOI18N
		builder.addLabel(Lang.get("export.height") + ":", cc.xy(1, 5)); //NOI18N
		builder.add(logHeightEdit, cc.xy(3, 5));
		builder.addLabel(Lang.get("pixel"), cc.xy(5, 5)); //NOI18N
		builder.addSeparator(Lang.get("export.physicalSize"), cc.xyw(1, 7, 5)); //NOI18N
		builder.addLabel(Lang.get("export.width") + ":", cc.xy(1, 9)); //NOI18N
		builder.add(phyWidthEdit, cc.xy(3, 9));
		builder.add(phyWidthUnitCombo, cc.xy(5, 9));
		builder.addLabel(Lang.get("export.height") + ":", cc.xy(1, 11)); //NOI18N
		builder.add(phyHeightEdit, cc.xy(3, 11));
		builder.add(phyHeightUnitCombo, cc.xy(5, 11));
		builder.addLabel(Lang.get("export.dpi") + ":", cc.xy(1, 13)); //NOI18N
		builder.add(dpiEdit, cc.xyw(3, 13, 3));
		builder.addSeparator(Lang.get("export.margins"), cc.xyw(9, 1, 5)); //NOI18N
		builder.addLabel(Lang.get("export.margins.top") + ":", cc.xy(9, 3)); //NOI18N
		builder.addLabel(Lang.get("export.margins.right") + ":", cc.xy(9, 5)); //NOI18N
		builder.addLabel(Lang.get("export.margins.bottom") + ":", cc.xy(9, 7)); //NOI18N
		builder.addLabel(Lang.get("export.margins.left") + ":", cc.xy(9, 9)); //NOI18N
		builder.add(marginTopEdit, cc.xy(11, 3));
		builder.add(marginRightEdit, cc.xy(11, 5));
		builder.add(marginBottomEdit, cc.xy(11, 7));
		builder.add(marginLeftEdit, cc.xy(11, 9));
		builder.add(marginTopUnitCombo, cc.xy(13, 3));
		builder.add(marginRightUnitCombo, cc.xy(13, 5));
		builder.add(marginBottomUnitCombo, cc.xy(13, 7));
		builder.add(marginLeftUnitCombo, cc.xy(13, 9));
		builder.add(options, cc.xywh(7, 1, 1, 13));
		if (accessories != null)
			builder.add(accessories, cc.xyw(1, 15, 13, "c,c")); //NOI18N
		getContentPanel().add(builder.getPanel(), "Center"); //NOI18N
		// Derives the physical sizes from the final pixel sizes at the current DPI, width first
		// and then height.
		sizeCalculation(logWidthEdit);
		sizeCalculation(logHeightEdit);
	}

	/**
	 * src names the field the user changed; the other fields are derived from it. Example with
	 * aspect ratio on and a render size of 400×200: a pixel width of 300 gives a ratio of 2 and a
	 * height of 150, then both physical fields are converted from pixels with toDistance at the
	 * current DPI. Any src other than the four size spinners changes nothing.
	 */
	private void sizeCalculation(Object src) {
		// Without this return, the setValue calls below would fire stateChanged and re-enter this
		// method for each field they touch.
		if (sizeCalcDisabled) {
			return;
		}
		sizeCalcDisabled = true;
		if (src.equals(logWidthEdit)) {
			if (aspectRatioCheck.isSelected()) {
				// The ratio is a double and the quotient is truncated to an int, e.g. 301 / 2.0
				// gives 150.
				logHeightEdit.setValue((int) (((Integer) logWidthEdit.getValue()) / (puzzle.getRenderWidth() / puzzle.getRenderHeight())));
				phyHeightEdit.setValue(((AbstractUnit) phyHeightUnitCombo.getSelectedItem()).toDistance(((Integer) logHeightEdit.getValue()).intValue(), ((Integer) dpiEdit.getValue()).intValue()));
			}
			phyWidthEdit.setValue(((AbstractUnit) phyWidthUnitCombo.getSelectedItem()).toDistance(((Integer) logWidthEdit.getValue()).intValue(), ((Integer) dpiEdit.getValue()).intValue()));
		}
		if (src.equals(logHeightEdit)) {
			if (aspectRatioCheck.isSelected()) {
				logWidthEdit.setValue((int) (((Integer) logHeightEdit.getValue()) / (puzzle.getRenderHeight() / puzzle.getRenderWidth())));
				phyWidthEdit.setValue(((AbstractUnit) phyWidthUnitCombo.getSelectedItem()).toDistance(((Integer) logWidthEdit.getValue()).intValue(), ((Integer) dpiEdit.getValue()).intValue()));
			}
			phyHeightEdit.setValue(((AbstractUnit) phyHeightUnitCombo.getSelectedItem()).toDistance(((Integer) logHeightEdit.getValue()).intValue(), ((Integer) dpiEdit.getValue()).intValue()));
		}
		if (src.equals(phyWidthEdit)) {
			if (aspectRatioCheck.isSelected()) {
				// Converts the physical width to pixels in its own unit, divides by the render
				// ratio, and converts back to a distance in the height's unit, so the two axes may
				// use different units.
				phyHeightEdit.setValue(((AbstractUnit) phyHeightUnitCombo.getSelectedItem()).toDistance(((AbstractUnit) phyWidthUnitCombo.getSelectedItem()).toPixels((Double) phyWidthEdit.getValue(), ((Integer) dpiEdit.getValue()).intValue()) / (puzzle.getRenderWidth() / puzzle.getRenderHeight()), ((Integer) dpiEdit.getValue()).intValue()));
				logHeightEdit.setValue((int) ((AbstractUnit) phyHeightUnitCombo.getSelectedItem()).toPixels((Double) phyHeightEdit.getValue(), ((Integer) dpiEdit.getValue()).intValue()));
			}
			// The pixel value is truncated from the converted distance, so a physical size can map
			// to a pixel count a fraction below it.
			logWidthEdit.setValue((int) ((AbstractUnit) phyWidthUnitCombo.getSelectedItem()).toPixels((Double) phyWidthEdit.getValue(), ((Integer) dpiEdit.getValue()).intValue()));
		}
		if (src.equals(phyHeightEdit)) {
			if (aspectRatioCheck.isSelected()) {
				phyWidthEdit.setValue(((AbstractUnit) phyWidthUnitCombo.getSelectedItem()).toDistance(((AbstractUnit) phyHeightUnitCombo.getSelectedItem()).toPixels((Double) phyHeightEdit.getValue(), ((Integer) dpiEdit.getValue()).intValue()) / (puzzle.getRenderHeight() / puzzle.getRenderWidth()), ((Integer) dpiEdit.getValue()).intValue()));
				logWidthEdit.setValue((int) ((AbstractUnit) phyWidthUnitCombo.getSelectedItem()).toPixels((Double) phyWidthEdit.getValue(), ((Integer) dpiEdit.getValue()).intValue()));
			}
			logHeightEdit.setValue((int) ((AbstractUnit) phyHeightUnitCombo.getSelectedItem()).toPixels((Double) phyHeightEdit.getValue(), ((Integer) dpiEdit.getValue()).intValue()));
		}
		sizeCalcDisabled = false;
	}

	/**
	 * A DPI change keeps the pixel sizes and recomputes both physical sizes. Button change events
	 * also fire for rollover and press, so the aspect-ratio box only re-derives the height from
	 * the physical width when it has focus and has just become selected; any other event from it
	 * reaches sizeCalculation and changes nothing.
	 */
	public void stateChanged(ChangeEvent e) {
		if (e.getSource().equals(dpiEdit)) {
			sizeCalculation(logWidthEdit);
			sizeCalculation(logHeightEdit);
		} else if (e.getSource().equals(aspectRatioCheck) && aspectRatioCheck.hasFocus() && aspectRatioCheck.isSelected()) {
			sizeCalculation(phyWidthEdit);
		} else {
			sizeCalculation(e.getSource());
		}
	}

	/**
	 * The physical number stays as entered and is read in the newly selected unit, so the pixel
	 * size on that axis is recomputed, with the other axis following when aspect ratio is on.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource().equals(phyWidthUnitCombo)) {
			sizeCalculation(phyWidthEdit);
		}
		if (e.getSource().equals(phyHeightUnitCombo)) {
			sizeCalculation(phyHeightEdit);
		}
	}

	public int getCompression() {
		// Value lies within the 0–100 range of its spinner model.
		return (Integer) compressionEdit.getValue();
	}

	public String getEncoding() {
		// UTF-8 is the fallback when the combo has no selection.
		if (encodingCombo.getSelectedItem() != null) {
			return encodingCombo.getSelectedItem().toString();
		}
		return "UTF-8"; //NOI18N
	}

	public boolean getProgressive() {
		return progressiveCheck.isSelected();
	}

	public boolean getFontAsCurves() {
		return fontAsCurvesCheck.isSelected();
	}

	public boolean getCMYKColorsPreserve() {
		return cmykOutputCheck.isSelected();
	}

	/**
	 * Values and units are returned as entered on each axis, without conversion.
	 */
	public PhysicalDimension getPhysicalSize() {
		return new PhysicalDimension(
				(Double) phyWidthEdit.getValue(),
				(AbstractUnit) phyWidthUnitCombo.getSelectedItem(),
				(Double) phyHeightEdit.getValue(),
				(AbstractUnit) phyHeightUnitCombo.getSelectedItem());
	}

	/**
	 * Pixel content plus margins, e.g. a width of 300 with left and right margins of 10 pixels
	 * each gives 320.
	 */
	public Dimension getExportSize() {
		Insets margins = getExportMargins();
		return new Dimension(((Integer) logWidthEdit.getValue()).intValue()
				+ margins.left + margins.right, ((Integer) logHeightEdit
				.getValue()).intValue()
				+ margins.top + margins.bottom);
	}

	/**
	 * Each margin is converted to pixels at the current DPI in its own unit and truncated; the
	 * arguments follow the AWT Insets order of top, left, bottom, right.
	 */
	public Insets getExportMargins() {
		return new Insets(
				(int) ((AbstractUnit) marginTopUnitCombo.getSelectedItem()).toPixels((Double) marginTopEdit.getValue(), ((Integer) dpiEdit.getValue()).intValue()),
				(int) ((AbstractUnit) marginLeftUnitCombo.getSelectedItem()).toPixels((Double) marginLeftEdit.getValue(), ((Integer) dpiEdit.getValue()).intValue()),
				(int) ((AbstractUnit) marginBottomUnitCombo.getSelectedItem()).toPixels((Double) marginBottomEdit.getValue(), ((Integer) dpiEdit.getValue()).intValue()),
				(int) ((AbstractUnit) marginRightUnitCombo.getSelectedItem()).toPixels((Double) marginRightEdit.getValue(), ((Integer) dpiEdit.getValue()).intValue()));
	}

	/**
	 * Writes into the shared global parameter object, so the values become the defaults for the
	 * next dialog.
	 */
	public void saveParams() {
		GlobalExportParams params = GlobalParams.get().exportParams;
		params.dpi = (Integer) dpiEdit.getValue();
		// The size unit and pxPerCell are stored only when both axes use the same unit.
		if (phyWidthUnitCombo.getSelectedItem().equals(phyHeightUnitCombo.getSelectedItem())) {
			params.unit = ((AbstractUnit) phyWidthUnitCombo.getSelectedItem()).getId();
			if (puzzle instanceof GridPuzzle && aspectRatioCheck.isSelected()) {
				// pxPerCell comes from the width alone, e.g. 300 pixels over 15 columns gives
				// 20.0.
				params.pxPerCell = ((Integer) logWidthEdit.getValue()).doubleValue()
						/ ((GridPuzzle) puzzle).getWidth();
			}
		}
		params.aspectRatio = aspectRatioCheck.isSelected();
		params.compression = (Integer) compressionEdit.getValue();
		params.marginTop = (Double) marginTopEdit.getValue();
		params.marginRight = (Double) marginRightEdit.getValue();
		params.marginBottom = (Double) marginBottomEdit.getValue();
		params.marginLeft = (Double) marginLeftEdit.getValue();
		// Saved only while enabled, so the forced value for other formats does not overwrite the
		// stored preference.
		if (fontAsCurvesCheck.isEnabled()) {
			params.fontAsCurves = fontAsCurvesCheck.isSelected();
		}
		// Encoding is stored only when the format is svg, the only case in which the combo is
		// enabled.
		if (encodingCombo.isEnabled()) {
			params.encoding = encodingCombo.getSelectedItem().toString();
		}
		// The margin unit is stored only when all four margins share it; otherwise the stored unit
		// is kept.
		if (marginTopUnitCombo.getSelectedItem().equals(marginLeftUnitCombo.getSelectedItem())
				&& marginLeftUnitCombo.getSelectedItem().equals(marginBottomUnitCombo.getSelectedItem())
				&& marginBottomUnitCombo.getSelectedItem().equals(marginRightUnitCombo.getSelectedItem())) {
			params.marginUnit = ((AbstractUnit) marginLeftUnitCombo.getSelectedItem()).getId();
		}
	}

	/**
	 * Returns the component given to the constructor, or null.
	 */
	public Component getAccessories() {
		return accessories;
	}
}
