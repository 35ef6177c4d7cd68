/*
 * Dialog for editing the clues of a classic crossword. The constructor rebuilds clues from the
 * grid and stores them only when hasSameStructure reports a difference, then edits whatever clues
 * the crossword holds. Two CluesPanels show horizontal and vertical clues in scroll panes and
 * share one label at the top for the current word.
 */
package cz.dradaro.cwdstudio.ui.crossword.classic;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.config.LangLocale;
import cz.dradaro.cwdstudio.puzzles.crossword.CrosswordContants;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.CCwd;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.Clues;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.components.BasicDialog;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class ClueEditor extends BasicDialog implements CrosswordContants {

	private static final long serialVersionUID = 5034350845371675268L;
	
	private Clues clues;
	private CluesPanel horClues;
	private CluesPanel vertClues;
	/**
	 * Coordinate encodings from the visual parameters, handed crosswise to the two panels.
	 */
	private int horIndexEnc; 
	private int vertIndexEnc; 
	private JLabel word;
	private LangLocale langLocale;	
	
	public ClueEditor(Window parent, CCwd ccwd) {
		super(parent);
		
		Clues newClues = ccwd.createClues();
		// When the structure matches, the existing clues are kept, so their text stays; otherwise
		// the freshly built set replaces them.
		if (!ccwd.getClues().hasSameStructure(newClues)) {
			ccwd.setClues(newClues);
		}

		clues = ccwd.getClues();
		horIndexEnc = ccwd.getVisualParams().coords.horEncoding; 
		vertIndexEnc = ccwd.getVisualParams().coords.vertEncoding;
		// Must be assigned before initGUI, because the word label's setText override reads it.
		langLocale = ccwd.getLangLocale();
		initGUI();
		pack();
		// The label starts as a single space, which also passes through the locale replacement;
		// then the dialog is packed again.
		word.setText(" ");
		pack();
	}

	private void initGUI() {
		setTitle(Lang.get("menu.ccwd.clueEditor"));
		
		// Every text set on this label, including text from the panels, passes through the
		// locale's visual replacement.
		word = new JLabel() {
			private static final long serialVersionUID = -5594570813469746722L;

			@Override
			public void setText(String text) {
				super.setText(langLocale.applyVisualReplacement(text));
			}
		};
		// The encodings are crossed: the horizontal panel (direction 0) gets the vertical
		// encoding, and the vertical panel gets the horizontal one.
		horClues = new CluesPanel(clues, 0, vertIndexEnc, word);
		vertClues = new CluesPanel(clues, 1, horIndexEnc, word);

		// One 740-px column, with components in rows 1, 3, 5, 7 and 9 and the even rows as gaps.
		FormLayout layout = new FormLayout("740px", "32px,3dlu,p,3dlu,240px,10dlu,p,3dlu,240px");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		builder.add(word, cc.xy(1, 1, "c,c"));
		builder.addSeparator(Lang.get("export.clues.horizontal"), cc.xy(1, 3));
		JScrollPane scroll = new JScrollPane(horClues);
		builder.add(scroll, cc.xy(1, 5));
		builder.addSeparator(Lang.get("export.clues.vertical"), cc.xy(1, 7));
		scroll = new JScrollPane(vertClues);
		builder.add(scroll, cc.xy(1, 9));
		
		
		getContentPanel().add(builder.getPanel(), BorderLayout.CENTER);
	}
	
	/**
	 * @return the clues
	 */
	public Clues getClues() {
		// Returns the clue set the crossword holds after the structure check, which the panels
		// edit.
		return clues;
	}
}
