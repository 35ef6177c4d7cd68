/*
 * Drives three puzzle workflows of the editor inside the test. Each runs through FreshStart.run,
 * so it gets its own class loader and home folder. NewPuzzles creates a fill-in crossword, a
 * classic crossword and an 8-direction word search, round-trips each through storeToXML and
 * loadFromXML, and takes the word search through zoom, comment, close, save, file preview and
 * reopening. ImportCwd writes a small file in the old binary format and checks the crossword that
 * CwdFileImporter builds from it. EditCrosswords applies cell, text, letter, clue and edge
 * actions, then undoes and redoes them in order. The static helpers answer modal dialogs from
 * Swing timers that are started before the call that opens the dialog.
 */
package cz.dradaro.cwdstudio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cz.dradaro.cwdstudio.Answers;
import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.FreshStart;
import cz.dradaro.cwdstudio.actions.AbstractAction;
import cz.dradaro.cwdstudio.actions.LetterCellChangeAction;
import cz.dradaro.cwdstudio.actions.ccwd.EdgeChangeAction;
import cz.dradaro.cwdstudio.actions.crossword.CellSetAction;
import cz.dradaro.cwdstudio.actions.crossword.ClueCellChangeAction;
import cz.dradaro.cwdstudio.actions.crossword.WrappedTextCellChangeAction;
import cz.dradaro.cwdstudio.config.LangLocale;
import cz.dradaro.cwdstudio.config.ccwd.CCwdParams;
import cz.dradaro.cwdstudio.config.cwd.CrosswordParams;
import cz.dradaro.cwdstudio.config.cwd8d.Cwd8dParams;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.CCwd;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.cells.AbstractCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.Crossword;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.CrosswordFactory;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.CwdFileImporter;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.BlankCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.ClueCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.HelpCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.SolutionCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.SymbolCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.TextCell;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8d;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8dFactory;
import cz.dradaro.cwdstudio.ui.crossword.classic.CCwdViewer;
import cz.dradaro.cwdstudio.ui.crossword.classic.CCwdViewerEventListener;
import cz.dradaro.cwdstudio.ui.crossword.classic.ClueEditor;
import cz.dradaro.cwdstudio.ui.crossword.fillin.CellEditor;
import cz.dradaro.cwdstudio.ui.crossword.fillin.CrosswordEditToolbar;
import cz.dradaro.cwdstudio.ui.crossword.fillin.CrosswordViewer;
import cz.dradaro.cwdstudio.ui.cwd8d.Cwd8dForm;
import cz.dradaro.lib.utils.FileUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.jdom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Puzzle jobs run right behind the licence check: each starts where CwdStudio.main stands after
 * install() and init(). Steps the licence drives (the puzzle types of NewForm with the licence's
 * binaries, PuzzleForm.loadFromFile's binaries, supportsNumCwd in the crossword forms) are left
 * out; each job goes on with the class the program hands it to next. Config reads user.home once,
 * so every job runs in its own class loader with user.home in a temporary folder (FreshStart).
 */
public class PuzzleJobsTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test public void newPuzzleOfEachTypeShownZoomedSavedPreviewedAndOpened() throws Throwable
	{
		// The job is passed as a class, not as an instance, so FreshStart can load it in its own
		// class loader.
		FreshStart.run(tmp.getRoot(), NewPuzzles.class);
	}

	@Test public void oldCwdFileImported() throws Throwable
	{
		FreshStart.run(tmp.getRoot(), ImportCwd.class);
	}

	@Test public void fillInCellsAndClassicEdgesAndCluesEditedWithUndoRedo() throws Throwable
	{
		FreshStart.run(tmp.getRoot(), EditCrosswords.class);
	}

	private static LangLocale start() throws Exception
	{
		FreshStart.behindLicence();
		// The default language profile is set on every puzzle the jobs create.
		return CwdStudio.getLangLocales().getDefaultProfile();
	}

	/** Confirms the dialog with its default (OK) button once it shows. */
	private static void confirmWhenShown(JDialog dialog)
	{
		// A Swing Timer repeats every 200 ms on the event thread until it is stopped. It therefore
		// keeps checking during the modal call that blocks the test thread, and clicks once the
		// dialog is showing.
		Timer timer = new Timer(200, null);
		timer.addActionListener(e -> {
			if (dialog.isShowing()) {
				// The dialog is expected to have a default button; if it has none,
				// getDefaultButton returns null and the click fails.
				dialog.getRootPane().getDefaultButton().doClick();
				// Stopping the timer here makes the click happen once only.
				timer.stop();
			}
		});
		timer.start();
	}

	/** Types the text into the next dialog with a text area once it shows, and confirms it. */
	private static void typeIntoNextDialog(String text)
	{
		Timer timer = new Timer(200, null);
		timer.addActionListener(e -> {
			// Every window is scanned on each tick because the dialog does not exist yet when the
			// timer starts. The dialog that qualifies is one that is showing and holds a
			// JTextArea.
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && find(JTextArea.class, (JDialog) w) != null) {
					find(JTextArea.class, (JDialog) w).setText(text);
					((JDialog) w).getRootPane().getDefaultButton().doClick();
					timer.stop();
				}
		});
		timer.start();
	}

	/** Picks the file in the next file chooser dialog once it shows. */
	private static void chooseInNextFileChooser(File file)
	{
		Timer timer = new Timer(200, null);
		timer.addActionListener(e -> {
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && find(JFileChooser.class, (JDialog) w) != null) {
					JFileChooser chooser = find(JFileChooser.class, (JDialog) w);
					chooser.setSelectedFile(file);
					// approveSelection confirms the chooser as its approve button would, after
					// setSelectedFile has filled in the file.
					chooser.approveSelection();
					timer.stop();
				}
		});
		timer.start();
	}

	/**
	 * Searches depth first in getComponents order, checking each child before going into it, and
	 * returns the first instance of type or null. The container c itself is never tested.
	 */
	private static <T> T find(Class<T> type, Container c)
	{
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) return type.cast(child);
			T found = child instanceof Container ? find(type, (Container) child) : null;
			if (found != null) return found;
		}
		return null;
	}

	/** Fill-in crossword, classic crossword, 8-direction word search. */
	public static class NewPuzzles
	{
		public void run(File dir) throws Exception
		{
			LangLocale locale = start();

			// fill-in crossword as the licence's binary builds it from the NewForm panel's values
			CrosswordParams cwdStyle = CwdStudio.getCrosswordStyles().getDefaultProfile();
			// The assertions after the round trip show the factory's layout for 9×7: a SymbolCell
			// at 0,0, a ClueCell at 4,0 and a BlankCell at 4,4.
			Crossword cwd = CrosswordFactory.create(9, 7);
			cwd.setVisualParams(cwdStyle);
			cwd.setLangLocale(locale);
			new CrosswordViewer(cwd);
			Crossword cwdBack = new Crossword();
			// storeToXML writes into the Puzzle element it is given. Loading that element into a
			// fresh Crossword must restore the size, the cell classes and the style, which is
			// compared by name.
			cwdBack.loadFromXML(cwd.storeToXML(new Element("Puzzle")));
			assertEquals(9, cwdBack.getWidth());
			assertEquals(7, cwdBack.getHeight());
			assertTrue(cwdBack.getCell(0, 0) instanceof SymbolCell);
			assertTrue(cwdBack.getCell(4, 0) instanceof ClueCell);
			assertTrue(cwdBack.getCell(4, 4) instanceof BlankCell);
			assertEquals(cwdStyle.getName(), cwdBack.getVisualParams().getName());

			// classic crossword
			CCwdParams cCwdStyle = CwdStudio.getCCwdStyles().getDefaultProfile();
			CCwd cCwd = new CCwd(8, 6);
			cCwd.setVisualParams(cCwdStyle);
			cCwd.setLangLocale(locale);
			new CCwdViewer(cCwd);
			CCwd cCwdBack = new CCwd();
			// The classic crossword makes the same round trip and keeps its 8×6 size and its style
			// name.
			cCwdBack.loadFromXML(cCwd.storeToXML(new Element("Puzzle")));
			assertEquals(8, cCwdBack.getWidth());
			assertEquals(6, cCwdBack.getHeight());
			assertEquals(cCwdStyle.getName(), cCwdBack.getVisualParams().getName());

			// 8-direction word search in the installed circle shape, shown in its form
			Cwd8dParams cwd8dStyle = CwdStudio.getCwd8dStyles().getDefaultProfile();
			// The 12×10 grid is cut to the circle.png shape, and cells outside the shape are null.
			Cwd8d cwd8d = Cwd8dFactory.createCwd8d(12, 10, "circle.png");
			cwd8d.setVisualParams(cwd8dStyle);
			cwd8d.setLangLocale(locale);
			assertNull("the shape leaves the corners empty", cwd8d.getCell(0, 0));
			// 6,5 lies near the middle of the 12×10 grid, inside the circle.
			assertNotNull(cwd8d.getCell(6, 5));
			Cwd8dForm form = new Cwd8dForm(cwd8d, null);
			JFrame frame = new JFrame();
			JDesktopPane desktop = new JDesktopPane();
			frame.setContentPane(desktop);
			frame.setSize(800, 600);
			// The form is placed in a desktop pane of a visible frame so that it has a real size
			// before zooming.
			desktop.add(form);
			form.setBounds(0, 0, 700, 500);
			form.setVisible(true);
			frame.setVisible(true);
			// validate runs on the event thread so the layout is finished before zoomOpt reads the
			// form's size.
			SwingUtilities.invokeAndWait(() -> form.validate());
			form.actionPerformed(new ActionEvent(form, 0, "zoomOpt"));
			SwingUtilities.invokeAndWait(() -> form.validate());
			Dimension optimal = form.display.getSize();
			// zoomOpt fits the display to the 700-pixel-wide form, so its width must land above
			// 500 and at most 700.
			assertTrue("optimal zoom fits the form: " + optimal, optimal.width > 500 && optimal.width <= 700);
			form.actionPerformed(new ActionEvent(form, 0, "zoomIn"));
			// zoomIn scales the preferred width by 1.2 and truncates it to an int; for example, an
			// optimal width of 600 becomes 720.
			assertEquals((int) (optimal.width * 1.2), form.display.getPreferredSize().width);

			// The answer is queued before the comment action, because that action opens a modal
			// text dialog.
			typeIntoNextDialog("for kids\nage 8");
			form.actionPerformed(new ActionEvent(form, 0, "menu.edit.comment"));
			assertEquals("for kids\nage 8", form.getComment());
			assertTrue(form.isModified());
			// closing it, saying Yes to saving and then cancelling the file chooser keeps the form
			Answers dialogs = new Answers(Answers.click(UIManager.getString("OptionPane.yesButtonText")),
					d -> Answers.find(d, JFileChooser.class).cancelSelection());
			// actionClose returns false because saving was asked for but the chooser was
			// cancelled, so the close does not go through.
			assertFalse(form.actionClose());
			dialogs.done();
			assertFalse(form.isClosed());
			// The chooser is given "words" with no extension, and the form's file then turns out
			// to be words.xml.
			chooseInNextFileChooser(new File(dir, "words"));
			form.actionSave();
			File file = new File(dir, "words.xml");
			assertEquals(file, form.getFile());
			assertTrue(file.isFile());
			// A successful save clears the modified flag that the comment edit had set.
			assertTrue(!form.isModified());
			frame.dispose();

			// the open dialog's previewer shows the file
			JFileChooser chooser = new JFileChooser();
			PuzzleFilePreviewer previewer = new PuzzleFilePreviewer(chooser);
			chooser.setSelectedFile(file);
			// loadPreview is called directly instead of waiting for the chooser's selection event.
			previewer.loadPreview();
			assertNotNull(previewer.preview);
			assertEquals(160, previewer.preview.getIconWidth());
			// The info text shows the comment saved with the file, newlines included, and the
			// preview icon is 160 pixels wide.
			assertTrue(previewer.info.getText(), previewer.info.getText().contains("for kids\nage 8"));

			// opened again: the parts PuzzleForm.loadFromFile hands to its licence binary, in the
			// binary's calls
			Element root = FileUtils.loadXMLDocumentFromFile(file.getPath()).getRootElement();
			// The saved root carries the puzzle type and holds Puzzle and Form children, which are
			// loaded separately here.
			assertEquals("cwd8d", root.getAttributeValue("type"));
			Cwd8d opened = new Cwd8d();
			opened.loadFromXML(root.getChild("Puzzle"));
			new Cwd8dForm(opened, null).loadFromXML(root.getChild("Form"));
			assertEquals(12, opened.getWidth());
			assertEquals(10, opened.getHeight());
			// Every cell's null or non-null state is compared, so the circle shape must survive
			// the save and the reload.
			for (int y = 0; y < 10; y++)
				for (int x = 0; x < 12; x++)
					assertEquals(cwd8d.getCell(x, y) == null, opened.getCell(x, y) == null);
			assertEquals(cwd8dStyle.getName(), opened.getVisualParams().getName());
		}

	}

	public static class ImportCwd
	{
		/**
		 * Writes one cell record: the type byte, the text encoded in windows-1250, the byte 0xfe
		 * and the number byte. The two bytes 0 and 0xff follow only when the number is not 0xff.
		 */
		private static void cell(ByteArrayOutputStream out, int type, String content, int number) throws Exception
		{
			// OutputStream.write(int) keeps only the low 8 bits, so a type of 255 is written as
			// the byte 0xff.
			out.write(type);
			// In windows-1250, letters such as Ž and Á take one byte each.
			out.write(content.getBytes("windows-1250"));
			out.write(0xfe);
			out.write(number);
			if (number != 0xff) {
				out.write(0);
				out.write(0xff);
			}
		}

		/** A 4×4 crossword in the old .cwd format, as MainForm.actionImport picks it. */
		public void run(File dir) throws Exception
		{
			start();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] {'C', 'W', 'D', (byte) 0xff, 2, 1, (byte) 0xff, 4, 4});
			// Sixteen records follow, four per line, in row order, so the second record becomes
			// cell 1,0. Its "ŽÁBA|LES" is split at '|' into clue texts 0 and 1.
			cell(out, 255, "", 0xff); cell(out, 1, "ŽÁBA|LES", 0xff); cell(out, 1, "KOS", 0xff); cell(out, 1, "", 0xff);
			// "PES*HAF" comes back as the single text "PES HAF". The record with number 1 becomes
			// the SolutionCell at 2,1 with index 1.
			cell(out, 1, "PES*HAF", 0xff); cell(out, 0, "Ž", 0xff); cell(out, 2, "A", 1); cell(out, 0, "", 0xff);
			cell(out, 1, "", 0xff); cell(out, 0, "", 0xff); cell(out, 6, "BBhelp", 0xff); cell(out, 3, "", 0xff);
			cell(out, 5, "", 0xff); cell(out, 0, "", 0xff); cell(out, 3, "", 0xff); cell(out, 3, "", 0xff);
			File file = new File(dir, "old.cwd");
			FileOutputStream fo = new FileOutputStream(file);
			fo.write(out.toByteArray());
			fo.close();

			CwdFileImporter importer = new CwdFileImporter(file.getPath());
			try {
				// load may throw from getLicence once it hands the puzzle on, but the puzzle is
				// already built, so getPuzzle below still returns it. If nothing is thrown, the
				// catch is simply skipped.
				importer.load();
			} catch (RuntimeException e) {
				// the CrosswordForm it is handed to asks the licence first (supportsNumCwd)
				assertEquals("getLicence", e.getStackTrace()[0].getMethodName());
			}
			Crossword cwd = (Crossword) importer.getPuzzle();
			assertEquals(4, cwd.getWidth());
			assertTrue(cwd.getCell(0, 0) instanceof SymbolCell);
			assertEquals("ŽÁBA", ((ClueCell) cwd.getCell(1, 0)).getText(0));
			assertEquals("LES", ((ClueCell) cwd.getCell(1, 0)).getText(1));
			assertEquals("a single clue above a letter is vertical", "KOS", ((ClueCell) cwd.getCell(2, 0)).getText(1));
			assertEquals("PES HAF", ((ClueCell) cwd.getCell(0, 1)).getText(0));
			assertEquals(Character.valueOf('Ž'), ((BlankCell) cwd.getCell(1, 1)).getLetter());
			assertEquals(Integer.valueOf(1), ((SolutionCell) cwd.getCell(2, 1)).getIndex());
			HelpCell help = (HelpCell) cwd.getCell(2, 2);
			assertEquals("help", help.getText());
			// The help cell read at 2,2 also covers 3,3, where getCell returns an equal cell.
			assertEquals(help, cwd.getCell(3, 3));
			assertTrue(cwd.getCell(0, 3) instanceof SymbolCell);
			// the form's viewer draws it
			new CrosswordViewer(cwd);
			// Building the viewer before generatePreview mirrors what the form does before
			// drawing.
			assertNotNull(cwd.generatePreview());
		}

	}

	/** The edits CrosswordForm and CCwdForm turn into undo steps. */
	public static class EditCrosswords
	{
		public void run(File dir) throws Exception
		{
			LangLocale locale = start();
			Crossword cwd = CrosswordFactory.create(6, 5);
			cwd.setVisualParams(CwdStudio.getCrosswordStyles().getDefaultProfile());
			cwd.setLangLocale(locale);
			CrosswordViewer viewer = new CrosswordViewer(cwd);
			CrosswordEditToolbar toolbar = new CrosswordEditToolbar();
			int direction = toolbar.getFillDirection();
			toolbar.changeFillDirection();
			// The fill direction flips between 0 and 1, and the later assertions show it ends at
			// 1, the clue text index that PES is written to.
			assertEquals(1 - direction, toolbar.getFillDirection());
			viewer.setFillDirection(toolbar.getFillDirection());

			// The original blank at 3,3 is kept so the test can check that undo restores that very
			// object.
			Object oldBlank = cwd.getCell(3, 3);
			// Actions are collected in the order they are done: undo walks the list backwards and
			// redo walks it forwards.
			List<AbstractAction> undo = new ArrayList<AbstractAction>();
			// The assertions further down show these constructors already apply their change,
			// because no doAction is called for them.
			undo.add(new CellSetAction(cwd, viewer, new ClueCell(), 2, 2));
			undo.add(new CellSetAction(cwd, viewer, new SymbolCell(), 5, 4));
			// A null cell empties 1,4, and undo turns it back into a BlankCell.
			undo.add(new CellSetAction(cwd, viewer, null, 1, 4));
			TextCell text = new TextCell();
			undo.add(new CellSetAction(cwd, viewer, text, 3, 3));
			// The text cell is placed first and its text is changed afterwards, so undo has to
			// reverse the text before removing the cell.
			undo.add(new WrappedTextCellChangeAction(text, "poznámka"));
			undo.add(new LetterCellChangeAction((BlankCell) cwd.getCell(1, 1), 'Ž'));
			undo.add(new ClueCellChangeAction((ClueCell) cwd.getCell(1, 0), "PES", viewer.getFillDirection()));

			// the cell content editor (menu.cwd.edit.content) on the clue at 2,2
			CellEditor editor = new CellEditor(null, ((ClueCell) cwd.getCell(2, 2)).clone(), viewer.getFillDirection());
			// The answer is queued before getModalResult, which blocks while the editor shows. The
			// editor works on a clone, so the grid stays unchanged until the CellSetAction applies
			// the result.
			typeIntoNextDialog("HAD");
			assertEquals(0, editor.getModalResult());
			// The position comes from the edited cell itself, which here is 2,2.
			CellSetAction edit = new CellSetAction(cwd, viewer, editor.getCell(), editor.getCell().getX(), editor.getCell().getY());
			undo.add(edit);
			edit.doAction();

			assertEquals("HAD", ((ClueCell) cwd.getCell(2, 2)).getText(1));
			assertTrue(cwd.getCell(5, 4) instanceof SymbolCell);
			assertNull(cwd.getCell(1, 4));
			assertEquals("poznámka", ((TextCell) cwd.getCell(3, 3)).getText());
			assertEquals(Character.valueOf('Ž'), ((BlankCell) cwd.getCell(1, 1)).getLetter());
			assertEquals("PES", ((ClueCell) cwd.getCell(1, 0)).getText(1));
			assertNotNull(cwd.generatePreview());

			// Undo runs in reverse so that each action restores the state it found. For example,
			// "poznámka" is removed from the TextCell before that cell is replaced by the old
			// blank.
			for (int i = undo.size() - 1; i >= 0; i--)
				undo.get(i).undoAction();
			assertTrue(cwd.getCell(2, 2) instanceof BlankCell);
			assertTrue(cwd.getCell(5, 4) instanceof BlankCell);
			assertTrue(cwd.getCell(1, 4) instanceof BlankCell);
			assertEquals(oldBlank, cwd.getCell(3, 3));
			assertNull(((BlankCell) cwd.getCell(1, 1)).getLetter());
			// An undone clue reads back as the empty string, not null.
			assertEquals("", ((ClueCell) cwd.getCell(1, 0)).getText(1));

			for (AbstractAction action : undo)
				action.doAction();
			assertEquals("HAD", ((ClueCell) cwd.getCell(2, 2)).getText(1));
			assertEquals("poznámka", ((TextCell) cwd.getCell(3, 3)).getText());
			assertEquals(Character.valueOf('Ž'), ((BlankCell) cwd.getCell(1, 1)).getLetter());

			// classic crossword: an edge splits the first row's word, the clue editor lists it
			CCwd cCwd = new CCwd(6, 5);
			cCwd.setVisualParams(CwdStudio.getCCwdStyles().getDefaultProfile());
			cCwd.setLangLocale(locale);
			// the user clicks the edge between the middle columns of the first row; CCwdForm's
			// edgeClicked (edge tool) turns it into an EdgeChangeAction
			CCwdViewer cViewer = new CCwdViewer(cCwd);
			List<EdgeChangeAction> edges = new ArrayList<EdgeChangeAction>();
			// The listener records a click as the form's edge tool would, and ignores every other
			// event.
			cViewer.addCCwdViewerEventListener(new CCwdViewerEventListener() {
				public void edgeClicked(MouseEvent e, AbstractCell cell, int direction) { edges.add(new EdgeChangeAction(cell, direction)); }
				public void cellClicked(MouseEvent e, AbstractCell cell, int x, int y) {}
				public void cellHovered(AbstractCell cell, int x, int y) {}
				public void edgeHovered(AbstractCell cell, int direction) {}
				public void cellKeyTyped(KeyEvent e, AbstractCell cell) {}
				public void cellKeyPressed(KeyEvent e, AbstractCell cell) {}
			});
			JFrame frame = new JFrame();
			frame.add(cViewer);
			frame.setSize(600, 500);
			// The viewer must be shown in a frame so that it has a size the mouse coordinates can
			// map to.
			frame.setVisible(true);
			SwingUtilities.invokeAndWait(() -> frame.validate());
			// The search starts 20 px left of the middle column line, a tenth of the height down.
			// With 5 rows, that is the middle of the first row.
			int x = cViewer.getWidth() / 2 - 20, y = cViewer.getHeight() / 10;
			// x moves right one pixel at a time until the viewer reports a hovered edge, and gives
			// up 20 px past the middle.
			while (cViewer.getHoveredEdge() == null && x < cViewer.getWidth() / 2 + 20)
				cViewer.mouseMoved(new MouseEvent(cViewer, MouseEvent.MOUSE_MOVED, 0, 0, ++x, y, 0, false));
			cViewer.mousePressed(new MouseEvent(cViewer, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
			// A press and a release of BUTTON1 at the same point make the click that reaches
			// edgeClicked.
			cViewer.mouseReleased(new MouseEvent(cViewer, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
			frame.dispose();
			assertEquals(1, edges.size());
			EdgeChangeAction edge = edges.get(0);
			AbstractCell edgeCell = (AbstractCell) cCwd.getCell(2, 0);
			// The edge found sets stop 0 on cell 2,0.
			assertTrue(edgeCell.getStop(0));
			// The action is created before ClueEditor runs, and saveNewState is called after the
			// confirm. It therefore holds the clues from before and after the edit, which undo and
			// redo switch between.
			cz.dradaro.cwdstudio.actions.ccwd.CrosswordContentChangeAction clueAction =
					new cz.dradaro.cwdstudio.actions.ccwd.CrosswordContentChangeAction(cCwd, true);
			ClueEditor clueEditor = new ClueEditor(null, cCwd);
			// With the edge in place, the editor lists two clues at 0,0. The undo below brings
			// that list back to zero.
			assertEquals(2, clueEditor.getClues().getClues(0, 0).size());
			clueEditor.getClues().getClues(0, 0).get(0).setText("zvíře");
			// The confirm is queued before getModalResult, which blocks while the editor shows.
			confirmWhenShown(clueEditor);
			assertEquals(0, clueEditor.getModalResult());
			clueAction.saveNewState();
			assertEquals("zvíře", cCwd.getClues().getClues(0, 0).get(0).getText());

			// The clue change is undone before the edge and redone after it, which is the reverse
			// of the order in which they were made.
			clueAction.undoAction();
			edge.undoAction();
			assertTrue(!edgeCell.getStop(0));
			assertEquals(0, cCwd.getClues().getClues(0, 0).size());
			edge.doAction();
			clueAction.doAction();
			assertTrue(edgeCell.getStop(0));
			assertEquals("zvíře", cCwd.getClues().getClues(0, 0).get(0).getText());
		}
	}
}
