/*
 * Helps build a number puzzle, in which each letter of the puzzle is replaced by a number.
 * calculateHistogram counts how often each letter occurs; the user then types or picks a helper
 * word, and evalWord rates it and enables OK only when the word is usable. createNumberPuzzle then
 * numbers the helper word's letters 1, 2, 3 in order and gives every other letter a random
 * remaining number. Toggling ignoreAccents rebuilds the histogram and re-rates the word, because
 * it changes which letters count as one.
 */
package cz.dradaro.cwdstudio.ui.common;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.config.LangLocale;
import cz.dradaro.cwdstudio.puzzles.crossword.AbstractCrossword;
import cz.dradaro.cwdstudio.puzzles.crossword.CwdStructure;
import cz.dradaro.cwdstudio.puzzles.crossword.CwdWord;
import cz.dradaro.cwdstudio.puzzles.crossword.NumberPuzzle;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.components.BasicDialog;
import cz.dradaro.lib.utils.StringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Window;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.AbstractDocument;
import javax.swing.text.JTextComponent;

public class NumberPuzzleDialog extends BasicDialog {
	private static final long serialVersionUID = -520968484743342912L;
	
	private final static Color NOT_OK_COLOR = new Color(255, 222, 222);
	private final static Color OK_COLOR = new Color(222, 255, 222);
	
	private NumberPuzzle puzzle;
	
	private JComboBox<String> word;
	private JTable histogram;
	private JLabel status;
	private Map<Character, HistogramItem> histogramData;
	private int totalCount;
	private LangLocale langLocale;
	private JCheckBox ignoreAccents;
	

	public NumberPuzzleDialog(Window parent, NumberPuzzle puzzle) {
		super(parent);
		this.puzzle = puzzle;
		if(puzzle instanceof AbstractCrossword) {
			this.langLocale = ((AbstractCrossword)puzzle).getLangLocale();
		} else {
			this.langLocale = CwdStudio.getLangLocales().getDefaultProfile(); 
		}
		this.initGUI();
		this.pack();
	}
	
	/**
	 * Fills the puzzle's number table from histogramData and the current word. Example: with
	 * letters {A,B,C,D,E} and word "CAB", C gets 1, A gets 2 and B gets 3, while D and E take 4
	 * and 5 in random order. Synonyms share their key's number. This relies on the word's letters
	 * being distinct and present in the histogram, which is what evalWord requires before OK is
	 * enabled.
	 */
	public void createNumberPuzzle() {
		this.puzzle.getNumberTable().clear();
		
		Set<Character> chars = new HashSet<Character>(this.histogramData.keySet());
		
		String word = this.getWord();
		for(int i = 0; i < word.length(); i++) {
			this.puzzle.getNumberTable().add(word.charAt(i), i + 1);
			for(Character syn: this.histogramData.get(word.charAt(i)).synonyms) {
				this.puzzle.getNumberTable().add(syn, i + 1);
			}
			chars.remove(word.charAt(i));
		}
		
		// The pool holds size minus word length numbers, one for each letter left in chars, so
		// every letter gets a distinct number.
		List<Integer> numbers = new ArrayList<Integer>(this.histogramData.size());
		for(int i = word.length() + 1; i <= this.histogramData.size(); i++) numbers.add(i);
		
		Random rand = new Random();
		Collections.shuffle(numbers, rand);
		
		for(Character ch: chars) {
			int number = numbers.remove(rand.nextInt(numbers.size()));
			this.puzzle.getNumberTable().add(ch, number);
			for(Character syn: this.histogramData.get(ch).synonyms) {
				this.puzzle.getNumberTable().add(syn, number);
			}
		}
		
		this.puzzle.getNumberTable().setWord(word);
	}
	
	/**
	 * Rejects a word if any letter, upper-cased, repeats or is missing from the histogram.
	 * Otherwise it rates the word by the share of all puzzle letters that its letters cover.
	 * Example: if the letters total 200 and the word's letters occur 24 times, 24*100/200 gives
	 * 12%, which is rated normal. An empty word counts as suitable at 0%.
	 */
	private void evalWord(String word) {
		boolean notsuitable = false;
		Set<Character> chars = new HashSet<Character>();
		int sum = 0;
		for(int i = 0; i < word.length(); i++) {
			final char chr = Character.toUpperCase(word.charAt(i));
			if(chars.add(chr)) {
				HistogramItem val = this.histogramData.get(chr);
				if(val != null) {
					sum += val.occurences;
				} else {
					notsuitable = true;
				}
			} else {
				notsuitable = true;
			}
		}

		if(notsuitable) {
			this.status.setBackground(NOT_OK_COLOR);
			this.status.setText(Lang.get("numcwd.status.notsuitable"));
		} else {
			this.status.setBackground(OK_COLOR);
			// Integer division truncates the percentage, and a puzzle with no letters rates as 0%
			// rather than dividing by zero.
			final int percent = this.totalCount == 0 ? 0 : sum * 100 / this.totalCount;
			if(percent < 5) this.status.setText(Lang.get("numcwd.status.verydif") + " (" + percent + "%)"); else
			if(percent < 10) this.status.setText(Lang.get("numcwd.status.dif") + " (" + percent + "%)"); else
			if(percent < 15) this.status.setText(Lang.get("numcwd.status.normal") + " (" + percent + "%)"); else
			if(percent < 30) this.status.setText(Lang.get("numcwd.status.easy") + " (" + percent + "%)"); else this.status.setText(Lang.get("numcwd.status.veryeasy") + " (" + percent + "%)");
		}
		
		// OK is enabled exactly when the word is suitable, so createNumberPuzzle only runs on
		// words that passed this check.
		this.btnOk.setEnabled(!notsuitable);
	}
	
	/**
	 * Counts each letter from puzzle.letters(). With ignoreAccents selected, each letter is keyed
	 * by the first character of its StringUtils.utf2ascii form, and when that key differs from the
	 * original, the original is kept as a synonym so it receives the same number.
	 */
	private Map<Character, HistogramItem> calculateHistogram() {
		Map<Character, HistogramItem> data = new HashMap<Character, HistogramItem>();
		
		HistogramItem item;
		Character ch, origCh;
		
		Iterator<Character> iter = this.puzzle.letters();
		while(iter.hasNext()) {
			origCh = iter.next();
			ch = origCh;
			
			if(this.ignoreAccents.isSelected()) {
				String str = StringUtils.utf2ascii(ch.toString());
				ch = str.charAt(0);
			}
			
			item = data.get(ch);
			if(item == null) {
				item = new HistogramItem(ch);
				data.put(ch, item);
			}
			item.incOccurences();
			if(!ch.equals(origCh)) item.addSynonym(origCh);
		}
		
		return data;
	}
	
	private String getWord() {
		Object sel = this.word.getEditor().getItem();
		if(sel == null) return "";
		
		// The combo shows visually replaced text, and this turns it back into puzzle characters,
		// upper case as evalWord rates them and the histogram holds them.
		return langLocale.revertVisualReplacement(sel.toString()).toUpperCase();
	}
	
	/**
	 * Checks only for repeated characters, case-sensitively. It filters the suggestion list, while
	 * evalWord does the full check.
	 */
	private boolean isSuitableWord(String word) {
		Set<Character> chars = new HashSet<Character>();
		for(int i = 0; i < word.length(); i++) {
			if(!chars.add(word.charAt(i))) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Suggestions come only from crosswords: their words without repeats, converted to display
	 * form and sorted with the default locale's Collator. Other puzzle types get an empty list.
	 */
	private Vector<String> getUsedWords() {
		Vector<String> words = new Vector<String>();
		
		if(this.puzzle instanceof AbstractCrossword) {
			CwdStructure struct = ((AbstractCrossword)this.puzzle).createStructureData();
			String word;
			for(CwdWord w: struct.getWords()) {
				word = w.toString();
				if(this.isSuitableWord(word)) {
					words.add(this.langLocale.applyVisualReplacement(word));
				}
			}
		}
		
		Collections.sort(words, Collator.getInstance());
		
		return words;
	}
	
	private void updateTableModel() {
		// histogramData is replaced inside the call, and totalCount is recomputed from it right
		// after. evalWord reads both, so they must be refreshed together.
		this.histogram.setModel(new HistogramTableModel(this.histogramData = calculateHistogram(), this.langLocale));
		
		this.totalCount = 0;
		for(HistogramItem val: this.histogramData.values()) {
			this.totalCount += val.occurences;
		}
		
		// Auto-resize is off and every column is fixed at 24 pixels, so a long alphabet scrolls
		// horizontally instead of shrinking.
		this.histogram.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setHorizontalAlignment(JLabel.CENTER);
		DefaultTableCellRenderer headerRenderer = new DefaultTableCellRenderer();
		headerRenderer.setHorizontalAlignment(JLabel.CENTER);
		headerRenderer.setBackground(new Color(192, 192, 192));
		TableColumn col;
		for(int i = 0; i < this.histogram.getColumnModel().getColumnCount(); i++) {
			col = this.histogram.getColumnModel().getColumn(i);
			col.setHeaderRenderer(headerRenderer);
			col.setMinWidth(24);
			col.setWidth(24);
			col.setMaxWidth(24);
			col.setCellRenderer(renderer);
		}
	}
	
	private void initGUI() {
		this.setTitle(Lang.get("numbercwd"));
		
		this.ignoreAccents = new JCheckBox(Lang.get("numbercwd.ignoreacc"));
		this.ignoreAccents.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {
				updateTableModel();
				evalWord(getWord());
			}
		});
		
		this.word = new JComboBox<String>();
		this.word.setEditable(true);
		final JTextComponent editor = (JTextComponent)this.word.getEditor().getEditorComponent();
		((AbstractDocument)editor.getDocument()).addDocumentListener(new DocumentListener() {
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				evalWord(getWord());
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				evalWord(getWord());
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				evalWord(getWord());
			}
		});
		
		this.histogram = new JTable();
		this.updateTableModel();
		
		// The status label must exist before the evalWord call below, because evalWord writes to
		// it.
		status = new JLabel();
		status.setOpaque(true);
		status.setHorizontalAlignment(SwingConstants.CENTER);
		this.evalWord(this.getWord());
		
		this.word.setModel(new DefaultComboBoxModel<String>(this.getUsedWords()));
		
		FormLayout layout = new FormLayout("f:260px,3dlu,f:p:g", "p,3dlu,p,1dlu,p,3dlu,p,3dlu,f:60px:g");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		
		builder.addTitle(Lang.get("numcwd.helpword"), cc.xy(1, 1));
		builder.add(word, cc.xy(1, 3));
		builder.add(status, cc.xy(1, 5));
		builder.add(ignoreAccents, cc.xy(3, 3));
		builder.addSeparator(Lang.get("numcwd.histogram"), cc.xyw(1, 7, 2));
		builder.add(new JScrollPane(this.histogram, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), cc.xyw(1, 9, 3));
		
		this.getContentPanel().add(builder.getPanel(), BorderLayout.CENTER);
	}

	/**
	 * compareTo sorts higher counts first, so the table's leftmost column is the most frequent
	 * letter. Ties compare equal and keep the map's iteration order under the stable sort.
	 */
	class HistogramItem implements Comparable<HistogramItem> {
		Character ch;
		int occurences = 0;
		Set<Character> synonyms = new HashSet<Character>();
		public HistogramItem(Character ch) {
			this.ch = ch;
		}
		public void incOccurences() {
			this.occurences++;
		}
		public void addSynonym(Character ch) {
			this.synonyms.add(ch);
		}
		@Override
		public int compareTo(HistogramItem o) {
			if(this.occurences > o.occurences) return -1;
			if(this.occurences < o.occurences) return 1;
			return 0;
		}
	}
	
	/**
	 * A single-row table with one column per letter: the header shows the letter in display form,
	 * and the cell shows its count.
	 */
	class HistogramTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1276351011521988301L;
		private List<HistogramItem> data;
		private LangLocale langLocale;
		public HistogramTableModel(Map<Character, HistogramItem> dataMap, LangLocale langLocale) {
			this.langLocale = langLocale;
			data = new ArrayList<HistogramItem>(dataMap.size());
			data.addAll(dataMap.values());
			Collections.sort(data);
		}
		@Override
		public int getRowCount() {
			return 1;
		}
	
		@Override
		public int getColumnCount() {
			return data.size();
		}
		
		@Override
		public String getColumnName(int column) {
			return this.langLocale.applyVisualReplacement(Character.toString(data.get(column).ch));
		}
	
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			switch(rowIndex) {
			case 0:
				return data.get(columnIndex).occurences;
			}
			return null;
		}
	
	}
}
