/*
 * Manages the list of classic crossword styles from CwdStudio.getCCwdStyles and shows the selected
 * style on a sample puzzle. Editing and adding both work on a clone, so cancelling CCwdParamsForm
 * leaves the stored styles untouched. On OK the clone is written to both the styles collection and
 * the list model.
 */
package cz.dradaro.cwdstudio.ui.crossword.classic;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.config.ccwd.CCwdParams;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.CCwd;
import cz.dradaro.cwdstudio.ui.PuzzleViewer;
import cz.dradaro.cwdstudio.ui.common.AbstractStyleManager;
import cz.dradaro.lib.Lang;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Sprava stylu pro CCWD
 */
public class StyleManager extends AbstractStyleManager {
	private static final long serialVersionUID = -4959544314495552519L;
	
	public StyleManager(Object defaultItem) {
		super(CwdStudio.getCCwdStyles(), defaultItem);
	}
	
	protected JPanel createPreview() {
		JPanel preview = new PuzzleViewer(CCwd.createPreviewPuzzle());
		preview.setPreferredSize(new Dimension(200, 200));
		return preview;
	}
	
	/**
	 * Nastaveni danoho stylu pro hlavolam
	 */
	protected void updatePreview() {
		// With nothing selected the preview keeps its last parameters and is only repainted.
		if (list.getSelectedValue()!=null)
			((CCwd)((PuzzleViewer)preview).getPuzzle())
				.setVisualParams((CCwdParams)list.getSelectedValue());
		preview.repaint();
	}
	
	public void actionPerformed(ActionEvent e) {
		// The superclass handling runs first, and the branches below react only to the edit and
		// add buttons.
		super.actionPerformed(e);
		Object selectedItem = list.getSelectedValue();
		if (e.getSource().equals(editBtn) && selectedItem!=null) {
			CCwdParams tmp = ((CCwdParams)selectedItem).clone();
			CCwdParamsForm form = new CCwdParamsForm(this, tmp);
			if (form.getModalResult()==JOptionPane.OK_OPTION) {
				// The selected style's name is copied back onto the edited clone before the clone
				// replaces the original.
				tmp.setName(((CCwdParams)list.getSelectedValue()).getName(), false);
				// styles and listModel are updated at the same index so the two stay in step.
				styles.set(list.getSelectedIndex(), tmp);
				listModel.setElementAt(tmp, list.getSelectedIndex());
				updatePreview();
			}
		}
		if (e.getSource().equals(addBtn)) {
			String name = (String)JOptionPane.showInputDialog(this, 
					Lang.get("styleManager.newNameQuery"), 
					Lang.get("styleManager.title"), JOptionPane.QUESTION_MESSAGE, null, null, Lang.get("customStyle"));
			// Cancelling the name dialog ends the handler without opening the form.
			if (name==null)
				return;
			CCwdParams tmp;
			// A new style starts from the selected style, otherwise from the default profile,
			// otherwise from fresh defaults.
			if (list.getSelectedValue()!=null)
				tmp = ((CCwdParams)list.getSelectedValue()).clone();
			else if (styles.getDefaultProfile()!=null)
				tmp = ((CCwdParams)styles.getDefaultProfile()).clone();
			else
				tmp = new CCwdParams();
			CCwdParamsForm form = new CCwdParamsForm(this, tmp);
			if (form.getModalResult()==JOptionPane.OK_OPTION) {
				tmp.setName(name, false);
				styles.add(tmp);
				listModel.addElement(tmp);
				list.setSelectedValue(tmp, true);
				updatePreview();
			}
		}
	}
}
