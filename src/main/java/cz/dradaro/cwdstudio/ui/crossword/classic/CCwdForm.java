/*
 * Provides the editing window for a classic crossword (CCwd): it turns mouse, keyboard and menu
 * events from the CCwdViewer into undoable actions and runs generation, clue filling and export.
 * Edits follow one order: build an action snapshot, change the puzzle, call saveNewState, then
 * hand the action to saveUndoStep. Some edits are carried out by the action itself. The field
 * cwdStructure holds the word layout used by the status bar, design assist and word lookups. It is
 * rebuilt directly by the clue fills and by updates that lag behind edits. The
 * runDelayedStatusUpdate debounce rebuilds it 500 ms after the last edit; cellSelected and
 * actionFillSelectedWord rebuild it whenever the form reports changes.
 */
package cz.dradaro.cwdstudio.ui.crossword.classic;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.actions.LetterCellChangeAction;
import cz.dradaro.cwdstudio.actions.ccwd.CellSetAction;
import cz.dradaro.cwdstudio.actions.ccwd.CrosswordContentChangeAction;
import cz.dradaro.cwdstudio.actions.ccwd.EdgeChangeAction;
import cz.dradaro.cwdstudio.actions.ccwd.EdgesChangeAction;
import cz.dradaro.cwdstudio.actions.ccwd.StyleChangeAction;
import cz.dradaro.cwdstudio.common.MSecFormatter;
import cz.dradaro.cwdstudio.config.Config;
import cz.dradaro.cwdstudio.config.GlobalParams;
import cz.dradaro.cwdstudio.config.ccwd.CCwdParams;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.licence.KeyUtils;
import cz.dradaro.cwdstudio.licence.NotSupportedByLicence;
import cz.dradaro.cwdstudio.puzzles.Export;
import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.cwdstudio.puzzles.WordCandidatesSearch;
import cz.dradaro.cwdstudio.puzzles.crossword.AbstractCrossword;
import cz.dradaro.cwdstudio.puzzles.crossword.CrosswordContants;
import cz.dradaro.cwdstudio.puzzles.crossword.CrosswordGenerator;
import cz.dradaro.cwdstudio.puzzles.crossword.CwdStructureCell;
import cz.dradaro.cwdstudio.puzzles.crossword.CwdWord;
import cz.dradaro.cwdstudio.puzzles.crossword.DesignAssist;
import cz.dradaro.cwdstudio.puzzles.crossword.NumberPuzzle;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.CCwd;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.CSVExport;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.Clue;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.Clues;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.HTMLExport;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.cells.AbstractCell;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.cells.BlankCell;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.cells.SolutionCell;
import cz.dradaro.cwdstudio.puzzles.exceptions.GeneratingTerminatedException;
import cz.dradaro.cwdstudio.puzzles.exceptions.NoCrosswordCandidateException;
import cz.dradaro.cwdstudio.ui.MainForm;
import cz.dradaro.cwdstudio.ui.common.CSVExportForm;
import cz.dradaro.cwdstudio.ui.common.ExportForm;
import cz.dradaro.cwdstudio.ui.common.OneComponentDialog;
import cz.dradaro.cwdstudio.ui.crossword.AbstractCrosswordForm;
import cz.dradaro.cwdstudio.ui.crossword.AbstractCrosswordViewer;
import cz.dradaro.cwdstudio.ui.crossword.CrosswordHTMLExportForm;
import cz.dradaro.cwdstudio.ui.crossword.CrosswordManualFillToolbar;
import cz.dradaro.cwdstudio.ui.dictionary.ClueFiller;
import cz.dradaro.cwdstudio.ui.dictionary.ClueFillerListener;
import cz.dradaro.cwdstudio.ui.generator.CwdGenForm;
import cz.dradaro.cwdstudio.ui.generator.CwdGenParamsForm;
import cz.dradaro.lib.AEnv;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.Res;
import cz.dradaro.lib.gui.Dialogs;
import cz.dradaro.lib.gui.components.CenterScrollPane;
import cz.dradaro.lib.gui.components.FormattedMessage;
import cz.dradaro.lib.gui.components.ImagePanel;
import cz.dradaro.lib.gui.layouts.VerticalLayout;
import cz.dradaro.lib.types.Interval;
import cz.dradaro.lib.utils.CollectionUtils;
import cz.dradaro.lib.utils.FileUtils;
import cz.dradaro.lib.utils.StringUtils;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Event;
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
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;

/**
 * Listens to the viewer's cell and edge events. It also receives its own menu items' commands,
 * which actionPerformed sends on by comparing strings.
 */
public class CCwdForm extends AbstractCrosswordForm implements CCwdViewerEventListener, CrosswordContants, ActionListener {

	private static final long serialVersionUID = -4812318013257666260L;
	
	/**
	 * These extensions are offered in the export chooser. Only html and csv are written in
	 * actionExport; the other formats must be handled by exportIfGraphics, or the export throws.
	 */
	private static final String[] EXPORT_EXTENSIONS = {
		"eps", "ps", "svg", "pdf", "emf", "wmf", "gif", "png", "jpg", "bmp",
		"html", "csv"
	};

	/**
	 * The toolbar names are registered before initGUI, and the dictionary is set before the menus
	 * are built. The structure is computed last so that updateStructureStatus can read
	 * cwdStructure.
	 */
	public CCwdForm(Puzzle puzzle, Dictionary dictionary) {
		super(puzzle);
		display = new CCwdViewer((CCwd) puzzle);
		// When number crosswords are not supported, any number table the puzzle carries is
		// emptied.
		if (!supportsNumCwd() && puzzle instanceof NumberPuzzle) {
			((NumberPuzzle)puzzle).getNumberTable().clear();
		}
		((CCwdViewer) display).addCCwdViewerEventListener(this);
		// These names are the same keys later passed to mainForm.getToolbar.
		automaticToolbars.add("CCwdControlToolbar");
		automaticToolbars.add("CCwdEditToolbar");
		initGUI();
		setDictionary(dictionary);
		initMenu();
		cwdStructure = ((CCwd) puzzle).createStructureData();
		updateStructureStatus();
	}

	/**
	 * Adds items to the inherited editMenu and adds new Crossword and Dictionary menus to menus.
	 * Each item gets this form as its listener. The item keys match the command strings tested in
	 * actionPerformed.
	 */
	private void initMenu() {
		JMenuItem item;
		
		// menu Edit
		item = AEnv.createMenuItem("menu.cwd.edit.dir", this);
		// Ctrl+A switches the fill direction through the same command that actionPerformed routes
		// to the edit toolbar.
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, Event.CTRL_MASK));
		item.setIcon(Res.getImage("chngdir.png"));
		editMenu.add(item);
		editMenu.add(null);
		editMenu.add(AEnv.createMenuItem("menu.cwd.edit.deleteContent", this));
		editMenu.add(AEnv.createMenuItem("menu.cwd.edit.deleteClues", this));
		editMenu.add(AEnv.createMenuItem("menu.ccwd.edit.deleteEdges", this));
		editMenu.add(null);
		editMenu.add(item = AEnv.createMenuItem("menu.cwd.edit.params", this));
		editMenu.add(null);		
		JMenu submenu = AEnv.createMenu("menu.cwd.edit.clues");
		// actionPerformed passes the text after the "cellEditor.utils." prefix to clueTool as the
		// tool name. For example, "cellEditor.utils.upper" becomes "upper".
		submenu.add(AEnv.createMenuItem("cellEditor.utils.lower", this));
		submenu.add(AEnv.createMenuItem("cellEditor.utils.upper", this));
		submenu.add(AEnv.createMenuItem("cellEditor.utils.ucWordFirst", this));
		submenu.add(AEnv.createMenuItem("cellEditor.utils.ucFirst", this));
		submenu.add(AEnv.createMenuItem("cellEditor.utils.toASCII", this));
		editMenu.add(submenu);


		// menu Crossword

		JMenu menu = AEnv.createMenu("menu.cwd");
		menu.add(item = AEnv.createMenuItem("menu.cwd.generate", this));
		item.setIcon(Res.getImage("lightbulb.png"));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, Event.CTRL_MASK));
		// The number-crossword item is added only when supportsNumCwd is true, as is the accents
		// item in the Dictionary menu.
		if (supportsNumCwd()) {
			menu.add(item = AEnv.createMenuItem("numbercwd.create", this));
		}
		menu.add(item = AEnv.createMenuItem("menu.cwd.fillClues", this));
		item.setIcon(Res.getImage("legends.png"));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, Event.CTRL_MASK));
		
		menu.add(item = AEnv.createMenuItem("menu.cwd.fillAnagramClues", this));
		item.setIcon(Res.getImage("anagramlegends.png"));
		
		menu.add(item = AEnv.createMenuItem("menu.ccwd.clueEditor", this));
		item.setIcon(Res.getImage("table_edit.png"));
		menu.add(item = AEnv.createMenuItem("menu.cwd.checkDuplicitWords", this));
		menu.addSeparator();
		// The check item starts from the current designAssistEnabled value.
		menu.add(designAssistMenuItem = AEnv.createCheckMenuItem("menu.cwd.designAssist", this, designAssistEnabled));
		// Hide-solution starts unchecked. stateChanged keeps it matched to the edit toolbar.
		menu.add(hideSolutionMenuItem = AEnv.createCheckMenuItem("menu.cwd.hideSolution", this, false));
		menu.addSeparator();
		menu.add(item = AEnv.createMenuItem("menu.cwd.styleConfig",this));
		item.setIcon(Res.getImage("palette.png"));
		menu.add(item = AEnv.createMenuItem("menu.cwd.styleManager",this));				
		menus.add(menu);
		
		// menu Dictionary
		menu = AEnv.createMenu("menu.dict");
		menu.add(AEnv.createMenuItem("menu.dict.choose",this));
		menu.addSeparator();
		menu.add(AEnv.createMenuItem("menu.dict.editSelected",this));
		menu.add(AEnv.createMenuItem("menu.dict.blockWord",this));
		menu.add(AEnv.createMenuItem("menu.dict.blockUsedWords",this));
		menu.add(AEnv.createMenuItem("menu.dict.unblockWords",this));
		if (supportsNumCwd()) {
			menu.add(AEnv.createMenuItem("menu.dict.blockAccentsWord",this));
		}
		menus.add(menu);
	}

	/**
	 * Builds plain text from the clue grid. A heading comes first, then one line per row numbered
	 * y+1 in the vertical coordinate encoding. A blank line and a second heading follow, then one
	 * line per column numbered x+1 in the horizontal encoding. The clues of one row or column are
	 * joined by the separator through the clue list's toString(separator).
	 */
	public String getCluesAsString(String separator) {
		CCwd cwd = (CCwd) puzzle;
		Clues clues = cwd.getClues();
		
		StringBuffer buf = new StringBuffer();
		
		buf.append(Lang.get("export.clues.horizontal"));
		buf.append('\n');
		for(int y=0; y<clues.getHeight(); y++) {
			buf.append(StringUtils.intToStr(y+1, cwd.getVisualParams().coords.vertEncoding));
			buf.append(". ");
			buf.append(clues.getClues(y, HORIZONTAL).toString(separator));
			buf.append('\n');
		}
		buf.append('\n');
		buf.append(Lang.get("export.clues.vertical"));
		buf.append('\n');			
		for(int x=0; x<clues.getWidth(); x++) {
			buf.append(StringUtils.intToStr(x+1, cwd.getVisualParams().coords.horEncoding));
			buf.append(". ");
			buf.append(clues.getClues(x, VERTICAL).toString(separator));
			buf.append('\n');
		}
		
		return buf.toString();
	}
	
	/**
	 * The file is written in the given charset name. An unknown name fails in the
	 * OutputStreamWriter constructor with UnsupportedEncodingException, which is an IOException.
	 * The finally block closes the writer and then the stream, even when writing fails.
	 */
	public void storeCluesToFile(File file, String encoding, String separator) throws IOException {
		FileOutputStream fos = null;
		PrintWriter out = null;
		try {
			fos = new FileOutputStream(file);
			out = new PrintWriter(new OutputStreamWriter(fos, encoding));
			// println adds a line end after text that already ends in '\n'.
			out.println(getCluesAsString(separator));
		} finally {
			if (out != null)
				out.close();
			if (fos != null)
				fos.close();
		}
	}
	
	/**
	 * Runs after the inherited export step. It reads the ClueExportParams that createExportForm
	 * installed as the form's accessory, and copies the clue text to the clipboard or writes it to
	 * a file. Other export types write no clues. The parameters are saved in every case, even
	 * after a failed file write.
	 */
	protected void additionalExportOperation(ExportForm exportForm) {
		super.additionalExportOperation(exportForm);
		ClueExportParams params = (ClueExportParams) exportForm.getAccessories();
		
		
		switch (params.getExportType()) {
			case ClueExportParams.EXPORT_CLIPBOARD: { // clipboard
				StringSelection stringSelection = new StringSelection(getCluesAsString(params.getSeparator()));
				// The owner ignores loss of clipboard ownership, so a later copy elsewhere simply
				// replaces the text.
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, new ClipboardOwner() {
					public void lostOwnership(Clipboard clipboard, Transferable contents) {}
				});
				} break;
			
			case ClueExportParams.EXPORT_FILE: { // file
				try {
					storeCluesToFile(params.getExportFile(), params.getEncoding(), params.getSeparator());
				} catch (IOException e) {
					// A write failure is only reported. It does not stop the parameters from being
					// saved below.
					JOptionPane.showMessageDialog(this, Lang.get("error.exportClues"),
					Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
				}
				} break;
		}
		params.saveParams();
	}	
	
	/**
	 * The clue file name is proposed from the export name with its extension changed to txt, and
	 * sorting is switched off for clue export.
	 */
	protected ExportForm createExportForm(String filename) {
		String extension = FileUtils.getExtension(filename);
		ClueExportParams params;
		ExportForm form = new ExportForm(mainForm, puzzle, extension.toLowerCase(), params = new ClueExportParams());
		params.setFilename(FileUtils.changeExtension(filename, "txt"));
		params.setSortEnable(false);
		return form;
	}
	
	/**
	 * Asks for a target file, remembers the directory and format, checks the wmf conditions, then
	 * exports. Graphic formats go through exportIfGraphics; html and csv are handled here with
	 * their own option dialogs.
	 */
	public void actionExport() {
		JFileChooser fchooser = FileUtils.createFileChooser(EXPORT_EXTENSIONS, GlobalParams.get().exportParams.format, false, true);
		fchooser.setDialogTitle(Lang.get("menu.file.export"));
		// An empty stored directory leaves the chooser at its default location.
		if (GlobalParams.get().exportDirectory.length() > 0)
			fchooser.setCurrentDirectory(new File(GlobalParams.get().exportDirectory));
		// The current puzzle file's base name is proposed. Because the test is lastIndexOf > 0,
		// "grid.cwd" becomes "grid" while ".grid" stays unchanged.
		if (file != null) {
			String fname = file.getName();
			if (fname.lastIndexOf(".") > 0)
				fname = fname.substring(0, fname.lastIndexOf("."));
			fchooser.setSelectedFile(new File(fname));
		}
		if (fchooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			// The directory and format are stored before validation, so a rejected wmf export
			// still becomes the default format next time.
			GlobalParams.get().exportDirectory = fchooser.getCurrentDirectory().getAbsolutePath();
			String filename = FileUtils.appendExtensionIfNeeded(fchooser.getSelectedFile().getAbsolutePath(), fchooser);
			String ext = FileUtils.getExtension(filename).toLowerCase();
			GlobalParams.get().exportParams.format = ext;
			// wmf export runs only on Windows and only when the EMF2WMF tool file exists.
			// Otherwise an error is shown and nothing is written.
			if (ext.equals("wmf")) {
				if (!System.getProperty("os.name").contains("Windows") || !Config.EMF2WMF_TOOL.exists()) {
					System.out.println(System.getProperty("os.name").contains("Windows"));
					System.out.println(Config.EMF2WMF_TOOL.getAbsolutePath());
					JOptionPane.showMessageDialog(this, Lang.get("error.wmfExportNotSupported"),
						Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			// This local File shadows the form's file field for the rest of the export.
			File file = new File(filename);
			try {
				// A false result means the extension is not a graphic format, so the html and csv
				// branches below decide.
				boolean graphics = exportIfGraphics(filename);
				if (!graphics) {
					String extension = FileUtils.getExtension(filename).toLowerCase();
					Export export = null;
					if (extension.equals("html")) {
						// The html page needs a "cwdstudio" folder beside it. mkdir creates only
						// this one level, which works because the chosen parent folder already
						// exists.
						File scriptDir = new File(file.getParentFile().getAbsolutePath() + File.separator + "cwdstudio" + File.separator);
						if (!scriptDir.exists()) {
							if (!scriptDir.mkdir()) {
								JOptionPane.showMessageDialog(this, Lang.get("error.exportError"),
									Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
								return;
							}
						}
						export = new HTMLExport(puzzle);
						// Each html export gets a fresh random hex id with the "ccwd_" prefix, so
						// two exported crosswords get different ids.
						export.setParam("id", "ccwd_" + Integer.toHexString(MainForm.rand.nextInt()));
						CrosswordHTMLExportForm ef = new CrosswordHTMLExportForm(mainForm, export, "ccwd");
						// A modal result of 0 is the branch that proceeds. The page is written
						// first, then the web export folder is copied into scriptDir. The browser
						// opens the file only if the dialog asked for it.
						if (ef.getModalResult() == 0) {
							export.export(filename);
							
							FileUtils.copyDirectory(ef.getWebExportDir(), scriptDir, true);
							
							if (ef.isShowOnComplete())
								Desktop.getDesktop().browse(file.toURI());
						}
					}
					// The stored CSV settings are loaded into the dialog. On acceptance they are
					// saved back and passed to CSVExport one by one under fixed parameter names.
					if (extension.equals("csv")) {
						export = new CSVExport((CCwd) puzzle);
						CSVExportForm params = new CSVExportForm(mainForm, true);
						params.loadParams(GlobalParams.get().cCwdParams.csvExportParams);
						if (params.getModalResult() == 0) {
							params.saveParams(GlobalParams.get().cCwdParams.csvExportParams);
							export.setParam("quotas", params.isQuotas());
							export.setParam("separator", params.getSeparator());
							export.setParam("clueSep", params.getClueSep());
							export.setParam("encoding", params.getEncoding());
							export.setParam("symbol", params.getSymbol());
							export.setParam("noCell", params.getNoCell());
							export.setParam("solutionMark", params.isSolutionMark());
							export.setParam("solutionNumbering", params.isSolutionNumbering());
							export.setParam("ignoreLineBreaks", params.isIgnoreLineBreaks());
							export.export(filename);
						}
					}
					// export stays null only for an extension that is neither graphic, html nor
					// csv. A cancelled html or csv dialog leaves export set, so cancelling ends
					// silently.
					if (export == null)
						throw new RuntimeException(FileUtils.getExtension(filename) + " export unimplemented");
				}
			} catch (IOException e) {
				// Any IOException from writing, copying the script folder or opening the browser
				// shows one generic error.
				JOptionPane.showMessageDialog(this, Lang.get("error.exportError"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}		
	}
	
	/**
	 * Reacts only to changes from the edit toolbar. It copies the toolbar's fill direction to the
	 * viewer and its hide-solution flag to the puzzle and the menu check item, then repaints.
	 */
	public void stateChanged(ChangeEvent e) {
		Object toolbar = e.getSource();
		if (toolbar instanceof CCwdEditToolbar) {
			CCwdEditToolbar tb = (CCwdEditToolbar)toolbar;
			CCwdViewer viewer = (CCwdViewer) display;
			viewer.setFillDirection(tb.getFillDirection());
			((CCwd)viewer.getPuzzle()).setHideSolution(tb.isHideSolution());
			hideSolutionMenuItem.setSelected(tb.isHideSolution());
			display.repaint();
		}
	}
	
	/**
	 * Debounce: each call cancels the pending timer and schedules a fresh rebuild 500 ms later, so
	 * a burst of edits such as typing a word rebuilds the structure and status only once, 500 ms
	 * after the last edit. The timer fires on its own thread and hands the rebuild to the Swing
	 * event thread.
	 */
	private void runDelayedStatusUpdate() {
		if (structureTimer != null) {
			structureTimer.cancel();
		}
		// A new Timer is needed because a cancelled java.util.Timer refuses further tasks.
		// Cancelling the old one also lets its thread end.
		structureTimer = new Timer();
		structureTimer.schedule(new TimerTask() {public void run() {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// The puzzle is read when the task runs, not when it was scheduled, so the
					// rebuild sees the latest edit.
					CCwd cwd = (CCwd)puzzle;
					cwdStructure = cwd.createStructureData();
					updateStructureStatus();
				}
			});
		}}, 500);
	}

	@Override
	protected synchronized void updateStructureStatus() {
		// Shows the size as width×height, for example "15×12".
		sizeLabel.setText(String.format("%d×%d", ((CCwd)puzzle).getWidth(), ((CCwd)puzzle).getHeight()));
		
		int totalWord = 0, sumWordLen = 0;
		// Words made of solution cells are left out of the average word length and the word count.
		for (CwdWord word : cwdStructure.getWords()) {
			if (!word.isType(SolutionCell.class)) {
				sumWordLen += word.getLength();
				totalWord++;
			}
		}
		
		int solutionCells = 0;
		int totalLetterCells = 0;
		
		// Every non-null cell counts as a letter cell, solution cells included. The percentage is
		// therefore solution cells among all occupied cells.
		for (AbstractCell cell : (CCwd) puzzle) {
			if (cell instanceof SolutionCell)
				solutionCells++;
			if (cell != null)
				totalLetterCells++;
		}
		
		// With no counted words the average is skipped, which avoids dividing by zero and leaves
		// the label's previous text.
		if (totalWord > 0) {
			double avgLen = ((double) sumWordLen) / totalWord;
			// For example, lengths 3, 4 and 5 give 12/3 = 4.0, which lies inside the open range
			// (3.75, 6.0) and gets the OK colour. An average of exactly 3.75 or 6.0 is marked as a
			// warning.
			if ((avgLen <= 3.75) || (avgLen >= 6.0)) {
				avgWordLenLabel.setForeground(STATUS_WARNING_COLOR);						
			} else {
				avgWordLenLabel.setForeground(STATUS_OK_COLOR);
			}
			avgWordLenLabel.setText(Lang.get("puzzleForm.cwd.status.avgWordLen.short") +": " + avgWordLenFormat.format(avgLen));
		}
		
		if (totalLetterCells > 0) {
			// Integer division truncates the share. For example, 13 solution cells of 97 gives
			// 1300/97 = 13, which is OK; 9 of 100 gives 9. Only 10 to 14 inclusive are coloured
			// OK; other values get the default label colour rather than a warning.
			int solutionPercentage = solutionCells * 100 / totalLetterCells;
			if (solutionPercentage >= 10 && solutionPercentage <= 14) {
				solutionPercentageLabel.setForeground(STATUS_OK_COLOR);
			} else {
				solutionPercentageLabel.setForeground(UIManager.getColor("Label.foreground"));
			}
			solutionPercentageLabel.setText(Lang.get("puzzleForm.cwd.status.solutionPercentage") + String.format(": %d %%", solutionPercentage));
		}
		
		// Design assist inspects the freshly built cwdStructure. Its mask is passed to the viewer
		// and its result picks the icon. A result other than the three listed cases leaves the
		// previous icon.
		if (designAssistEnabled) {
			designAssist.setCrossword((AbstractCrossword) puzzle);
			designAssist.inspect(cwdStructure);
			((CCwdViewer)display).setMask(designAssist.getMask());
			switch (designAssist.getResult()) {
			case DesignAssist.GOOD:
				assistLabel.setIcon(DesignAssist.DESIGNASSIST_GOOD);
				break;
			case DesignAssist.NEUTRAL:
				assistLabel.setIcon(DesignAssist.DESIGNASSIST_NEUTRAL);
				break;
			case DesignAssist.BAD:
				assistLabel.setIcon(DesignAssist.DESIGNASSIST_BAD);
				break;
			}
		} else {
			((AbstractCrosswordViewer)display).setMask(null);
			assistLabel.setIcon(DesignAssist.DESIGNASSIST_DISABLED);
		}		
	}

	/** updates the edit toolbar with the selected cell and refreshes the word candidates
	 */
	private synchronized void cellSelected() {
		// The edit toolbar is updated on the calling thread. The word-candidate search is
		// submitted to parallelTask.
		final AbstractCell cell = ((CCwdViewer)display).getSelectedCell();
		((CCwdEditToolbar)mainForm.getToolbar("CCwdEditToolbar")).setSelectedCell(cell);
		parallelTask.submit(new Runnable() {
			// These fields are set when the Runnable is created, so both toolbar lookups run on
			// the calling thread, not on the worker.
			private CrosswordManualFillToolbar tb = (CrosswordManualFillToolbar)mainForm.getToolbar("CrosswordManualFillToolbar");
			private int direction = ((CCwdEditToolbar)mainForm.getToolbar("CCwdEditToolbar")).getFillDirection();
			public void run() {
				// Candidates are searched only while the manual-fill toolbar exists and is
				// visible.
				if ((tb != null) && (tb.isVisible())) {
					// cwdStructure can lag behind edits until the debounced rebuild runs, so it is
					// rebuilt here whenever the form reports changes.
					if (isModified()) {
						cwdStructure = ((CCwd)puzzle).createStructureData();
					}
					if (cell != null) {
						CwdStructureCell cwdCell = cwdStructure.getCell(cell.getX(), cell.getY());
						if ((cwdCell != null) && (cell != null)) {
							CwdWord word = cwdCell.getWord(direction);
							// Lists dictionary candidates for the word that passes through the
							// selected cell in the captured fill direction. The list is handed to
							// the toolbar from the worker thread.
							tb.setList(new WordCandidatesSearch(dictionary, word, null).call());
						}
					}
				}
			}
		});
	}
	
	/** moves the selection relatively to the given cell
	 * @param cell
	 * @param dx
	 * @param dy
	 */
	protected void cursorMove(AbstractCell cell, int dx, int dy) {
		// A null start cell is ignored. A null relative cell, meaning there is none at that
		// offset, leaves the selection where it is.
		if (cell == null) return;
		AbstractCell newCell = cell.getRelativeCell(dx, dy);
		if (newCell != null) {
			coordinatesLabel.setText(String.format("[%d,%d]", newCell.getX(), newCell.getY()));
			((CCwdViewer)display).setSelectedCell(newCell);
			scrollToView(newCell.getShape().getBounds());
		}
	}	
	
	public void cellClicked(MouseEvent mouseEvent, AbstractCell cell, int x, int y) {
		// Buttons other than left and right keep the select tool.
		int tool = CCwdToolSelector.TOOL_SELECT;
		if (SwingUtilities.isLeftMouseButton(mouseEvent))
			tool = ((CCwdEditToolbar)mainForm.getToolbar("CCwdEditToolbar")).getLeftButtonTool();
		if (SwingUtilities.isRightMouseButton(mouseEvent))
			tool = ((CCwdEditToolbar)mainForm.getToolbar("CCwdEditToolbar")).getRightButtonTool();
		
		
		AbstractCell newCell = null;
		
		// A double click switches the fill direction. With the edge tool over a hovered edge the
		// method returns at once, so the edge click neither switches direction nor selects a cell;
		// edges are handled by edgeClicked.
		if (mouseEvent.getClickCount() == 2) {
			if (tool == CCwdToolSelector.TOOL_EDGE) {
				if (((CCwdViewer)display).getHoveredEdge() != null)
					return;
			}			
			
			((CCwdEditToolbar)mainForm.getToolbar("CCwdEditToolbar")).changeFillDirection();
		}
		
		switch (tool) {
			case CCwdToolSelector.TOOL_SELECT: { // letter
				newCell = cell;
				} break;
			case CCwdToolSelector.TOOL_EDGE: { // edge
				if (((CCwdViewer)display).getHoveredEdge() == null)
					newCell = cell;
				else return;
				} break;
			case CCwdToolSelector.TOOL_SOLUTION: { // solution cell
				newCell = new SolutionCell();
				} break;
			case CCwdToolSelector.TOOL_BLANK: { // blank cell
				newCell = new BlankCell();
				} break;
			case CCwdToolSelector.TOOL_EMPTY: { // delete
				newCell = null;
				} break;
		
		}
				
		// When a cell is replaced by a new solution or blank cell, the old letter and both stop
		// flags are copied, so changing the cell type keeps its content.
		if ((cell != null) && (newCell != null) && ((tool != CCwdToolSelector.TOOL_SELECT) && (tool != CCwdToolSelector.TOOL_EDGE))) {
			newCell.setLetter(cell.getLetter());
			newCell.setStop(HORIZONTAL, cell.getStop(HORIZONTAL));
			newCell.setStop(VERTICAL, cell.getStop(VERTICAL));			
		}
		
		// A change is recorded when exactly one of old and new is null, or when both exist with
		// different classes. Example: the blank tool on an empty position gives null versus
		// BlankCell, and XOR is true. The solution tool on a SolutionCell gives the same class, so
		// the click only selects. The delete tool on an empty position gives two nulls and also
		// only selects.
		if (((newCell == null) ^ (cell == null)) || ((newCell != null) && (cell != null) && (!newCell.getClass().equals(cell.getClass())))) {
			setModified(true);
			// No other line here places newCell in the grid, so the replacement at x, y happens
			// through CellSetAction.
			saveUndoStep(new CellSetAction((CCwd)puzzle, (CCwdViewer)display, newCell, x, y));
			cellSelected();
			runDelayedStatusUpdate();
			display.repaint();
		} else {
			((CCwdViewer)display).setSelectedCell(cell);
			((CCwdViewer)display).setHoveredCell(cell);
			cellSelected();
			display.repaint();
		}
	}

	/**
	 * When the pointer is over no cell, the coordinates label falls back to the selected cell, if
	 * one is selected.
	 */
	public void cellHovered(AbstractCell cell, int x, int y) {
		if (cell != null) { 
			coordinatesLabel.setText(String.format("[%d,%d]", x, y));
		} else {
			cell = ((CCwdViewer)display).getSelectedCell();
			if (cell != null) {
				coordinatesLabel.setText(String.format("[%d,%d]", cell.getX(), cell.getY()));
			}
		}
	}

	public void cellKeyPressed(KeyEvent keyEvent, AbstractCell cell) {
		// Each arrow key moves the selection one cell and then refreshes the candidates. Other
		// keys are ignored.
		switch (keyEvent.getKeyCode()) {
			case KeyEvent.VK_LEFT:
				cursorMove(cell, -1, 0);
				cellSelected();
				display.repaint();
				break;
				
			case KeyEvent.VK_UP:
				cursorMove(cell, 0, -1);
				cellSelected();
				display.repaint();
				break;
				
			case KeyEvent.VK_RIGHT:
				cursorMove(cell, 1, 0);
				cellSelected();
				display.repaint();
				break;
				
			case KeyEvent.VK_DOWN:
				cursorMove(cell, 0, 1);
				cellSelected();
				display.repaint();
				break;
		}
	}
	
	public void cellKeyTyped(KeyEvent keyEvent, AbstractCell cell) {
		if (cell == null) return;
		char ch = keyEvent.getKeyChar();
		// Tab switches the fill direction. Tab is neither a letter nor delete nor backspace, so
		// the switch below then returns without changing any letter.
		if (ch == KeyEvent.VK_TAB)
			((CCwdEditToolbar)mainForm.getToolbar("CCwdEditToolbar")).changeFillDirection();
		Character newLetter = null;
		
		// Delete clears the letter without moving. Backspace clears it and moves one cell back
		// against the fill direction. Any other non-letter that is not a replacement letter for
		// the locale is ignored.
		if ((!Character.isLetter(ch)) && (!((CCwd) puzzle).getLangLocale().isReplacementLetter(ch))) {
			switch ((int)ch) {
				case KeyEvent.VK_DELETE:
					/*keep null*/
					break;
				case KeyEvent.VK_BACK_SPACE: {
					/*keep null*/
					if (((CCwdEditToolbar)mainForm.getToolbar("CCwdEditToolbar")).getFillDirection() == HORIZONTAL)
						cursorMove(cell, -1, 0);
					else
						cursorMove(cell, 0, -1);
					break;
				}
				default: return;
			}
		} else {
			// The letter is upper-cased and the cursor moves on before the letter is stored. cell
			// still refers to the typed cell, so the letter lands there.
			newLetter = Character.toUpperCase(ch);
			if (((CCwdEditToolbar)mainForm.getToolbar("CCwdEditToolbar")).getFillDirection() == HORIZONTAL)
				cursorMove(cell, 1, 0);
			else
				cursorMove(cell, 0, 1);
		}
		
		Character oldLetter = cell.getLetter();
		
		// An undo step is saved only for a real change: none to X, X to none, or X to Y. Retyping
		// the same letter still moves the cursor but records nothing.
		if (((oldLetter == null) && (newLetter != null)) || ((oldLetter != null) && (!oldLetter.equals(newLetter)))) {
			setModified(true);
			// The letter is written only through this action, so typing and undo share one path.
			saveUndoStep(new LetterCellChangeAction(cell, newLetter));
			runDelayedStatusUpdate();
		}

		cellSelected();			
		display.repaint();
	}

	/**
	 * Picks the tool from the mouse button as cellClicked does and changes the edge on the given
	 * side through an undoable EdgeChangeAction.
	 */
	public void edgeClicked(MouseEvent mouseEvent, AbstractCell cell, int direction) {
		int tool = CCwdToolSelector.TOOL_SELECT;
		if (SwingUtilities.isLeftMouseButton(mouseEvent))
			tool = ((CCwdEditToolbar)mainForm.getToolbar("CCwdEditToolbar")).getLeftButtonTool();
		if (SwingUtilities.isRightMouseButton(mouseEvent))
			tool = ((CCwdEditToolbar)mainForm.getToolbar("CCwdEditToolbar")).getRightButtonTool();

		// only the edge tool changes edges
		if (tool != CCwdToolSelector.TOOL_EDGE)
			return;
				
		setModified(true);
		saveUndoStep(new EdgeChangeAction(cell, direction));
		runDelayedStatusUpdate();
		display.repaint();
	}

	public void edgeHovered(AbstractCell cell, int direction) { }	
	
	/**
	 * Swaps in a new puzzle while keeping zoom, fill direction and scroll position. The old viewer
	 * and scroll pane are replaced with new ones bound to cwd.
	 */
	private void replaceCCwd(CCwd cwd) {
		// The zoom is the ratio of on-screen width to render width and is reapplied to the new
		// size. For example, 800 / 400 = 2, so a new render width of 500 gives a preferred width
		// of 1000.
		double zoom = display.getWidth() / display.getPuzzle().getRenderWidth();
		
		Point viewPosition = scroll.getViewport().getViewPosition();
		
		remove(scroll);
		
		puzzle = cwd;
		// The fill direction must be read from the old viewer before display is replaced.
		int fillDir = ((AbstractCrosswordViewer)display).getFillDirection();
		display = new CCwdViewer(cwd);
		((CCwdViewer)display).addCCwdViewerEventListener(this);
		((AbstractCrosswordViewer)display).setFillDirection(fillDir);
		
		scroll = new CenterScrollPane(display);
		// The form is registered again as wheel listener on the new viewer, and wheel scrolling is
		// switched off on the pane so the wheel does not scroll the view.
		display.addMouseWheelListener(this); 
		add(scroll, BorderLayout.CENTER);
		scroll.setWheelScrollingEnabled(false);
		
		invalidate();
		runDelayedStatusUpdate();		
		display.setPreferredSize(new Dimension((int)(cwd.getRenderWidth()*zoom), (int)(cwd.getRenderHeight()*zoom)));
		// The old view position is restored after the new preferred size is set.
		scroll.getViewport().setViewPosition(viewPosition);
		display.requestFocus();
	}

	/**
	 * Shows the parameter dialog filled with the current size, dictionary, language and style. On
	 * acceptance it resizes through replaceCCwd, applies style and language, and loads the chosen
	 * dictionary in the background.
	 */
	public void actionSetParams() {
		final CCwdParamPanel pnl = new CCwdParamPanel(null);
		OneComponentDialog dlg = new OneComponentDialog(mainForm, Lang.get("new.params"), pnl);
		pnl.setCrosswordSize(((CCwd) puzzle).getWidth(), ((CCwd) puzzle).getHeight());		
		pnl.setDictionary(dictionary);
		pnl.setLangLocale(((CCwd)puzzle).getLangLocale());
		pnl.setStyle(((CCwd)puzzle).getVisualParams());
		if (dlg.getModalResult() == 0) {
			// The resized copy is built before the licence check and is simply discarded if the
			// check rejects the size.
			CCwd cwd = CCwd.resize((CCwd)puzzle, pnl.getCrosswordWidth(), pnl.getCrosswordHeight());
			// licence test
			try {
				// Licence limits on size: depending on the licence value, either side above 20, or
				// above 7, is refused with a warning. The form stays unchanged.
				if ((CwdStudio.getLicence().getInt((byte) 5) % 9859 == 0) && ((pnl.getCrosswordWidth() > 20) || (pnl.getCrosswordHeight() > 20)))
					throw new NotSupportedByLicence(9);
				if ((CwdStudio.getLicence().getInt((byte) 5) % 9859 != 0) && (CwdStudio.getLicence().getInt((byte) 5) % 11953 != 0) &&
					((pnl.getCrosswordWidth() > 7) || (pnl.getCrosswordHeight() > 7)))
					throw new NotSupportedByLicence(9);
			} catch (NotSupportedByLicence e) {
				JOptionPane.showMessageDialog(this, Lang.get("licence.msg." + e.getMsg()),
					Lang.get("Warning"), JOptionPane.WARNING_MESSAGE);
				return;
			}
			
			// The puzzle is replaced first, so the style and language below are applied to the new
			// puzzle.
			replaceCCwd(cwd);
			if (pnl.getStyle() != null)
				((CCwd)puzzle).setVisualParams(pnl.getStyle());
			try {
				((CCwd)puzzle).setLangLocale(pnl.getLangLocale());
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this, Lang.get("error.hyphLoadError"),
					Lang.get("Warning"), JOptionPane.WARNING_MESSAGE);
			}
			(new Thread(new Runnable(){public void run() {
				try {
					setDictionary(CwdStudio.getDictionaryLoader().loadDictionary(pnl.getSelectedDictionary()).get());
				} catch (InterruptedException e) {
					throw new RuntimeException("Unable to load dictionary " + pnl.getSelectedDictionary(), e);
				} catch (ExecutionException e) {
					throw new RuntimeException("Unable to load dictionary " + pnl.getSelectedDictionary(), e);
				}
			}})).start();
			revalidate();
		}		
	}

	/**
	 * For each fully filled word that has no clue at its first letter in its direction,
	 * non-solution words get a clue from stringAnagram. Solution words ask the user for text. A
	 * cancelled prompt adds nothing, and the last answer becomes the default for the next prompt.
	 */
	public synchronized void actionFillAnagramClues() {
		String solution = Lang.get("clueSel.solution");
		
		CCwd cwd = (CCwd) puzzle;
		
		// The snapshot is taken before any clue is added, so one undo step reverts every generated
		// clue.
		CrosswordContentChangeAction action = new CrosswordContentChangeAction((CCwd) puzzle, true);

		cwdStructure = cwd.createStructureData();
		
		for (CwdWord word : cwdStructure.getWords()) {
			if ((word.getBlankLetters() == 0) && (!cwd.getClues().hasClue(word.getLetterParams(0).getX(), word.getLetterParams(0).getY(), word.getDirection()))) {
				if (!word.isType(SolutionCell.class)) {
					cwd.getClues().addClue(new Clue(word.toString(), stringAnagram(word.toString()), true), word.getLetterParams(0).getX(), word.getLetterParams(0).getY(), word.getDirection());
				} else {
					String text = (String) JOptionPane.showInputDialog(
							CCwdForm.this,
							String.format(Lang.get("clueSel.solutionQuery"), cwd.getLangLocale().applyVisualReplacement(word.toString())),
							Lang.get("clueSel.title"),
							JOptionPane.QUESTION_MESSAGE,
							null, null,  
							solution);
					if (text != null) {
						cwd.getClues().addClue(new Clue(word.toString(), text, true), word.getLetterParams(0).getX(), word.getLetterParams(0).getY(), word.getDirection());
						solution = text;
					}
				}
			}
		}
		
		action.saveNewState();
		saveUndoStep(action);				
		display.repaint();	
		runDelayedStatusUpdate();
	}
	
	public synchronized void actionFillClues() {
		String solution = Lang.get("clueSel.solution");
		
		if (dictionary == null) {
			JOptionPane.showMessageDialog(this,
					Lang.get("clueSel.unableNoDic"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		CCwd cwd = (CCwd) puzzle;
		
		// words and cwdWords are filled in step, so index i in the filler's answer maps to
		// cwdWords.get(i) in the listener.
		final List<CwdWord> cwdWords = new ArrayList<CwdWord>();
		final List<CwdWord> stillUnfilled = new ArrayList<CwdWord>();
		
		CrosswordContentChangeAction action = new CrosswordContentChangeAction((CCwd) puzzle, true);

		cwdStructure = cwd.createStructureData();
		List<String> words = new ArrayList<String>();
		boolean solutionAdded = false;
		
		for (CwdWord word : cwdStructure.getWords()) {
			// As in the anagram fill, only fully filled words without a clue are taken. Solution
			// words are asked for at once, and the rest go to the clue filler.
			if ((word.getBlankLetters() == 0) && (!cwd.getClues().hasClue(word.getLetterParams(0).getX(), word.getLetterParams(0).getY(), word.getDirection()))) {
				if (!word.isType(SolutionCell.class)) {
					words.add(word.toString());
					cwdWords.add(word);
				} else {
					String text = (String) JOptionPane.showInputDialog(
							CCwdForm.this,
							String.format(Lang.get("clueSel.solutionQuery"), cwd.getLangLocale().applyVisualReplacement(word.toString())),
							Lang.get("clueSel.title"),
							JOptionPane.QUESTION_MESSAGE,
							null, null,  
							solution);
					if (text != null) {
						solutionAdded = true;
						cwd.getClues().addClue(new Clue(word.toString(), text, true), word.getLetterParams(0).getX(), word.getLetterParams(0).getY(), word.getDirection());
						solution = text;
					}
				}
			}
		}
		
		// Returns before the clue filler starts; entered solution clues are still recorded.
		if (words.size() <= 0) {
			if (solutionAdded) {
				action.saveNewState();
				setModified(true);
				saveUndoStep(action);
				display.repaint();
			}
			JOptionPane.showMessageDialog(this,
					Lang.get("clueSel.noWord"), Lang.get("Information"),
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		// The filler answers with clue texts by index. Only min(cwdWords, cluesText) entries are
		// used. A null text puts the word into stillUnfilled instead of adding a clue.
		final ClueFiller clueFiller = new ClueFiller(mainForm, words, cwd.getLangLocale(), dictionary);
		clueFiller.addClueFillerListener(new ClueFillerListener(){
			public void clueFillerDone(List<String> words, List<String> cluesText) {
				for (int i=0; i<Math.min(cwdWords.size(), cluesText.size()); i++) {
					CwdWord cwdWord = cwdWords.get(i);
					
					if (cluesText.get(i) == null) {
						stillUnfilled.add(cwdWord);
					} else {						
						cwd.getClues().addClue(new Clue(words.get(i), cluesText.get(i), false), cwdWord.getLetterParams(0).getX(), cwdWord.getLetterParams(0).getY(), cwdWord.getDirection());
					}
				}
			
			}	
		});
		clueFiller.start();
		
		// The content snapshot is taken after start returns, so it holds the filler's clues only
		// if the listener was called by then.
		action.saveNewState();
		setModified(true);
		saveUndoStep(action);				
		display.repaint();	
		runDelayedStatusUpdate();
		
		// When the fill changed a dictionary that has a file, the user is offered a save. The key
		// index comes from the licence, and both failure types show the same save error.
		if ((dictionary.isModified()) && (dictionary.getDictionaryFile() != null)) {
			if (Dialogs.showConfirmDialog(CCwdForm.this, Lang.get("clueSel.dicModified"),
				Lang.get("Information"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				try {
					int[] codeBooks = CwdStudio.getLicence().getBinaryAvailableIndexes(
							(byte) 7);
					dictionary.saveToFile(dictionary.getDictionaryFile().getAbsolutePath(),
							KeyUtils.generateKeyIndex(CwdStudio.getLicence(), codeBooks), CwdStudio.getLicence());
				} catch (NotSupportedByLicence e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(CCwdForm.this, Lang.get("dicedit.saveError"),
							Lang.get("Error"), JOptionPane.ERROR_MESSAGE);					
				} catch (IOException e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(CCwdForm.this, Lang.get("dicedit.saveError"),
							Lang.get("Error"), JOptionPane.ERROR_MESSAGE);					
				}					
			}
		}
		
		// Words with no clue found are listed, comma-separated, in a read-only scrollable text
		// area.
		if (clueFiller.getCluesNotFound().size() > 0) {
			JTextArea area = new JTextArea();
			area.setText(String.format(Lang.get("cluefiller.notFoundWords"), clueFiller.getCluesNotFound().size())
				+ "\n" + CollectionUtils.concat(clueFiller.getCluesNotFound(), ", "));
			area.setEditable(false);
			JOptionPane.showMessageDialog(CCwdForm.this, new JScrollPane(area),
				Lang.get("Warning"), JOptionPane.WARNING_MESSAGE);					
		}
		
	}

	/**
	 * Needs a dictionary. When design assist rates the layout BAD, only a YES answer continues.
	 * The generator is configured from the parameter dialog and run through CwdGenForm. A success
	 * becomes one undo step; a failure is explained or highlighted.
	 */
	public void actionGenerate() {
		if (dictionary == null) {
			JOptionPane.showMessageDialog(this,
					Lang.get("genForm.unableToGenNoDic"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		if (designAssistEnabled) {
			if (designAssist.getResult() == DesignAssist.BAD) {
				if (Dialogs.showConfirmDialog(CCwdForm.this, Lang.get("designAssist.badWarning"), Lang.get("designAssist.title"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
					return;
			}			
		}
		
		CwdGenParamsForm params = new CwdGenParamsForm(mainForm, supportsNumCwd());
		
		if (params.getModalResult() == 0) {
			CCwd cwd = (CCwd)puzzle;
			CrosswordContentChangeAction action = new CrosswordContentChangeAction(cwd, false);
			// The generator is given one worker per available processor.
			CrosswordGenerator generator = new CrosswordGenerator(cwd, dictionary, Runtime.getRuntime().availableProcessors());
			generator.setLimitedLimit(params.getParams().limitedLimit);
			generator.setRequestedDifficulty(params.getParams().minRequestedDifficulty, params.getParams().maxRequestedDifficulty);
			generator.setUseQualityController(params.getParams().qualityControllerEnabled);
			generator.setRandomWordSelect(params.getParams().enhancedRandom);
			generator.setAllowedDifficulty(params.getParams().minAllowedDifficulty, params.getParams().maxAllowedDifficulty);
			// With the priority selector off, the interval is null and no priority range is
			// passed.
			generator.setPriorityInterval((!params.getParams().prioritySelector) ? null : new Interval<>(params.getParams().minPriorityDifficulty, params.getParams().maxPriorityDifficulty));
			// Boolean.TRUE.equals also treats a null setting as false, and the restriction applies
			// only when number crosswords are supported.
			generator.setNumcwdRestriction(Boolean.TRUE.equals(params.getParams().numCwdRestriction) && supportsNumCwd());
			generator.setNumcwdPercentageLimit(params.getParams().numCwdPercentage);
			generator.setMaxSingleInstanceLetter(params.getParams().numCwdMaxSingleInstanceLetters);
			CwdGenForm form = new CwdGenForm(generator);
			// The grid's side length decides the limit. For example, 20×20 gives sqrt(400) = 20,
			// so 300; 15×15 gives 15, so 60.
			int limit = (Math.sqrt((cwd.getWidth() * cwd.getHeight())) >= 20) ? 300 : 60;
			form.setTooLongLimit(limit);
			
			form.start(mainForm);
			
			if (generator.isDone() && generator.isSuccessful()) {
				action.saveNewState();
				saveUndoStep(action);
				DecimalFormat diffFormat = new DecimalFormat("0.0");
				// A missing difficulty shows as an empty string. Equal minimum and maximum are
				// shown as one value, for example "4.2" rather than "4.2 - 4.2".
				String minDiff = (generator.getWordSummary().getMinAvgDifficulty() == null) ? "" : diffFormat.format(generator.getWordSummary().getMinAvgDifficulty());
				String maxDiff = (generator.getWordSummary().getMaxAvgDifficulty() == null) ? "" : diffFormat.format(generator.getWordSummary().getMaxAvgDifficulty());
				String formattedTime = MSecFormatter.format(generator.getTime());
				String formattedDiff = minDiff;
				if (!minDiff.equals(maxDiff))
					formattedDiff += " - " + maxDiff;
				String formattedLimited = generator.getWordSummary().getLimitedPercent()+" %";
				
				if (Dialogs.showConfirmDialog(CCwdForm.this, new FormattedMessage(String.format(Lang.get("genForm.cwd.done"), formattedTime, formattedDiff, formattedLimited)),
					Lang.get("Information"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					// Answering YES starts clue filling through the same command path as the menu.
					actionPerformed(
						new ActionEvent(CCwdForm.this, ActionEvent.ACTION_FIRST, "menu.cwd.fillClues"));
				}
			} else {
				// A GeneratingTerminatedException failure shows no message.
				if (!(generator.getFailReason() instanceof GeneratingTerminatedException)) {
					// Each word crossing a letter of the word that had no candidates is passed to
					// hlgWord with the viewer's current mask. The mask is then set back so the
					// viewer shows the marks.
					if ((generator.getFailReason() instanceof NoCrosswordCandidateException)) {
						CCwdViewer viewer = (CCwdViewer)display;
						int[] mask = viewer.getMask();
						CwdWord pos = ((NoCrosswordCandidateException)generator.getFailReason()).getWord();
						for (int i = 0; i < pos.getLength(); i++) {
							hlgWord(pos.getLetterParams(i).getCrossWord(), mask, 512);
						}
						viewer.setMask(mask);
						viewer.repaint();
						JOptionPane.showMessageDialog(CCwdForm.this, Lang.get("genForm.fail.noCands"),
							Lang.get("Notify"), JOptionPane.WARNING_MESSAGE);
					} else {
						// Without a status image only the text is shown. With one, the message is
						// widened to at least the image width, at a height of 64, above a
						// scrollable image.
						if (form.getDoneStatusImage() == null) {
							JOptionPane.showMessageDialog(CCwdForm.this, new FormattedMessage(Lang.get("genForm.genUnsuccessful"), false),
									Lang.get("Notify"), JOptionPane.WARNING_MESSAGE);
						} else {
							JPanel p = new JPanel(new VerticalLayout());
							FormattedMessage msg;
							p.add(msg = new FormattedMessage(Lang.get("genForm.genUnsuccessful"), false));
							if (msg.getPreferredSize().getWidth() < form.getDoneStatusImage().getWidth())
								msg.setPreferredSize(new Dimension(form.getDoneStatusImage().getWidth(), 64));
							p.add(new JScrollPane(new ImagePanel(form.getDoneStatusImage())));
							JOptionPane.showMessageDialog(CCwdForm.this, p,
									Lang.get("Notify"), JOptionPane.WARNING_MESSAGE);
						}
					}
				}
			}
			repaint();
		}
	}	
	
	/**
	 * Clears the letters of every cell and all clues in one undoable step. Cell types and edges
	 * stay unchanged.
	 */
	public void actionDeleteContent() {		
		CrosswordContentChangeAction action = new CrosswordContentChangeAction((CCwd) puzzle, true);
		
		setModified(true);
		for(AbstractCell cell : (CCwd) puzzle)
			cell.setLetter(null);
		((CCwd) puzzle).getClues().clear();
		
		action.saveNewState();
		saveUndoStep(action);		

		display.repaint();
	}
	
	public void actionStyleManager() {
		StyleManager manager = new StyleManager(((CCwd)puzzle).getVisualParams());
		manager.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only the "applyStyle" command applies the style, taken from the event source. No
				// undo step is recorded.
				if ("applyStyle".equals(e.getActionCommand())) {
					((CCwd)puzzle).setVisualParams((CCwdParams)e.getSource());
					// TODO: undo?
					repaint();
				}
			}
		});
		
		AEnv.showCenterWindow(mainForm, manager);		
	}

	/**
	 * Clears both stop flags on every cell in one undoable step.
	 */
	public void actionDeleteEdges() {
		CCwd cwd = (CCwd)puzzle;
		
		EdgesChangeAction action = new EdgesChangeAction(cwd);
		
		setModified(true);
		for(AbstractCell cell : cwd) {
			cell.setStop(HORIZONTAL, false);
			cell.setStop(VERTICAL, false);
		}

		action.saveNewState();
		saveUndoStep(action);
		
		display.repaint();
	}
	
	/**
	 * Removes all clues while leaving letters and cells unchanged.
	 */
	public void actionDeleteClues() {
		CrosswordContentChangeAction action = new CrosswordContentChangeAction((CCwd) puzzle, true);		
		
		setModified(true);
		((CCwd) puzzle).getClues().clear();

		action.saveNewState();
		saveUndoStep(action);		

		display.repaint();
	}

	/**
	 * Each tool name is compared on its own. An unknown name leaves the clue text unchanged.
	 */
	private void clueTool(Clue clue, String tool) {
		if (tool.equals("lower")) clue.setText(clue.getText().toLowerCase());
		if (tool.equals("upper")) clue.setText(clue.getText().toUpperCase());
		if (tool.equals("ucWordFirst")) clue.setText(StringUtils.ucWordFirst(clue.getText()));
		if (tool.equals("ucFirst")) clue.setText(StringUtils.ucFirst(clue.getText()));
		if (tool.equals("toASCII")) clue.setText(StringUtils.utf2ascii(clue.getText()));
	}
	
	/**
	 * Applies the tool to every clue of every row and then every column. An undo step is saved
	 * even when no text changed.
	 */
	public void actionClueUtils(String tool) {		
		CCwd cwd = (CCwd)puzzle;
		CrosswordContentChangeAction action = new CrosswordContentChangeAction(cwd, true);
		
		Clues clues = cwd.getClues();
		for(int y=0; y<clues.getHeight(); y++) {
			Vector<Clue>c = clues.getClues(y, HORIZONTAL);
			for(int i=0; i<c.size(); i++) {
				clueTool(c.get(i), tool);
			}
		}
		for(int x=0; x<clues.getWidth(); x++) {
			Vector<Clue>c = clues.getClues(x, VERTICAL);
			for(int i=0; i<c.size(); i++) {
				clueTool(c.get(i), tool);
			}
		}
		setModified(true);
		action.saveNewState();
		saveUndoStep(action);
		display.repaint();
	}
	
	/**
	 * fill word in CCwd using text selected in CrosswordManualFillToolbar
	 */
	public synchronized void actionFillSelectedWord() {
		// Fills the word under the selected cell in the viewer's fill direction with the toolbar's
		// chosen text. Letters are written directly to the cells, so undo relies on the content
		// snapshot.
		AbstractCell cell = ((CCwdViewer)display).getSelectedCell();
		if (cell != null) {
			CCwd cwd = (CCwd)puzzle;
			CrosswordContentChangeAction action = new CrosswordContentChangeAction(cwd, false);
			
			String fillWord = ((CrosswordManualFillToolbar)mainForm.getToolbar("CrosswordManualFillToolbar")).getSelectedWord();
			int direction = ((CCwdViewer)display).getFillDirection();
			if (isModified()) {
				cwdStructure = cwd.createStructureData();
			}
			CwdStructureCell cwdCell = cwdStructure.getCell(cell.getX(), cell.getY());
			CwdWord cwdWord = (cwdCell == null) ? null : cwdCell.getWord(direction);
			// With no word through the cell in that direction the method returns before
			// repainting, and no undo step is saved.
			if (cwdWord == null) return;
			// Copies up to the shorter length. For example, a 5-cell word and the text "ABC" fill
			// only the first three cells; longer text is cut off.
			for (int i = 0; i < Math.min(cwdWord.getLength(), fillWord.length()); i++) {
				AbstractCell fillCell = (AbstractCell)cwd.getCell(cwdWord.getLetterParams(i).getX(), cwdWord.getLetterParams(i).getY());
				if (fillCell != null) {
					setModified(true);
					fillCell.setLetter(fillWord.charAt(i));        	
				}
			}
			action.saveNewState();
			saveUndoStep(action);				
			setModified(true);
		}
		display.repaint();
	}
	
	public void actionStyleConfig() {
		actionStyleConfig(null);
	}
	
	public void actionStyleConfig(String expandNode) {
		// A clone is edited, so cancelling the form leaves the puzzle's style untouched.
		CCwdParams params = ((CCwd)puzzle).getVisualParams().clone();
		CCwdParamsForm form = new CCwdParamsForm(mainForm, params); 
		if (expandNode != null)
			form.expandAndSelectNode(expandNode);
		if (form.getModalResult() == 0) {
			// The new style reaches the puzzle only through StyleChangeAction, which gets both the
			// old and the new parameters.
			saveUndoStep(new StyleChangeAction((CCwd)puzzle, ((CCwd)puzzle).getVisualParams(), params));
			setModified(true);
			display.repaint();
		}
	}	

	public void actionClueEditor() {
		CrosswordContentChangeAction action = new CrosswordContentChangeAction((CCwd) puzzle, true);		
		ClueEditor editor = new ClueEditor(mainForm, (CCwd) puzzle);
		// The editor works on the puzzle directly. Cancelling reverts its changes through
		// undoAction on the snapshot taken before it opened.
		if (editor.getModalResult() == 0) {
			action.saveNewState();
			saveUndoStep(action);
		} else {
			action.undoAction();
		}
	}
	
	
	@Override
	public void actionRedo() {
		super.actionRedo();
		// Undo and redo can change the layout, so the status is rebuilt after the debounce.
		runDelayedStatusUpdate();
	}
	
	@Override
	public void actionUndo() {
		super.actionUndo();
		runDelayedStatusUpdate();		
	}

	public void actionNumberSetUnset(boolean set) {
		CCwdEditToolbar tb = (CCwdEditToolbar)mainForm.getToolbar("CCwdEditToolbar");
		AbstractCell cell = ((CCwdViewer)display).getSelectedCell();
		// Numbers apply only to a selected SolutionCell. Set takes the toolbar's number, unset
		// stores null, and any other cell is ignored.
		if (cell instanceof SolutionCell) {
			if (set) {
				((SolutionCell) cell).setIndex(tb.getNumber());
			} else {
				((SolutionCell) cell).setIndex(null);
			}
			tb.setSelectedCell(cell);
			display.repaint();
		}
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
		// A click on the dictionary label opens the same dictionary change as the menu, using the
		// classic-crossword parameters.
		if (e.getSource().equals(dictionaryLabel))
			actionChangeDictionary(GlobalParams.get().cCwdParams);
	}

	public void actionPerformed(ActionEvent e) {
		// The inherited handler runs first. Every command is then compared separately, and a null
		// command is ignored after the inherited handler has run.
		super.actionPerformed(e);
		String cmd = e.getActionCommand();
		
		if (cmd == null)
			return;
		
		if (cmd.equals("menu.cwd.generate")) actionGenerate();
		if (cmd.equals("menu.cwd.fillClues")) actionFillClues();
		if (cmd.equals("menu.cwd.fillAnagramClues")) actionFillAnagramClues();
		if (cmd.equals("menu.cwd.edit.dir")) ((CCwdEditToolbar)mainForm.getToolbar("CCwdEditToolbar")).changeFillDirection();		
		if (cmd.equals("menu.cwd.hideSolution")) ((CCwdEditToolbar)mainForm.getToolbar("CCwdEditToolbar")).setHideSolution(hideSolutionMenuItem.isSelected());
		if (cmd.equals("menu.cwd.edit.deleteContent")) actionDeleteContent();
		if (cmd.equals("menu.cwd.edit.deleteClues")) actionDeleteClues();
		if (cmd.equals("menu.ccwd.edit.deleteEdges")) actionDeleteEdges();
		if (cmd.equals("menu.cwd.styleManager")) actionStyleManager();
		if (cmd.equals("menu.cwd.edit.params")) actionSetParams();
		if (cmd.equals("menu.cwd.styleConfig")) actionStyleConfig();
		if (cmd.equals("menu.ccwd.clueEditor")) actionClueEditor();
		if (cmd.startsWith("cellEditor.utils.")) actionClueUtils(cmd.substring("cellEditor.utils.".length()));
		if (cmd.equals("setNumber")) actionNumberSetUnset(true);
		if (cmd.equals("unsetNumber")) actionNumberSetUnset(false);
		if (cmd.equals("fillWord")) actionFillSelectedWord();
		if (cmd.equals("menu.dict.choose")) actionChangeDictionary(GlobalParams.get().cCwdParams);
	}

}
