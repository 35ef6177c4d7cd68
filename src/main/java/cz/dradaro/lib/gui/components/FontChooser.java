package cz.dradaro.lib.gui.components;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.lib.Lang;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Komponenta pro výběr fontů.
 *
 */
public class FontChooser extends JComponent implements ChangeListener {

	private static final long serialVersionUID = 6525855512603650688L;
	private ListTextField family;										///< seznam fontů
	private String[] fontNames;											///< názvy dostupných fontů
	private JSpinner size;												///< velikost fontu
	private JCheckBox bold, italic;										///< styl fontu
	private JLabel preview;												///< náhled fontu
	private boolean showPreview;										///< zda zobrazovat náhled fontu
	private boolean showBorders;										///< zda vykreslovat okraje komponent

	/**
	 * Vytvoří nový FontChooser se zobrazováním náhledu.
	 */
	public FontChooser() {
		this(true, true);
	}

	/**
	 * Vytvoří nový FontChooser.
	 * @param showPreview zda zobrazovat náhled
	 * @param showBorders zda vykreslovat okraje komponent
	 */
	public FontChooser(boolean showPreview, boolean showBorders) {
		this.showPreview = showPreview;
		this.showBorders = showBorders;
		initGUI();
	}

	/**
	 * Vytvoří skupinu tlačítek pro výběr stylu a velikosti fontu.
	 * @return panel se zanesenými tlačítky
	 */
	private JPanel initStylePanel() {
		// tlačítka
		size = new JSpinner(new SpinnerNumberModel(12, 0, 150, 0.5));
		// The 0.5 step makes the double constructor of SpinnerNumberModel apply, so the spinner
		// value is always a Double; getSelectedFont and setSelectedFont depend on that.
		size.addChangeListener(this);
		bold = new JCheckBox(Lang.get("FontChooser.bold"));
		bold.addChangeListener(this);
		italic = new JCheckBox(Lang.get("FontChooser.italic"));
		italic.addChangeListener(this);

		//panel
		FormLayout l = new FormLayout("right:p, 3dlu, p",
			"p, 3dlu,p,3dlu, p, p");
		PanelBuilder pb = new PanelBuilder(l);
		pb.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		pb.add(new JSeparator(), cc.xyw(1, 3, 3));
		pb.addLabel(Lang.get("FontChooser.size") + ":", cc.xy(1, 1));
		pb.add(size, cc.xy(3, 1));
		pb.addLabel(Lang.get("FontChooser.style") + ":", cc.xy(1, 5));
		pb.add(bold, cc.xy(3, 5));
		pb.add(italic, cc.xy(3, 6));

		JPanel panel = pb.getPanel();
		if (showBorders)
			panel.setBorder(BorderFactory.createTitledBorder(Lang.get("FontChooser.sizeAndStyle")));
		return panel;
	}

	/**
	 * Vrátí vybraný font.
	 * @return vybraný font
	 */
	public Font getSelectedFont() {
		int style = Font.PLAIN;
		if (bold.isSelected())
			style |= Font.BOLD;
		if (italic.isSelected())
			style |= Font.ITALIC;
		float size = ((Double)this.size.getValue()).floatValue();
		// The int constructor would truncate a size like 12.5 to 12; deriveFont restores the
		// fractional size. A family name that is not installed gives the fallback font rather than
		// an error.
		Font font = new Font(family.getText(), style, (int)size);
		return font.deriveFont(size);
	}

	public void setSelectedFont(Font f) {
		int style = f.getStyle();
		// Each setter below can notify this chooser through its own listener, so change listeners
		// may fire several times for one call.
		bold.setSelected((style & Font.BOLD) != 0);
		italic.setSelected((style & Font.ITALIC) != 0);
		family.setText(f.getFamily());
		// Must stay a Double to match the spinner model.
		size.setValue((double) f.getSize2D());
		preview.setFont(getSelectedFont());
	}

	/**
	 * Inicializace.
	 */
	private void initGUI() {
		// seznam fontů
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		fontNames = ge.getAvailableFontFamilyNames();
		family = new ListTextField(fontNames);
		if (showBorders)
			family.setBorder(BorderFactory.createTitledBorder(Lang.get("FontChooser.family")));
		family.addChangeListener(this);
		family.setVisibleRowCount(8);

		// náhled
		preview = new JLabel(Lang.get("FontChooser.text"));
		preview.setHorizontalAlignment(SwingConstants.CENTER);
		preview.setVerticalAlignment(SwingConstants.CENTER);
		preview.setPreferredSize(new Dimension(100, 100));
		if (showBorders)
			preview.setBorder(BorderFactory.createTitledBorder(Lang.get("FontChooser.preview")));

		// rozložení
		FormLayout l = new FormLayout("p:grow, 3dlu, p",
			"top:p, 3dlu, p");
		PanelBuilder pb = new PanelBuilder(l);
		pb.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		pb.add(family, cc.xy(1, 1));
		pb.add(initStylePanel(), cc.xy(3, 1));
		// When hidden, the preview is still created and kept up to date, because stateChanged and
		// setSelectedFont always write to it.
		if (showPreview)
			pb.add(preview, cc.xyw(1, 3, 3));

		setLayout(new BorderLayout());
		add(pb.getPanel(), BorderLayout.CENTER);
	}

	/**
	 * Přidá posluchače změn fontu.
	 * @param l posluchač změn
	 */
	public void addChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	/**
	 * Odebere posluchače změn fontu.
	 * @param l posluchač změn
	 */
	public void removeChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	/**
	 * Vyvolá funkci stateChanged pro všechny posluchače této komponenty.
	 */
	protected void fireFontChanged() {
		ChangeEvent e = new ChangeEvent(this);
		Object[] listeners = listenerList.getListenerList();
		// listenerList holds class and listener pairs, so the loop steps by two; walking from the
		// end notifies the most recently added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			if (listeners[i] == ChangeListener.class)
				((ChangeListener) listeners[i + 1]).stateChanged(e);
	}

	/**
	 * Reaguje na změnu daného prvku komponenty.
	 * @param e událost
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		// Any control change rebuilds the font from all controls, then notifies this chooser's own
		// listeners.
		preview.setFont(getSelectedFont());
		fireFontChanged();
	}

}
