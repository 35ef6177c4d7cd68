/*
 * Dialog for one clue: a text field plus five radio buttons in a single button group for
 * difficulty 1 to 5. It opens titled for a new clue. loadClue fills it from an existing clue and
 * retitles it for editing.
 */
package cz.dradaro.cwdstudio.ui.dictionary;

import cz.dradaro.cwdstudio.dictionary.Clue;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.components.BasicDialog;

import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class ClueEditForm extends BasicDialog {

	private static final long serialVersionUID = -8986691970465092014L;
	
	private JTextField clue;
	private JRadioButton[] diff;

	public ClueEditForm(Window parent) {
		super(parent);
		diff = new JRadioButton[5];
		initGUI();
		pack();
		setTitle(Lang.get("dicedit.clueEdit.new"));
	}

	public void loadClue(Clue clue) {
		this.clue.setText(clue.getData());
		// Only difficulties 1 to 5 select a button; for example, 3 selects diff[2]. Any other
		// value leaves no button selected.
		if (clue.getDifficulty() > 0 && clue.getDifficulty() <= diff.length) {
			diff[clue.getDifficulty()-1].setSelected(true);
		}
		setTitle(Lang.get("dicedit.clueEdit.edit"));
	}
	
	private void initGUI() {
		JPanel pnl = getContentPanel(); 
		pnl.setLayout(new FlowLayout());
		clue = new JTextField(32);
		pnl.add(clue);
		
		pnl.add(new JSeparator(JSeparator.VERTICAL));
		
		pnl.add(new JLabel(Lang.get("dicedit.difficulty") + ":"));
		ButtonGroup g = new ButtonGroup();
		for (int i=0; i<diff.length; i++) {
			diff[i] = new JRadioButton(Integer.toString(i+1));
			g.add(diff[i]);
			pnl.add(diff[i]);
		}
	}
	
	public int getDifficulty() {
		for (int i=0; i<diff.length; i++) {
			if (diff[i].isSelected()) {
				return i + 1;
			}
		}
		// 0 means no difficulty was chosen.
		return 0;
	}
	
	public String getClue() { return clue.getText(); }
}
