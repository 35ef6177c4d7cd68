/*
 * List that shows a word's clues through a WordModel and edits them from a popup menu or a
 * double-click. Every action goes through the model, and isModified reads the model's flag. Menu
 * entries are matched by action command strings, which initPopupMenu, onPopup and actionPerformed
 * share.
 */
package cz.dradaro.cwdstudio.ui.dictionary;

import cz.dradaro.cwdstudio.dictionary.Clue;
import cz.dradaro.cwdstudio.dictionary.Word;
import cz.dradaro.cwdstudio.dictionary.WordModel;
import cz.dradaro.lib.AEnv;
import cz.dradaro.lib.gui.components.JListWithPopup;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class ClueList extends JListWithPopup implements ActionListener, MouseListener {

	private static final long serialVersionUID = -35823038831494341L;
	
	protected Word word;

	public ClueList() {
		super();
		setCellRenderer(new ClueListItemRenderer());
	}

	public ClueList(Word word) {
		this();
		setWord(word);
	}
	
	/**
	 * Installs a new model for each word, so isModified reflects only the current word's model.
	 */
	public void setWord(Word word) {
		this.word = word;
		this.setModel(new WordModel(word));
	}
	
	protected JPopupMenu initPopupMenu() {
		JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.add(AEnv.createMenuItem("clueList.setAsPreferred", this));
		JMenuItem item;
		popupMenu.add(item = AEnv.createMenuItem("clueList.edit", this));
		// Edit is shown in bold, matching the double-click action in mouseClicked.
		item.setFont(item.getFont().deriveFont(Font.BOLD));
		popupMenu.add(AEnv.createMenuItem("clueList.add", this));
		popupMenu.addSeparator();
		popupMenu.add(AEnv.createMenuItem("clueList.delete", this));

		return popupMenu;
	}
	
	protected void onPopup() {
		// Commands that need a selected clue are enabled only when one is selected. Add stays
		// enabled.
		String[] items = new String[] {"clueList.setAsPreferred", "clueList.edit", "clueList.delete"};
		boolean value = getSelectedValue() != null;
		for (Component c: popupMenu.getComponents()) {
			for (String cmd: items) {
				if (c instanceof JMenuItem && ((JMenuItem)c).getActionCommand().equals(cmd)) {
					c.setEnabled(value);
					break;
				}
			}
		}
		popupMenu.repaint();
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (cmd == null) return;
		// Any other model, such as the one in place before setWord is called, makes every command
		// a no-op.
		if (!(getModel() instanceof WordModel)) return;
		WordModel model = (WordModel) getModel();
		
		Clue clue = (Clue) getSelectedValue();
		if (cmd.equals("clueList.setAsPreferred")) if (clue != null) model.setPrefferedClue(clue);
		if (cmd.equals("clueList.delete")) if (clue != null) model.deleteClue(clue);
		if (cmd.equals("clueList.add")) {
			ClueEditForm newClueForm = new ClueEditForm(AEnv.getWindowParent(this));
			// A result of 0 is taken as acceptance; any other result discards the entry.
			if (newClueForm.getModalResult() == 0) {
				model.addClue(newClueForm.getClue(), newClueForm.getDifficulty());
			}
		}
		if (cmd.equals("clueList.edit")) {
			ClueEditForm newClueForm = new ClueEditForm(AEnv.getWindowParent(this));
			if (clue != null) {
				newClueForm.loadClue(clue);
				if (newClueForm.getModalResult() == 0) {
					model.editClue(clue, newClueForm.getClue(), newClueForm.getDifficulty());
				}
			}
		}
	}
	
	public boolean isModified() {
		if (getModel() instanceof WordModel) {
			return ((WordModel)getModel()).isModified();
		} else {
			return false;
		}
	}

	public void mouseClicked(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			if (e.getClickCount() == 2) {
				// The item under the pointer is selected first, so edit acts on the clicked clue;
				// the event is consumed after the edit.
				selectItem(e);
				actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, "clueList.edit"));
				e.consume();
			}
		}
	}
}
