/*
 * Swing editor form for a fill-in crossword grid. It receives mouse and key events from its
 * CrosswordViewer and turns them into cell replacements and letter or clue-text edits, each
 * recorded as an undo step. Menu commands, dispatched by actionPerformed, run the generators, clue
 * filling, style editing and file export. A cached word structure, cwdStructure, is rebuilt from
 * the puzzle after edits and feeds both the status bar statistics and the word-candidate search
 * for the manual fill toolbar. Rebuilds after edits are debounced through a timer and run on the
 * Swing event thread, while candidate searches run on parallelTask. The bulk edits (clue filling,
 * generation, deleting content or clues, case tools, filling a selected word) snapshot the
 * crossword in a CrosswordContentChangeAction before changing it and call saveNewState afterwards,
 * so each batch undoes as one step.
 */
package cz.dradaro.cwdstudio.ui.crossword.fillin;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.actions.AbstractAction;
import cz.dradaro.cwdstudio.actions.LetterCellChangeAction;
import cz.dradaro.cwdstudio.actions.crossword.CellSetAction;
import cz.dradaro.cwdstudio.actions.crossword.ClueCellChangeAction;
import cz.dradaro.cwdstudio.actions.crossword.CrosswordContentChangeAction;
import cz.dradaro.cwdstudio.actions.crossword.StyleChangeAction;
import cz.dradaro.cwdstudio.actions.crossword.WrappedTextCellChangeAction;
import cz.dradaro.cwdstudio.common.MSecFormatter;
import cz.dradaro.cwdstudio.config.Config;
import cz.dradaro.cwdstudio.config.GlobalParams;
import cz.dradaro.cwdstudio.config.cwd.CrosswordParams;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.licence.KeyUtils;
import cz.dradaro.cwdstudio.licence.NotSupportedByLicence;
import cz.dradaro.cwdstudio.puzzles.Export;
import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.cwdstudio.puzzles.WordCandidatesSearch;
import cz.dradaro.cwdstudio.puzzles.crossword.CrosswordContants;
import cz.dradaro.cwdstudio.puzzles.crossword.CrosswordGenerator;
import cz.dradaro.cwdstudio.puzzles.crossword.CwdStructureCell;
import cz.dradaro.cwdstudio.puzzles.crossword.CwdWord;
import cz.dradaro.cwdstudio.puzzles.crossword.DesignAssist;
import cz.dradaro.cwdstudio.puzzles.crossword.NumberPuzzle;
import cz.dradaro.cwdstudio.puzzles.crossword.SqCrosswordGenerator;
import cz.dradaro.cwdstudio.puzzles.crossword.WordAndClue;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.CSVExport;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.Crossword;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.CrosswordFactory;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.HTMLExport;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.IPADXHTMLExport;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractLetterCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractTextCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractWrappedTextCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.BlankCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.ClueCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.HelpCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.SolutionCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.SymbolCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.TextCell;
import cz.dradaro.cwdstudio.puzzles.exceptions.GeneratingTerminatedException;
import cz.dradaro.cwdstudio.puzzles.exceptions.NoCrosswordCandidateException;
import cz.dradaro.cwdstudio.ui.MainForm;
import cz.dradaro.cwdstudio.ui.common.CSVExportForm;
import cz.dradaro.cwdstudio.ui.common.OneComponentDialog;
import cz.dradaro.cwdstudio.ui.crossword.AbstractCrosswordForm;
import cz.dradaro.cwdstudio.ui.crossword.AbstractCrosswordViewer;
import cz.dradaro.cwdstudio.ui.crossword.BasicHTMLExportForm;
import cz.dradaro.cwdstudio.ui.crossword.CrosswordHTMLExportForm;
import cz.dradaro.cwdstudio.ui.crossword.CrosswordManualFillToolbar;
import cz.dradaro.cwdstudio.ui.crossword.SolutionSelectorDialog;
import cz.dradaro.cwdstudio.ui.crossword.WordAndClueData;
import cz.dradaro.cwdstudio.ui.crossword.XHTMLExportForm;
import cz.dradaro.cwdstudio.ui.dictionary.ClueFiller;
import cz.dradaro.cwdstudio.ui.dictionary.ClueFillerListener;
import cz.dradaro.cwdstudio.ui.generator.CwdGenForm;
import cz.dradaro.cwdstudio.ui.generator.CwdGenParamsForm;
import cz.dradaro.cwdstudio.ui.generator.CwdSqGenForm;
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
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.naming.OperationNotSupportedException;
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
 * Registered as the viewer's event listener both in the constructor and in replaceCrossword, so
 * grid clicks, hovers and key events arrive here for every viewer this form creates.
 */
public class CrosswordForm extends AbstractCrosswordForm implements CrosswordViewerEventListener, CrosswordContants {
	private static final long serialVersionUID = -6349209068589315134L;

	/**
	 * Extensions offered by the export chooser. Every chosen file first goes through
	 * exportIfGraphics; when that reports no export, actionExport handles csv, jquery.html, xhtml
	 * and html by name.
	 */
	private static final String [] EXPORT_EXTENSIONS = new String [] {"eps", "ps", "svg", "pdf", "emf", "wmf", "gif", "png", "jpg", "bmp", "csv", "jquery.html", "xhtml", "html"};
	
	/**
	 * Konstruktor
	 * 
	 * @param puzzle		Křížovka
	 * @param dictionary	Slovník
	 */
	public CrosswordForm(Puzzle puzzle, Dictionary dictionary) {
		// The super constructor runs first so puzzle is set. When numbered crosswords are not
		// supported, an existing number table of the puzzle is cleared, so this editor does not
		// keep that data.
		super(puzzle);
	    
	    // číselníky
	    if (!supportsNumCwd()) {
	    	if (puzzle instanceof NumberPuzzle)
	    		((NumberPuzzle) puzzle).getNumberTable().clear();
	    }
	    
		automaticToolbars.add("CrosswordControlToolbar");
		automaticToolbars.add("CrosswordEditToolbar");
    	
        // The viewer is created and this form registered as its listener before initGUI and
        // setDictionary run.
        display = new CrosswordViewer(puzzle);
        ((CrosswordViewer)display).addCrosswordViewerEventListener(this);
        initGUI();
        setDictionary(dictionary);

        // updateStructureStatus reads cwdStructure.getWords(), so the structure has to be built
        // before the first status update.
        this.cwdStructure = ((Crossword)puzzle).createStructureData();
        updateStructureStatus();
        initMenu();
	}
	
	/**
	 * Adds the edit items and builds the crossword and dictionary menus, with this form as
	 * listener for every item; actionPerformed dispatches on the same keys. The numbered-crossword
	 * creation item and the accents-blocking dictionary item are added only when supportsNumCwd()
	 * is true. The design-assist and hide-solution check items are kept in fields because
	 * actionPerformed and stateChanged read and set their selection later.
	 */
	private void initMenu() {
		JMenuItem item = AEnv.createMenuItem("menu.cwd.edit.content", this);
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK));
		item.setIcon(Res.getImage("editcell.png"));
		editMenu.add(item);
		item = AEnv.createMenuItem("menu.cwd.edit.dir", this);
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK));
		item.setIcon(Res.getImage("chngdir.png"));
		editMenu.add(item);
		editMenu.add(null);
		editMenu.add(AEnv.createMenuItem("menu.cwd.edit.deleteContent", this));
		editMenu.add(AEnv.createMenuItem("menu.cwd.edit.deleteClues", this));
		editMenu.add(null);
		editMenu.add(item = AEnv.createMenuItem("menu.cwd.edit.params", this));
		
		editMenu.add(null);
		JMenu submenu = AEnv.createMenu("menu.cwd.edit.clues");
		submenu.add(AEnv.createMenuItem("cellEditor.utils.lower", this));
		submenu.add(AEnv.createMenuItem("cellEditor.utils.upper", this));
		submenu.add(AEnv.createMenuItem("cellEditor.utils.ucWordFirst", this));
		submenu.add(AEnv.createMenuItem("cellEditor.utils.ucFirst", this));
		submenu.add(AEnv.createMenuItem("cellEditor.utils.toASCII", this));
		editMenu.add(submenu);
		
		JMenu menu = AEnv.createMenu("menu.cwd");
		
		menu.add(item = AEnv.createMenuItem("menu.cwd.generate", this));
		item.setIcon(Res.getImage("lightbulb.png"));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.CTRL_MASK));
		menu.add(item = AEnv.createMenuItem("menu.cwd.generateSq", this));
		if (supportsNumCwd())
			menu.add(item = AEnv.createMenuItem("numbercwd.create", this));
		menu.add(item = AEnv.createMenuItem("menu.cwd.fillClues", this));
		item.setIcon(Res.getImage("legends.png"));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_MASK));
		menu.add(item = AEnv.createMenuItem("menu.cwd.fillAnagramClues", this));
		item.setIcon(Res.getImage("anagramlegends.png"));
		menu.add(item = AEnv.createMenuItem("helpfiller.title", this));
		menu.add(item = AEnv.createMenuItem("menu.cwd.checkDuplicitWords", this));
		menu.addSeparator();		
		menu.add(designAssistMenuItem = AEnv.createCheckMenuItem("menu.cwd.designAssist", this, designAssistEnabled));
		menu.add(hideSolutionMenuItem = AEnv.createCheckMenuItem("menu.cwd.hideSolution", this, false));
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
		if (supportsNumCwd())
			menu.add(AEnv.createMenuItem("menu.dict.blockAccentsWord", this));
		
		menus.add(menu);
	}
	
	
	@Override
	public void stateChanged(ChangeEvent e) {
		// Copies the edit toolbar's fill direction and hide-solution flag into the viewer and
		// crossword, and mirrors the flag into the menu check item. Change events from any other
		// source are ignored.
		Object toolbar = e.getSource();
		
		if (toolbar instanceof CrosswordEditToolbar) {
			CrosswordEditToolbar tb = (CrosswordEditToolbar)toolbar;
			CrosswordViewer viewer = (CrosswordViewer)display;
			viewer.setFillDirection(tb.getFillDirection());
			((Crossword)viewer.getPuzzle()).setHideSolution(tb.isHideSolution());
			hideSolutionMenuItem.setSelected(tb.isHideSolution());
			display.repaint();	
		}
	}
	
	/**
	 * Debounces structure recalculation. Each call cancels the pending timer and schedules a new
	 * one 500 ms out, so a burst of keystrokes produces a single rebuild of cwdStructure and a
	 * single status update about half a second after the last edit.
	 */
	private void runDelayedStatusUpdate() {
		if (structureTimer != null)
			structureTimer.cancel();
		
		// The timer fires on its own thread and hands the rebuild to the Swing event thread.
		structureTimer = new Timer();
		structureTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						Crossword cwd = (Crossword)puzzle;
						cwdStructure = cwd.createStructureData();
						updateStructureStatus();
					}
				});
		}}, 500);
	}

	@Override
	public void cellClicked(MouseEvent mouseEvent, AbstractCell cell, int x, int y) {
		CrosswordViewer viewer = (CrosswordViewer)display;
		Crossword cwd = (Crossword)puzzle;
		
		// A double click opens the editor for clue and wrapped-text cells and flips the fill
		// direction on any other cell. The tool handling below still runs for the same click.
		if (mouseEvent.getClickCount() == 2) {
			if (cell instanceof ClueCell || cell instanceof AbstractWrappedTextCell)
				actionEditCell();
			else 
				((CrosswordEditToolbar)mainForm.getToolbar("CrosswordEditToolbar")).changeFillDirection();
		}
		
		// The tool comes from the toolbar's left or right button assignment. Any other button
		// keeps TOOL_SELECT, which only moves the selection.
		int tool = CwdToolSelector.TOOL_SELECT;
		if (SwingUtilities.isLeftMouseButton(mouseEvent))
			tool = ((CrosswordEditToolbar)mainForm.getToolbar("CrosswordEditToolbar")).getLeftButtonTool();
		if (SwingUtilities.isRightMouseButton(mouseEvent))
			tool = ((CrosswordEditToolbar)mainForm.getToolbar("CrosswordEditToolbar")).getRightButtonTool();
		AbstractCell newCell = null;
		
		// The viewer may report no cell. The grid is then asked directly, so an existing cell at
		// the coordinates is still found.
		if (cell == null && cwd.getCell(x, y) != null)
			cell = (AbstractCell)cwd.getCell(x, y);
		
		// Each tool except select and empty creates a fresh cell of its type. TOOL_SELECT reuses
		// the clicked cell, so the type check below sees no change. TOOL_EMPTY yields null, which
		// clears the position. A tool value not listed also leaves newCell null and so acts like
		// TOOL_EMPTY.
		switch (tool) {
		case CwdToolSelector.TOOL_SELECT:
			newCell = cell;
			viewer.setSelectedCell(cell);
			cellSelected();
			break;
			
		case CwdToolSelector.TOOL_CLUE:
			newCell = new ClueCell();
			break;
	
		case CwdToolSelector.TOOL_SOLUTION:
			newCell = new SolutionCell();
			break;
	
		case CwdToolSelector.TOOL_BLANK:
			newCell = new BlankCell();
			break;
	
		case CwdToolSelector.TOOL_SYMBOL:
			newCell = new SymbolCell();
			break;
	
		case CwdToolSelector.TOOL_HELP:
			newCell = new HelpCell();
			break;
	
		case CwdToolSelector.TOOL_EMPTY:
			newCell = null;
			break;
	
		case CwdToolSelector.TOOL_TEXT:
			newCell = new TextCell();
			break;
		}
		
		// A letter in the old cell is copied into the new one when both are letter cells. For
		// example, switching a letter cell holding K to another letter-cell type keeps the K.
		if (cell instanceof AbstractLetterCell && newCell instanceof AbstractLetterCell)
			((AbstractLetterCell)newCell).setLetter(((AbstractLetterCell)cell).getLetter());

		// kontrola shody typu buňky
		boolean anull = cell == null;
		// A change means exactly one side is null (a cell created or removed), or both exist with
		// different classes. For example, the Blank tool on a BlankCell is no change, the Solution
		// tool on it is a change, and the Empty tool on an empty position is no change.
		boolean bnull = newCell == null;
		boolean changed = (anull ^ bnull);
		if (!changed) {
			if (newCell != null && cell != null)
				changed = !(newCell.getClass().equals(cell.getClass()));
		}
				
		// pokud se změnil typ buňky
        if (changed) {
    		// CellSetAction places newCell at x,y through the undo system. The status refresh
    		// follows after the debounce delay, and the new cell becomes both hovered and
    		// selected.
    		saveUndoStep(new CellSetAction(cwd, (CrosswordViewer)display, newCell, x, y));

    		setModified(true);
    		runDelayedStatusUpdate();
    		viewer.setHoveredCell(newCell);
    		viewer.setSelectedCell(newCell);
    		cellSelected();
        }
		else {
			// jen přepnutí vybrané buňky na další
			viewer.setHoveredCell(cell);
			viewer.setSelectedCell(cell);
    		cellSelected();
		}
	}

	/**
	 * Pushes the selected cell to the edit toolbar. Then, on parallelTask, it looks up dictionary
	 * candidates for the word through that cell and hands them to the manual fill toolbar. The tb
	 * and direction fields are initialised when the Runnable is constructed, on the calling
	 * thread, so the search uses the fill direction in effect at selection time. The search is
	 * skipped when the toolbar is missing or hidden, when nothing is selected, or when the cell is
	 * not a letter cell or has no structure entry.
	 */
	private synchronized void cellSelected() {
		final AbstractCell cell = ((CrosswordViewer)display).getSelectedCell();
		((CrosswordEditToolbar)mainForm.getToolbar("CrosswordEditToolbar")).setSelectedCell(cell);
		
		parallelTask.submit(new Runnable() {
			private CrosswordManualFillToolbar tb = (CrosswordManualFillToolbar)mainForm.getToolbar("CrosswordManualFillToolbar");
			private int direction = ((CrosswordEditToolbar)mainForm.getToolbar("CrosswordEditToolbar")).getFillDirection();
			
			@Override
			public void run() {
				if (tb != null && tb.isVisible()) {
					// aktualizuj strukturu křížovky ak je potřeba
					if (isModified()) 
						cwdStructure = ((Crossword)puzzle).createStructureData();
					
					// najdi odpovídající slovo
					if (cell != null) {
						// When the puzzle is marked modified, the structure is rebuilt first,
						// because the cached cwdStructure may not match recent edits. Then the
						// word crossing the cell in the captured direction is searched.
						CwdStructureCell cwdCell = cwdStructure.getCell(cell.getX(), cell.getY());
						if (cwdCell != null && cell instanceof AbstractLetterCell) {
							CwdWord word = cwdCell.getWord(direction);
							tb.setList(new WordCandidatesSearch(dictionary, word, null).call());
						}
					}
				}
			}
		});
	}

	@Override
	public void cellHovered(AbstractCell cell, int x, int y) {
		// Shows the hovered coordinates. Over no cell, the label falls back to the selected cell's
		// position, and it stays unchanged if nothing is selected either.
		if (cell != null)
			coordinatesLabel.setText(String.format("[%d,%d]", x, y));
		else {
			cell = ((CrosswordViewer)display).getSelectedCell();
			if (cell != null)
				coordinatesLabel.setText(String.format("[%d,%d]", cell.getX(), cell.getY()));
		}
	}
	
	@Override
	protected synchronized void updateStructureStatus() {
		// zjisti rozměr křížovky
		sizeLabel.setText(String.format("%d×%d", ((Crossword)puzzle).getWidth(), ((Crossword)puzzle).getHeight()));
		
		// zjisti velikost křížovky
		int totalWord = 0;
		int sumWordLen = 0;
		
		// Average word length counts only words that are not of SolutionCell type. For example, 40
		// such words totalling 180 letters give 4.5.
		for (CwdWord word : cwdStructure.getWords()) {
			if (!word.isType(SolutionCell.class)) {
				sumWordLen += word.getLength();
				totalWord++;
			}
		}
		
		// počet vyplněných řešetek
		int solutionCells = 0;
		int totalLetterCells = 0;
		// The solution share is the SolutionCell count over all letter cells, found by iterating
		// the Crossword cell by cell.
		for (AbstractCell cell : (Crossword)puzzle) {
			if (cell instanceof SolutionCell)
				solutionCells++;
			if (cell instanceof AbstractLetterCell)
				totalLetterCells++;
		}
					
		if (totalWord > 0) {
			double avgLen = ((double)sumWordLen / (double)totalWord);
			
			// Averages at or below 3.75, or at or above 6.00, get the warning colour. With no
			// counted words, the label keeps its previous text.
			if (avgLen <= 3.75 || avgLen >= 6.00) 
				avgWordLenLabel.setForeground(STATUS_WARNING_COLOR);
			else
				avgWordLenLabel.setForeground(STATUS_OK_COLOR);
			
			avgWordLenLabel.setText(Lang.get("puzzleForm.cwd.status.avgWordLen.short") + ": " + avgWordLenFormat.format(avgLen));
		}

		if (totalLetterCells > 0) {
			// Integer division truncates: 29 solution cells out of 200 letter cells give 14 (14.5
			// truncated), shown in the OK colour. A share outside 10 to 14 gets the default label
			// colour, not a warning colour.
			int solutionPercentage = solutionCells * 100 / totalLetterCells;
			if (solutionPercentage >= 10 && solutionPercentage <= 14)
				solutionPercentageLabel.setForeground(STATUS_OK_COLOR);
			else
				solutionPercentageLabel.setForeground(UIManager.getColor("Label.foreground"));
			
			solutionPercentageLabel.setText(Lang.get("puzzleForm.cwd.status.solutionPercentage") + String.format(": %d %%", solutionPercentage));
		}
		
		// asistent návrhu
		if (designAssistEnabled) {
			// With design assist on, the assistant inspects the fresh structure, its mask is drawn
			// over the viewer and its result picks the status icon. With it off, the mask is
			// cleared and the disabled icon is shown.
			designAssist.setCrossword((Crossword)puzzle);
			designAssist.inspect(cwdStructure);
			((CrosswordViewer)display).setMask(designAssist.getMask());
			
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
		}
		else {
			((CrosswordViewer)display).setMask(null);
			assistLabel.setIcon(DesignAssist.DESIGNASSIST_DISABLED);
		}
		
	}

	@Override
	public void cellKeyTyped(KeyEvent keyEvent, AbstractCell cell) {
		if (cell == null)
			return;
		
		char ch = keyEvent.getKeyChar();
		
		// Tab flips the fill direction before the character is processed below.
		if (ch == '\t')
			((CrosswordEditToolbar)mainForm.getToolbar("CrosswordEditToolbar")).changeFillDirection();
		
		// zapis písmene / smazání
		if (cell instanceof AbstractLetterCell) {
			Character newLetter = null;
			// Letters, and characters the crossword's locale accepts as replacement letters, are
			// stored upper-cased. The selection then advances one cell right when the fill
			// direction is 0, or down otherwise. The edit below still targets the cell that was
			// typed into, not the newly selected one.
			if (Character.isLetter(ch) || ((Crossword)puzzle).getLangLocale().isReplacementLetter(ch)) {
				newLetter = Character.toUpperCase(ch);
				
				if (((CrosswordEditToolbar)mainForm.getToolbar("CrosswordEditToolbar")).getFillDirection() == 0)
					cursorMove(cell, 1, 0);
				else
					cursorMove(cell, 0, 1);
			}
			else if (ch == KeyEvent.VK_DELETE) {
				// Delete clears the letter without moving. Backspace clears it and steps the
				// selection back against the fill direction. Any other character leaves the cell
				// untouched.
				newLetter = null;
			} else if (ch == KeyEvent.VK_BACK_SPACE) {
				newLetter = null;
				if (((CrosswordEditToolbar)mainForm.getToolbar("CrosswordEditToolbar")).getFillDirection() == 0)
					cursorMove(cell, -1, 0);
				else
					cursorMove(cell, 0, -1);
			} else
				return;
			
			Character oldLetter = ((AbstractLetterCell)cell).getLetter();
			// An undo step is saved only when the letter really changes, with null meaning empty.
			// Retyping the same letter or deleting in an empty cell records nothing.
			if ((oldLetter == null && newLetter != null) ||
					(oldLetter != null && !oldLetter.equals(newLetter))) {					
				setModified(true);
				saveUndoStep(new LetterCellChangeAction((AbstractLetterCell)cell, newLetter));
			}
			
			// Refreshes the toolbar and word candidates for the selection, which may have moved.
			cellSelected();
			display.repaint();
		} else if (cell instanceof AbstractTextCell) {
			String text = null;
			
			// Clue cells hold one text per direction, and the edited one follows the viewer's fill
			// direction. A text cell that is neither a clue nor wrapped text is rejected with an
			// exception.
			if (cell instanceof ClueCell) {
				text = ((ClueCell)cell).getText(((CrosswordViewer)display).getFillDirection());
			} else if (cell instanceof AbstractWrappedTextCell){
				text = ((AbstractWrappedTextCell)cell).getText();
			} else {
				throw new RuntimeException("Unknown cell type " + cell.getClass().getCanonicalName());
			}
			
			String oldText = text;
			
			// Printable characters are appended, and Shift+Space gives a non-breaking space
			// (U+00A0). Delete empties the whole text, Backspace drops the last character if there
			// is one, and Enter appends a newline. Other control characters change nothing. The
			// KeyEvent codes compared here equal the DEL, backspace and line-feed characters.
			if (!Character.isISOControl(ch)) {
				if (ch == ' ' && keyEvent.isShiftDown())
					text += Character.toString((char)0x00A0);
				else
					text += ch;
			} else if (ch == KeyEvent.VK_DELETE)
				text = "";
			else if (ch == KeyEvent.VK_BACK_SPACE) {				
				if (text.length() > 0)
					text = text.substring(0, text.length() - 1);
			} else if (ch == KeyEvent.VK_ENTER)
				text += "\n";
			
			// The undo step type matches the cell: a ClueCellChangeAction for the current
			// direction, or a WrappedTextCellChangeAction.
			if (!oldText.equals(text)) {
				setModified(true);
				if (cell instanceof ClueCell)
					saveUndoStep(new ClueCellChangeAction((ClueCell)cell, text, ((CrosswordViewer)display).getFillDirection()));
				else if (cell instanceof AbstractWrappedTextCell)
					saveUndoStep(new WrappedTextCellChangeAction((AbstractWrappedTextCell)cell, text));
				
				display.repaint();
			}
			
			runDelayedStatusUpdate();
		}
	}

	@Override
	public void cellKeyPressed(KeyEvent keyEvent, AbstractCell cell) {
		// Arrow keys move the selection one cell and refresh the toolbar and candidates; other
		// keys are left to cellKeyTyped. A null cell is passed on, and cursorMove ignores it.
		switch (keyEvent.getKeyCode()) {
		case KeyEvent.VK_LEFT:
			cursorMove(cell, -1, 0);
			cellSelected();
			display.repaint();
			break;
		case KeyEvent.VK_RIGHT:
			cursorMove(cell, 1, 0);
			cellSelected();
			display.repaint();
			break;
		case KeyEvent.VK_UP:
			cursorMove(cell, 0, -1);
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
	
	protected void cursorMove(AbstractCell cell, int dx, int dy) {
		if (cell == null)
			return;
		
		// Moves the selection by dx,dy through the cell's neighbour lookup; when that returns
		// null, nothing changes. Otherwise the coordinates label is updated and the view scrolled
		// so the new cell's shape bounds are visible.
		AbstractCell newCell = cell.getRelativeCell(dx, dy);
		if (newCell != null) {
			coordinatesLabel.setText(String.format("[%d,%d]", newCell.getX(), newCell.getY()));
			((CrosswordViewer)display).setSelectedCell(newCell);
			scrollToView(newCell.getShape().getBounds());
		}
	}

	/**
	 * Vyplnění nápovědi jako anagramy
	 */
	public synchronized void actionFillAnagramClues() {
		// solution is the default answer in the next solution prompt. Once the user enters a text,
		// that text becomes the default for the following solution word.
		String solution = Lang.get("clueSel.solution");
		Crossword cwd = (Crossword)puzzle;
		// The content action is created before any change, so it snapshots the old state;
		// saveNewState after the loop makes all the clue texts one undo step.
		CrosswordContentChangeAction action = new CrosswordContentChangeAction((Crossword)puzzle);
		
		// The structure is rebuilt so that the words and their clue cells match the current grid.
		cwdStructure = cwd.createStructureData();
		
		for (CwdWord word : cwdStructure.getWords()) {
			// přeskoč neúplná slova, slova bez legendy a slova s již vyplněnou legendou
			if (cwd.getClueCellForWord(word) == null || word.getBlankLetters() != 0
					|| cwd.getClueCellForWord(word).getText(word.getDirection()).length() > 0)
				continue;
			
			// Ordinary words get an anagram of their own letters as clue. Solution-type words
			// instead prompt the user for text, and cancelling leaves that clue empty.
			if (!word.isType(SolutionCell.class))
				cwd.getClueCellForWord(word).setText(word.getDirection(), stringAnagram(word.toString()));
			else {
				String text = (String)JOptionPane.showInputDialog(this, 
						String.format(Lang.get("clueSel.solutionQuery"), cwd.getLangLocale().applyVisualReplacement(word.toString())),
						Lang.get("clueSel.title"), 
						JOptionPane.QUESTION_MESSAGE, 
						null,
						null,
						solution);

				if (text != null) {
					cwd.getClueCellForWord(word).setText(word.getDirection(), text);
					solution = text;
				}
			}
		}

		action.saveNewState();
		saveUndoStep(action);
		// Cell shapes are recomputed after the text changes and before repainting; the status
		// refresh is debounced.
		cwd.updateCellShapes();
		display.repaint();
		runDelayedStatusUpdate();
	}

	/**
	 * Automatické vyplnění nápovědy do křížovky
	 */
	public synchronized void actionFillClues() {
		String solution = Lang.get("clueSel.solution");
		
		// Without a dictionary, the user is told and the grid stays unchanged.
		if (dictionary == null) {
			JOptionPane.showMessageDialog(this, Lang.get("clueSel.unableNoDic"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		Crossword cwd = (Crossword)puzzle;
		// cwdWords and the words list given to ClueFiller are filled in the same order, so index i
		// of the returned clue list belongs to cwdWords.get(i). stillUnfilled collects the words
		// whose clue came back null.
		final List<CwdWord> cwdWords = new ArrayList<>();
		final List<CwdWord> stillUnfilled = new ArrayList<>();
		boolean solutionAdded = false;
		CrosswordContentChangeAction action = new CrosswordContentChangeAction((Crossword)puzzle);
		
		cwdStructure = cwd.createStructureData();
		
		// připraví slova
		List<String> words = new ArrayList<String>();
		
		// A word is eligible when it has a clue cell, no blank letters and an empty clue in its
		// direction. Solution-type words are asked for interactively, with the last entered text
		// as default.
		for (CwdWord word : cwdStructure.getWords()) {
			// přeskoč neúplná slova, slova bez legendy a slova s již vyplněnou legendou
			if (word == null || cwd.getClueCellForWord(word) == null || word.getBlankLetters() != 0
					|| cwd.getClueCellForWord(word).getText(word.getDirection()).length() > 0)
				continue;
	
			if (!word.isType(SolutionCell.class)) {
				words.add(word.toString());
				cwdWords.add(word);
			}
			else {
				String text = (String)JOptionPane.showInputDialog(this, 
						String.format(Lang.get("clueSel.solutionQuery"), cwd.getLangLocale().applyVisualReplacement(word.toString())),
						Lang.get("clueSel.title"), 
						JOptionPane.QUESTION_MESSAGE, 
						null,
						null,
						solution);

				if (text != null) {
					solutionAdded = true;
					cwd.getClueCellForWord(word).setText(word.getDirection(), text);
					solution = text;
				}
			}
		}

		// Nothing is eligible to fill; solution texts already entered stay in the grid and are
		// recorded as one undo step.
		if (words.size() <= 0) {
			// Solution texts typed in the prompts are already in the grid, so they are kept as one
			// undo step before the no-word notice.
			if (solutionAdded) {
				action.saveNewState();
				setModified(true);
				saveUndoStep(action);
				cwd.updateCellShapes();
				display.repaint();
			}
			JOptionPane.showMessageDialog(this, Lang.get("clueSel.noWord"), Lang.get("Information"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
					
		// ClueFiller receives the plain word strings, the locale and the dictionary. Its listener
		// writes each non-null clue into the clue cell for the matching word and direction,
		// bounded by the shorter of the two lists.
		ClueFiller clueFiller = new ClueFiller(mainForm, words, cwd.getLangLocale(), dictionary);
		clueFiller.addClueFillerListener(new ClueFillerListener() {
			
			@Override
			public void clueFillerDone(List<String> words, List<String> clues) {
				for (int i = 0; i < Math.min(cwdWords.size(), clues.size()); i++) {
					if (clues.get(i) == null)
						stillUnfilled.add(cwdWords.get(i));
					else {
						ClueCell clueCell = cwd.getClueCellForWord(cwdWords.get(i));
						if (clueCell != null)
							clueCell.setText(cwdWords.get(i).getDirection(), clues.get(i));
					}
				}
			}
		});
		
		// After start returns, the snapshot's new state is saved as one undo step, together with
		// any solution texts entered above.
		clueFiller.start();
		
		action.saveNewState();
		saveUndoStep(action);
		cwd.updateCellShapes();
		display.repaint();
		runDelayedStatusUpdate();
		
		// When the dictionary reports unsaved changes and has a backing file, the user is offered
		// a save, with a key index built from the licence. A save failure only shows an error; the
		// filled clues stay.
		if (dictionary.isModified() && dictionary.getDictionaryFile() != null) {			
			if (Dialogs.showConfirmDialog(this, Lang.get("clueSel.dicModified"), Lang.get("Information"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				try {
					int [] codeBooks = CwdStudio.getLicence().getBinaryAvailableIndexes((byte) 7);
					dictionary.saveToFile(dictionary.getDictionaryFile().getAbsolutePath(), KeyUtils.generateKeyIndex(CwdStudio.getLicence(), codeBooks), CwdStudio.getLicence());
				} catch (NotSupportedByLicence e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(this, Lang.get("dicedit.saveError"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
				} catch (IOException e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(this, Lang.get("dicedit.saveError"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
				}
			}
		}

		// Words left without a clue are listed, prefixed by their count, in a read-only scrolling
		// text area.
		if (clueFiller.getCluesNotFound().size() > 0) {
			JTextArea area = new JTextArea();
			area.setText(String.format(Lang.get("cluefiller.notFoundWords"), clueFiller.getCluesNotFound().size()) + "\n" + CollectionUtils.concat(clueFiller.getCluesNotFound(), ", "));
			area.setEditable(false);
			JOptionPane.showMessageDialog(this, new JScrollPane(area), Lang.get("Warning"), JOptionPane.WARNING_MESSAGE);
		}
	}

	@Override
	public void actionExport() {
		// The chooser opens with the last used export format and directory. The current file name
		// is offered without its last extension, so puzzle.cwd becomes puzzle, while a name whose
		// only dot is its first character is kept whole.
		JFileChooser fchooser = FileUtils.createFileChooser(EXPORT_EXTENSIONS, GlobalParams.get().exportParams.format, false, true);
		fchooser.setDialogTitle(Lang.get("menu.file.export"));
		
		if (GlobalParams.get().exportDirectory.length() > 0)
			fchooser.setCurrentDirectory(new File(GlobalParams.get().exportDirectory));
		
		if (file != null) {
			String fname = file.getName();
			if (fname.lastIndexOf(".") > 0)
				fname = fname.substring(0, fname.lastIndexOf("."));
			
			fchooser.setSelectedFile(new File(fname));
		}
		
		if (fchooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			GlobalParams.get().exportDirectory = fchooser.getCurrentDirectory().getAbsolutePath();
			// The extension is taken after appendExtensionIfNeeded and is remembered as the next
			// default format.
			String filename = FileUtils.appendExtensionIfNeeded(fchooser.getSelectedFile().getAbsolutePath(), fchooser);
			String ext = FileUtils.getExtension(filename).toLowerCase();
			
			GlobalParams.get().exportParams.format = ext;
			// WMF output is refused unless running on Windows with the file Config.EMF2WMF_TOOL
			// present.
			if (ext.equals("wmf"))	{
				if (!System.getProperty("os.name").contains("Windows") || !Config.EMF2WMF_TOOL.exists()) {
					System.out.println(System.getProperty("os.name").contains("Windows"));
					System.out.println(Config.EMF2WMF_TOOL.getAbsolutePath());
					JOptionPane.showMessageDialog(this, Lang.get("error.wmfExportNotSupported"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			
			File file = new File(filename);
			
			try {
				// exportIfGraphics handles the graphic formats and returns false for the rest,
				// which are matched by file name below.
				boolean graphics = exportIfGraphics(filename);
				
				if (!graphics) {
					String fname = file.getName().toLowerCase();
					
					Export export = null;
					
					// The .jquery.html test must come before .html, since such names also end in
					// .html. Both web exports need a cwdstudio folder next to the output file,
					// created if absent. The chosen web export directory is copied into it after
					// the page is written.
					if (fname.endsWith(".jquery.html")) {
						File scriptDir = new File(file.getParentFile().getAbsolutePath() + File.separator + "cwdstudio" + File.separator);
						if (!scriptDir.exists())
							if (!scriptDir.mkdir()) {
								JOptionPane.showMessageDialog(this, Lang.get("error.exportError"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
								return;
							}

						export = new HTMLExport(puzzle);
						BasicHTMLExportForm ef = new BasicHTMLExportForm(mainForm, export);
						if (ef.getModalResult() == 0) {
							export.export(filename);
							FileUtils.copyDirectory(ef.getWebExportDir(), scriptDir, true);
							if (ef.isShowOnComplete())
								Desktop.getDesktop().browse(file.toURI());
						}
					} else if (fname.endsWith(".html")) {
						File scriptDir = new File(file.getParentFile().getAbsolutePath() + File.separator + "cwdstudio" + File.separator);
						if (!scriptDir.exists())
							if (!scriptDir.mkdir()) {
								JOptionPane.showMessageDialog(this, Lang.get("error.exportError"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
								return;
							}

						export = new HTMLExport(puzzle);
						// Each HTML and XHTML export gets a random hexadecimal id prefixed with
						// cwd_, so separately exported puzzles get distinct ids.
						export.setParam("id", "cwd_" + Integer.toHexString(MainForm.rand.nextInt()));

						CrosswordHTMLExportForm ef = new CrosswordHTMLExportForm(mainForm, export, "crossword");
						if (ef.getModalResult() == 0) {
							export.export(filename);
							FileUtils.copyDirectory(ef.getWebExportDir(), scriptDir, true);
							if (ef.isShowOnComplete())
								Desktop.getDesktop().browse(file.toURI());
						}
					} else if (fname.endsWith(".xhtml")) {
						export = new IPADXHTMLExport(puzzle);
						export.setParam("id", "cwd_" + Integer.toHexString(MainForm.rand.nextInt()));

						XHTMLExportForm ef = new XHTMLExportForm(mainForm, export, "crossword");
						if (ef.getModalResult() == 0) {
							export.export(filename);
							if (ef.isShowOnComplete())
								Desktop.getDesktop().browse(file.toURI());
						}
					}
					
					// CSV options are loaded from the global crossword settings and, on OK, saved
					// back there before being passed to the export.
					if (fname.endsWith("csv")) {
						export = new CSVExport((Crossword)puzzle);
						CSVExportForm params = new CSVExportForm(mainForm, true);
						params.loadParams(GlobalParams.get().cwdParams.csvExportParams);
						if (params.getModalResult() == 0) {
							params.saveParams(GlobalParams.get().cwdParams.csvExportParams);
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
					
					// export stays null only when no text or web branch matched the name.
					// Cancelling a parameter dialog leaves it set, so a cancel does not reach this
					// exception.
					if (export == null)
						throw new RuntimeException(FileUtils.getExtension(filename) + " export unimplemented");
				}
				
			} catch (IOException e) {
				// An IO failure from any export, folder copy or browser launch shows the same
				// generic error.
				JOptionPane.showMessageDialog(this, Lang.get("error.exportError"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
	}

	
	/**
	 * Pomocná metoda - nahradí dnes otevřenou křížovku za novou, shodným postupem jako u actionSetParams;
	 * @param cwd
	 */
	private void replaceCrossword(Crossword cwd) {
		// Zoom is the displayed width divided by the render width of the old puzzle. For example,
		// a 900 px display for a 450 unit render gives 2, and a resized puzzle of 500 units then
		// gets a preferred width of 1000.
		double zoom = display.getWidth() / display.getPuzzle().getRenderWidth();
		Point viewPosition = scroll.getViewport().getViewPosition();
			
		// The scroll pane and viewer are rebuilt for the new puzzle. The fill direction is read
		// from the old viewer before it is replaced. This form is registered again as event and
		// wheel listener, and the pane's own wheel scrolling is turned off.
		remove(scroll);
		puzzle = cwd;
		int fillDir = ((AbstractCrosswordViewer)display).getFillDirection();
		display = new CrosswordViewer(puzzle);
		((CrosswordViewer)display).addCrosswordViewerEventListener(this);
		((AbstractCrosswordViewer)display).setFillDirection(fillDir);
		scroll = new CenterScrollPane(display);
		display.addMouseWheelListener(this);
		add(scroll, BorderLayout.CENTER);
		scroll.setWheelScrollingEnabled(false);
		
		invalidate();		
		runDelayedStatusUpdate();

		display.setPreferredSize(new Dimension((int)(cwd.getRenderWidth() * zoom), (int)(cwd.getRenderHeight() * zoom)));
		// The previous scroll position and keyboard focus are restored on the new view.
		scroll.getViewport().setViewPosition(viewPosition);
		display.requestFocus();		
	}
	
	/**
	 * Vyvolá dialog pro nastavení parametrů zadávaného řešení
	 */
	@Override
	public void actionSetParams() {
		final CrosswordParamsPanel pnl = new CrosswordParamsPanel(null);
		OneComponentDialog dlg = new OneComponentDialog(mainForm, Lang.get("new.params"), pnl);
		
		// The dialog is prefilled with the current size, dictionary, language and style.
		pnl.setCrosswordSize(((Crossword)puzzle).getWidth(), ((Crossword)puzzle).getHeight());
		pnl.setDictionary(dictionary);
		pnl.setLangLocale(((Crossword)puzzle).getLangLocale());
		pnl.setStyle(((Crossword)puzzle).getVisualParams());
		
		if (dlg.getModalResult() == 0) {
			try {	    		
	    		// Size cap from the licence value. When the value is divisible by 9859, both
	    		// dimensions are capped at 25; otherwise, unless it is divisible by 11953, they
	    		// are capped at 8; only the remaining case has no cap here. Exceeding the cap
	    		// shows a warning and keeps the crossword unchanged.
	    		if (CwdStudio.getLicence().getInt((byte) 5) % 9859 == 0)	    {
	    			if (pnl.getCrosswordWidth() > 25 || pnl.getCrosswordHeight() > 25)
		    			throw new NotSupportedByLicence(9);
	    		}
	    		else if (CwdStudio.getLicence().getInt((byte) 5) % 11953 != 0) {
	    			if (pnl.getCrosswordWidth() > 8 || pnl.getCrosswordHeight() > 8)
		    			throw new NotSupportedByLicence(9);
	    		}
			} catch (NotSupportedByLicence e) {
				JOptionPane.showMessageDialog(this, Lang.get("licence.msg." + e.getMsg()), Lang.get("Warning"), JOptionPane.WARNING_MESSAGE);		
				return;
			}

			// CrosswordFactory resizes into a new object, which is swapped into the view before
			// style and language are set, so those setters act on the new puzzle.
			Crossword cwd = CrosswordFactory.resize((Crossword)puzzle, pnl.getCrosswordWidth(), pnl.getCrosswordHeight());
			replaceCrossword(cwd);

			if (pnl.getStyle() != null)
				((Crossword)puzzle).setVisualParams(pnl.getStyle());
			
    		// If loading hyphenation data for the new language fails, the user only gets a
    		// warning; the size and style changes stay.
    		try {
				((Crossword)puzzle).setLangLocale(pnl.getLangLocale());
			} catch (IOException e1) {
					JOptionPane.showMessageDialog(this, Lang.get("error.hyphLoadError"), Lang.get("Warning"), JOptionPane.WARNING_MESSAGE);
			}
			
			// Dictionary loading blocks on the loader's future, so it runs on a separate thread. A
			// failure is rethrown there as a RuntimeException, and setDictionary is not called, so
			// the previous dictionary stays.
			new Thread(new Runnable() {			
				@Override
				public void run() {
					try {
						setDictionary(CwdStudio.getDictionaryLoader().loadDictionary(pnl.getSelectedDictionary()).get());
					} catch (InterruptedException e) {
						throw new RuntimeException("Unable to load dictionary " + pnl.getSelectedDictionary(), e);
					} catch (ExecutionException e) {
						throw new RuntimeException("Unable to load dictionary " + pnl.getSelectedDictionary(), e);
					}
					
		    		
					revalidate();
				}
			}).start();
		}
	}
	
	/**
	 * Spustí asistovaný generátor křížovek
	 */
	@Override
	public void actionGenerate() {		
		if (dictionary == null) {
			JOptionPane.showMessageDialog(this, Lang.get("genForm.unableToGenNoDic"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// With design assist on, a BAD rating asks for confirmation before generating.
		if (designAssistEnabled)
			if (designAssist.getResult() == DesignAssist.BAD) {
				if (Dialogs.showConfirmDialog(this, Lang.get("designAssist.badWarning"), Lang.get("designAssist.title"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
					return;
			}
		
		CwdGenParamsForm params = new CwdGenParamsForm(mainForm, supportsNumCwd());
		
		if (params.getModalResult() == 0) {
			Crossword cwd = (Crossword)puzzle;
			// The snapshot is taken before generation, so a successful result undoes as one step.
			CrosswordContentChangeAction action = new CrosswordContentChangeAction(cwd);
    		// The generator receives the processor count. The priority interval is null when the
    		// priority selector is off. The numbered restriction applies only when the parameter
    		// is TRUE and numbered crosswords are supported, so a null parameter counts as off.
    		CrosswordGenerator generator = new CrosswordGenerator(cwd, dictionary, Runtime.getRuntime().availableProcessors());
    		
    		generator.setLimitedLimit(params.getParams().limitedLimit);
    		generator.setRequestedDifficulty(params.getParams().minRequestedDifficulty, params.getParams().maxRequestedDifficulty);
    		generator.setUseQualityController(params.getParams().qualityControllerEnabled);
    		generator.setRandomWordSelect(params.getParams().enhancedRandom);
			generator.setAllowedDifficulty(params.getParams().minAllowedDifficulty, params.getParams().maxAllowedDifficulty);
			generator.setPriorityInterval(!params.getParams().prioritySelector ? null :
				new Interval<Integer>(params.getParams().minPriorityDifficulty, params.getParams().maxPriorityDifficulty));
			generator.setNumcwdRestriction(Boolean.TRUE.equals(params.getParams().numCwdRestriction) && supportsNumCwd());
			generator.setNumcwdPercentageLimit(params.getParams().numCwdPercentage);
			generator.setMaxSingleInstanceLetter(params.getParams().numCwdMaxSingleInstanceLetters);
			
			CwdGenForm form = new CwdGenForm(generator);
			
			// The time limit depends on the square root of the cell count: 20 or more gives 300,
			// less gives 60. For example, 20×20 gives 20 and so 300, while 15×25 gives about 19.4
			// and so 60.
			int limit = Math.sqrt(cwd.getWidth() * cwd.getHeight()) >= 20 ? 300 : 60;
			form.setTooLongLimit(limit);
			
			form.start(mainForm);
			// The undo step is recorded only when the run finished and was successful.
			if (generator.isDone() && generator.isSuccessful()) {
				action.saveNewState();
				saveUndoStep(action);
	
				// Difficulty is shown with one decimal, as a single value when min and max format
				// alike, otherwise as min - max; for example, 3.46 and 4.12 give 3.5 - 4.1. A null
				// min or max becomes an empty string.
				DecimalFormat diffFormat = new DecimalFormat("0.0");
				String minDiff = generator.getWordSummary().getMinAvgDifficulty() == null ? "" : diffFormat.format(generator.getWordSummary().getMinAvgDifficulty()); 
				String maxDiff = generator.getWordSummary().getMaxAvgDifficulty() == null ? "" : diffFormat.format(generator.getWordSummary().getMaxAvgDifficulty());
				String formattedTime = MSecFormatter.format(generator.getTime());
				String formattedDiff = minDiff;
				if (!minDiff.equals(maxDiff))
					formattedDiff += " - " + maxDiff;
				String formattedLimited = generator.getWordSummary().getLimitedPercent() + " %";
				
				// Answering yes runs clue filling through actionPerformed with an ACTION_PERFORMED
				// event carrying the fillClues command.
				if (Dialogs.showConfirmDialog(this,
						new FormattedMessage(String.format(Lang.get("genForm.cwd.done"), 
								formattedTime,
								formattedDiff,
								formattedLimited
								)), Lang.get("Information"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
					actionPerformed(new ActionEvent(this, 1001, "menu.cwd.fillClues"));
			}
			else {
				// A user-terminated run shows nothing. When no candidate fits a word, each word
				// crossing its letters goes to hlgWord with the viewer's current mask and the flag
				// 0x0200, and the mask is then set back and repainted.
				if (generator.getFailReason() instanceof GeneratingTerminatedException) {
					// nic
				}
				else if (generator.getFailReason() instanceof NoCrosswordCandidateException) {
					CrosswordViewer viewer = (CrosswordViewer)display;		    		
					int [] mask = viewer.getMask();
					CwdWord pos = ((NoCrosswordCandidateException)generator.getFailReason()).getWord();
					
					for (int i = 0; i < pos.getLength(); i++)
						hlgWord(pos.getLetterParams(i).getCrossWord(), mask, 0x0200);
					viewer.setMask(mask);
					viewer.repaint();
					
					JOptionPane.showMessageDialog(this,	Lang.get("genForm.fail.noCands"), Lang.get("Notify"), JOptionPane.WARNING_MESSAGE);
				}
				else {
		    		// Other failures show the elapsed time, plus the generator form's status image
		    		// if it has one. The message is widened to the image width when it is
		    		// narrower.
		    		if (form.getDoneStatusImage() == null) {
		    			JOptionPane.showMessageDialog(this,	new FormattedMessage(
		    					Lang.get("genForm.genUnsuccessful") + " (" + MSecFormatter.format(generator.getTime()) + ")"
		    					, false), Lang.get("Notify"), JOptionPane.WARNING_MESSAGE);
		    		}
		    		else {
		    			JPanel p = new JPanel(new VerticalLayout());
		    			FormattedMessage msg;
		    			p.add(msg = new FormattedMessage(
		    					Lang.get("genForm.genUnsuccessful") + " (" + MSecFormatter.format(generator.getTime()) + ")"
		    					, false));
		    			if (msg.getPreferredSize().getWidth() < form.getDoneStatusImage().getWidth())
		    				msg.setPreferredSize(new Dimension(form.getDoneStatusImage().getWidth(), 64));
		    			p.add(new JScrollPane(new ImagePanel(form.getDoneStatusImage())));
		    			JOptionPane.showMessageDialog(this,	p, Lang.get("Notify"), JOptionPane.WARNING_MESSAGE);
		    		}
				}
			}
    		
			repaint();
		}
	}

	public void actionGenerateSq() {
		if (dictionary == null) {
			JOptionPane.showMessageDialog(this, Lang.get("genForm.unableToGenNoDic"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// Square generation needs a dictionary and has no parameter dialog. Its time limit is ten
		// times the cell count, so 5×5 gives 250. On success the snapshot is saved as an undo step
		// before the solution selector opens; on failure only the elapsed time is reported.
		Crossword cwd = (Crossword)puzzle;
		CrosswordContentChangeAction action = new CrosswordContentChangeAction(cwd);
		SqCrosswordGenerator generator = new SqCrosswordGenerator(cwd, dictionary, Runtime.getRuntime().availableProcessors());
		CwdSqGenForm form = new CwdSqGenForm(generator);
		
		int limit = cwd.getWidth() * cwd.getHeight() * 10;
		form.setTooLongLimit(limit);
		
		form.start(mainForm);
		if (generator.isDone() && generator.isSuccessful()) {
			action.saveNewState();
			saveUndoStep(action);
			SolutionSelectorDialog dlg = new SolutionSelectorDialog(mainForm, this, generator.getSolutions());
			AEnv.showCenterWindow(mainForm, dlg);
		}
		else {
    		JOptionPane.showMessageDialog(this,	new FormattedMessage(
					Lang.get("genForm.genUnsuccessful") + " (" + MSecFormatter.format(generator.getTime()) + ")"
					, false), Lang.get("Notify"), JOptionPane.WARNING_MESSAGE);
		}
		
		repaint();
	}
	
	public void actionStyleConfig() {
		actionStyleConfig(null);
	}
	
	public void actionStyleConfig(String expandNode) {
		// The dialog edits a clone of the visual params, so cancelling leaves the crossword
		// untouched; on OK, a StyleChangeAction receives the current and the edited params.
		// expandNode, when given, opens that node of the settings tree, as actionEditCell does for
		// symbol cells.
		CrosswordParams params = ((Crossword)puzzle).getVisualParams().clone();
		CwdParamsForm form = new CwdParamsForm(mainForm, params);
		if (expandNode != null)
			form.expandAndSelectNode(expandNode);
		
		if (form.getModalResult() == 0) {
			saveUndoStep(new StyleChangeAction((Crossword)puzzle, ((Crossword)puzzle).getVisualParams(), params));
			setModified(true);
			display.repaint();
		}
	}

	/**
	 * Smaže obsah všech buněk
	 *
	 */
	public void actionDeleteContent() {		
		// Clears the letters of BlankCell cells, both direction texts of clue cells and the text
		// of wrapped-text cells; other cells keep their content. The snapshot taken first makes
		// all the clearing one undo step.
		CrosswordContentChangeAction action = new CrosswordContentChangeAction((Crossword)puzzle);
		
		setModified(true);
		
		for (AbstractCell cell : (Crossword)puzzle) {
			if (cell instanceof BlankCell)
				((AbstractLetterCell)cell).setLetter(null);
			else if (cell instanceof ClueCell) {
				((ClueCell)cell).setText(0,  "");
				((ClueCell)cell).setText(1, "");
			}
			else if (cell instanceof AbstractWrappedTextCell)
				((AbstractWrappedTextCell)cell).setText("");
		}
		
		action.saveNewState();
		saveUndoStep(action);
		display.repaint();
	}
	
	/**
	 * Smaže legendy a nápovědu
	 * 
	 */
	
	public void actionDeleteClues() {
		// Empties only the two direction texts of each ClueCell; letters and wrapped text stay.
		CrosswordContentChangeAction action = new CrosswordContentChangeAction((Crossword)puzzle);
		
		setModified(true);
		
		for (AbstractCell cell : (Crossword)puzzle) {
			if (cell instanceof ClueCell) {
				((ClueCell)cell).setText(0,  "");
				((ClueCell)cell).setText(1, "");
			}
		}
		
		action.saveNewState();
		saveUndoStep(action);
		display.repaint();
	}
	
	public void actionEditCell() {
		// Symbol cells open the style settings node for symbol content instead of the cell editor.
		// The editor works on a clone, so cancelling leaves the grid unchanged. If the editor
		// throws OperationNotSupportedException, the stack trace is printed and the method
		// returns.
		AbstractCell cell = ((CrosswordViewer)display).getSelectedCell();		
		if (cell == null)
			return;
		if (cell instanceof SymbolCell) {
			actionStyleConfig("cells.symbol.content");
			return;
		}
		
		CellEditor editor = null;
		
		try {
			editor = new CellEditor(mainForm, cell.clone(), ((CrosswordViewer)display).getFillDirection());
		} catch (OperationNotSupportedException e) {
			e.printStackTrace();
			return;
		}
	
		if (editor.getModalResult() == 0) {
			AbstractAction action;
			// The edited cell replaces the one at its own coordinates through a CellSetAction,
			// which is stored and then run. Shapes, selection, candidates and status are refreshed
			// afterwards.
			saveUndoStep(action = new CellSetAction((Crossword)puzzle, (CrosswordViewer)display, editor.getCell(), editor.getCell().getX(), editor.getCell().getY()));
						
			action.doAction();
			
			((Crossword)puzzle).updateCellShapes();
			((CrosswordViewer)display).setSelectedCell(editor.getCell());
			cellSelected();
			display.repaint();
			runDelayedStatusUpdate();
			setModified(true);
		}
		
		// Focus returns to the grid whether or not the edit was confirmed, so typing continues
		// there.
		display.requestFocus();
		
	}

	/**
	 * Nástroj pro změnu case & all caps
	 * 
	 * @param tool - identifikátor nástroje
	 */
	
	public void actionClueUtils(String tool) {
		// Applies one text transform to every text of every clue cell, the tool name being the
		// command suffix; for example, cellEditor.utils.upper gives upper. The content array is
		// changed in place and written back with setContent. An unknown tool changes no text but
		// still marks the puzzle modified and records an undo step.
		Crossword cwd = (Crossword)puzzle;
		CrosswordContentChangeAction action = new CrosswordContentChangeAction(cwd);		
	
		for (int y = 0; y < cwd.getHeight(); y++)
			for (int x = 0; x < cwd.getWidth(); x++) {
				AbstractCell cell = (AbstractCell)cwd.getCell(x, y);
				if (cell instanceof ClueCell) {
					ClueCell clue = (ClueCell)cell;
					String[] content = (String[])clue.getContent();
					for (int i = 0; i < content.length; i++) {
						if (tool.equals("lower"))
							content[i] = content[i].toLowerCase();
						if (tool.equals("upper"))
							content[i] = content[i].toUpperCase();
						if (tool.equals("ucWordFirst"))
							content[i] = StringUtils.ucWordFirst(content[i]);
						if (tool.equals("ucFirst"))
							content[i] = StringUtils.ucFirst(content[i]);
						if (tool.equals("toASCII"))
							content[i] = StringUtils.utf2ascii(content[i]);
					}	
					clue.setContent(content);
				}
			}
				
		setModified(true);
		action.saveNewState();
		saveUndoStep(action);
		cwd.updateCellShapes();
		display.repaint();		
	}
	
	/**
	 * Spuštění manažeru stylů
	 */
	public void actionStyleManager() {
		// The manager starts from the current visual params. An applyStyle event carries the
		// chosen CrosswordParams as its source, which is applied directly, without an undo step or
		// the modified flag.
		StyleManager manager = new StyleManager(((Crossword)puzzle).getVisualParams());
		
		manager.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				if ("applyStyle".equals(e.getActionCommand())) {
					((Crossword)puzzle).setVisualParams((CrosswordParams)e.getSource());
					repaint();
				}
			}
		});
		
		AEnv.showCenterWindow(mainForm, manager);
	}
	
	/**
	 * Akce doplnění slova načteného z toolbaru
	 */
	public synchronized void actionFillSelectedWord() {
		// Writes the word chosen in the manual fill toolbar into the slot through the selected
		// letter cell in the fill direction, using the cached cwdStructure. Letters are copied up
		// to the shorter length, so a 4-letter slot and a 5-letter word take its first 4 letters.
		// Non-letter cells in the slot are skipped, and one snapshot makes the fill a single undo
		// step. A non-letter selection only repaints.
		AbstractCell cell = ((CrosswordViewer)display).getSelectedCell();
		if (cell instanceof AbstractLetterCell) {
    		Crossword cwd = (Crossword)puzzle;
    		CrosswordContentChangeAction action = new CrosswordContentChangeAction(cwd);
			String fillWord = ((CrosswordManualFillToolbar)mainForm.getToolbar("CrosswordManualFillToolbar")).getSelectedWord();
			int direction = ((CrosswordViewer)display).getFillDirection();

			CwdWord cwdWord = cwdStructure.getCell(cell.getX(), cell.getY()).getWord(direction);
			
			for (int i = 0; i < Math.min(cwdWord.getLength(), fillWord.length()); i++) {
				AbstractCell fillCell = (AbstractCell)cwd.getCell(cwdWord.getLetterParams(i).getX(), cwdWord.getLetterParams(i).getY());
				if (fillCell instanceof AbstractLetterCell) {
					setModified(true);
					((AbstractLetterCell)fillCell).setLetter(fillWord.charAt(i));
				}
			}
			
			action.saveNewState();
			saveUndoStep(action);
			setModified(true);
		}
		
		display.repaint();
	}
	
	/**
	 * Akce pro nastavení nebo zrušení čísla u řešetky
	 * 
	 * @param set	true - nastavení, false zrušení
	 */
	public void actionNumberSetUnset(boolean set) {
		// Only a selected SolutionCell changes: set takes the toolbar number as its index, unset
		// clears the index to null. No undo step is recorded. The toolbar gets the cell again so
		// it shows the new state.
		CrosswordEditToolbar tb = (CrosswordEditToolbar)mainForm.getToolbar("CrosswordEditToolbar");
		AbstractCell cell = ((CrosswordViewer)display).getSelectedCell();
				
		if (cell instanceof SolutionCell) {
			if (set)
				((SolutionCell)cell).setIndex(tb.getNumber());
			else
				((SolutionCell)cell).setIndex(null);
			tb.setSelectedCell(cell);
			display.repaint();
		}
				
	}

	public void actionHelpSelector() {
		AbstractCell cell = ((CrosswordViewer)display).getSelectedCell();
		
		// Used words are ordered by higher minimum difficulty first, with ties broken by higher
		// maximum difficulty, and a word with a value sorts before one without. Words are shown
		// with the locale's visual replacement applied. The chosen help text is stored through a
		// WrappedTextCellChangeAction.
		if (cell instanceof HelpCell) {
			List<WordAndClue> words = ((Crossword)puzzle).getUsedWords(dictionary);
			Collections.sort(words, new Comparator<WordAndClue>() {
				@Override
				public int compare(WordAndClue o1, WordAndClue o2) {
					if (o1.getWord().getMinDifficulty() != null && o2.getWord().getMinDifficulty() != null) {
						if (o1.getWord().getMinDifficulty() > o2.getWord().getMinDifficulty())
							return -1;
						else if (o1.getWord().getMinDifficulty() < o2.getWord().getMinDifficulty())
							return 1;						
					}
					
					if (o1.getWord().getMaxDifficulty() != null && o2.getWord().getMaxDifficulty() != null) {
						if (o1.getWord().getMaxDifficulty() > o2.getWord().getMaxDifficulty())
							return -1;
						else if (o1.getWord().getMaxDifficulty() < o2.getWord().getMaxDifficulty())
							return 1;						
					}
					
					if (o1.getWord().getMinDifficulty() != null && o2.getWord().getMinDifficulty() == null)
						return -1;
					if (o1.getWord().getMinDifficulty() == null && o2.getWord().getMinDifficulty() != null)
						return 1;
					if (o1.getWord().getMaxDifficulty() != null && o2.getWord().getMaxDifficulty() == null)
						return -1;
					if (o1.getWord().getMaxDifficulty() == null && o2.getWord().getMaxDifficulty() != null)
						return 1;
						
					return 0;
				}});
			
			Vector<WordAndClueData> wordList = new Vector<WordAndClueData>();
			for (WordAndClue word : words) {
				WordAndClueData data = new WordAndClueData(((Crossword)puzzle).getLangLocale().applyVisualReplacement(word.getWord().toString()), word.getClue());
				wordList.add(data);
			}
			
			HelpFiller helpFiller = new HelpFiller(mainForm, wordList);
			
			if (helpFiller.getModalResult() == 0) {
				saveUndoStep(new WrappedTextCellChangeAction((HelpCell)cell, helpFiller.getHelpText()));
				display.repaint();
			}
		}
		else 
			JOptionPane.showMessageDialog(this, Lang.get("helpfiller.selectHelpCell"), Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
	}
	
	
	@Override
	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
		
		// A click on the dictionary label opens the dictionary chooser with the global crossword
		// parameters.
		if (e.getSource().equals(dictionaryLabel)) {
			actionChangeDictionary(GlobalParams.get().cwdParams);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The base class handles the event first. Each key is then tested separately, and both
		// menu.edit.editCwdCell and menu.cwd.edit.content open the cell editor. A command starting
		// with cellEditor.utils. goes to actionClueUtils with the rest of the command as the tool
		// name.
		super.actionPerformed(e);
		String cmd = e.getActionCommand();
		
		if (cmd == null)
			return;

		if (cmd.equals("menu.cwd.generate"))
			actionGenerate();
		if (cmd.equals("menu.cwd.generateSq"))
			actionGenerateSq();
		if (cmd.equals("menu.cwd.fillClues"))
			actionFillClues();
		if (cmd.equals("menu.cwd.fillAnagramClues"))
			actionFillAnagramClues();
		if (cmd.equals("menu.cwd.styleConfig"))
			actionStyleConfig();
		if (cmd.equals("menu.cwd.edit.deleteContent"))
			actionDeleteContent();
		if (cmd.equals("menu.cwd.edit.deleteClues"))
			actionDeleteClues();
		if (cmd.equals("menu.cwd.edit.params"))
			actionSetParams();
		if (cmd.equals("menu.cwd.styleManager"))
			actionStyleManager();
		if (cmd.equals("menu.edit.editCwdCell"))
			actionEditCell();
		if (cmd.equals("menu.cwd.edit.content"))
			actionEditCell();
		if (cmd.startsWith("cellEditor.utils."))
			actionClueUtils(cmd.substring("cellEditor.utils.".length()));
		// The hide-solution menu item only passes its state to the edit toolbar; stateChanged is
		// where the toolbar's flag is copied into the crossword.
		if (cmd.equals("menu.cwd.hideSolution")) {
			((CrosswordEditToolbar)mainForm.getToolbar("CrosswordEditToolbar")).setHideSolution(hideSolutionMenuItem.isSelected());			
		}
		if (cmd.equals("menu.cwd.edit.dir"))
			((CrosswordEditToolbar)mainForm.getToolbar("CrosswordEditToolbar")).changeFillDirection();
		if (cmd.equals("fillWord"))
			actionFillSelectedWord();
		if (cmd.equals("setNumber"))
			actionNumberSetUnset(true);
		if (cmd.equals("unsetNumber"))
			actionNumberSetUnset(false);
		if (cmd.equals("menu.dict.choose"))
			actionChangeDictionary(GlobalParams.get().cwdParams);
		if (cmd.equals("helpfiller.title"))
			actionHelpSelector();
	}

	@Override
	public void actionRedo() {
		super.actionRedo();
		// Redo can change cell types, so the structure and status are refreshed after the debounce
		// delay.
		runDelayedStatusUpdate();
	}

	@Override
	public void actionUndo() {
		super.actionUndo();
		// Undo can change cell types, so the structure and status are refreshed after the debounce
		// delay.
		runDelayedStatusUpdate();
	}	
}
