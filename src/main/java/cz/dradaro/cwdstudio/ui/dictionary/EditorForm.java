/*
 * Provides a modal dictionary editor with a word list on the left, a search panel, and fields for
 * editing the selected word's text, flags and clues. Menu items, buttons and popup items all go to
 * actionPerformed, which dispatches on the action command to the action* methods or edits words
 * through the current DictionaryModel. setDictionary rebinds the list to a fresh model and has to
 * run after initGUI, because it touches the list and the save menu items. The find commands share
 * searchIndex and select each hit as they go, which fires valueChanged to load that word into the
 * editing fields. New, open, exit and window close all pass through checkSaved first, so unsaved
 * changes are offered for saving.
 */
package cz.dradaro.cwdstudio.ui.dictionary;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.common.exceptions.InvalidFileFormatException;
import cz.dradaro.cwdstudio.config.Config;
import cz.dradaro.cwdstudio.config.LangLocale;
import cz.dradaro.cwdstudio.dictionary.Clue;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.dictionary.DictionaryImporter;
import cz.dradaro.cwdstudio.dictionary.DictionaryImporterCSV;
import cz.dradaro.cwdstudio.dictionary.DictionaryImporterDIC;
import cz.dradaro.cwdstudio.dictionary.DictionaryImporterDICT;
import cz.dradaro.cwdstudio.dictionary.DictionaryImporterXML;
import cz.dradaro.cwdstudio.dictionary.DictionaryModel;
import cz.dradaro.cwdstudio.dictionary.Word;
import cz.dradaro.cwdstudio.dictionary.WordModel;
import cz.dradaro.cwdstudio.licence.KeyUtils;
import cz.dradaro.lib.AEnv;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.Res;
import cz.dradaro.lib.gui.Dialogs;
import cz.dradaro.lib.gui.components.FormattedMessage;
import cz.dradaro.lib.gui.components.Histogram;
import cz.dradaro.lib.gui.components.JListWithPopup;
import cz.dradaro.lib.gui.layouts.VerticalLayout;
import cz.dradaro.lib.utils.CaseDocumentFilter;
import cz.dradaro.lib.utils.FileUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AbstractDocument;

public final class EditorForm extends JDialog implements ActionListener, ListSelectionListener, WindowListener {
	private static final long serialVersionUID = 7180669151360786241L;

	private JComboBox what;
	private JComboBox where;
	private JTextField query;
	
	private JListWithPopup wordList;
	private DictionaryModel wordListModel;
	private JTextField word;
	private ClueList clueList;
	private JCheckBox limited;
	private JCheckBox cwd8d;
	private JMenuItem saveMenuItem;
	private JMenuItem saveAsMenuItem;
	/**
	 * Position in dictionary.getWords() of the current search hit, shared by all four find
	 * commands so that next and previous continue from the last hit.
	 */
	private int searchIndex;
	private JButton findFirstBtn;

	/**
	 * Records whether the last close request was refused by checkSaved.
	 */
	private boolean disableClose = false;

	private Dictionary dictionary;	
	
	/**
	 * The order matters here: initGUI creates wordList and the save menu items that setDictionary
	 * uses, and pack runs last so the layout sees the final components.
	 */
	public EditorForm() {
		super();
		setModal(true);
		// Closing is left to windowClosing, so the window stays open when the user cancels the
		// unsaved-changes prompt.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(this);
		
		initGUI();
		setDictionary(new Dictionary(true));
		
		dictionary.setLangLocale(CwdStudio.getLangLocales().getDefaultProfile());
		pack();
	}

	/**
	 * Blocks Java serialization of the dialog by failing on any attempt to write it.
	 */
	private final void writeObject(ObjectOutputStream out) throws IOException {
	    throw new IOException("Object cannot be serialized");
	}

	/**
	 * Blocks deserialization in the same way.
	 */
	private final void readObject(ObjectInputStream in) throws IOException {
	    throw new IOException("Class cannot be deserialized");
	}

	private void initGUI() {
		setJMenuBar(initMenu());
		setIconImage(Res.getBufferedImage("book_open.png"));
		setTitle(Lang.get("dicedit.title"));

		// The popup's items are created with no listener and are wired to this form in the loop
		// below, so actionPerformed handles them alongside the menu and button commands.
		wordList = new JListWithPopup() {
			private static final long serialVersionUID = 1L;

			@Override
			protected JPopupMenu initPopupMenu() {
				JPopupMenu menu = new JPopupMenu();
				menu.add(AEnv.createMenuItem("dicedit.deleteWord", null));
				menu.addSeparator();
				menu.add(AEnv.createCheckMenuItem("dicedit.cwd8d", null, false));
				menu.add(AEnv.createCheckMenuItem("dicedit.limited", null, false));
				return menu;
			}

			@Override
			protected void onPopup() {
				// Every popup item is disabled when nothing is selected; otherwise the two check
				// items are synced to the selected word's flags before the menu shows.
				Word selectedWord = (Word)wordList.getSelectedValue();
				for (Component c : popupMenu.getComponents()) {
					c.setEnabled(selectedWord != null);
					if (selectedWord != null) {
						if (c instanceof JMenuItem) {
							if (((JMenuItem)c).getActionCommand().equals("dicedit.cwd8d")) {
								((JCheckBoxMenuItem)c).setSelected(selectedWord.isCwd8dSuitable());
							}
							if (((JMenuItem)c).getActionCommand().equals("dicedit.limited")) {
								((JCheckBoxMenuItem)c).setSelected(selectedWord.isLimited());
							}
						}
					}
				}
				popupMenu.repaint();
			}
		};
		wordList.addListSelectionListener(this);
		for (Component c : wordList.getPopupMenu().getComponents()) {
			if (c instanceof JMenuItem) {
				((JMenuItem)c).addActionListener(this);
			}
		}
		
		// Delete goes through the same "dicedit.deleteWord" command as the popup item, so both
		// share one deletion path.
		wordList.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				super.keyPressed(e);
				if (e.getKeyCode() == KeyEvent.VK_DELETE) {
					actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, "dicedit.deleteWord"));
				}
			}
		});
		
		// The item order here fixes the indexes tested in searchMatch: 0 = word, 1 = clue, 2 =
		// word or clue.
		what = new JComboBox(new String[] {
				Lang.get("dicedit.search.word"),
				Lang.get("dicedit.search.clue"),
				Lang.get("dicedit.search.wordOrClue")
			});
		where = new JComboBox(new String[] {
				Lang.get("dicedit.search.where.equals"),
				Lang.get("dicedit.search.where.starts"),
				Lang.get("dicedit.search.where.containing"),
				Lang.get("dicedit.search.where.ends"),
			});
		query = new JTextField(16);
		query.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Enter in the query runs Find First through the button, and consuming the event
				// keeps the key from being handled any further.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					findFirstBtn.doClick();
					e.consume();
				}
			}
		});
		
		// Column 1 holds the word list, column 3 the vertical separator, columns 4 and 6 the
		// search and edit fields, and columns 8 and 9 the buttons. Row 4 is the separator between
		// searching and editing, and row 8 the clue list.
		FormLayout layout = new FormLayout("160px, 9dlu, 9dlu , pref, 3dlu, pref, 9dlu, p, p", "p, p, p, 18dlu, p, p, 3dlu, p");
		// Grouping columns 8 and 9 gives the paired buttons equal widths.
		layout.setColumnGroups(new int[][] {{8, 9}});
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		builder.addLabel(Lang.get("dicedit.find"), cc.xyw(4, 1, 3));
		builder.add(what, cc.xy(4, 2));
		builder.add(where, cc.xy(6, 2));
		builder.add(query, cc.xyw(4, 3, 3));
		
		builder.add(new JSeparator(JSeparator.HORIZONTAL), cc.xyw(4, 4, 6));
		
		JButton btn = new JButton(Lang.get("dicedit.search.findFirst"));
		btn.setActionCommand("findFirst");
		// Alt+N works anywhere in the window; its action resets searchIndex and searches directly
		// instead of going through actionPerformed.
		btn.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.ALT_DOWN_MASK), btn.getActionCommand());
		btn.getActionMap().put(btn.getActionCommand(), new AbstractAction() {
			
			public void actionPerformed(ActionEvent e) {
				 searchIndex = 0;
				 findForward();				
			}
		});
		btn.addActionListener(this);
		findFirstBtn = btn;
		builder.add(btn, cc.xyw(8, 1, 2));
		
		btn = new JButton(Lang.get("dicedit.search.findPrevious"));
		btn.setActionCommand("findPrevious");
		btn.addActionListener(this);
		builder.add(btn, cc.xy(8, 2));
		btn = new JButton(Lang.get("dicedit.search.findNext"));
		btn.setActionCommand("findNext");
		btn.addActionListener(this);
		builder.add(btn, cc.xy(9, 2));
		btn = new JButton(Lang.get("dicedit.search.findLast"));
		btn.setActionCommand("findLast");
		btn.addActionListener(this);
		builder.add(btn, cc.xyw(8, 3, 2));
		
		btn = new JButton(Lang.get("dicedit.edit"));
		btn.setActionCommand("edit");
		btn.addActionListener(this);
		builder.add(btn, cc.xy(8, 5));
		btn = new JButton(Lang.get("dicedit.add"));
		btn.setActionCommand("add");
		btn.addActionListener(this);
		builder.add(btn, cc.xy(9, 5));
		
		word = new JTextField(16);
		((AbstractDocument)word.getDocument()).setDocumentFilter(new CaseDocumentFilter(1));
		word.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Enter or Alt+P adds the typed word, and Insert forwards the "clueList.add"
				// command to the clue list, so words and clues can be entered without the mouse.
				switch (e.getKeyCode()) {
					case KeyEvent.VK_ENTER: {
						actionAddWord();
						break;
					}
					case KeyEvent.VK_P: {
						if ((e.getModifiersEx() & InputEvent.ALT_DOWN_MASK) == InputEvent.ALT_DOWN_MASK) {
							actionAddWord();
						}
						break;
					}
					case KeyEvent.VK_INSERT: {
						clueList.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, "clueList.add"));
						break;
					}
				}
			}
		});
		
		clueList = new ClueList();
		cwd8d = new JCheckBox(Lang.get("dicedit.cwd8d"));
		limited = new JCheckBox(Lang.get("dicedit.limited"));

		builder.add(cwd8d, cc.xy(6, 6));
		builder.add(limited, cc.xy(4,  6));
		
		builder.add(word, cc.xyw(4, 5, 3));
		builder.add(new JScrollPane(clueList), cc.xyw(4, 8, 6));
		builder.add(new JSeparator(JSeparator.VERTICAL), cc.xywh(3, 1, 1, 8));
		builder.add(new JScrollPane(wordList), cc.xywh(1, 1, 1, 8));
		
		setLayout(new BorderLayout());
		add(builder.getPanel(), BorderLayout.CENTER);
	}
	
	/**
	 * actionPerformed dispatches on the same keys passed to AEnv.createMenuItem here, so a renamed
	 * key has to be changed in both places.
	 */
	private JMenuBar initMenu() {
		JMenuBar menuBar = new JMenuBar();
		JMenu menu = AEnv.createMenu("dicedit.menu.dict");
		JMenuItem item;
		
		menu.add(item = AEnv.createMenuItem("dicedit.menu.dict.new", this));
		item.setIcon(Res.getImage("page_white.png"));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
		
		menu.add(item = AEnv.createMenuItem("dicedit.menu.dict.open", this));
		item.setIcon(Res.getImage("folder_page.png"));
		item.setText(item.getText() + "...");
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
		
		menu.addSeparator();
		
		
		// Save and Save As are kept in fields so setDictionary can enable them according to
		// whether the dictionary is saveable.
		menu.add(saveMenuItem = AEnv.createMenuItem("dicedit.menu.dict.save", this));
		saveMenuItem.setIcon(Res.getImage("disk.png"));
		saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));

		menu.add(saveAsMenuItem = AEnv.createMenuItem("dicedit.menu.dict.saveAs", this));
		saveAsMenuItem.setIcon(Res.getImage("disk_multiple.png"));
		saveAsMenuItem.setText(saveAsMenuItem.getText() + "...");
		saveAsMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0));

		
		menu.addSeparator();
		
		menu.add(item = AEnv.createMenuItem("dicedit.menu.info", this));

		menu.addSeparator();		
		menu.add(item = AEnv.createMenuItem("dicedit.menu.dict.import", this));
		item.setIcon(Res.getImage("book_in.png"));
		item.setText(item.getText() + "...");
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK));
		
		menu.addSeparator();
		menu.add(item = AEnv.createMenuItem("dicedit.menu.dict.exit", this));
		item.setIcon(Res.getImage("door_in.png"));
		
		menuBar.add(menu);
		return menuBar;
	}

	/**
	 * Closes the editor only when checkSaved allows it.
	 */
	private void actionExit() {
		if (!checkSaved()) return;
		
		dispose();		
	}

	/**
	 * Picks an importer from the chosen file's lower-cased extension. CSV and TXT first ask for
	 * parsing parameters, and any non-zero modal result from that form cancels the import.
	 */
	private void actionImport() {
		JFileChooser fchooser = FileUtils.createFileChooser(
				Lang.get("dicedit.importExt").split(";"),
				"dic", false);
		fchooser.setCurrentDirectory(Config.DICT_DIR);
		fchooser.setDialogTitle(Lang.get("dicedit.menu.dict.import"));
		
		if (fchooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
	        String ext = FileUtils.getExtension(fchooser.getSelectedFile().getAbsolutePath()).toLowerCase();
	        DictionaryImporter importer = null;
	        if (ext.equals("dic")) {
	        	importer = new DictionaryImporterDIC();
	        }
	        if (ext.equals("xml")) {
	        	importer = new DictionaryImporterXML();
	        }
	        if (ext.equals("dict")) {
	        	importer = new DictionaryImporterDICT();
	        }
	        if (ext.equals("csv") || ext.equals("txt")) {
	        	CSVImportForm params = new CSVImportForm(this);	        		        				        	
        		if (params.getModalResult() != 0) return;
	        	importer = new DictionaryImporterCSV();
	        	((DictionaryImporterCSV)importer).setParams(
	        		params.getEncoding(),
	        		params.getColSep(),
	        		params.getClueSep(),
	        		params.isUseLangLocale(),
	        		params.getStructure());	        	
	        }
	        
	        // Thrown outside the try below, so an extension with no importer is not turned into an
	        // error message box.
	        if (importer == null) throw new RuntimeException("Unsupported import format " + ext);
	        
	        try {
	        	// The importer gets the dictionary's locale before parsing. After merging,
	        	// fireExternalChange lets the list model refresh from the added words.
	        	importer.setLangLocale(dictionary.getLangLocale());
				importer.doImport(fchooser.getSelectedFile().getAbsolutePath());
				importer.addAllToDictionary(dictionary);		
				wordListModel.fireExternalChange(importer);
				JOptionPane.showMessageDialog(this, Lang.get("dicedit.import.done"), Lang.get("Information"), JOptionPane.INFORMATION_MESSAGE);				
			} catch (InvalidFileFormatException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, Lang.get("dicedit.import.invalidFormat"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);				
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this, Lang.get("dicedit.import.ioError"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, Lang.get("dicedit.import.unknownError"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
			}								
		}
	}

	/**
	 * Sets the chosen file on the dictionary and then calls actionSave. Because the file is now
	 * non-null, actionSave writes it instead of coming back here; cancelling the chooser leaves
	 * the dictionary untouched.
	 */
	private void actionSaveAs() {
		if (!dictionary.isSaveable()) return;
		
		JFileChooser fchooser = FileUtils.
			createFileChooser(new String[] { "dict|CwdStudio" }, "dict", false, true);
		
		fchooser.setCurrentDirectory(Config.DICT_DIR);
		fchooser.setDialogTitle(Lang.get("dicedit.menu.dict.saveAs"));
		if (fchooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			// Adds the filter's extension when the typed name lacks it, e.g. "mywords" becomes
			// "mywords.dict".
			String filename = FileUtils.appendExtensionIfNeeded(fchooser.getSelectedFile().getAbsolutePath(), fchooser);			
			dictionary.setDictionaryFile(new File(filename));
			actionSave();
		} 
	}
	
	/**
	 * Writes to the dictionary's own file and falls back to Save As when none is set. Failures are
	 * reported in a message box rather than thrown, so callers such as checkSaved continue either
	 * way.
	 */
	private void actionSave() {
		if (!dictionary.isSaveable()) return;
		
		if (dictionary.getDictionaryFile() == null) {
			actionSaveAs();
			return;
		}
		
		try {
			// The dictionary is saved with a key index built from the licence's available indexes;
			// the file is written in a form tied to the licence.
			int[] codeBooks = CwdStudio.getLicence().getBinaryAvailableIndexes((byte) 7);											
			dictionary.saveToFile(dictionary.getDictionaryFile().getAbsolutePath(),
					KeyUtils.generateKeyIndex(CwdStudio.getLicence(), codeBooks),
					CwdStudio.getLicence());
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, Lang.get("dicedit.saveError"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
		}		
	}

	/**
	 * Each call builds a new DictionaryModel, so the model held by the list and wordListModel
	 * always refer to the current dictionary.
	 */
	public void setDictionary(Dictionary dictionary) {
		this.dictionary = dictionary;
		wordListModel = new DictionaryModel(dictionary);
		wordList.setModel(wordListModel);
		wordList.repaint();
		saveAsMenuItem.setEnabled(dictionary.isSaveable());
		saveMenuItem.setEnabled(dictionary.isSaveable());
	}	
	
	/**
	 * The dictionary is loaded on a background thread that waits for the loader's future, so the
	 * dialog stays responsive. The loaded result is applied on the event dispatch thread through
	 * invokeLater, because setDictionary touches Swing components.
	 */
	private void actionOpen() {
		if (!checkSaved()) return;
		
		JFileChooser fchooser = FileUtils.
			createFileChooser(new String[] { "dict|CwdStudio" }, "dict", true);
		fchooser.setCurrentDirectory(Config.DICT_DIR);
		fchooser.setDialogTitle(Lang.get("dicedit.openChooser"));
		if (fchooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			final String filename = fchooser.getSelectedFile().getAbsolutePath();
			new Thread(new Runnable() {
				public void run() {
					Dictionary dic;
					try {
						dic = CwdStudio.getDictionaryLoader().loadDictionary(filename).get();
					} catch (InterruptedException e) {
						e.printStackTrace();
						dic = null;
					} catch (ExecutionException e) {
						e.printStackTrace();
						dic = null;
					}
					// On interruption or a loading failure the stack trace is printed and the
					// current dictionary stays in place, with no message to the user.
					if (dic != null) {
						final Dictionary loaded = dic;
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								setDictionary(loaded);
							}
						});
					}
				}
			}).start();
		}
	}
	
	/**
	 * Replaces the dictionary before asking for the locale. Cancelling the locale prompt makes
	 * JOptionPane return null, which leaves the new dictionary with no locale; revertVisual and
	 * searchStringMatch then skip the visual replacement.
	 */
	private void actionNew() {
		if (!checkSaved()) return;
		
		setDictionary(new Dictionary(true));
		LangLocale locale = (LangLocale)JOptionPane.showInputDialog(
				this,
				Lang.get("dicedit.selectLocale"),
				Lang.get("dicedit.title"),
				JOptionPane.PLAIN_MESSAGE,
				null,
				CwdStudio.getLangLocales().toArray(),
				CwdStudio.getLangLocales().getDefaultProfile());
		dictionary.setLangLocale(locale);
	}
	
	/**
	 * Only Cancel or closing the dialog returns false. Yes saves and then continues, and No discards the changes. The
	 * result does not depend on whether actionSave wrote the file.
	 */
	private boolean checkSaved() {
		if (dictionary.isModified()) {
			 int res = Dialogs.showConfirmDialog(this, String.format(Lang.get("dicedit.unsavedDict"), getTitle()), Lang.get("Confirmation"), 1);  
			if (res == JOptionPane.CANCEL_OPTION || res == JOptionPane.CLOSED_OPTION) return false;
			if (res == JOptionPane.YES_OPTION) {
				actionSave();
			} 
		}
		
		return true;
	}
	
	/**
	 * The empty case returns early; otherwise the clues-per-word division would be by zero.
	 */
	private void actionDicInfo() {
		if (dictionary.getWords().size() <= 0) {
			JOptionPane.showMessageDialog(
				this,
				new FormattedMessage(Lang.get("dicedit.info.empty")),
				Lang.get("dicedit.menu.info"),
				JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		// One bin per word length from min to max. For example, with min 2 and max 15 there are 14
		// bins labelled "2" to "15", and a 5-letter word lands in bin 5 - 2 = 3. Every word length
		// must lie within this range or the index below falls outside the array.
		int histogram[] = new int[dictionary.getParams().getMaxWordLen() - dictionary.getParams().getMinWordLen() + 1];
		String labels[] = new String[histogram.length];
		for (int i = 0; i < histogram.length; i++) {
			histogram[i] = 0;
			labels[i] = Integer.toString(dictionary.getParams().getMinWordLen() + i); 
		}
		
		int cwd8d = 0;
		int limited = 0;
		int clues = 0;
		for (Word word : dictionary.getWords()) {
			histogram[word.getLength() - dictionary.getParams().getMinWordLen()]++;
			if (word.isCwd8dSuitable()) cwd8d++;
			if (word.isLimited()) limited++;
			clues += word.getClues().size();
		}
		
		Font font = UIManager.getFont("Label.font");		
		String info = "<table style=\"font-family:" + font.getFamily() + ";font-size:" + font.getSize() + "pt;\">";
		info += "<tr><td><b>" + Lang.get("dicedit.info.filename") + ": </b></td><td>";
		info += (dictionary.getDictionaryFile() == null ? "" : dictionary.getDictionaryFile().getAbsolutePath());
		info += "</td></tr>";
		info += "<tr><td> </td><td> </td></tr>";
		info += "<tr><td><b>" + Lang.get("dicedit.info.wordCount") + ": </b></td><td>" + dictionary.getWords().size() + "</td></tr>";
		info += "<tr><td><b>" + Lang.get("dicedit.info.cwd8d") + ": </b></td><td>" + cwd8d + "</td></tr>";
		info += "<tr><td><b>" + Lang.get("dicedit.info.limited") + ": </b></td><td>" + limited + "</td></tr>";
		info += "<tr><td> </td><td> </td></tr>";
		info += "<tr><td><b>" + Lang.get("dicedit.info.clues") + ": </b></td><td>" + clues + "</td></tr>";
		// For example, 30 clues over 12 words shows as "2.500".
		info += "<tr><td><b>" + Lang.get("dicedit.info.cluesPerWord") + ": </b></td><td>" + String.format("%.3f", Double.valueOf((double)clues / (double)dictionary.getWords().size())) + "</td></tr>";
		info += "</table>";				
		
		JPanel pnl = new JPanel(new VerticalLayout(16));
		pnl.add(new FormattedMessage(info));
		
		pnl.add(new JSeparator(JSeparator.HORIZONTAL));
		JLabel lbl = new JLabel(Lang.get("dicedit.info.histogram") + ":");
		lbl.setFont(lbl.getFont().deriveFont(Font.BOLD));
		pnl.add(lbl);
		
		final Histogram hist = new Histogram(histogram, labels);
		hist.setPreferredSize(new Dimension(400, 200));
		pnl.add(hist);
		final JLabel wordCount = new JLabel("-");		
		pnl.add(wordCount);
		// Hovering shows the count of the bar under the mouse pointer, and leaving the histogram
		// resets the label to "-".
		hist.addMouseMotionListener(new MouseAdapter() {
			public void mouseMoved(MouseEvent e) {
				wordCount.setText(hist.getValue(e.getX()) + " " + Lang.get("toolbars.cwd8d.wordCound"));
			}					
		});
		hist.addMouseListener(new MouseAdapter() {
			public void mouseExited(MouseEvent e) {
				wordCount.setText("-");
			}					
		});
		
		JOptionPane.showMessageDialog(
				this,
				pnl,
				Lang.get("dicedit.menu.info"),
				JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Looks up the typed word by its stored data form with a linear scan, so a duplicate is
	 * selected instead of added again. Selecting the word fires valueChanged, which loads it and
	 * its clues into the editing fields.
	 */
	public void actionAddWord() {
		DictionaryModel model = (DictionaryModel)wordList.getModel();
		String wordData = revertVisual(word.getText());
		Word existingWord = null;
		for (int i = 0; i < dictionary.getWords().size(); i++) {
			if (dictionary.getWords().get(i).getData().equals(wordData)) {
				existingWord = dictionary.getWords().get(i);
				break;
			}
		}
		if (existingWord == null) {
			existingWord = model.addWord(wordData, limited.isSelected(), cwd8d.isSelected());
			word.setText("");
		}				
		wordList.setSelectedValue(existingWord, true);
	}

	/**
	 * Turns displayed text into the form stored in word data; with no locale the text is returned
	 * unchanged.
	 */
	private String revertVisual(String text) {
		if (dictionary.getLangLocale() == null) return text;
		return dictionary.getLangLocale().revertVisualReplacement(text);
	}
	
	/**
	 * Advances from searchIndex to the first match; searchMatch selects the hit as a side effect.
	 * When the end is reached, the user may start a new word from the upper-cased query, and
	 * searchIndex is parked on the last index. For example, with 10 words it becomes 9, so Find
	 * Previous resumes at 8.
	 */
	private void findForward() {
		while ((searchIndex < dictionary.getWords().size()) && !searchMatch(searchIndex)) searchIndex++;
		if (searchIndex >= dictionary.getWords().size()) {
			if (JOptionPane.showConfirmDialog(this, Lang.get("dicedit.notFoundEnd"), Lang.get("Information"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				word.setText(query.getText().toUpperCase());
				word.requestFocus();
			}						
			searchIndex = dictionary.getWords().size() - 1;
		}
	}
	
	/**
	 * The checks are independent ifs, not else-ifs: "findFirst" and "findNext" deliberately pass
	 * two of them, first to set searchIndex and then to search.
	 */
	public void actionPerformed(ActionEvent e) {	
		String cmd = e.getActionCommand();
		
		if (cmd != null) {
			if (cmd.equals("dicedit.menu.dict.new")) {
				actionNew();
			}
			if (cmd.equals("dicedit.menu.dict.open")) {
				actionOpen();
			}
			if (cmd.equals("dicedit.menu.dict.save")) {
				actionSave();
			}
			if (cmd.equals("dicedit.menu.dict.saveAs")) {
				actionSaveAs();
			}
	    if (cmd.equals("dicedit.menu.dict.import")) {
				actionImport();
	    }
			if (cmd.equals("dicedit.menu.dict.exit")) {
				actionExit();
			}
			if (cmd.equals("dicedit.menu.info")) {
				actionDicInfo();
			}
			if (cmd.equals("findFirst")) {
				searchIndex = 0;
			}
			if (cmd.equals("findNext")) {
				searchIndex++;				
			}
			if (cmd.equals("findFirst") || cmd.equals("findNext")) {
				findForward();
			}

			if (cmd.equals("findLast")) {
				searchIndex = dictionary.getWords().size() - 1;
			}
			if (cmd.equals("findPrevious")) {
				// Clamping handles a searchIndex left past the end, for example after deletions.
				// With 10 words and searchIndex 12 the search starts at 9; with searchIndex 5 it
				// starts at 4.
				searchIndex = Math.min(searchIndex, dictionary.getWords().size()) - 1;
			}
			if (cmd.equals("findLast") || cmd.equals("findPrevious")) {
				while (searchIndex >= 0 && !searchMatch(searchIndex)) searchIndex--;
				// Running off the start shows a message and resets searchIndex to 0.
				if (searchIndex < 0) {
					JOptionPane.showMessageDialog(this, Lang.get("dicedit.notFoundStart"), Lang.get("Information"), JOptionPane.INFORMATION_MESSAGE);
					searchIndex = 0;
				}					
			}
			
			if (wordList.getModel() instanceof DictionaryModel) {
				DictionaryModel model = (DictionaryModel)wordList.getModel();

				// Adding needs no selection, but every command below applies to the selected word
				// only.
				if (cmd.equals("add")) {
					actionAddWord();
				}
						
				Word selectedWord = (Word)wordList.getSelectedValue();
				if (selectedWord != null) {
					if (cmd.equals("edit")) {
						// Edit takes the new text from the word field and the flags from the two
						// checkboxes.
						model.editWord(selectedWord, revertVisual(word.getText()), limited.isSelected(), cwd8d.isSelected());
					}
					if (cmd.equals("dicedit.deleteWord")) {
						if (wordList.getSelectedValues() != null) {
							// Each selected word is deleted without re-sorting, then the list is
							// sorted once. valueChanged is called by hand so the editing fields
							// and clue list follow the new selection.
							for(Object sel:wordList.getSelectedValues())
							model.deleteWord((Word)sel, false);
							model.sortDictionary();
							valueChanged(new ListSelectionEvent(wordList, wordList.getSelectionModel().getMinSelectionIndex(), wordList.getSelectionModel().getMaxSelectionIndex(), false));						
						} else {
							model.deleteWord(selectedWord, true);
							valueChanged(new ListSelectionEvent(wordList, wordList.getSelectionModel().getMinSelectionIndex(), wordList.getSelectionModel().getMaxSelectionIndex(), false));
							}
					}
					if (cmd.equals("dicedit.cwd8d")) {
						// A popup check item first updates the matching form checkbox; editWord
						// then stores both flags with the word's data unchanged.
						cwd8d.setSelected(((JCheckBoxMenuItem)e.getSource()).isSelected());
						model.editWord(selectedWord, selectedWord.getData(), limited.isSelected(), cwd8d.isSelected());
					}
					if (cmd.equals("dicedit.limited")) {
						limited.setSelected(((JCheckBoxMenuItem)e.getSource()).isSelected());
						model.editWord(selectedWord, selectedWord.getData(), limited.isSelected(), cwd8d.isSelected());
					}
				}
			}
		}
	}

	/**
	 * Clue edits are made through the clue list's WordModel, so before switching words its
	 * modified flag is carried into the dictionary; this lets checkSaved see those edits.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if (clueList.getModel() instanceof WordModel) {
			if (((WordModel)clueList.getModel()).isModified()) {
				dictionary.setModified(true);
			}
		}
			
		Word selectedWord = (Word)wordList.getSelectedValue();
		if (selectedWord != null) {
			word.setText(selectedWord.toString());			
			limited.setSelected(selectedWord.isLimited());
			cwd8d.setSelected(selectedWord.isCwd8dSuitable());
		}
		
		// Passed even when nothing is selected, so the clue list always follows the current
		// selection.
		clueList.setWord(selectedWord);
	}

	/**
	 * Turns the query into a case-insensitive regular expression, since both sides are
	 * upper-cased: "?" matches one character and "*" any run. For example, "a?c*" with "starts"
	 * becomes "^A.C.*.*$", which matches "ABCD".
	 */
	private boolean searchStringMatch(String test) {
		String regexp = query.getText().
				replace("?", ".").
				replace("*", ".*").
				toUpperCase();

		// The query goes through the same locale replacement as entered words, so it is compared
		// with the stored data form.
		if (dictionary.getLangLocale() != null) {
			regexp = dictionary.getLangLocale().revertVisualReplacement(regexp);
		}
		
		switch (where.getSelectedIndex()) {
			case 0: regexp = "^" + regexp + "$"; break; 
			case 1: regexp = "^" + regexp + ".*$"; break;
			case 2: regexp = "^.*" + regexp + ".*$"; break;
			case 3: regexp = "^.*" + regexp + "$"; break;
			default: throw new RuntimeException("Invalid where value");
		}		
		
		return test.toUpperCase().matches(regexp);
	}
	
	/**
	 * On a hit the word is selected before its clue: selecting the word fires valueChanged, which
	 * loads its clues into clueList so the matching clue can then be selected.
	 */
	private boolean searchMatch(int idx) {
		Word word = dictionary.getWords().get(idx);		
		
		if (what.getSelectedIndex() == 0 || what.getSelectedIndex() == 2) {
			if (searchStringMatch(word.getData())) {				
				wordList.setSelectedValue(word, true);
				return true;
			}
		}
		
		if (what.getSelectedIndex() == 1 || what.getSelectedIndex() == 2) {
			for (Clue clue : word.getClues()) {
				if (searchStringMatch(clue.getData())) {
					wordList.setSelectedValue(word, true);
					clueList.setSelectedValue(clue, true);
					return true;
				}
			}
		}
		
		return false;
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	/**
	 * Disposes only when checkSaved allows it; a Cancel or a closed prompt keeps the editor open.
	 */
	public void windowClosing(WindowEvent e) {
		disableClose = !checkSaved();
		if (!disableClose) dispose();
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	/**
	 * Puts focus on the query field when the dialog opens, so the user can type a search at once.
	 */
	public void windowOpened(WindowEvent e) {
		query.requestFocus();
	}

}
