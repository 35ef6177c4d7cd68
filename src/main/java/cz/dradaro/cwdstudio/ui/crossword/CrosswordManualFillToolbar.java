/*
 * Shows a scrollable list of candidate words with a combo that picks their sort order, and turns a
 * double-click on a word into a fillWord action. The list and the sorting share one
 * ManualFillModel. setList replaces the model's contents, the combo's item events re-sort it, and
 * handlers of the action read the chosen word through getSelectedWord.
 */
package cz.dradaro.cwdstudio.ui.crossword;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.dictionary.Word;
import cz.dradaro.cwdstudio.ui.common.ToolBar;
import cz.dradaro.cwdstudio.ui.crossword.fillin.ManualFillModel;
import cz.dradaro.lib.Lang;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Comparator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Panel se seznamem slov pro rucni vyplneni.
 */
public class CrosswordManualFillToolbar extends ToolBar
implements ItemListener, MouseListener {

	private static final long serialVersionUID = -5180722106185421448L;

	private JList list;
	private ManualFillModel model;
	private JComboBox sort;
	
	public CrosswordManualFillToolbar() {
		super(1);
		
		automaticToolbar = false;
		defaultPosition = "West";
		
		initGUI();
	}
	
	private void initGUI()  {
		FormLayout layout = new FormLayout(
				"100px",
				"p, 3dlu,  p, p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
	    
	    model = new ManualFillModel();
	    // The initial alphabetical sort matches the combo, whose first entry, AlphabetSort, is
	    // shown as selected at start.
	    model.sort(new AlphabetSort());
	    list = new JList(model);
	    list.addMouseListener(this);
	    sort = new JComboBox(new Comparator[]{new AlphabetSort(), new DifficultySort()});
	    sort.addItemListener(this);
	    JScrollPane scroll = new JScrollPane(list);
	    builder.add(scroll, cc.xy(1, 1));
	    builder.addLabel(Lang.get("sortBy")+":", cc.xy(1, 3));
	    builder.add(sort, cc.xy(1, 4));
	    
	    setLayout(new BorderLayout(0, 0));
	    add(builder.getPanel(), BorderLayout.CENTER);

	}
	
	public void setList(List<Word> list) {
		model.update(list);
	}

	/**
	 * A JComboBox sends one event for the deselected item and one for the newly selected item.
	 * Both apply the current selection, so the second sort repeats the first.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (sort.getSelectedItem() != null) model.sort((Comparator) sort.getSelectedItem());
	}

	public void mouseClicked(MouseEvent e) {
		// fillWord is fired only on a double-click while a word is selected, so a selection exists
		// at the moment the action goes out.
		if ((e.getClickCount() == 2) && (list.getSelectedValue() != null)) fireActionPerformed("fillWord");
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Requires a selected entry. With none, getSelectedValue returns null and the call fails.
	 */
	public String getSelectedWord() {
		return ((Word) list.getSelectedValue()).getData();
	}

}
