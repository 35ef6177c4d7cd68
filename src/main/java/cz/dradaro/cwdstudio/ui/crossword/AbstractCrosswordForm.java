/*
 * Base for crossword editing forms. It builds the status bar labels, keeps the form's dictionary
 * and design-assist state, and sends menu commands and label clicks to the matching actions.
 * Dictionaries are fetched on background threads by blocking on the loader's future there. A
 * user's dictionary change is then applied on the Swing thread as an undoable action. Subclasses
 * supply the structure status, parameter editing and generation. initGUI must run before
 * setDictionary, because it creates dictionaryLabel.
 */
package cz.dradaro.cwdstudio.ui.crossword;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.actions.DictionarySetAction;
import cz.dradaro.cwdstudio.actions.NumberPuzzleAction;
import cz.dradaro.cwdstudio.config.Config;
import cz.dradaro.cwdstudio.config.GlobalCwdParams;
import cz.dradaro.cwdstudio.config.GlobalParams;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.dictionary.Mask;
import cz.dradaro.cwdstudio.dictionary.Word;
import cz.dradaro.cwdstudio.licence.NotSupportedByLicence;
import cz.dradaro.cwdstudio.puzzles.GridPuzzle;
import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.cwdstudio.puzzles.crossword.AbstractCrossword;
import cz.dradaro.cwdstudio.puzzles.crossword.CrosswordContants;
import cz.dradaro.cwdstudio.puzzles.crossword.CwdStructure;
import cz.dradaro.cwdstudio.puzzles.crossword.CwdWord;
import cz.dradaro.cwdstudio.puzzles.crossword.DesignAssist;
import cz.dradaro.cwdstudio.puzzles.crossword.NumberPuzzle;
import cz.dradaro.cwdstudio.puzzles.crossword.NumberPuzzleTable;
import cz.dradaro.cwdstudio.ui.ConfirmDialog;
import cz.dradaro.cwdstudio.ui.DictionaryPuzzleForm;
import cz.dradaro.cwdstudio.ui.DictionarySelector;
import cz.dradaro.cwdstudio.ui.DictionarySelectorDialog;
import cz.dradaro.cwdstudio.ui.PuzzleForm;
import cz.dradaro.cwdstudio.ui.common.NumberPuzzleDialog;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.Dialogs;
import cz.dradaro.lib.utils.FileUtils;

import java.awt.AWTKeyStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jdom.Element;

public abstract class AbstractCrosswordForm extends PuzzleForm implements MouseListener, ActionListener, DictionaryPuzzleForm, CrosswordContants
{
	private static final long				serialVersionUID			= 8552858499074918263L;

	protected static final long				STRUCTURE_UPDATE_DELAY		= 500;

	protected static final Color			STATUS_WARNING_COLOR		= new Color(128, 0, 0);
	protected static final Color			STATUS_OK_COLOR				= new Color(0, 128, 0);

	protected static final double			AVG_WORD_LEN_WARNING_MIN	= 3.75;
	protected static final double			AVG_WORD_LEN_WARNING_MAX	= 6;

	protected static final int				SOLUTION_PERCENTAGE_MIN		= 10;
	protected static final int				SOLUTION_PERCENTAGE_MAX		= 14;

	protected DecimalFormat					avgWordLenFormat			= new DecimalFormat("0.00");

	protected DesignAssist					designAssist				= new DesignAssist();

	protected JLabel						coordinatesLabel;
	protected JLabel						sizeLabel;
	protected JLabel						avgWordLenLabel;
	protected JLabel						solutionPercentageLabel;

	protected JLabel						dictionaryLabel;
	protected JLabel						assistLabel;

	/**
	 * Starts from the global crossword parameter in initGUI and is written back to it on each
	 * toggle.
	 */
	protected boolean						designAssistEnabled;

	protected JMenuItem						designAssistMenuItem;
	protected JMenuItem						hideSolutionMenuItem;

	protected Timer							structureTimer				= null;

	protected CwdStructure					cwdStructure				= null;

	protected Dictionary					dictionary;

	/**
	 * Reads a comma-separated list from the licence and returns true only if one entry is exactly
	 * "numcwd". For example, "abc,numcwd" gives true and "numcwdx" gives false. A licence that
	 * throws NotSupportedByLicence counts as no support.
	 */
	protected static final boolean supportsNumCwd()
	{
		String[] comps;
		try
		{
			comps = CwdStudio.getLicence().getString((byte) 9).split(",");
		}
		catch (NotSupportedByLicence e)
		{
			return false;
		}
		for (String comp : comps)
		{
			if ("numcwd".equals(comp)) return true;
		}
		return false;
	}

	/**
	 * Creates both labels with "?" placeholders until the status is computed, and appends them to
	 * the status bar in call order.
	 */
	private synchronized void initSyncLabels()
	{
		solutionPercentageLabel = new JLabel(Lang.get("puzzleForm.cwd.status.solutionPercentage") + ": ?%");
		solutionPercentageLabel.setToolTipText(Lang.get("puzzleForm.cwd.status.solutionPercentage"));
		statusBar.add(statusWrapper(solutionPercentageLabel, true, 16));

		avgWordLenLabel = new JLabel(Lang.get("puzzleForm.cwd.status.avgWordLen.short") + ": ?.?");
		avgWordLenLabel.setToolTipText(Lang.get("puzzleForm.cwd.status.avgWordLen"));
		statusBar.add(statusWrapper(avgWordLenLabel, true, 24));
	}

	/**
	 * Runs the superclass setup first, then appends labels in display order: dictionary, design
	 * assist, solution percentage, average word length, coordinates and size. The clickable labels
	 * register this form as their mouse listener, so that mouseClicked can dispatch their clicks.
	 */
	@Override
	protected void initGUI()
	{
		super.initGUI();

		dictionaryLabel = new JLabel();
		dictionaryLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		dictionaryLabel.setToolTipText(Lang.get("puzzleForm.cwd.status.dictionary"));
		dictionaryLabel.addMouseListener(this);
		statusBar.add(statusWrapper(dictionaryLabel, null, null));

		// Read before the icon choice below, which shows a neutral or a disabled icon depending on
		// this flag.
		designAssistEnabled = GlobalParams.get().cwdParams.designAssist;

		assistLabel = new JLabel(Lang.get("puzzleForm.cwd.status.designAssistent"));
		assistLabel.setToolTipText(Lang.get("puzzleForm.cwd.status.designAssistent"));
		assistLabel.setIcon(designAssistEnabled ? DesignAssist.DESIGNASSIST_NEUTRAL : DesignAssist.DESIGNASSIST_DISABLED);
		assistLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		assistLabel.addMouseListener(this);
		statusBar.add(statusWrapper(assistLabel, true, 32));

		initSyncLabels();

		coordinatesLabel = new JLabel("[?, ?]");
		coordinatesLabel.setToolTipText(Lang.get("puzzleForm.cwd.status.coordinates"));
		statusBar.add(statusWrapper(coordinatesLabel, true, 16));

		sizeLabel = new JLabel("?\u00d7?");
		sizeLabel.setToolTipText(Lang.get("puzzleForm.cwd.status.size"));
		sizeLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		sizeLabel.addMouseListener(this);
		statusBar.add(statusWrapper(sizeLabel, true, 16));
	}

	public AbstractCrosswordForm(Puzzle puzzle)
	{
		super(puzzle);
		// An empty set of forward traversal keys stops Tab from moving focus away from the form.
		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, new HashSet<AWTKeyStroke>());
	}

	@Override
	public Dictionary getDictionary()
	{
		return dictionary;
	}

	/**
	 * A null dictionary shows the warning colour and the no-dictionary text. Otherwise the label
	 * shows the dictionary's name in the default label colour. dictionaryLabel must already exist.
	 */
	@Override
	public void setDictionary(Dictionary dictionary)
	{
		this.dictionary = dictionary;
		if (dictionary != null)
		{
			dictionaryLabel.setForeground(UIManager.getColor("Label.foreground"));
			dictionaryLabel.setText(dictionary.getName());
		}
		else
		{
			dictionaryLabel.setForeground(STATUS_WARNING_COLOR);
			dictionaryLabel.setText(Lang.get("puzzleForm.cwd.status.noDictionary"));
		}
	}

	/**
	 * Shuffles the characters. If the shuffle returns the input unchanged, the text is rotated by
	 * half its length, so "abcd" with middle 2 becomes "cdab". One-character text and text made of
	 * one repeated letter still come out unchanged. The result then goes through the puzzle
	 * locale's visual replacement, so the puzzle must be an AbstractCrossword.
	 */
	protected String stringAnagram(String text)
	{
		List<Character> letters = new ArrayList<Character>();
		for (int i = 0; i < text.length(); i++)
		{
			letters.add(text.charAt(i));
		}
		Collections.shuffle(letters);
		char[] mixed = new char[text.length()];
		for (int i = 0; i < text.length(); i++)
		{
			mixed[i] = letters.get(i);
		}
		String res = new String(mixed);
		if (res.equals(text))
		{
			int middle = text.length() / 2;
			res = res.substring(middle) + res.substring(0, middle);
		}
		return ((AbstractCrossword) puzzle).getLangLocale().applyVisualReplacement(res);
	}

	protected abstract void updateStructureStatus();

	public abstract void actionSetParams();

	/**
	 * Shows the selector dialog, and on confirm loads the chosen dictionary on a new thread so
	 * that waiting on the future does not block the Swing thread. The result is applied back on
	 * the Swing thread.
	 */
	public void actionChangeDictionary(final GlobalCwdParams cwdParams)
	{
		new DictionarySelectorDialog(dictionary, cwdParams.dictionary).setOnConfirmed(new ConfirmDialog.OnConfirmed() {
			@Override
			public void confirmed(final ConfirmDialog dlg)
			{
				new Thread(new Runnable() {
					@Override
					public void run()
					{
						final DictionarySelector dictionarySelector = ((DictionarySelectorDialog) dlg).getDictionarySelector();
						Dictionary newDictionary;
						try
						{
							newDictionary = CwdStudio.getDictionaryLoader().loadDictionary(
									dictionarySelector.getSelectedDictionary()).get();
						}
						catch (InterruptedException e)
						{
							// A failed load ends the worker thread with an unchecked exception
							// before invokeLater. No change is applied and the dialog is not
							// closed here.
							throw new RuntimeException("Unable to load dictionary " + dictionarySelector.getSelectedDictionary(), e);
						}
						catch (ExecutionException e)
						{
							throw new RuntimeException("Unable to load dictionary " + dictionarySelector.getSelectedDictionary(), e);
						}
						final Dictionary loadedDictionary = newDictionary;
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run()
							{
								// Compares by identity. If the loader returns the current
								// instance, no undo step is saved and the form is not marked
								// modified, though the dialog still closes.
								if (loadedDictionary != dictionary)
								{
									// Only selections without the "online:" prefix become the
									// default dictionary stored in the parameters.
									if (dictionarySelector.getSelectedDictionary() != null
											&& !dictionarySelector.getSelectedDictionary().startsWith("online:"))
									{
										cwdParams.dictionary = dictionarySelector.getSelectedDictionary();
									}
									saveUndoStep(new DictionarySetAction(AbstractCrosswordForm.this, loadedDictionary));
									setModified(true);
								}
								dlg.closeDialog();
							}
						});
					}
				}).start();
			}
		}).showDialog(CwdStudio.getMainForm());
	}

	/**
	 * Flips the flag, keeps the menu check mark in step if a menu item exists, refreshes the
	 * status, and stores the setting globally so that it also applies as the initial state of
	 * forms set up later.
	 */
	public void actionSwitchDesignAssist()
	{
		designAssistEnabled = !designAssistEnabled;
		if (designAssistMenuItem != null) designAssistMenuItem.setSelected(designAssistEnabled);
		updateStructureStatus();

		GlobalParams.get().cwdParams.designAssist = designAssistEnabled;
	}

	/**
	 * The two checks are independent. A click on any other registered label does nothing here.
	 */
	@Override
	public void mouseClicked(MouseEvent e)
	{
		if (e.getSource().equals(assistLabel))
		{
			actionSwitchDesignAssist();
		}
		if (e.getSource().equals(sizeLabel))
		{
			actionSetParams();
		}
	}

	/**
	 * Required by MouseListener. The other mouse events are ignored.
	 */
	@Override
	public void mouseEntered(MouseEvent e)
	{
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
	}

	/**
	 * A stored name without the "online:" prefix is resolved against the dictionary directory,
	 * while online names pass through unchanged. The load runs on a background thread and calls
	 * setDictionary only on success. A failure prints the stack trace and leaves the current
	 * dictionary in place. updateStructureStatus runs at once, without waiting for the load.
	 */
	@Override
	public void loadFromXML(Element rootElement)
	{
		String dictName = rootElement.getAttributeValue("dictionary");
		if (dictName != null)
		{
			if (!dictName.startsWith("online:"))
				dictName = new File(Config.DICT_DIR, dictName).getAbsolutePath();
			final String dictionaryName = dictName;
			new Thread(new Runnable() {
				@Override
				public void run()
				{
					Dictionary dic;
					try
					{
						dic = CwdStudio.getDictionaryLoader().loadDictionary(dictionaryName).get();
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
						dic = null;
					}
					catch (ExecutionException e)
					{
						e.printStackTrace();
						dic = null;
					}
					if (dic != null) setDictionary(dic);
				}
			}).start();
		}
		updateStructureStatus();
	}

	/**
	 * Writes the dictionary file's path relative to the dictionary directory, which loadFromXML
	 * resolves back. A dictionary with no file writes no attribute, so loading that document loads
	 * no dictionary.
	 */
	@Override
	public Element storeToXML(Element rootElement)
	{
		if (dictionary != null && dictionary.getDictionaryFile() != null)
		{
			rootElement.setAttribute("dictionary",
					FileUtils.getRelativePath(dictionary.getDictionaryFile(), Config.DICT_DIR.getAbsolutePath()));
		}
		return rootElement;
	}

	/**
	 * Only fully filled words, those with no blank letters, are compared. A word is added to the
	 * duplicate list once for each repeat, so three occurrences list it twice.
	 */
	public void actionCheckDuplicitWords()
	{
		CwdStructure struct = ((AbstractCrossword) puzzle).createStructureData();
		Set<String> words = new HashSet<String>();
		Vector<String> duplicits = new Vector<String>();
		for (CwdWord word : struct.getWords())
		{
			if (word.getBlankLetters() == 0)
			{
				String w = word.toString();
				if (words.contains(w))
				{
					duplicits.add(w);
				}
				else
				{
					words.add(w);
				}
			}
		}
		if (duplicits.size() == 0)
		{
			JOptionPane.showMessageDialog(this, Lang.get("wordDuplicits.none"), Lang.get("Information"),
					JOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
			// getMask returns a copy, so the highlights below are only shown after the mask is
			// passed back through setMask, which copies it again and repaints.
			int[] mask = ((AbstractCrosswordViewer) display).getMask();
			for (CwdWord pos : struct.getWords())
			{
				// Every occurrence of a duplicated word is highlighted, including the first one.
				if (duplicits.contains(pos.toString()))
				{
					hlgWord(pos, mask, 4096);
				}
			}
			StringBuilder dup = new StringBuilder();
			for (int i = 0; i < duplicits.size(); i++)
			{
				if (i > 0) dup.append(", ");
				dup.append(duplicits.get(i));
			}
			((AbstractCrosswordViewer) display).setMask(mask);
			display.repaint();
			JOptionPane.showMessageDialog(this, Lang.get("wordDuplicits.found") + "\n" + dup, Lang.get("Information"),
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Does nothing without a dictionary. A word counts as used when its mask count equals its
	 * length. It is looked up by its mask text, and words not found in the dictionary are skipped.
	 * The index is rebuilt once, after all the words have been blocked.
	 */
	public void actionBlockUsedWords()
	{
		if (dictionary == null) return;
		AbstractCrossword cwd = (AbstractCrossword) puzzle;
		CwdStructure struct = cwd.createStructureData();
		for (CwdWord word : struct.getWords())
		{
			Mask mask = word.createMask();
			if (mask.getMaskCount() == mask.getLength())
			{
				Word dicWord = dictionary.getWord(mask.toString());
				if (dicWord != null)
					dicWord.setBlocked(true);
			}
		}
		dictionary.rebuildIndex();
		JOptionPane.showMessageDialog(this, Lang.get("menu.dict.blockUsedWords.done"), Lang.get("Information"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Clears the block flag on every dictionary word, then rebuilds the index once.
	 */
	public void actionUnblockWords()
	{
		if (dictionary == null) return;
		for (Word word : dictionary.getWords())
		{
			word.setBlocked(false);
		}
		dictionary.rebuildIndex();
		JOptionPane.showMessageDialog(this, Lang.get("menu.dict.unblockWords.done"), Lang.get("Information"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * The superclass handles the event first, and a null command stops here. Each known command is
	 * matched by an independent check, and unknown commands do nothing.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		super.actionPerformed(e);
		String cmd = e.getActionCommand();
		if (cmd == null) return;

		if (cmd.equals("menu.cwd.designAssist"))
		{
			actionSwitchDesignAssist();
		}
		if (cmd.equals("menu.dict.editSelected"))
		{
			mainForm.actionDictionaryEditor(dictionary);
		}
		if (cmd.equals("menu.cwd.checkDuplicitWords"))
		{
			actionCheckDuplicitWords();
		}
		if (cmd.equals("menu.dict.blockUsedWords"))
		{
			actionBlockUsedWords();
		}
		if (cmd.equals("menu.dict.unblockWords"))
		{
			actionUnblockWords();
		}
		if (cmd.equals("numbercwd.create"))
		{
			createNumberCrossword();
		}
	}

	/**
	 * Maps each letter's (x, y) to the row-major index x + y * width and ORs the value into it,
	 * which keeps the flags already set. With width 10, a letter at (3, 2) sets index 23.
	 */
	protected void hlgWord(CwdWord word, int[] mask, int value)
	{
		for (int i = 0; i < word.getLength(); i++)
		{
			mask[word.getLetterParams(i).getX() + word.getLetterParams(i).getY() * ((GridPuzzle) puzzle).getWidth()] |= value;
		}
	}

	private void createNumberCrossword()
	{
		// For an ungenerated crossword, the user is only offered generation. The method returns
		// either way, so the number puzzle has to be requested again afterwards.
		if (puzzle instanceof AbstractCrossword && !((AbstractCrossword) puzzle).isGenerated())
		{
			if (Dialogs
					.showConfirmDialog(this, Lang.get("numbercwd.generateFirst"), Lang.get("Warning"),
							JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			{
				actionGenerate();
			}
			return;
		}
		// Assumes the puzzle is a NumberPuzzle.
		NumberPuzzleDialog dlg = new NumberPuzzleDialog(mainForm, (NumberPuzzle) puzzle);
		if (dlg.getModalResult() == 0)
		{
			// The old table is copied before createNumberPuzzle changes it, so that the undo step
			// holds the previous numbering.
			NumberPuzzleTable oldTable = new NumberPuzzleTable(((NumberPuzzle) puzzle).getNumberTable());
			dlg.createNumberPuzzle();
			saveUndoStep(new NumberPuzzleAction((NumberPuzzle) puzzle, oldTable));
		}
	}

	public abstract void actionGenerate();
}
