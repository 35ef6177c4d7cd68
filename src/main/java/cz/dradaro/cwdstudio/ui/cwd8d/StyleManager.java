/*
 * Lists the stored 8d puzzle styles, lets the user edit or add them, and draws a small sample
 * puzzle in the selected style. Edit and add both work on a clone of a style. The clone is written
 * back only when the params form returns 0, so a cancelled form leaves the stored styles and the
 * list untouched. Each change goes to both the styles collection and the list model, at the same
 * index or appended to both.
 */
package cz.dradaro.cwdstudio.ui.cwd8d;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.config.cwd8d.Cwd8dParams;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8d;
import cz.dradaro.cwdstudio.ui.PuzzleViewer;
import cz.dradaro.cwdstudio.ui.common.AbstractStyleManager;
import cz.dradaro.lib.Lang;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class StyleManager extends AbstractStyleManager {

	private static final long serialVersionUID = -4959544314495552519L;


	public StyleManager(Object defaultItem) {
		super(CwdStudio.getCwd8dStyles(), defaultItem);
	}

	/**
	 * Builds the preview as a viewer over a sample puzzle. updatePreview casts it back to
	 * PuzzleViewer and its puzzle to Cwd8d, so both types must stay as they are here.
	 */
	protected JPanel createPreview() {
		JPanel preview = new PuzzleViewer(Cwd8d.createPreviewPuzzle());
		preview.setPreferredSize(new Dimension(200, 200));
		return preview;
	}

	protected void updatePreview() {
		// With nothing selected, the puzzle keeps its last params and is only repainted.
		if (list.getSelectedValue() != null) {
			((Cwd8d)((PuzzleViewer)preview).getPuzzle()).setVisualParams((Cwd8dParams) list.getSelectedValue());
		}
		preview.repaint();
	}

	public void actionPerformed(ActionEvent e) {
			super.actionPerformed(e);
			if (e.getSource().equals(editBtn)) {
				Cwd8dParams params = ((Cwd8dParams)list.getSelectedValue()).clone();
		    Cwd8dParamsForm form = new Cwd8dParamsForm(this, params);
		    if (form.getModalResult() == 0) {
		    	// The form may have changed the clone's name, so the original name is restored
		    	// before the clone replaces the old style.
		    	params.setName(((Cwd8dParams)list.getSelectedValue()).getName(), false);
		    	styles.set(list.getSelectedIndex(), params);
		    	listModel.setElementAt(params, list.getSelectedIndex());
		    	updatePreview();
		    }
			}
			if (e.getSource().equals(addBtn)) {
		    String name = (String)JOptionPane.showInputDialog(
		    		this,
		    		Lang.get("styleManager.newNameQuery"),
						Lang.get("styleManager.title"),
						JOptionPane.QUESTION_MESSAGE,
						null,
						null,
						Lang.get("customStyle"));
		    if (name == null) {
		    	return;
		    }
		    Cwd8dParams params;
		    // A new style starts from the selected style, else from the default profile, else from
		    // fresh params.
		    if (list.getSelectedValue() != null) {
		    	params = ((Cwd8dParams)list.getSelectedValue()).clone();
		    } else {
		    	if (styles.getDefaultProfile() != null) {
		    		params = ((Cwd8dParams)styles.getDefaultProfile()).clone();
		    	} else {
		    		params = new Cwd8dParams();
		    	}
		    }
		    Cwd8dParamsForm form = new Cwd8dParamsForm(this, params);
		    if (form.getModalResult() == 0) {
		    	params.setName(name, false);
		    	styles.add(params);
		    	listModel.addElement(params);
		    	list.setSelectedValue(params, true);
		    	updatePreview();
		    }
			}
	}
	
}
