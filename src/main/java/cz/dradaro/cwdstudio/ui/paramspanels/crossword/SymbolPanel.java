/*
 * Edits a SymbolCellParams as one of three cell kinds, each on its own tab: a glyph picked from a
 * font, free text in a font, or an image file with a size. Every control reports to stateChanged,
 * which refreshes the glyph list and then calls save unless load is running. save writes only the
 * controls of the selected tab into the shared params, sets the type from that tab and repaints
 * the viewer. The params must be set before the GUI is built, because the glyph list is created
 * from params.font.
 */
package cz.dradaro.cwdstudio.ui.paramspanels.crossword;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.config.cwd.SymbolCellParams;
import cz.dradaro.cwdstudio.ui.PuzzleViewer;
import cz.dradaro.cwdstudio.ui.paramspanels.ParamsFormPanel;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.components.FilenameField;
import cz.dradaro.lib.gui.components.FontChooser;
import cz.dradaro.lib.gui.components.GlyphCombobox;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SymbolPanel extends ParamsFormPanel implements ChangeListener, ItemListener, KeyListener {
	public static final long serialVersionUID = 9135327809726914794l;

	/**
	 * Point size of the font used to draw the glyph list, both when it is created and whenever
	 * stateChanged rebuilds it.
	 */
	private static final float SYMBOL_FONT_SIZE = 40f;

	private FontChooser symbFontChooser, textFontChooser;
	private GlyphCombobox symbGlyph;
	private JTextArea textArea;
	private JTabbedPane tabs;
	private SymbolCellParams params;
	private PuzzleViewer viewer;
	/**
	 * Set by load so the change events fired while controls are being filled don't write
	 * half-loaded values back into params.
	 */
	private boolean disableChanges = false;
	private JPanel panel;
	private FilenameField imageFile;
	private JSpinner imageSize;

	public SymbolPanel(SymbolCellParams params, PuzzleViewer viewer){
		this.params = params;
		this.viewer = viewer;
        // Must run after params is assigned, since initSymbolPanel reads params.font to build the
        // glyph list.
        initGUI();
	}

	private JPanel initSymbolPanel(){
		symbFontChooser = new FontChooser(false, false);
		symbFontChooser.addChangeListener(this);
		
		symbGlyph = new GlyphCombobox(params.font.deriveFont(SYMBOL_FONT_SIZE), 5);
		symbGlyph.setMaximumSize(new Dimension(300, 200));
		symbGlyph.addItemListener(this);
		
		FormLayout layout = new FormLayout(
				"fill:p",
				"p, 3dlu, p, 3dlu, p, 3dlu, p"
		);
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints(); 
		builder.addSeparator(Lang.get("paramForm.cwd.cells.symbol.symbol.font"), cc.xy(1, 1));
		builder.add(symbFontChooser, cc.xy(1, 3));
		builder.addSeparator(Lang.get("paramForm.cwd.cells.symbol.symbol.glyph"), cc.xy(1, 5));
		builder.add(symbGlyph, cc.xy(1, 7));

		return builder.getPanel();
	}

	private JPanel initTextPanel(){
		textFontChooser = new FontChooser(false, false);
		textFontChooser.addChangeListener(this);
		
		textArea = new JTextArea(3, 32);
		textArea.addKeyListener(this);
		
		FormLayout layout = new FormLayout(
				"fill:p",
				"p, 3dlu, p, 3dlu, p, 3dlu, p"
		);
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		builder.addSeparator(Lang.get("paramForm.cwd.cells.symbol.text.font"), cc.xy(1, 1));
		builder.add(textFontChooser, cc.xy(1, 3));
		builder.addSeparator(Lang.get("paramForm.cwd.cells.symbol.text.text"), cc.xy(1, 5));
		builder.add(new JScrollPane(textArea), cc.xy(1, 7));
		
		return builder.getPanel();
	}

	private JPanel initImagePanel(){
		imageFile = new FilenameField(this, "", new String[]{"jpg", "png", "emf", "svg"}, 1);
		imageFile.addChangeListener(this);
		// An integer model (start 90, range 1 to 100), so getValue returns an Integer, which save
		// casts directly.
		imageSize = new JSpinner(new SpinnerNumberModel(90, 1, 100, 1));
		imageSize.addChangeListener(this);
		
		FormLayout layout = new FormLayout(
				"fill:p",
				"p, 3dlu, p, 3dlu, p, 3dlu, p"
		);
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		builder.addSeparator(Lang.get("paramForm.cwd.cells.symbol.image.file"), cc.xy(1, 1));
		builder.add(imageFile, cc.xy(1, 3));
		builder.addSeparator(Lang.get("paramForm.cwd.cells.symbol.image.size"), cc.xy(1, 5));
		builder.add(imageSize, cc.xy(1, 7));

		return builder.getPanel();
	}

	private void initGUI(){
		tabs = new JTabbedPane();
		tabs.addTab(Lang.get("paramForm.cwd.cells.symbol.symbol"), initSymbolPanel());
		tabs.addTab(Lang.get("paramForm.cwd.cells.symbol.text"), initTextPanel());
		tabs.addTab(Lang.get("paramForm.cwd.cells.symbol.image"), initImagePanel());
		// Switching tabs also fires stateChanged, so picking another tab immediately saves that
		// tab's values and changes params.type.
		tabs.addChangeListener(this);
		
		FormLayout layout = new FormLayout(
				"p",
				"p, 3dlu, p"
		);
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		builder.addSeparator(Lang.get("paramForm.cwd.cells.symbol"), cc.xy(1, 1));
		builder.add(tabs, cc.xy(1, 3));
		
		panel = builder.getPanel();
	}


	public void stateChanged(ChangeEvent e) {
		// Any source except the glyph list rebuilds it from the symbol font chooser's current
		// font, keeping the chosen glyph code where possible; this also happens for text, image
		// and tab events. A glyph selection itself skips the rebuild.
		if (!e.getSource().equals(symbGlyph)){
			int lastCode = symbGlyph.getGlyphCode();    // glyph font changed, let's try set the last selected glyph back
			symbGlyph.setGlyphFont(symbFontChooser.getSelectedFont().deriveFont(SYMBOL_FONT_SIZE));
			symbGlyph.setGlyphCode(lastCode);
		}
		// The glyph refresh above still runs during load, so the list follows fonts set by load.
		if (disableChanges) return;
		save();
	}
	public JComponent getComponent(){
		return panel;
	}


	public void load() {
		disableChanges = true;
		// Stored type 1, 2 or 3 maps to tab index 0, 1 or 2; for example, type 2 selects the text
		// tab. save applies the reverse mapping.
		switch (params.type) {
		case 1: tabs.setSelectedIndex(0); break;
		case 2: tabs.setSelectedIndex(1); break;
		case 3: tabs.setSelectedIndex(2); break;
		default: throw new RuntimeException("Unsupported symbol cell type");
		}
		// Both font choosers get the same params.font, because the symbol and text kinds share
		// that one field.
		symbFontChooser.setSelectedFont(params.font);
		// Set after the font so the code applies to the glyph list built for the loaded font.
		symbGlyph.setGlyphCode(params.glyphCode);
		textFontChooser.setSelectedFont(params.font);
		textArea.setText(params.text);
		imageFile.setFile(new File(params.imageFile));
		imageSize.setValue(params.imageSize);
		disableChanges = false;
	}

	public void save(){
		// Fields of tabs that are not selected are left as they were, so switching back restores
		// their earlier values.
		switch (tabs.getSelectedIndex()) {
		case 0:
			params.type = 1;
			params.font = symbFontChooser.getSelectedFont();
			params.glyphCode = symbGlyph.getGlyphCode();
		break;
		case 1:
			params.type = 2;
			params.font = textFontChooser.getSelectedFont();
			params.text = textArea.getText();
		break;
		case 2:
			params.type = 3;
			// Stored as an absolute path, whatever form the field shows.
			params.imageFile = imageFile.getFile().getAbsolutePath();
			params.imageSize = (Integer)imageSize.getValue();
		break;
		}
		viewer.repaint();
	}

	public void itemStateChanged(ItemEvent e) {
		// Passes the glyph list as the source so stateChanged saves without rebuilding the list
		// that just reported the selection.
		stateChanged(new ChangeEvent(symbGlyph));
	}

	public void keyPressed(KeyEvent e) { }
	/**
	 * Text edits are saved after each key release; the text area as source also triggers the glyph
	 * refresh in stateChanged.
	 */
	public void keyReleased(KeyEvent e) {
		stateChanged(new ChangeEvent(e.getSource()));
	}
	public void keyTyped(KeyEvent e) { }
}
