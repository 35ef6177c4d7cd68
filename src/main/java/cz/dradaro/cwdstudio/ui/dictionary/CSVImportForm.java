/*
 * Dialog for choosing how a CSV dictionary file is read: column layout, character encoding, column
 * and clue separators, and a locale flag. Beside the controls, a read-only sample shows text in
 * the chosen format. Every control change calls updatePreview, which rebuilds the sample from two
 * fixed words and their clue lists. A caller reads the public getters afterwards. The separator
 * getters turn a typed \n or \t into a real line break or tab, so the preview and the caller see
 * the same separators.
 */
package cz.dradaro.cwdstudio.ui.dictionary;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.components.BasicDialog;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.nio.charset.Charset;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CSVImportForm extends BasicDialog implements ItemListener, ChangeListener, KeyListener {

	private static final long serialVersionUID = -9106206537404685074L;

	private JComboBox structure, encoding;
	private JTextField colSep, clueSep;
	private JCheckBox useLangLocale;
 	private JTextArea preview;

	public CSVImportForm(Window parent) {
		super(parent);
		initGUI();
		pack();
	}
	
	private void initGUI() {
		structure = new JComboBox(new String[] {Lang.get("dicimport.struct.onlyWord"), 
		                                        Lang.get("dicimport.struct.wordClue"), 
		                                        Lang.get("dicimport.struct.clueWord")});
		structure.addItemListener(this);
		// Offers every charset name the running JVM supports, with UTF-8 preselected.
		encoding = new JComboBox(Charset.availableCharsets().keySet().toArray());
		encoding.setSelectedItem("UTF-8");
		colSep = new JTextField(";");
		colSep.addKeyListener(this);
		clueSep = new JTextField("{OR}");
		clueSep.addKeyListener(this);
		useLangLocale = new JCheckBox();
		useLangLocale.addChangeListener(this);
		preview = new JTextArea();
		preview.setEditable(false);
		
		// Columns are label, gap, control, wide gap and a 200px preview. Odd rows hold content and
		// even rows are 3dlu gaps.
		FormLayout layout = new FormLayout(
				"right:pref, 3dlu, pref, 16dlu, 200px",
				"p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p");
		
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		
		CellConstraints cc = new CellConstraints();
		
		builder.addSeparator(Lang.get("dicimport.params"),   cc.xyw(1,1,3));
		builder.addSeparator(Lang.get("dicimport.preview"),			cc.xy(5,1));
		
		builder.addLabel(Lang.get("dicimport.struct") + ":", cc.xy(1,3));
		builder.add(structure, cc.xy(3, 3));
		
		builder.addLabel(Lang.get("dicimport.encoding") + ":", cc.xy(1,5));
		builder.add(encoding, cc.xy(3, 5));
		
		builder.addLabel(Lang.get("dicimport.colSep") + ":", cc.xy(1,7));
		builder.add(colSep, cc.xy(3, 7));
		
		builder.addLabel(Lang.get("dicimport.clueSep") + ":", cc.xy(1,9));
		builder.add(clueSep, cc.xy(3, 9));
		
		builder.addLabel(Lang.get("dicimport.useLangLocale") + ":", cc.xy(1,11));
		builder.add(useLangLocale, cc.xy(3,11));
		
		// The preview spans rows 3 to 11, level with all five controls.
		builder.add(new JScrollPane(preview), cc.xywh(5,3,1,9));
		
		getContentPanel().add(builder.getPanel(),BorderLayout.CENTER);
		
		updatePreview();
	}
	
	private void updatePreview() {
		StringBuilder res = new StringBuilder();
		String slova[] = {"DĚDA", ""};
		// The second sample word is spelled differently when the locale box is ticked, so that
		// option's effect shows in the sample.
		if (isUseLangLocale()) {
			slova[1] = "KU@YŇKA";
		} else {
			slova[1] = "KUCHYŇKA";
		}
		String[] legendy = new String[] {"OTCŮV OTEC, KMET", "MALÁ KUCHYŇ"};
		
		// Index 0 writes bare words. Index 1 writes word, column separator, clues. Index 2 writes
		// clues, column separator, word. Each legend is split on commas and rejoined with the clue
		// separator. With the defaults, a legend "A, B" becomes "A{OR} B", keeping the space after
		// the comma.
		switch(structure.getSelectedIndex()) {
		case 0:
			res.append(slova[0] + "\n" + slova[1]);
			break;
		case 1:
			for (int i=0; i<slova.length; i++) {
				if (res.length() > 0) res.append("\n");
				res.append(slova[i] + getColSep());
				StringBuilder c = new StringBuilder();
				String[] clues = legendy[i].split(",");
				for (int j=0; j<clues.length; j++) {
					if (c.length()>0) c.append(getClueSep());
					c.append(clues[j]);
				}
				res.append(c.toString());
			}
			break;
		case 2:
			for (int i=0; i<slova.length; i++) {
				if (res.length() > 0) res.append("\n");
				StringBuilder c = new StringBuilder();
				String[] clues = legendy[i].split(",");
				for (int j=0; j<clues.length; j++) {
					if (c.length()>0) c.append(getClueSep());
					c.append(clues[j]);
				}
				res.append(c.toString() + getColSep() + slova[i]);
			}
		}
		
		preview.setText(res.toString());
	}

	public int getStructure() { return structure.getSelectedIndex(); }
	public void itemStateChanged(ItemEvent e) { updatePreview(); }
	public void stateChanged(ChangeEvent e) { updatePreview(); }
	/**
	 * All three key events refresh the preview, so the sample is rebuilt again after a keystroke
	 * has changed the field.
	 */
	public void keyPressed(KeyEvent e) { updatePreview(); }
	public void keyReleased(KeyEvent e) { updatePreview(); }
	public void keyTyped(KeyEvent e) { updatePreview(); }
	
	public String getColSep() { return colSep.getText().replace("\\n", "\n").replace("\\t", "\t"); }
	public String getClueSep() { return clueSep.getText().replace("\\n", "\n").replace("\\t", "\t"); }
	public boolean isUseLangLocale() { return useLangLocale.isSelected(); }
	public String getEncoding() { return encoding.getSelectedItem().toString(); }
}
