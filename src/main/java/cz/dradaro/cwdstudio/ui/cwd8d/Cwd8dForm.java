/*
 * Edits one Cwd8d puzzle shown in a Cwd8dViewer. Mouse and keyboard events from the viewer become
 * cell or letter changes, and each change is recorded as an undo step before the view is
 * repainted. Menu commands cover generation, resizing and parameters, style, dictionary choice and
 * blocking, and export to graphics, HTML, CSV and word lists. The dictionary field is state shared
 * by generation, the parameters dialog, blocking and XML storage, and background loader threads
 * can replace it. The constructor order matters: initGUI creates the status labels that
 * setDictionary and updateStructureStatus write to.
 */
package cz.dradaro.cwdstudio.ui.cwd8d;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.actions.DictionarySetAction;
import cz.dradaro.cwdstudio.actions.LetterCellChangeAction;
import cz.dradaro.cwdstudio.actions.cwd8d.CellSetAction;
import cz.dradaro.cwdstudio.actions.cwd8d.Cwd8dContentChangeAction;
import cz.dradaro.cwdstudio.actions.cwd8d.StyleChangeAction;
import cz.dradaro.cwdstudio.config.Config;
import cz.dradaro.cwdstudio.config.GlobalCwd8dParams;
import cz.dradaro.cwdstudio.config.GlobalParams;
import cz.dradaro.cwdstudio.config.cwd8d.Cwd8dParams;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.dictionary.Word;
import cz.dradaro.cwdstudio.krizraj.KrizRajAPI;
import cz.dradaro.cwdstudio.licence.NotSupportedByLicence;
import cz.dradaro.cwdstudio.puzzles.Export;
import cz.dradaro.cwdstudio.puzzles.GridPuzzle;
import cz.dradaro.cwdstudio.puzzles.LocalizedPuzzle;
import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.cwdstudio.puzzles.cwd8d.CSVExport;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8d;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8dGenerator;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8dWordPos;
import cz.dradaro.cwdstudio.puzzles.cwd8d.HTMLExport;
import cz.dradaro.cwdstudio.puzzles.cwd8d.cells.AbstractCell;
import cz.dradaro.cwdstudio.puzzles.cwd8d.cells.BlankCell;
import cz.dradaro.cwdstudio.puzzles.cwd8d.cells.HlgCell;
import cz.dradaro.cwdstudio.puzzles.exceptions.GeneratingTerminatedException;
import cz.dradaro.cwdstudio.ui.DictionaryPuzzleForm;
import cz.dradaro.cwdstudio.ui.MainForm;
import cz.dradaro.cwdstudio.ui.PuzzleForm;
import cz.dradaro.cwdstudio.ui.common.CSVExportForm;
import cz.dradaro.cwdstudio.ui.common.ExportForm;
import cz.dradaro.cwdstudio.ui.common.OneComponentDialog;
import cz.dradaro.cwdstudio.ui.crossword.classic.ClueExportParams;
import cz.dradaro.cwdstudio.ui.generator.Cwd8dGenForm;
import cz.dradaro.lib.AEnv;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.Res;
import cz.dradaro.lib.gui.components.CenterScrollPane;
import cz.dradaro.lib.utils.FileUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;

import org.jdom.Element;

/**
 * The form registers itself as the listener for viewer cell events, status-label clicks and menu
 * items, so all user input arrives through the methods of this one class.
 */
public class Cwd8dForm extends PuzzleForm implements Cwd8dViewerEventListener, MouseListener, ActionListener, DictionaryPuzzleForm {

	/**
	 * Offered to the export file chooser. The double suffix "jquery.html" is matched against the
	 * whole file name in actionExport, ahead of the plain "html" branch.
	 */
	private static final String[] EXPORT_EXTENSIONS = new String[] { "eps", "ps", "svg", "pdf", "emf", "wmf", "gif", "png", "jpg", "bmp", "html", "jquery.html", "csv", };

	/** Used color in status bar for some messages: */
	protected final static Color STATUS_WARNING_COLOR = new Color(128, 0, 0);

	private static final long serialVersionUID = -2211810691930080087L;

	/** Sort modes */
	public final static int SORT_DEFAULT = 0, SORT_RANDOM = 1, SORT_ALPHABET = 2, SORT_LENGTH = 3;

	protected JLabel coordinatesLabel;
	protected JLabel sizeLabel;
	protected JLabel dictionaryLabel;
	/**
	 * May be null, and the status label then shows a warning. The loader threads in loadFromXML
	 * and actionSetParams replace it, and generation refuses to start while it is null.
	 */
	protected Dictionary dictionary;

	/**
	 * Kept in step with the edit toolbar's hide-solution flag in both directions: a menu click
	 * sets the toolbar, and the toolbar's stateChanged sets this item.
	 */
	protected JMenuItem hideSolutionMenuItem;

	/**
	 * The puzzle must be a Cwd8d, because it is cast without a check here and in most methods
	 * below. The dictionary may be null.
	 */
	public Cwd8dForm(Puzzle puzzle, Dictionary dictionary) {
		super(puzzle);
		display = new Cwd8dViewer((Cwd8d) puzzle);
		((Cwd8dViewer) display).addCwd8dViewerEventListener(this);

		// Each of these names is looked up again later through mainForm.getToolbar and cast to its
		// toolbar class.
		automaticToolbars.add("Cwd8dEditToolbar");
		automaticToolbars.add("Cwd8dControlToolbar");
		automaticToolbars.add("Cwd8dWordsToolbar");

		// Must run before setDictionary, which writes to dictionaryLabel, and before
		// updateStructureStatus, which writes to sizeLabel.
		initGUI();

		setDictionary(dictionary);

		initMenu();
		updateStructureStatus();
	}

	/**
	 * Each item's key doubles as its action command, and actionPerformed dispatches on it by
	 * string equality, so a renamed key must be renamed in both places.
	 */
	private void initMenu() {
		JMenuItem item;
		item = AEnv.createMenuItem("menu.cwd.edit.dir", this);
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK));
		item.setIcon(Res.getImage("chngdir.png"));
		editMenu.add(item);
		editMenu.add(null);
		editMenu.add(AEnv.createMenuItem("menu.cwd.edit.deleteContent", this));
		editMenu.add(null);
		editMenu.add(item = AEnv.createMenuItem("menu.cwd8d.edit.params", this));

		JMenu menu = AEnv.createMenu("menu.cwd8d");
		menu.add(item = AEnv.createMenuItem("menu.cwd8d.generate", this));
		item.setIcon(Res.getImage("lightbulb.png"));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.CTRL_MASK));

		menu.addSeparator();
		// Starts unselected. It is synchronised later from the edit toolbar through stateChanged.
		menu.add(hideSolutionMenuItem = AEnv.createCheckMenuItem("menu.cwd.hideSolution", this, false));
		menu.add(AEnv.createMenuItem("menu.ccwd.checkAmbiguousity", this));
		menu.add(AEnv.createMenuItem("menu.cwd8d.downloadImages", this));

		menu.addSeparator();
		menu.add(item = AEnv.createMenuItem("menu.cwd.styleConfig", this));
		item.setIcon(Res.getImage("palette.png"));
		menu.add(item = AEnv.createMenuItem("menu.cwd.styleManager", this));

		menus.add(menu);

		menu = AEnv.createMenu("menu.dict");
		menu.add(AEnv.createMenuItem("menu.dict.choose", this));
		menu.addSeparator();
		menu.add(AEnv.createMenuItem("menu.dict.editSelected", this));

		menu.add(AEnv.createMenuItem("menu.dict.blockWord", this));
		menu.add(AEnv.createMenuItem("menu.dict.blockUsedWords", this));
		menu.add(AEnv.createMenuItem("menu.dict.unblockWords", this));

		menus.add(menu);
	}

	@Override
	protected void initGUI() {
		super.initGUI();

		dictionaryLabel = new JLabel();
		dictionaryLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		dictionaryLabel.setToolTipText(Lang.get("puzzleForm.cwd.status.dictionary"));
		dictionaryLabel.addMouseListener(this);
		statusBar.add(statusWrapper(dictionaryLabel, null, null));

		// Placeholder until the first hover or cursor move writes real coordinates.
		coordinatesLabel = new JLabel("[?, ?]");
		coordinatesLabel.setToolTipText(Lang.get("puzzleForm.cwd.status.coordinates"));
		statusBar.add(statusWrapper(coordinatesLabel, true, 16));

		// The placeholder uses the multiplication sign. updateStructureStatus replaces it at the
		// end of the constructor.
		sizeLabel = new JLabel("?\u00d7?");
		sizeLabel.setToolTipText(Lang.get("puzzleForm.cwd.status.size"));
		sizeLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		sizeLabel.addMouseListener(this);
		statusBar.add(statusWrapper(sizeLabel, true, 16));
	}

	/** {@inheritDoc} */
	@Override
	public Dictionary getDictionary() {
		return dictionary;
	}

	/** {@inheritDoc} */
	@Override
	public void setDictionary(Dictionary dictionary) {
		this.dictionary = dictionary;
		if (dictionary != null) {
			dictionaryLabel.setForeground(UIManager.getColor("Label.foreground"));
			dictionaryLabel.setText(dictionary.getName());
		} else {
			dictionaryLabel.setForeground(STATUS_WARNING_COLOR);
			dictionaryLabel.setText(Lang.get("puzzleForm.cwd.status.noDictionary"));
		}
	}

	/**
	 * Return words of this cwd assembled with given separator to one String.
	 * @param separator
	 * @param sort method (SORT_DEFAULT, SORT_RANDOM, SORT_ALPHABET, SORT_LENGTH)
	 * @return assembled words
	 */
	public String getWordsAsString(String separator, int sort) {
		// Returns an empty string when the puzzle has no word list. Each word passes through the
		// locale's visual replacement before sorting, so sorting sees the replaced form.
		// SORT_DEFAULT, and any value not listed, keeps the puzzle's own word order.
		Cwd8d cwd = (Cwd8d) puzzle;
		if (cwd.getWords() == null) {
			return "";
		}
		Vector<String> words = new Vector<String>();
		for (Cwd8dWordPos w : cwd.getWords()) {
			words.add(cwd.getLangLocale().applyVisualReplacement(w.getWord()));
		}
		if (sort == SORT_RANDOM) {
			Collections.shuffle(words);
		}
		if (sort == SORT_ALPHABET) {
			Collections.sort(words, Collator.getInstance());
		}
		if (sort == SORT_LENGTH) {
			// Shorter words come first, and words of equal length are ordered by the default
			// collator. Example: "OKO", "AUTO", "DUB" become "DUB", "OKO", "AUTO".
			Collections.sort(words, new Comparator<String>() {

				@Override
				public int compare(String o1, String o2) {
					if (o1.length() > o2.length()) {
						return 1;
					}
					if (o1.length() < o2.length()) {
						return -1;
					}
					return Collator.getInstance().compare(o1, o2);
				}
			});
		}
		// The separator goes only between words. Three words with ", " give "A, B, C", and a
		// single word gives no separator at all.
		StringBuffer buf = new StringBuffer();
		int i = 0;
		for (String word : words) {
			if (i > 0) {
				buf.append(separator);
			}
			buf.append(word);
			i++;
		}
		return buf.toString();
	}

	/**
	 * Store list of words to file
	 */
	public void storeWordsToFile(File file, String encoding, String separator, int sort) throws IOException {
		FileOutputStream fos = null;
		PrintWriter out = null;
		try {
			fos = new FileOutputStream(file);
			out = new PrintWriter(new OutputStreamWriter(fos, encoding));
			out.println(getWordsAsString(separator, sort));
		} finally {
			if (out != null) {
				out.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
	}

	/**
	 * Creating ExportForm with clue export accessories:
	 * {@inheritDoc}
	 */
	@Override
	protected ExportForm createExportForm(String filename) {
		// The word-list accessory is prefilled with the export name changed to "txt", so "cwd.pdf"
		// proposes "cwd.txt". Sorting options are enabled.
		String extension = FileUtils.getExtension(filename);

		ClueExportParams params;
		ExportForm form = new ExportForm(mainForm, puzzle, extension.toLowerCase(), params = new ClueExportParams());
		params.setFilename(FileUtils.changeExtension(filename, "txt"));
		params.setSortEnable(true);
		return form;
	}

	@Override
	protected void additionalExportOperation(ExportForm exportForm) {
		super.additionalExportOperation(exportForm);

		ClueExportParams params = (ClueExportParams) exportForm.getAccessories();

		switch (params.getExportType()) {
		case ClueExportParams.EXPORT_CLIPBOARD:
			StringSelection stringSelection = new StringSelection(getWordsAsString(params.getSeparator(), params.getSort()));
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			// The clipboard owner callback is empty because nothing has to happen when another
			// program replaces the text.
			clipboard.setContents(stringSelection, new ClipboardOwner() {

				@Override
				public void lostOwnership(Clipboard clipboard, Transferable contents) {
					// do nothing
				}
			});
			break;
		case ClueExportParams.EXPORT_FILE:
			try {
				storeWordsToFile(params.getExportFile(), params.getEncoding(), params.getSeparator(), params.getSort());
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this, Lang.get("error.exportClues"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
			}

			break;
		}

		params.saveParams();

	}

	/** {@inheritDoc} */
	@Override
	public void actionExport() {
		JFileChooser fchooser = FileUtils.createFileChooser(EXPORT_EXTENSIONS, GlobalParams.get().exportParams.format, false, true);
		fchooser.setDialogTitle(Lang.get("menu.file.export"));

		// With an empty remembered directory, the chooser keeps its own default directory.
		if (GlobalParams.get().exportDirectory.length() > 0) {
			fchooser.setCurrentDirectory(new File(GlobalParams.get().exportDirectory));
		}

		// set exported filename
		if (file != null) {
			// Strips only the last extension, so "puzzle.cwd" proposes "puzzle". The check "> 0"
			// keeps a name such as ".cwd" whole instead of leaving it empty.
			String fname = file.getName();
			if (fname.lastIndexOf(".") > 0) {
				fname = fname.substring(0, fname.lastIndexOf("."));
			}
			fchooser.setSelectedFile(new File(fname));
		}

		if (fchooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			GlobalParams.get().exportDirectory = fchooser.getCurrentDirectory().getAbsolutePath();
			String filename = FileUtils.appendExtensionIfNeeded(fchooser.getSelectedFile().getAbsolutePath(), fchooser);

			String ext = FileUtils.getExtension(filename).toLowerCase();
			GlobalParams.get().exportParams.format = ext;

			// WMF export requires a Windows OS name and the converter tool file to exist.
			// Otherwise an error is shown and nothing is exported.
			if (ext.equals("wmf")) {
				if (System.getProperty("os.name").contains("Windows") && Config.EMF2WMF_TOOL.exists()) {
					// ok
				} else {
					System.out.println(System.getProperty("os.name").contains("Windows"));
					System.out.println(Config.EMF2WMF_TOOL.getAbsolutePath());
					JOptionPane.showMessageDialog(this, Lang.get("error.wmfExportNotSupported"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
					return;
				}
			}

			// This local deliberately shadows the form's file field and refers to the export
			// target.
			File file = new File(filename); // filename
			try {
				// Returns true when the format was a graphics one and has been handled. Only
				// non-graphics formats continue into the branches below.
				boolean graphics = exportIfGraphics(filename);
				if (!graphics) {
					String extension = FileUtils.getExtension(filename).toLowerCase();
					Export export = null;
					if (filename.toLowerCase().endsWith(".jquery.html")) {
						// Script files go into a "cwdstudio" folder beside the HTML file. mkdir
						// creates only that one level, and failing to create it aborts the export
						// with an error.
						File scriptDir = new File(file.getParentFile().getAbsolutePath() + File.separator + "cwdstudio" + File.separator);
						if (!scriptDir.exists() && !scriptDir.mkdir()) {
							JOptionPane.showMessageDialog(this, Lang.get("error.exportError"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
							return;
						}

						export = new HTMLExport(puzzle);
						// Integer.toHexString of a random int gives up to 8 hex digits, for
						// example "cwd8d_1a2b3c4d", and negative values give exactly 8.
						export.setParam("id", "cwd8d_" + Integer.toHexString(MainForm.rand.nextInt()));
						Cwd8dHTMLExportForm ef = new Cwd8dHTMLExportForm(mainForm, export);
						// A modal result of 0 means the dialog was confirmed. The HTML is written
						// first, then the web export folder is copied into scriptDir, and the
						// browser opens only if that was requested.
						if (ef.getModalResult() == 0) {
							export.export(filename);
							FileUtils.copyDirectory(ef.getWebExportDir(), scriptDir, true);
							if (ef.isShowOnComplete()) {
								Desktop.getDesktop().browse(file.toURI());
							}
						}
					} else if (extension.equals("html")) {
						File scriptDir = new File(file.getParentFile().getAbsolutePath() + File.separator + "cwdstudio" + File.separator);
						if (!scriptDir.exists() && !scriptDir.mkdir()) {
							JOptionPane.showMessageDialog(this, Lang.get("error.exportError"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
							return;
						}

						export = new HTMLExport(puzzle);
						export.setParam("id", "cwd8d_" + Integer.toHexString(MainForm.rand.nextInt()));
						Cwd8dHTMLExportForm ef = new Cwd8dHTMLExportForm(mainForm, export);
						if (ef.getModalResult() == 0) {
							export.export(filename);
							FileUtils.copyDirectory(ef.getWebExportDir(), scriptDir, true);
							if (ef.isShowOnComplete()) {
								Desktop.getDesktop().browse(file.toURI());
							}
						}
					} else if (extension.equals("csv")) {
						export = new CSVExport((Cwd8d) puzzle);
						// The CSV options start from the stored global CSV parameters and are
						// saved back only when confirmed.
						CSVExportForm params = new CSVExportForm(mainForm, false);
						params.loadParams(GlobalParams.get().cwd8dParams.csvExportParams);
						if (params.getModalResult() == 0) {
							params.saveParams(GlobalParams.get().cwd8dParams.csvExportParams);

							export.setParam("quotas", params.isQuotas());
							export.setParam("separator", params.getSeparator());
							export.setParam("clueSep", params.getClueSep());
							export.setParam("encoding", params.getEncoding());
							export.setParam("noCell", params.getNoCell());
							// The solution column is included unless the puzzle currently hides
							// its solution.
							export.setParam("solution", !((Cwd8d) puzzle).isHideSolution());
							export.export(filename);
						}

					}
					// Reached only for a non-graphics extension that no branch handles, because a
					// cancelled HTML or CSV dialog still leaves export set. This RuntimeException
					// is not caught by the IOException handler below.
					if (export == null) {
						throw new RuntimeException(FileUtils.getExtension(filename) + " export unimplemented");
					}
				}
			} catch (IOException e) {
				// Any IOException from graphics export, directory copy, export or browser launch
				// ends up in this one generic message.
				JOptionPane.showMessageDialog(this, Lang.get("error.exportError"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Load data to this crossword from XML element
	 * @param rootElement
	 * @see #storeToXML(Element)
	 */
	@Override
	public void loadFromXML(Element rootElement) {
		// Only the dictionary attribute is read. A name without the "online:" prefix is resolved
		// against the dictionary directory, matching the relative path written by storeToXML.
		String dictName = rootElement.getAttributeValue("dictionary");
		if (dictName != null) {
			// setup dictionary (file name)
			if (!dictName.startsWith("online:")) {
				dictName = new File(Config.DICT_DIR, dictName).getAbsolutePath();
			}
			final String dictionaryName = dictName;
			// Loading runs on its own thread, so get() blocks that thread and not the caller. On
			// failure the stack trace is printed and the current dictionary is kept.
			new Thread(new Runnable() {

				public void run() {
					Dictionary dic;
					try {
						dic = CwdStudio.getDictionaryLoader().loadDictionary(dictionaryName).get();
					} catch (InterruptedException e) {
						e.printStackTrace();
						dic = null;
					} catch (ExecutionException e) {
						e.printStackTrace();
						dic = null;
					}
					if (dic != null) {
						setDictionary(dic);
					}
				};
			}).start();
		}
	}

	/**
	 * Store data from this crossword to XML element
	 * @param rootElement
	 * @return stored element
	 * @see #loadFromXML(Element)
	 */
	@Override
	public Element storeToXML(Element rootElement) {
		// The attribute is written only for a dictionary backed by a file, as a path relative to
		// the dictionary directory. Without a dictionary, or without a file behind it, no
		// attribute is stored, and loading then keeps whatever dictionary the form already has.
		if (dictionary != null && dictionary.getDictionaryFile() != null) {
			rootElement.setAttribute("dictionary", FileUtils.getRelativePath(dictionary.getDictionaryFile(), Config.DICT_DIR.getAbsolutePath()));
		}
		return rootElement;
	}

	/** {@inheritDoc} */
	@Override
	public void stateChanged(ChangeEvent e) {
		// The source toolbar decides what changes. The edit toolbar pushes its hide-solution flag
		// to the puzzle and the menu item, and its fill direction to the viewer. The words toolbar
		// highlights its selected word.
		Object toolbar = e.getSource();
		if (toolbar instanceof Cwd8dEditToolbar) {
			Cwd8dEditToolbar tb = (Cwd8dEditToolbar) toolbar;
			Cwd8dViewer viewer = (Cwd8dViewer) display;
			((Cwd8d) viewer.getPuzzle()).setHideSolution(tb.isHideSolution());
			hideSolutionMenuItem.setSelected(tb.isHideSolution());
			viewer.setFillDirection(tb.getFillDirection());
			display.repaint();
		}

		if (toolbar instanceof Cwd8dWordsToolbar) {
			Cwd8dWordsToolbar tb = (Cwd8dWordsToolbar) toolbar;
			((Cwd8dViewer) display).setHlgWord(tb.getSelectedWord(), tb.getSelectedPuzzle());
		}

	}

	/**
	 * Process cell clicking
	 * @param mouseEvent
	 * @param cell
	 * @param x
	 * @param y
	 */
	public void cellClicked(MouseEvent mouseEvent, AbstractCell cell, int x, int y) {
		int tool = Cwd8dToolSelector.TOOL_SELECT;
		if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
			tool = ((Cwd8dEditToolbar) mainForm.getToolbar("Cwd8dEditToolbar")).getLeftButtonTool();
		}
		if (SwingUtilities.isRightMouseButton(mouseEvent)) {
			tool = ((Cwd8dEditToolbar) mainForm.getToolbar("Cwd8dEditToolbar")).getRightButtonTool();
		}

		// A null cell stands for an empty grid position, which is why TOOL_EMPTY produces null.
		AbstractCell newCell = null;

		// detect new cell
		switch (tool) {
		// EMPTY CELL is null
		case Cwd8dToolSelector.TOOL_EMPTY:
			newCell = null;
			break;
		// BLANK CWD8D CELL
		case Cwd8dToolSelector.TOOL_BLANK:
			newCell = new BlankCell();
			break;
		// HLG CELL
		case Cwd8dToolSelector.TOOL_HLG:
			newCell = new HlgCell();
			break;
		// REPLACE LETTER TOOL with the same cell
		case Cwd8dToolSelector.TOOL_SELECT:
			newCell = cell;
			break;
		}
		// copy letter to the new cell
		if (cell != null && newCell != null && tool != Cwd8dToolSelector.TOOL_SELECT) {
			// When a cell's type is converted, its letter carries over. For example, a BlankCell
			// holding 'K' clicked with the HLG tool becomes an HlgCell holding 'K'.
			newCell.setLetter(cell.getLetter());
		}

		// a changed cell type is a modification, otherwise the cell is only selected
		if ((newCell == null) ^ (cell == null) || (newCell != null && cell != null && !newCell.getClass().equals(cell.getClass()))) {
			// modification
			setModified(true);
			// The grid is not written here. The new cell and its coordinates are handed to
			// CellSetAction, which is passed to saveUndoStep.
			saveUndoStep(new CellSetAction((Cwd8d) puzzle, (Cwd8dViewer) display, newCell, x, y));
			display.repaint();
		} else {
			((Cwd8dViewer) display).setSelectedCell(cell);
			((Cwd8dViewer) display).setHoveredCell(cell); // need for keyboard events
			display.repaint();
		}

	}

	/**
	 * When the pointer is off any cell, the label falls back to the selected cell's coordinates.
	 * With no selection either, it keeps its last text.
	 */
	public void cellHovered(AbstractCell cell, int x, int y) {
		if (cell != null) {
			coordinatesLabel.setText(String.format("[%d,%d]", x, y));
		} else {
			cell = ((Cwd8dViewer) display).getSelectedCell();
			if (cell != null) {
				coordinatesLabel.setText(String.format("[%d,%d]", cell.getX(), cell.getY()));
			}
		}
	}

	// <editor-fold desc="Update status bar">

	protected void updateStructureStatus() {
		// Shows width by height, for example "12×8". It runs in the constructor and again after
		// every resize in replaceCwd8d.
		sizeLabel.setText(String.format("%d\u00d7%d", ((GridPuzzle) puzzle).getWidth(), ((GridPuzzle) puzzle).getHeight()));
	}

	// </editor-fold>

	/** Move cursor (selected cell) right, left, up or down */
	protected void cursorMove(AbstractCell cell, int dx, int dy) {
		if (cell == null) {
			return;
		}

		AbstractCell newCell = cell.getRelativeCell(dx, dy);
		if (newCell != null) {
			coordinatesLabel.setText(String.format("[%d,%d]", newCell.getX(), newCell.getY()));
			((Cwd8dViewer) display).setSelectedCell(newCell);

			scrollToView(newCell.getShape().getBounds());
		}
	}

	public void cellKeyPressed(KeyEvent keyEvent, AbstractCell cell) {
		// Only the four arrow keys move the selection. Other keys are left to cellKeyTyped.
		switch (keyEvent.getKeyCode()) {
		case KeyEvent.VK_LEFT:
			cursorMove(cell, -1, 0);
			display.repaint();
			break;
		case KeyEvent.VK_RIGHT:
			cursorMove(cell, +1, 0);
			display.repaint();
			break;
		case KeyEvent.VK_UP:
			cursorMove(cell, 0, -1);
			display.repaint();
			break;
		case KeyEvent.VK_DOWN:
			cursorMove(cell, 0, +1);
			display.repaint();
			break;
		}
	}

	/**
	 * Letters and locale replacement letters are stored uppercased, and the cursor advances right
	 * when the fill direction is 0 and down otherwise. Delete (127) clears the cell without
	 * moving. Backspace (8) clears the current cell, not the one to its left, and then moves left.
	 * The cursor moves before the letter is recorded, but the change always applies to the
	 * original cell.
	 */
	public void cellKeyTyped(KeyEvent keyEvent, AbstractCell cell) {
		if (cell == null) {
			return;
		}

		char ch = keyEvent.getKeyChar();

		Character newLetter = null;
		if (Character.isLetter(ch) || ((LocalizedPuzzle) puzzle).getLangLocale().isReplacementLetter(ch)) {
			newLetter = Character.toUpperCase(ch);
			if (((Cwd8dEditToolbar) mainForm.getToolbar("Cwd8dEditToolbar")).getFillDirection() == 0) {
				cursorMove(cell, 1, 0);
			} else {
				cursorMove(cell, 0, 1);
			}

		} else if (ch == 127) {
			newLetter = null;
		} else if (ch == 8) {
			newLetter = null;
			cursorMove(cell, -1, 0);
		} else
			return;

		// call undo step (only if the letter has changed)
		Character oldLetter = cell.getLetter();
		// An undo step is saved only when the letter really changes. Typing 'a' over 'A' saves
		// nothing, but the cursor still advances.
		if ((oldLetter == null && newLetter != null) || (oldLetter != null && !oldLetter.equals(newLetter))) {
			setModified(true);
			saveUndoStep(new LetterCellChangeAction(cell, newLetter));
		}

		display.repaint();
	}

	// <editor-fold desc="Mouse listeners">

	public void mouseClicked(MouseEvent e) {
		// Clicking the dictionary label opens the dictionary chooser, and clicking the size label
		// opens the parameters dialog.
		if (e.getSource().equals(dictionaryLabel)) {
			actionChangeDictionary();
		}
		if (e.getSource().equals(sizeLabel)) {
			actionSetParams();
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	// </editor-fold>

	/** Show dialog for configuring style */
	public void actionStyleConfig() {
		actionStyleConfig(null);
	}

	/** Show dialog for configuring style */
	public void actionStyleConfig(String expandNode) {
		// The dialog edits a clone, so cancelling leaves the puzzle's style untouched. On
		// confirmation, StyleChangeAction receives both the old and the new parameters. A non-null
		// expandNode preselects that node in the style tree.
		Cwd8dParams params = ((Cwd8d) puzzle).getVisualParams().clone();
		Cwd8dParamsForm form = new Cwd8dParamsForm(mainForm, params);
		if (expandNode != null) {
			form.expandAndSelectNode(expandNode);
		}
		if (form.getModalResult() == 0) {
			saveUndoStep(new StyleChangeAction((Cwd8d) puzzle, ((Cwd8d) puzzle).getVisualParams(), params));
			setModified(true);
			display.repaint();
		}
	}

	/**
	 * Replace current crossword with the new one (resize)
	 * @param cwd
	 */
	private void replaceCwd8d(Cwd8d cwd) {
		// Keeps the current zoom ratio. For example, a display 600 wide with a render width of 300
		// gives 2.0, so a new render size of 400×300 gets a preferred size of 800×600.
		double zoom = (double) (display.getWidth()) / display.getPuzzle().getRenderWidth();

		Point viewPosition = scroll.getViewport().getViewPosition();

		// The old scroll pane and viewer are discarded. The new viewer needs its event listener
		// and wheel listener registered again, and scroll-pane wheel scrolling stays off because
		// the form handles the wheel.
		remove(scroll);
		puzzle = cwd;
		display = new Cwd8dViewer(cwd);
		((Cwd8dViewer) display).addCwd8dViewerEventListener(this);
		scroll = new CenterScrollPane(display);

		display.addMouseWheelListener(this);
		add(scroll, BorderLayout.CENTER);
		scroll.setWheelScrollingEnabled(false);

		invalidate();
		updateStructureStatus();

		display.setPreferredSize(new Dimension((int) (cwd.getRenderWidth() * zoom), (int) (cwd.getRenderHeight() * zoom)));
		// Restores the previous scroll position, so the view does not jump to the origin after
		// resizing. No undo step is recorded here.
		scroll.getViewport().setViewPosition(viewPosition);
		display.requestFocus();
	}

	/** Showing dialog for setting dimension */
	public void actionSetParams() {
		// The panel is prefilled from the current puzzle, and shape changes are disabled because
		// only size, dictionary, locale and style apply to an existing puzzle.
		final Cwd8dParamsPanel pnl = new Cwd8dParamsPanel(null);
		final OneComponentDialog dlg = new OneComponentDialog(mainForm, Lang.get("new.params"), pnl);
		pnl.setCrosswordSize(((Cwd8d) puzzle).getWidth(), ((Cwd8d) puzzle).getHeight());
		pnl.setDictionary(dictionary);
		pnl.setLangLocale(((Cwd8d) puzzle).getLangLocale());
		pnl.setStyle(((Cwd8d) puzzle).getVisualParams());
		pnl.setShapeEnabled(false);

		if (dlg.getModalResult() == 0) {
			// The resized copy is built before the size check. If the check refuses, the copy is
			// discarded and the current puzzle is left unchanged.
			Cwd8d cwd = Cwd8d.resize((Cwd8d) puzzle, pnl.getCrosswordWidth(), pnl.getCrosswordHeight());

			try {
				// The licence value is tested for divisibility by two constants to pick a size
				// cap: 30 cells, no cap, or 10 cells otherwise. A width or height over the cap
				// shows a warning and changes nothing.
				if (CwdStudio.getLicence().getInt((byte) 5) % 9859 == 0) {
					if (pnl.getCrosswordWidth() > 30 || pnl.getCrosswordHeight() > 30) {
						throw new NotSupportedByLicence(9);
					}
				} else if (CwdStudio.getLicence().getInt((byte) 5) % 11953 == 0) {
					// no size limit
				} else {
					// other licences are limited
					if (pnl.getCrosswordWidth() > 10 || pnl.getCrosswordHeight() > 10) {
						throw new NotSupportedByLicence(9);
					}
				}
			}
			catch (NotSupportedByLicence nsbl) {
				JOptionPane.showMessageDialog(this, Lang.get("licence.msg." + nsbl.getMsg()), Lang.get("Warning"), JOptionPane.WARNING_MESSAGE);
				return;
			}

			replaceCwd8d(cwd);

			// apply style after resize
			if (pnl.getStyle() != null) {
				((Cwd8d) puzzle).setVisualParams(pnl.getStyle());
			}

			try {
				// set language locale
				((Cwd8d) puzzle).setLangLocale(pnl.getLangLocale());
			} catch (IOException e) {
				// A failed locale change only warns, and the resize and style stay in effect.
				JOptionPane.showMessageDialog(this, Lang.get("error.hyphLoadError"), Lang.get("Warning"), JOptionPane.WARNING_MESSAGE);
			}

			// The selected dictionary is always reloaded on a background thread, even when it is
			// unchanged. A load failure throws inside that thread and leaves the current
			// dictionary in place.
			new Thread(new Runnable() {

				public void run() {
					Dictionary dictionary;
					try {
						dictionary = CwdStudio.getDictionaryLoader().loadDictionary((pnl.getSelectedDictionary())).get();
					} catch (InterruptedException e) {
						throw new RuntimeException("Unable to load dictionary " + pnl.getSelectedDictionary(), e);
					} catch (ExecutionException e) {
						throw new RuntimeException("Unable to load dictionary " + pnl.getSelectedDictionary(), e);
					}
					setDictionary(dictionary);
					revalidate();
				}
			}).start();
		}
	}

	/** Select and load another dictionary */
	public void actionChangeDictionary() {
		// The chooser opens at the last dictionary remembered in the global parameters, or at the
		// dictionary directory when none is stored. A remembered file is preselected, and a
		// remembered directory is opened.
		final JFileChooser fileChooser = FileUtils.createFileChooser(GlobalParams.get().dictionaryExtensions.split(";"), true);

		fileChooser.setDialogTitle(Lang.get("puzzleForm.cwd.status.dictionary"));

		String dict = GlobalParams.get().cwd8dParams.dictionary;
		if (dict == null || dict.length() == 0) {
			dict = Config.DICT_DIR.getAbsolutePath();
		}

		File dictFile = new File(dict);
		if (dictFile.isDirectory()) {
			fileChooser.setCurrentDirectory(dictFile);
		} else {
			fileChooser.setSelectedFile(dictFile);
		}

		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			// Loading blocks only the background thread. The result is applied on the event thread
			// through invokeLater.
			new Thread(new Runnable() {

				public void run() {

					Dictionary newDictionary;
					try {
						newDictionary = CwdStudio.getDictionaryLoader().loadDictionary((fileChooser.getSelectedFile()).getAbsolutePath()).get();
					} catch (InterruptedException e) {
						throw new RuntimeException("Unable to load dictionary " + (fileChooser.getSelectedFile()).getAbsolutePath(), e);
					} catch (ExecutionException e) {
						throw new RuntimeException("Unable to load dictionary " + (fileChooser.getSelectedFile()).getAbsolutePath(), e);
					}
					final Dictionary loaded = newDictionary;
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							// Only a different dictionary object is applied, recorded as an
							// undoable DictionarySetAction and remembered as the new default path.
							if (loaded != dictionary) {
								GlobalParams.get().cwd8dParams.dictionary = fileChooser.getSelectedFile().getAbsolutePath();
								saveUndoStep(new DictionarySetAction(Cwd8dForm.this, loaded));
								setModified(true);
							}
						}
					});

				}

			}).start();
		}
	}

	/**
	 * Generate crossword using dictionary
	 */
	public void actionGenerate() {
		// Generation needs a dictionary and stops with an error when none is set.
		if (dictionary == null) {
			JOptionPane.showMessageDialog(this, Lang.get("genForm.unableToGenNoDic"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		Cwd8dGenParamsForm params = new Cwd8dGenParamsForm(mainForm, dictionary, (Cwd8d) puzzle);
		if (params.getModalResult() == 0) {

			// The confirmed word-length, mode and filter options are written to the global
			// parameters, so the next generation dialog can start from them.
			GlobalCwd8dParams cwd8dParams = GlobalParams.get().cwd8dParams;
			// save params to global config
			cwd8dParams.minLength = params.getMinWordLen();
			cwd8dParams.maxLength = params.getMaxWordLen();
			cwd8dParams.onlyCwd8dWords = params.isOnlyCwd8dWords();
			cwd8dParams.mode = params.getMode();
			cwd8dParams.disableSimilar = params.isDisableSimilar();


			// run generator
			Cwd8d cwd = (Cwd8d) puzzle;

			// store action (undo)
			Cwd8dContentChangeAction action = new Cwd8dContentChangeAction(cwd);

			cwd.setSolution(params.getSolution());

			// One worker is requested for each available processor.
			Cwd8dGenerator gen = new Cwd8dGenerator(cwd, dictionary, Runtime.getRuntime().availableProcessors(), params.getMode(), cwd8dParams);
			gen.setDisableSimilar(params.isDisableSimilar());
			gen.setOnlyCwd8dWords(params.isOnlyCwd8dWords());
			gen.setWordLen(params.getMinWordLen(), params.getMaxWordLen());

			Vector<Word> userWords = new Vector<Word>();
			for (String word : params.getPriorityWords()) {
				Word dicWord = dictionary.getWord(word);
				// A priority word missing from the dictionary is wrapped in a new Word marked as
				// suitable, so user words are never dropped.
				if (dicWord == null) {
					dicWord = new Word(dictionary);
					dicWord.setCwd8dSuitable(true);
					dicWord.setData(word);
				}
				userWords.add(dicWord);
			}
			if (params.getPriorityDictionary().exists() && params.getPriorityDictionary().isFile()) {
				Dictionary dic;
				try {
					// The priority dictionary is loaded with a blocking get() on the calling
					// thread, unlike the other dictionary loads, which run on background threads.
					dic = CwdStudio.getDictionaryLoader().loadDictionary(params.getPriorityDictionary().getAbsolutePath()).get();
				} catch (InterruptedException e) {
					throw new RuntimeException("Unable to load dictionary " + params.getPriorityDictionary().getAbsolutePath(), e);
				} catch (ExecutionException e) {
					throw new RuntimeException("Unable to load dictionary " + params.getPriorityDictionary().getAbsolutePath(), e);
				}
				for (Word word : dic.getWords()) {
					userWords.add(word);
				}
			}
			gen.setUserWords(userWords);

			// showing generator form
			Cwd8dGenForm form = new Cwd8dGenForm(gen);
			form.setTooLongLimit(180);
			form.start(mainForm);

			// A failed or terminated run restores the snapshot. The warning is skipped when the
			// failure was a termination by the user. Only a successful run stores the new state
			// and becomes an undo step.
			if (!(gen.isDone() && gen.isSuccessful())) {
				action.undoAction(); // undo puzzle changes

				if (!(gen.getFailReason() instanceof GeneratingTerminatedException)) {
					JOptionPane.showMessageDialog(this, Lang.get("genForm.genUnsuccessful"), Lang.get("Notify"), JOptionPane.WARNING_MESSAGE);
				}
			} else {
				action.saveNewState();
				saveUndoStep(action);
			}

			// The form is marked modified and the words toolbar is refreshed whether or not
			// generation succeeded. A null word list is shown as an empty one.
			setModified(true);
			display.repaint();
			((Cwd8dWordsToolbar) mainForm.getToolbar("Cwd8dWordsToolbar")).setWords(((Cwd8d) puzzle).getWords() != null ? ((Cwd8d) puzzle).getWords() : new Vector<Cwd8dWordPos>(), (Cwd8d) puzzle);
		}

	}

	/** Creating and showing style manager */
	public void actionStyleManager() {
		// Styles applied from the manager are set directly on the puzzle and repainted. They are
		// passed to neither saveUndoStep nor setModified.
		StyleManager manager = new StyleManager(((Cwd8d) puzzle).getVisualParams());
		manager.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if ("applyStyle".equals(e.getActionCommand())) {
					((Cwd8d) puzzle).setVisualParams((Cwd8dParams) e.getSource());
					Cwd8dForm.this.repaint();
				}
			}
		});
		AEnv.showCenterWindow(mainForm, manager);
	}

	/**
	 * Block all words used by this puzzle.
	 */
	public void actionBlockUsedWords() {
		Cwd8d cwd = (Cwd8d) puzzle;
		// Only words found in the dictionary are blocked, and the index is rebuilt once
		// afterwards. A null word list or a missing dictionary does nothing and shows no message.
		if (cwd.getWords() != null && dictionary != null) {
			for (Cwd8dWordPos word : cwd.getWords()) {
				Word dicWord = dictionary.getWord(word.getWord());
				if (dicWord != null) {
					dicWord.setBlocked(true);
				}
			}
			// The index is rebuilt once, after all flags are set, rather than once for each word.
			dictionary.rebuildIndex();
			JOptionPane.showMessageDialog(this, Lang.get("menu.dict.blockUsedWords.done"), Lang.get("Information"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Unblock all blocked words in used dictionary.
	 */
	public void actionUnblockWords() {
		// Without a dictionary this shows an error, unlike actionBlockUsedWords, which stays
		// silent.
		if (dictionary == null) {
			JOptionPane.showMessageDialog(this, Lang.get("puzzleForm.cwd.status.noDictionary"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Every word is unblocked, not only those used by this puzzle, and the index is rebuilt
		// once afterwards.
		for (Word word : dictionary.getWords()) {
			word.setBlocked(false);
		}
		dictionary.rebuildIndex();
		JOptionPane.showMessageDialog(this, Lang.get("menu.dict.unblockWords.done"), Lang.get("Information"), JOptionPane.INFORMATION_MESSAGE);
	}

	/** Delete all hand-type letters from game */
	public void actionDeleteContent() {
		// The snapshot is taken before any change and the new state is saved after clearing, so a
		// single undo restores all letters and words.
		Cwd8dContentChangeAction action = new Cwd8dContentChangeAction((Cwd8d) puzzle);

		setModified(true);
		for (AbstractCell cell : (Cwd8d) puzzle) {
			// Only BlankCell letters and solution marks are cleared. Other cell types keep their
			// letters.
			if (cell instanceof BlankCell) {
				cell.setLetter(null);
				cell.setSolution(false);
			}
		}

		if (((Cwd8d) puzzle).getWords() != null) {
			((Cwd8d) puzzle).getWords().clear();
		}

		action.saveNewState();
		saveUndoStep(action);

		((Cwd8dWordsToolbar) mainForm.getToolbar("Cwd8dWordsToolbar")).setWords(((Cwd8d) puzzle).getWords() != null ? ((Cwd8d) puzzle).getWords() : new Vector<Cwd8dWordPos>(), (Cwd8d) puzzle);

		display.repaint();
	}

	/**
	 * The inherited handler runs first. Each command is then compared separately against every
	 * branch, and a null command is ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);

		String cmd = e.getActionCommand();
		if (cmd == null)
			return;

		if (cmd.equals("menu.cwd8d.generate")) {
			actionGenerate();
		}
		if (cmd.equals("menu.cwd8d.edit.params")) {
			actionSetParams();
		}
		if (cmd.equals("menu.cwd.hideSolution")) {
			((Cwd8dEditToolbar) mainForm.getToolbar("Cwd8dEditToolbar")).setHideSolution(hideSolutionMenuItem.isSelected());
		}
		if (cmd.equals("menu.cwd.styleConfig")) {
			actionStyleConfig();
		}
		if (cmd.equals("menu.cwd.styleManager")) {
			actionStyleManager();
		}

		if (cmd.equals("menu.dict.choose")) {
			actionChangeDictionary();
		}

		if (cmd.equals("menu.dict.editSelected")) {
			mainForm.actionDictionaryEditor(dictionary);
		}

		if (cmd.equals("menu.cwd.edit.deleteContent")) {
			actionDeleteContent();
		}

		// The fill direction is toggled through the toolbar, which remains the single holder of
		// that setting.
		if (cmd.equals("menu.cwd.edit.dir")) {
			((Cwd8dEditToolbar) mainForm.getToolbar("Cwd8dEditToolbar")).changeFillDirection();
		}

		if (cmd.equals("menu.ccwd.checkAmbiguousity")) {
			// A null result means no duplicity was found. Otherwise the returned text is added in
			// parentheses to the message.
			String duplicity = ((Cwd8d) puzzle).checkValidity();
			String msg;
			if (duplicity == null) {
				msg = Lang.get("menu.ccwd.checkAmbiguousity.true");
			} else {
				msg = Lang.get("menu.ccwd.checkAmbiguousity.false") + " (" + duplicity + ")";
			}
			JOptionPane.showMessageDialog(this, msg, Lang.get("Information"), JOptionPane.INFORMATION_MESSAGE);
		}

		if (cmd.equals("menu.cwd8d.downloadImages")) {
			downloadImages();
		}

		if (cmd.equals("menu.dict.blockUsedWords")) {
			actionBlockUsedWords();
		}
		if (cmd.equals("menu.dict.unblockWords")) {
			actionUnblockWords();
		}
	}

	/**
	 * Nothing happens without a word list. The words are sent as stored, without the visual
	 * replacement used by getWordsAsString. Any exception prints its stack trace and shows an
	 * error.
	 */
	private void downloadImages() {
		if (((Cwd8d) puzzle).getWords() == null) {
			return;
		}
		List<String> words = new ArrayList<String>();
		for (Cwd8dWordPos word : ((Cwd8d) puzzle).getWords()) {
			words.add(word.getWord());
		}
		try {
			File file = KrizRajAPI.downloadImages(words);
			Desktop.getDesktop().open(file);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, Lang.get("error.downloadImages"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public void frameActivated() {
		super.frameActivated();
		((Cwd8dWordsToolbar) mainForm.getToolbar("Cwd8dWordsToolbar")).setWords(((Cwd8d) puzzle).getWords() != null ? ((Cwd8d) puzzle).getWords() : new Vector<Cwd8dWordPos>(), (Cwd8d) puzzle);
	}
}
