/*
 * Manages the list of saved crossword appearance profiles, using the list, listModel, styles and
 * buttons inherited from AbstractStyleManager. A sample crossword redraws with whichever profile
 * is selected. Edit and Add both work on a copy of a profile in CwdParamsForm and store it only
 * when the form returns 0, keeping styles and the visible list aligned.
 */
package cz.dradaro.cwdstudio.ui.crossword.fillin;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.config.cwd.CrosswordParams;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.Crossword;
import cz.dradaro.cwdstudio.ui.PuzzleViewer;
import cz.dradaro.cwdstudio.ui.common.AbstractStyleManager;
import cz.dradaro.lib.Lang;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Správce grafických profilů křížovek
 * 
 * @see CrosswordParams
 * 
 */
public class StyleManager extends AbstractStyleManager {

	private static final long serialVersionUID = -4959544314495552519L;
	
	/**
	 * Konstruktor správce
	 * 
	 * @param defaultItem
	 *            výchozí nastavení stylů křížovek
	 */
	public StyleManager(Object defaultItem) {
		// The crossword style collection from CwdStudio becomes the inherited styles store.
		super(CwdStudio.getCrosswordStyles(), defaultItem);
	}
	
	@Override
	protected JPanel createPreview() {
		JPanel preview= new PuzzleViewer(Crossword.createPreviewPuzzle());
		preview.setPreferredSize(new Dimension(200, 200));
		return preview;
	}

	@Override
	protected void updatePreview() {
		// With no selection the sample keeps its previous params and is only repainted.
		if (list.getSelectedValue() != null)
			((Crossword) ((PuzzleViewer)preview).getPuzzle())
					.setVisualParams((CrosswordParams) list.getSelectedValue());
		preview.repaint();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The inherited handler runs first for whatever else it handles.
		super.actionPerformed(e);
		if (e.getSource().equals(editBtn) && list.getSelectedValue() != null) {
			// Editing a clone means a cancelled form leaves the stored profile untouched.
			CrosswordParams params = ((CrosswordParams) list.getSelectedValue())
					.clone();
			CwdParamsForm form = new CwdParamsForm(this, params);
			if (form.getModalResult() == 0) {
				// The clone takes back the original's name before it replaces the original in
				// styles and listModel at the same index.
				params.setName(((CrosswordParams) list.getSelectedValue()).getName(), false);
				styles.set(list.getSelectedIndex(), params);
				listModel.setElementAt(params, list.getSelectedIndex());
				updatePreview();
			}
		}
		if (e.getSource().equals(addBtn)) {
			// showInputDialog returns null if the query is cancelled. The form is then not
			// opened.
			String name = (String) JOptionPane.showInputDialog(this,
					Lang.get("styleManager.newNameQuery"), Lang //$NON-NLS-1$
							.get("styleManager.title"),
					JOptionPane.QUESTION_MESSAGE, null, null, Lang //$NON-NLS-1$
							.get("customStyle"));
			// A cancelled name prompt returns null, and the method stops before creating anything.
			if (name == null)
				return;
			CrosswordParams params;
			// The new profile starts from the selected one, else the default profile, else a fresh
			// CrosswordParams.
			if (list.getSelectedValue() != null) {
				params = ((CrosswordParams) list.getSelectedValue()).clone();
			} else if (styles.getDefaultProfile() != null) {
				params = ((CrosswordParams) styles.getDefaultProfile()).clone();
			} else {
				params = new CrosswordParams();
			}
			CwdParamsForm form = new CwdParamsForm(this, params);
			if (form.getModalResult() == 0) {
				// The typed name is applied only after the form returns 0; the new entry is then
				// appended and selected.
				params.setName(name, false);
				styles.add(params);
				listModel.addElement(params);
				list.setSelectedValue(params, true);
				updatePreview();
			}
		}
	}
	
}
