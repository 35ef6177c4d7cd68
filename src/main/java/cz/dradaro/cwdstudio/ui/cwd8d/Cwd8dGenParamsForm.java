/*
 * Dialog that collects the parameters for generating a cwd8d puzzle: solution text, word-length
 * range, dictionary restrictions, mode and priority words. The constructor builds the controls,
 * seeding most of them from GlobalParams.get().cwd8dParams, then narrows them against the given
 * dictionary and shows the puzzle's current solution. The length spinners are bounded by the
 * dictionary's usable length range, found by trimming sparse lengths from both ends. While the
 * user types, a key listener keeps a label showing the solution's length after
 * Cwd8d.solutionReplacement, and callers read the final choices through the getters.
 */
package cz.dradaro.cwdstudio.ui.cwd8d;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.config.GlobalParams;
import cz.dradaro.cwdstudio.config.LangLocale;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8d;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.components.BasicDialog;
import cz.dradaro.lib.gui.components.FilenameField;
import cz.dradaro.lib.gui.layouts.VerticalLayout;
import cz.dradaro.lib.utils.CaseDocumentFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.AbstractDocument;

/**
 * Generate parameters for Cwd form
 * 
 */
public class Cwd8dGenParamsForm extends BasicDialog
	implements KeyListener {

	private static final long serialVersionUID = -2834242910933301674L;

	/** Minimum suitable words in dictionary to allow cwd8d words only */
	private static final int MIN_CWD8D_WORDS = 500;
	/**
	 * A word length is usable only if the dictionary has at least this many words of that length;
	 * sparser lengths are trimmed from both ends of the spinner range.
	 */
	private static final int MIN_LENGTH_GROUP_SIZE = 50;
	/**
	 * Lower floor for the spinner range, applied even when the dictionary allows shorter words.
	 */
	private static final int MIN_WORD_LEN = 4;
	
	private JTextField solution;
	private JLabel solutionLen;
	private JCheckBox cwd8dWordsOnly;
	private JSpinner minLen; 
	private JSpinner maxLen; 
	private JTabbedPane tabs;
	private JTextArea priorityWords;
	private FilenameField priorityDic;
	private JCheckBox disableSimilar;
	private JComboBox modeCombo;
	
	private Dictionary dictionary;
	private LangLocale locale;

	public Cwd8dGenParamsForm(Window parent, Dictionary dictionary, Cwd8d puzzle) {
		super(parent);
		this.dictionary = dictionary;
		this.locale = puzzle.getLangLocale();
		initGUI();
		// Runs after initGUI, so it overrides the stored setting: with fewer than MIN_CWD8D_WORDS
		// suitable words the checkbox is forced off and locked.
		if (dictionary.getParams().getCwd8dSuitableWordCount() < MIN_CWD8D_WORDS) {
			cwd8dWordsOnly.setSelected(false);
			cwd8dWordsOnly.setEnabled(false);
		}
		// The solution is shown through the locale's visual replacement, and selectAll lets the
		// first keystroke replace it.
		solution.setText(locale.applyVisualReplacement(puzzle.getSolution()));
		solution.selectAll();
		updateLengthCounter();
		pack();
	}
	
	private void initGUI() {
		setTitle(Lang.get("genParams.title"));

		solution = new JTextField();
		((AbstractDocument) solution.getDocument()).setDocumentFilter(new CaseDocumentFilter(1));
		solution.addKeyListener(this);
		solutionLen = new JLabel();
		disableSimilar = new JCheckBox(Lang.get("genParams.cwd8d.disableSimilar"));
		disableSimilar.setSelected(GlobalParams.get().cwd8dParams.disableSimilar);
		
		// The combo index is the mode value itself: it is set from the stored mode and returned by
		// getMode, 0 to 2 in the order listed.
		modeCombo = new JComboBox(new String[] {
				Lang.get("genParams.cwd8d.mode.strict"),
				Lang.get("genParams.cwd8d.mode.nonstrict"),
				Lang.get("genParams.cwd8d.mode.childeasy")
		});
		modeCombo.setSelectedIndex(GlobalParams.get().cwd8dParams.mode);
		
		cwd8dWordsOnly = new JCheckBox(Lang.get("genParams.cwd8d.cwd8dWordsOnly"));
		cwd8dWordsOnly.setSelected(GlobalParams.get().cwd8dParams.onlyCwd8dWords);
		int minWordLen = Math.max(MIN_WORD_LEN, dictionary.getParams().getMinWordLen());
		int maxWordLen = dictionary.getParams().getMaxWordLen();
		// Trim from the short end: each length with fewer than MIN_LENGTH_GROUP_SIZE words moves
		// the minimum past it, stopping at the first length with enough. E.g. with range 4..15 and
		// 10, 30 and 80 words at lengths 4, 5 and 6, the minimum becomes 6.
		for (int len = minWordLen; len <= maxWordLen; len ++) {
			if (dictionary.getWordsByLength(len).size() < MIN_LENGTH_GROUP_SIZE)
				minWordLen = len + 1;
			else
				break;
		}
		// Same trim from the long end, never going below the raised minimum; if every length is
		// sparse, the first loop leaves minWordLen at maxWordLen + 1, this loop does not run and
		// the fallback below applies.
		for (int len = maxWordLen; len >= minWordLen; len --) {
			if (dictionary.getWordsByLength(len).size() < MIN_LENGTH_GROUP_SIZE)
				maxWordLen = len - 1;
			else
				break;
		}
		// When something is failed use default min len/max len values from dictionary
		if (minWordLen > maxWordLen) {
			minWordLen = Math.max(MIN_WORD_LEN, dictionary.getParams().getMinWordLen());
			maxWordLen = dictionary.getParams().getMaxWordLen();
		}
		
		int mLen = GlobalParams.get().cwd8dParams.minLength;
		// SpinnerNumberModel throws unless minimum <= value <= maximum. The stored minimum is
		// kept within minWordLen..maxWordLen here.
		minLen = new JSpinner(new SpinnerNumberModel(Math.min(Math.max(mLen, minWordLen), maxWordLen), minWordLen, maxWordLen, 1));
		mLen = GlobalParams.get().cwd8dParams.maxLength;
		// The stored maximum is kept within minWordLen..maxWordLen.
		maxLen = new JSpinner(new SpinnerNumberModel(Math.max(Math.min(mLen, maxWordLen), minWordLen), minWordLen, maxWordLen, 1));
		
		priorityWords = new JTextArea();
		// Accepted extensions come from the semicolon-separated dictionaryExtensions setting.
		priorityDic = new FilenameField(this, "", GlobalParams.get().dictionaryExtensions.split(";"), 1);
		
		enableEnterFor(priorityWords);
		JScrollPane scroll = new JScrollPane(priorityWords);
		
		tabs = new JTabbedPane();
		JPanel p = new JPanel(new BorderLayout());
		scroll.setPreferredSize(new Dimension(300, 120));
		p.add(scroll);
		tabs.addTab(Lang.get("genParams.cwd8d.priorityText"), p);
		
		p = new JPanel(new VerticalLayout(3, 0, 0));
		p.add(new JLabel(Lang.get("genParams.cwd8d.priorityDicInfo") + ":"));
		p.add(priorityDic);
		tabs.addTab(Lang.get("genParams.cwd8d.priorityDic"), p);
				
		// The unspaced p,p,p group forms rows 9 to 11, which hold words-only, mode and
		// disable-similar; elsewhere content rows alternate with gap rows, giving seventeen rows.
		FormLayout layout = new FormLayout(
				"pref, 3dlu, 100px, 3dlu, pref, 3dlu, 100px", 
				"p, 3dlu," +
				"p, 3dlu," +
				"p, 3dlu," +
				"p, 3dlu," +
				"p,p,p, 3dlu," +
				"p, 3dlu," +
				"p, 3dlu," +
				"p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		builder.addSeparator(Lang.get("genParams.cwd8d.solution"), cc.xyw(1, 1, 7));
		builder.add(solution, cc.xyw(1, 3, 7));
		
		// The label spans columns 1 to 5, right-aligned, so the count sits alone in column 7.
		builder.addLabel(Lang.get("genParams.cwd8d.solutionLen") + ":", cc.xyw(1, 5, 5, "r,c"));
		builder.add(solutionLen, cc.xy(7, 5));
		
		builder.addSeparator(Lang.get("genParams.cwd8d.dictionary"), cc.xyw(1, 7, 7));
		builder.add(cwd8dWordsOnly, cc.xyw(1, 9, 7));
		builder.addLabel(Lang.get("genParams.cwd8d.mode") + ":", cc.xy(1, 10));
		builder.add(modeCombo, cc.xyw(3, 10, 5));
		builder.add(disableSimilar, cc.xyw(1, 11, 7));
		
		builder.addLabel(Lang.get("genParams.cwd8d.wordLen") + ":", cc.xy(1, 13));
		builder.add(minLen, cc.xy(3, 13));
		builder.addLabel("-", cc.xy(5, 13));
		builder.add(maxLen, cc.xy(7, 13));
		
		builder.addSeparator(Lang.get("genParams.cwd8d.priorityWords"), cc.xyw(1, 15, 7));
		builder.add(tabs, cc.xyw(1, 17, 7));

		
		getContentPanel().add(builder.getPanel());
	}
	
	public Integer getMinWordLen() {
		return (Integer) minLen.getValue();
	}
	
	public Integer getMaxWordLen() {
		return (Integer) maxLen.getValue();
	}
	
	public String getSolution() {
		return solution.getText();
	}
	
	public boolean isOnlyCwd8dWords() {
		return cwd8dWordsOnly.isSelected();
	}
	
	public int getMode() {
		return modeCombo.getSelectedIndex();
	}

	public boolean isDisableSimilar() {
		return disableSimilar.isSelected();
	}
	
	public File getPriorityDictionary() {
		return priorityDic.getFile();
	}
	
	/**
	 * Splits on newlines, commas and semicolons, then trims and upper-cases each piece. Inner
	 * empty pieces are kept, so "a,,b" yields A, empty, B, and empty text yields a single empty
	 * string.
	 */
	public Vector<String> getPriorityWords() {
		Vector<String> res = new Vector<String>();
		String[] words = priorityWords.getText().split("(\n|,|;)");
		for (String word : words) res.add(word.trim().toUpperCase());
		return res;
	}
	
	@Override
	public void keyPressed(KeyEvent e) {
	}

	/**
	 * Counts the solution after Cwd8d.solutionReplacement for the locale, so it reflects the
	 * replaced text rather than the raw field text.
	 */
	private void updateLengthCounter() {
		solutionLen.setText(Integer.toString(Cwd8d.solutionReplacement(locale, getSolution()).length()));
	}
	
	@Override
	public void keyReleased(KeyEvent e) {
		updateLengthCounter();
	}

	@Override
	public void keyTyped(KeyEvent e) {
		// Listeners get keyTyped before the typed character is inserted, so the update from
		// keyReleased is the one that includes it.
		keyReleased(e);
	}
}
