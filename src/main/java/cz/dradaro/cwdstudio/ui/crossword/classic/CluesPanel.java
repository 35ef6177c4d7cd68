/*
 * Lays out the clues for one direction as a numbered table, where each line of the grid gets an
 * index label and a ClueGroupRow built from clues.getClues(i, direction). All rows share one word
 * label, which shows the word of the clue under the pointer.
 */
package cz.dradaro.cwdstudio.ui.crossword.classic;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.puzzles.crossword.CrosswordContants;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.Clues;
import cz.dradaro.lib.utils.StringUtils;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel s nápovědama
 */
public class CluesPanel extends JPanel implements CrosswordContants {
	private static final long serialVersionUID = -4639320253825633777L;

	private Clues clues;
	private int direction, indexEncoding;
	private JLabel word;
	
	public CluesPanel(Clues clues, int direction, int indexEncoding, JLabel word) {
		super(new BorderLayout(0, 0));
		this.clues = clues;
		this.direction = direction;
		this.indexEncoding = indexEncoding;
		this.word = word;
		initGUI();
	}
	
	private void initGUI() {
		// Direction 0 takes one line per grid row (the height); any other value takes one per
		// column (the width).
		final int rowCount = direction==0 ? clues.getHeight() : clues.getWidth();
		StringBuffer rows = new StringBuffer();
		for (int i = 0; i<rowCount; i++) {
			// For three lines the spec becomes p,1dlu,p,1dlu,p, so the content rows are the odd
			// rows 1, 3 and 5.
			if (i>0) rows.append(",1dlu,");
			rows.append("p");
		}
		FormLayout layout = new FormLayout("center:pref,3dlu,pref", rows.toString());
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		
		for (int i = 0; i<rowCount; i++) {
			// i*2+1 skips the 1dlu gap rows; the shown index starts at 1 and is formatted
			// according to indexEncoding.
			builder.addLabel(StringUtils.intToStr(i+1, indexEncoding), cc.xy(1, i*2+1));
			ClueGroupRow row = new ClueGroupRow(clues.getClues(i, direction), word);
			builder.add(row, cc.xy(3, i*2+1));
		}
		add(builder.getPanel(), BorderLayout.CENTER);
	}
}
