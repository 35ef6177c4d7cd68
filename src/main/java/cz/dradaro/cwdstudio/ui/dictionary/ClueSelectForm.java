/*
 * Modal dialog in which the user picks or types a clue for one word and chooses how that choice
 * applies. The owner calls setWord after construction. It fills the label, loads the word's
 * dictionary clues into the list and preselects one, and picking a list entry copies its text into
 * the edit field. Each button command, and a double-click in the list, ends in
 * fireClueSelectEvent, which passes the word, the current edit text and one CF_ option code to
 * every registered ClueSelectListener. The save and replace commands first write the edit text
 * into the shared Dictionary and mark it modified. Only cancel disposes the dialog here.
 */
package cz.dradaro.cwdstudio.ui.dictionary;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.config.LangLocale;
import cz.dradaro.cwdstudio.dictionary.Clue;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.dictionary.Word;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.Res;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ClueSelectForm extends JDialog implements ListSelectionListener,
		ActionListener, MouseListener {

	private static final long serialVersionUID = 5184689240245737388L;

	/**
	 * Výsledky Clue selectu
	 */
	public static final int
		CF_CANCEL = 0, // Zrušit
		CF_CONFIRM = 1, // Potvrdit
		CF_CONFIRM_AND_SAVE = 2, // Potvrdit a uložit zadaný Clue
		CF_CONFIRM_AND_REPLACE = 3, // Potvrdit a nahradit vybraný Clue zadaným
		CF_ALWAYS_RANDOM = 4, // Vždy náhodný
		CF_ALWAYS_PREFFERED = 5, // Vždy preffered
		CF_ALWAYS_EASIEST = 6, // Vždy nejjednodušší
		CF_ALWAYS_HARDEST = 7; // Vždy nejtěžší

	/**
	 * Set by setWord: word is the text shown and reported, and dicWord is its dictionary entry, or
	 * null when there is none; confirmAndSave may create dicWord.
	 */
	protected LangLocale langLocale;
	protected String word;
	protected Word dicWord;
	protected Dictionary dictionary;

	protected int modalResult = CF_CANCEL;

	protected JTextField clueEdit;

	protected ClueList clueList;

	protected JLabel wordLabel;

	protected JButton replaceBtn;

	protected JCheckBox oneOptionCheck;

	/**
	 * The four "always" buttons in the order preferred, random, easiest, hardest; setWord enables
	 * them only when the word has a dictionary entry.
	 */
	protected JButton[] autoSelBtns = new JButton[4];

	public ClueSelectForm(LangLocale langLocale, Dictionary dictionary) {
		super();
		this.langLocale = langLocale;
		this.dictionary = dictionary;

		initGUI();
	}

	/**
	 * Must be called after construction, because it uses the widgets built by initGUI. The
	 * localized clueText serves as a format string whose placeholder receives the word in big bold
	 * type.
	 */
	public void setWord(String word, Word dicWord) {
		this.word = word;
		this.dicWord = dicWord;

		wordLabel.setText(String.format("<html>" + Lang.get("clueSel.clueText") + "</html>", "<big><b>" + langLocale.applyVisualReplacement(word) + "</b></big>"));

		if (dicWord != null) {
			clueList.setVisible(true);
			clueList.setWord(dicWord);
			clueList.setEnabled(true);
			for (JButton btn : autoSelBtns)
				btn.setEnabled(true);


			// Preselects the preferred clue, else the first clue, else nothing. A selected clue
			// reaches the edit field through valueChanged, so the field is cleared here only when
			// nothing could be selected.
			Clue selClue = dicWord.getPrefferedClue();
			if (selClue == null && dicWord.getClues().size() > 0)
				selClue = dicWord.getClues().get(0);
			clueList.setSelectedValue(selClue, true);
			if (selClue == null)
				clueEdit.setText("");
			// nahrazovat lze jen vybraný Clue
			replaceBtn.setEnabled(selClue != null);
		} else {
			// Without a dictionary entry the list is hidden and only confirm, save and cancel stay
			// useful; save then creates the entry.
			clueEdit.setText("");
			clueList.setVisible(false);
			clueList.setEnabled(false);
			for (JButton btn : autoSelBtns)
				btn.setEnabled(false);
			replaceBtn.setEnabled(false);
		}
		clueEdit.requestFocus();
		pack();
	}

	/**
	 * Add, remove and fire are synchronized on the dialog, so a change to the list waits for a
	 * running notification to finish.
	 */
	private Vector<ClueSelectListener> clueSelectListeners = new Vector<ClueSelectListener>();

	public synchronized void addClueSelectListener(ClueSelectListener listener) {
		clueSelectListeners.add(listener);
	}

	public synchronized void removeClueSelectListener(
			ClueSelectListener listener) {
		clueSelectListeners.remove(listener);
	}

	protected synchronized void fireClueSelectEvent(String word, String clue,
			int option) {
		for (ClueSelectListener listener : clueSelectListeners)
			listener.clueSelected(word, clue, option);
	}

	private void initGUI() {
		setModal(true);
		setLayout(new BorderLayout());
		setTitle(Lang.get("clueSel.title"));

		// Column 3 holds the buttons next to the growing 400px column 1. The list spans 15 rows (7
		// to 21), so the save, replace, checkbox and auto-select rows sit beside it.
		FormLayout layout = new FormLayout(
				"400px:grow, 9dlu, pref",
				"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 6dlu, p, 6dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		wordLabel = new JLabel();
		builder.add(wordLabel, cc.xy(1, 1));

		clueEdit = new JTextField();
		builder.add(clueEdit, cc.xy(1, 3));

		builder.addSeparator(Lang.get("clueSel.dictClues"), cc.xyw(1, 5, 3));

		clueList = new ClueList();
		clueList.addListSelectionListener(this);
		clueList.addMouseListener(this);
		builder.add(new JScrollPane(clueList), cc.xywh(1, 7, 1, 15));

		// Potvrdit
		JButton btn;
		btn = new JButton(Lang.get("clueSel.confirm"));
		btn.setActionCommand("confirm");
		btn.addActionListener(this);
		btn.setIcon(Res.getImage("tick.png"));
		// As the default button, Confirm is triggered by Enter in the edit field.
		getRootPane().setDefaultButton(btn);

		builder.add(btn, cc.xy(3, 3));

		btn = new JButton(Lang.get("clueSel.confirmAndSave"));
		btn.setActionCommand("confirmAndSave");
		btn.addActionListener(this);
		builder.add(btn, cc.xy(3, 7));

		btn = new JButton(Lang.get("clueSel.confirmAndReplace"));
		btn.setActionCommand("confirmAndReplace");
		btn.addActionListener(this);
		builder.add(btn, cc.xy(3, 9));
		replaceBtn = btn;

		builder.addSeparator("", cc.xy(3, 11));

		oneOptionCheck = new JCheckBox(Lang.get("clueSel.oneOptionSkip"));
		builder.add(oneOptionCheck, cc.xy(3, 13));

		btn = new JButton(Lang.get("clueSel.alwaysPreffered"));
		btn.setActionCommand("alwaysPreffered");
		btn.addActionListener(this);
		builder.add(btn, cc.xy(3, 15));
		autoSelBtns[0] = btn;

		btn = new JButton(Lang.get("clueSel.alwaysRandom"));
		btn.setActionCommand("alwaysRandom");
		btn.addActionListener(this);
		builder.add(btn, cc.xy(3, 17));
		autoSelBtns[1] = btn;

		btn = new JButton(Lang.get("clueSel.alwaysEasiest"));
		btn.setActionCommand("alwaysEasiest");
		btn.addActionListener(this);
		builder.add(btn, cc.xy(3, 19));
		autoSelBtns[2] = btn;

		btn = new JButton(Lang.get("clueSel.alwaysHardest"));
		btn.setActionCommand("alwaysHardest");
		btn.addActionListener(this);
		builder.add(btn, cc.xy(3, 21));
		autoSelBtns[3] = btn;

		btn = new JButton(Lang.get("clueSel.cancel"));
		btn.setActionCommand("cancel");
		btn.addActionListener(this);
		btn.setIcon(Res.getImage("cross.png"));
		builder.add(btn, cc.xy(3, 23));

		add(builder.getPanel(), BorderLayout.CENTER);
	}

	/**
	 * Clearing the selection keeps the typed text; only the replace button follows the selection.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if (e.getSource().equals(clueList)) {
			if (clueList.getSelectedValue() != null)
				clueEdit.setText(clueList.getSelectedValue().toString());

			replaceBtn.setEnabled(clueList.getSelectedValue() != null);
		}
	}

	/**
	 * Empty edit text adds nothing, not even the word. Otherwise a new Word holding word is added
	 * to the dictionary and addClue attaches the clue, so dicWord is non-null afterwards.
	 */
	private void addWordAndClue() {
		if (clueEdit.getText().length() > 0) {
			dicWord = new Word(dictionary);
			dicWord.setData(word);
			dictionary.addWord(dicWord);
			dictionary.setModified(true);

			addClue();
		}
	}

	private void addClue() {
		if (clueEdit.getText().length() > 0) {
			dicWord.addClue(new Clue(clueEdit.getText()));
			dictionary.setModified(true);
		}
	}

	/**
	 * Casts the selection without a null check, relying on the replace button being enabled only
	 * while a clue is selected.
	 */
	private void replaceClue() {
		if (clueEdit.getText().length() > 0) {
			Clue selectedClue = (Clue) clueList.getSelectedValue();
			selectedClue.setData(clueEdit.getText());
			dictionary.setModified(true);
		}
	}

	/**
	 * The commands are tested in turn without else, but each string matches at most one branch.
	 * Every branch reports the current edit text, even when it is empty and nothing was stored.
	 */
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();

		if (cmd == null)
			return;

		if (cmd.equals("alwaysRandom"))
			fireClueSelectEvent(word, clueEdit.getText(),
					ClueSelectForm.CF_ALWAYS_RANDOM);

		if (cmd.equals("alwaysPreffered"))
			fireClueSelectEvent(word, clueEdit.getText(),
					ClueSelectForm.CF_ALWAYS_PREFFERED);

		if (cmd.equals("alwaysEasiest"))
			fireClueSelectEvent(word, clueEdit.getText(),
					ClueSelectForm.CF_ALWAYS_EASIEST);

		if (cmd.equals("alwaysHardest"))
			fireClueSelectEvent(word, clueEdit.getText(),
					ClueSelectForm.CF_ALWAYS_HARDEST);

		if (cmd.equals("cancel")) {
			fireClueSelectEvent(word, clueEdit.getText(),
					ClueSelectForm.CF_CANCEL);
			dispose();
		}

		if (cmd.equals("confirmAndReplace")) {
			replaceClue();
			// The list's own modified flag is carried over to the dictionary before listeners are
			// told.
			if (clueList.isModified())
				dictionary.setModified(true);
			fireClueSelectEvent(word, clueEdit.getText(),
					ClueSelectForm.CF_CONFIRM_AND_REPLACE);
		}

		if (cmd.equals("confirmAndSave")) {
			// With no dictionary entry the word itself is created first; otherwise the clue is
			// appended to the existing entry.
			if (dicWord == null) {
				addWordAndClue();
			} else {
				addClue();
			}
			if (clueList.isModified())
				dictionary.setModified(true);
			fireClueSelectEvent(word, clueEdit.getText(),
					ClueSelectForm.CF_CONFIRM_AND_SAVE);
		}

		if (cmd.equals("confirm")) {
			if (clueList.isModified())
				dictionary.setModified(true);
			fireClueSelectEvent(word, clueEdit.getText(),
					ClueSelectForm.CF_CONFIRM);
		}
	}

	/**
	 * Only reports the skip checkbox; the dialog does not act on it itself.
	 */
	public boolean isSkipOneOption() {
		return oneOptionCheck.isSelected();
	}

	/**
	 * A double-click in the clue list takes the same path as the Confirm button, through a
	 * synthetic confirm command.
	 */
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() > 1)
			actionPerformed(new ActionEvent(e.getSource(),
					ActionEvent.ACTION_FIRST, "confirm"));
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

}
