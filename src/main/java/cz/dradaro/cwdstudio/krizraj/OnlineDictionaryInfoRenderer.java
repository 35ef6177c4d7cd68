/*
 * Renders an online dictionary entry in a list as its language flag plus two lines of HTML. The
 * first line is the bold description with the id in brackets, or the bold id alone. The second
 * line is the word count.
 */
package cz.dradaro.cwdstudio.krizraj;

import cz.dradaro.lib.Lang;
import cz.dradaro.lib.Res;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

public class OnlineDictionaryInfoRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = -4168729397861237835L;

	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		JLabel lbl = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		// Any other value keeps the default rendering from the superclass.
		if(value instanceof OnlineDictionaryInfo) {
			OnlineDictionaryInfo val = (OnlineDictionaryInfo) value;

			// The icon is set only when an image named langs/<lang>.png exists.
			if(val.getLang() != null && Res.imageExists("langs/" + val.getLang() + ".png")) {
				lbl.setIcon(Res.getImage("langs/" + val.getLang() + ".png"));
			}

			String text = "<html>";

			// An empty description is treated like a missing one, so the id alone is shown.
			if(val.getDescription() != null && !val.getDescription().isEmpty()) {
				text += "<b>" + val.getDescription() + "</b> (" + val.getId() + ")";
			} else if(val.getId() != null) {
				text += "<b>" + val.getId() + "</b>";
			}

			text += "<br>" + Lang.get("dicedit.info.wordCount") + ": " + val.getWords() + "</html>";

			lbl.setText(text);
		}

		return lbl;
	}
}
