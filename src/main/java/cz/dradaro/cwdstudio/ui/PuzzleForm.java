package cz.dradaro.cwdstudio.ui;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.actions.AbstractAction;
import cz.dradaro.cwdstudio.common.exceptions.InvalidFileFormatException;
import cz.dradaro.cwdstudio.config.GlobalParams;
import cz.dradaro.cwdstudio.config.LangLocale;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.dictionary.Word;
import cz.dradaro.cwdstudio.graphics.PuzzleGraphicExport;
import cz.dradaro.cwdstudio.licence.Interpreter;
import cz.dradaro.cwdstudio.licence.NotSupportedByLicence;
import cz.dradaro.cwdstudio.puzzles.GridPuzzle;
import cz.dradaro.cwdstudio.puzzles.Importer;
import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.CCwd;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.Crossword;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.CwdFileImporter;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8d;
import cz.dradaro.cwdstudio.ui.common.ExportForm;
import cz.dradaro.cwdstudio.ui.common.OneComponentDialog;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.Res;
import cz.dradaro.lib.gui.Dialogs;
import cz.dradaro.lib.gui.components.CenterScrollPane;
import cz.dradaro.lib.utils.FileUtils;
import cz.dradaro.lib.utils.XMLPersistent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.Stack;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Common parent for all puzzle forms
 *
 */
public abstract class PuzzleForm extends JInternalFrame implements InternalFrameListener,
	MouseWheelListener, XMLPersistent, ChangeListener, ActionListener, VetoableChangeListener {

	
	/**
	 * Minimal zoom size (pixels)
	 */
	private static final int MIN_ZOOM_SIZE = 200;
	/**
	 * Maximal zoom size (times of original puzzle size)
	 */
	private static final double MAX_ZOOM_FACTOR = 5;
	/**
	 * File extensions used to determine if export to file will be made
	 * as graphics export
	 */
	static final String[] GRAPHICS_EXPORT_EXTENSIONS = new String[] {
		"eps", "ps", "svg", "pdf", "emf", "wmf", "gif", "png", "jpg", "bmp"
	};

	private static final long serialVersionUID = 2341454806451500925L;

	/**
	 * Puzzle displayer
	 */
	protected PuzzleViewer display;
	/**
	 * Wrapping scroll
	 */
	protected JScrollPane scroll;
	/**
	 * Main toolbar
	 */
	protected JToolBar toolbar = null;
	/**
	 * Zoom step
	 */
	protected double zoomStep = 1.2;
	/**
	 * Main status bar line
	 */
	protected JPanel statusBar;
	
	/**
	 * Puzzle comment (note)
	 */
	protected String comment = "";

	/**
	 * Undo stack
	 */
	private Stack<AbstractAction> undoStack;
	/**
	 * Redo stack
	 */
	private Stack<AbstractAction> redoStack;
	/**
	 * Flag if document was modified after last save
	 */
	private boolean modified = false;
	/**
	 * Puzzle file (or null if document was not saved yet)
	 */
	protected File file = null;

	/**
	 * Form menus
	 */
	protected Vector<JMenu> menus = new Vector<>();

	/**
	 * Main parent
	 */
	protected MainForm mainForm = null;
	/**
	 * Puzzle represented by this form
	 */
	protected Puzzle puzzle;
	
	/**
	 * Automatic toolbars of this form
	 */
	protected Vector<String> automaticToolbars = new Vector<>();
	
	/**
	 * Flag if closing form must be canceled
	 */
	private boolean disableClose = false;
	
	/**
	 * Edit menu
	 */
	protected Vector<JMenuItem> editMenu = new Vector<>();
	
	/**
	 * Parallel background task executor
	 */
	protected ExecutorService parallelTask = Executors.newFixedThreadPool(2);

	/**
	 * Constructor with set puzzle
	 * @param puzzle puzzle instance
	 */
	public PuzzleForm(Puzzle puzzle) {
		super();
		this.puzzle = puzzle;
		undoStack = new Stack<>();
		redoStack = new Stack<>();
		// The form vetoes its own "closed" property; see vetoableChange.
		addVetoableChangeListener(this);
		setMaximizable(true);
		setClosable(true);
		setIconifiable(true);
		setResizable(true);
		setAutoscrolls(false);
		setFrameIcon(Res.getImage("pencil.png"));
		// Closing is never automatic, so internalFrameClosing can ask about unsaved changes before
		// it calls dispose.
		setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
		addInternalFrameListener(this);
	}
	
	/**
	 * Returns form menu
	 * @return menu
	 */
	public Vector<JMenu> getMenus() {
		return menus;
	}

	/**
	 * Sets main form of this form.<br>
	 * <i>NOTE: This method must be called before adding this
	 * instance to main form.</i>
	 * @param mainForm main form
	 */
	public void setMainForm(MainForm mainForm) {
		this.mainForm = mainForm;
	}
	
	/**
	 * Returns true if form is main form active frame
	 * @return true if form is active a false otherwise
	 */
	public boolean isActive() {
		// This is false until setMainForm has been called.
		if (mainForm == null)
			return false;
		return this.equals(mainForm.getSelectedForm());
	}
	
	/**
	 * Sets form modified flag. If form is active (see {@link #isActive()}),
	 * save button of the main form will be enabled if <code>flag</code>
	 * parameter is true.
	 * @param flag new modify flag
	 */
	protected void setModified(boolean flag) {
		modified = flag;
		// This keeps at most one trailing asterisk, so repeated calls with the same flag do not
		// stack or strip extra characters.
		if (getTitle().endsWith("*")) {
			if (!flag)
				setTitle(getTitle().substring(0, getTitle().length()-1));
		} else {
			if (flag)
				setTitle(getTitle() + "*");
		}
		if (isActive())
			mainForm.setCommonControlEnabled("save", flag);
	}
	
	/**
	 * Returns true if form was modified last save
	 * @return true if modified and false otherwise
	 */
	public boolean isModified() {
		return modified;
	}

	/**
	 * Generates GUI
	 */
	protected void initGUI() {
		setLayout(new BorderLayout());
		// The display must already be created by the subclass before this is called.
		scroll = new CenterScrollPane(display);
		display.addMouseWheelListener(this);
		add(scroll, BorderLayout.CENTER);
		// Wheel scrolling is turned off so that the wheel zooms through mouseWheelMoved instead of
		// scrolling the view.
		scroll.setWheelScrollingEnabled(false);
		statusBar = new JPanel(new FlowLayout(FlowLayout.TRAILING, 8, 2));
		add(statusBar, BorderLayout.SOUTH);
	}
	
	/**
	 * Wraps status label for using it in a status bar
	 * @param label label
	 * @param fixed set true for fixed content label
	 * @param widthAdditive width additive for fixed length, must be not null if fixed is true
	 * @return wrapping panel
	 */
	protected JPanel statusWrapper(JLabel label, Boolean fixed, Integer widthAdditive) {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 2));
		// Only whether fixed is null matters, so even Boolean.FALSE fixes the width. A non-null
		// fixed needs a non-null widthAdditive, because it is unboxed.
		if (fixed != null) {
			FontRenderContext frc = new FontRenderContext(new AffineTransform(), true, true);
			Rectangle2D size = UIManager.getFont("Label.font").getStringBounds(label.getText(), frc);
			// The width comes from the text at call time, so the label should already hold its
			// widest expected text. The height is always 16 px.
			label.setPreferredSize(new Dimension((int)(size.getWidth() + widthAdditive), 16));
		}
		panel.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, Color.GRAY));
		panel.add(label);
		return panel;
	}
	
	
	@Override
	public void internalFrameActivated(InternalFrameEvent e) {
		mainForm.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "frameActivated"));
	}

	@Override
	public void internalFrameClosed(InternalFrameEvent e) {
		mainForm.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "frameClosed"));
	}

	/**
	 * Save modified puzzle if needed
	 */
	@Override
	public void internalFrameClosing(InternalFrameEvent e) {
		// The flag is reset on every close request and read by vetoableChange. Only CANCEL, closing
		// the dialog or an unfinished save leaves it set, and that makes a "closed" change throw a veto, so actionClose returns false.
		disableClose = false;
		if (modified) {
			int res = Dialogs.showConfirmDialog(this,
					String.format(Lang.get("puzzleForm.unsavedDoc"), getTitle()),
					Lang.get("Confirmation"), JOptionPane.YES_NO_CANCEL_OPTION);
			if (res == JOptionPane.CANCEL_OPTION || res == JOptionPane.CLOSED_OPTION)
				disableClose = true;
			else {
				if (res == JOptionPane.YES_OPTION)
					actionSave();
				if (res == JOptionPane.YES_OPTION && modified)
					disableClose = true;
				else
					dispose();
			}
		} else {
			dispose();
		}
	}

	@Override
	public void internalFrameDeactivated(InternalFrameEvent e) {
		mainForm.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "frameDeactivated"));
	}

	@Override
	public void internalFrameDeiconified(InternalFrameEvent e) {
	}

	@Override
	public void internalFrameIconified(InternalFrameEvent e) {
	}

	@Override
	public void internalFrameOpened(InternalFrameEvent e) {
	}
	
	/**
	 * Zooms puzzle view to <tt>zoomFactor</tt> times of current view.
	 * <br><i>
	 * NOTE: Must be override to affect other zoom objects (like zoom labels)
	 * </i>
	 * @param zoomFactor zoom factor (multiply this number with current zoom)
	 * @param mousePoint centering mouse position
	 */
	public void zoom(double zoomFactor, Point mousePoint) {
		// Repaint is suspended while the size and scroll position change together, so no frame is
		// painted with only one of them updated.
		display.setDisableRepaint(true);
		Dimension size = display.getSize();
		display.setPreferredSize(new Dimension(
				(int)(size.getWidth()*zoomFactor),(int)(size.getHeight()*zoomFactor)));
		Point oldScrollPos = scroll.getViewport().getViewPosition();
		Point newScrollPos = new Point();
		// This keeps the point under the cursor at the same place in the viewport. For example,
		// with the mouse at x=100, the view at x=40 and a factor of 1.2, the point moves to 120
		// and the view to 120-60=60, so it is still 60 px from the left edge.
		newScrollPos.x = (int)(mousePoint.x * zoomFactor - (mousePoint.x - oldScrollPos.x));
		newScrollPos.y = (int)(mousePoint.y * zoomFactor - (mousePoint.y - oldScrollPos.y));
		scroll.getViewport().setViewPosition(newScrollPos);
		display.setDisableRepaint(false);	
		display.revalidate();
	}
	
	/**
	 * Scrolls viewport to <tt>bounds</tt> rectangle
	 * @param bounds puzzle rectangle where to scroll (not in screen coordinates)
	 */
	protected void scrollToView(Rectangle bounds) {
		Rectangle transformed = new Rectangle(bounds);
		// The margin is added in puzzle units before scaling. For example, x=10 with left margin 5
		// and scale 2 gives 30.
		transformed.x += display.getMargin().left;
		transformed.y += display.getMargin().top;
		double[] scale = display.getScale(display.getPreferredSize(), display.getMargin());
		transformed.x *= scale[0];
		transformed.y *= scale[1];
		transformed.width *= scale[0];
		transformed.height *= scale[1];
		display.scrollRectToVisible(transformed);
	}
	
	/**
	 * Zoom view when wheel is rotated
	 */
	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		if (e.getSource().equals(display)) {
			if (e.getWheelRotation() > 0) {
				// Zooming out stops once either side reaches 200 px. With a step of 1.2, a 240 px
				// wide display shrinks to 200 and then stays there.
				if (display.getWidth() > MIN_ZOOM_SIZE && display.getHeight() > MIN_ZOOM_SIZE)
					zoom(1/zoomStep, e.getPoint());
			} else if (e.getWheelRotation() < 0) {
				// Zooming in stops once either side reaches five times the render size. A rotation
				// of 0 does nothing.
				if (display.getWidth() < puzzle.getRenderWidth() * MAX_ZOOM_FACTOR &&
						display.getHeight() < puzzle.getRenderHeight() * MAX_ZOOM_FACTOR)
					zoom(zoomStep, e.getPoint());
			}
		}
	}
	
	/**
	 * Imports form from file. File format is detected from its extension.
	 * 
	 * @param filename name of import file
	 * @return new instance of PuzzleForm
	 * @throws IOException on error reading file
	 */
	public static PuzzleForm importFromFile(String filename) throws IOException {
		PuzzleForm puzzleForm;
		String ext = FileUtils.getExtension(filename);
		if (ext == null)
			throw new InvalidFileFormatException(filename);
		Importer importer = null;
		// Only the lowercase "cwd" extension is recognised, so "x.CWD" is rejected like any other
		// unknown or missing extension.
		if (ext.equals("cwd"))
			importer = new CwdFileImporter(filename);
		if (importer != null) {
			importer.load();
			puzzleForm = importer.getPuzzleForm();
			puzzleForm.setFile(new File(filename));
			puzzleForm.setModified(false);
			return puzzleForm;
		} else
			throw new InvalidFileFormatException(filename);
	}
	
	/**
	 * Loads whole puzzle form from file
	 * @param filename name of file to load from
	 * @return new instance of PuzzleForm
	 * @throws IOException on error reading file
	 * @throws NotSupportedByLicence thrown if puzzle is larger than current license supports
	 */
	public static PuzzleForm loadFromFile(String filename) throws IOException, NotSupportedByLicence {
		Document doc;
		try {
			doc = FileUtils.loadXMLDocumentFromFile(filename);
		} catch (JDOMException e) {
			throw new InvalidFileFormatException(filename);
		}
		Element rootElement = doc.getRootElement();
		PuzzleForm puzzleForm = null;
		if (rootElement.getName().equals("CwdStudio")) {
			String type = rootElement.getAttributeValue("type");
			Element puzzleElement = rootElement.getChild("Puzzle");
			Element formElement = rootElement.getChild("Form");
			if ("crossword".equals(type)) {
				// Each puzzle type puts the Puzzle and Form elements into different slots of the
				// interpreter memory and reads the created form back from a different slot (0, 3
				// or 1). These slot positions must stay in step with the binary being run.
				Interpreter interpreter = new Interpreter(CwdStudio.getLicence().getIndexedBinary((byte)8, (short)4),
					new Object[]{null, puzzleElement, formElement, null});
				interpreter.run();
				puzzleForm = (PuzzleForm) interpreter.getMem(0);
			}
			else if ("ccwd".equals(type)) {
				Interpreter interpreter = new Interpreter(CwdStudio.getLicence().getIndexedBinary((byte)8, (short)5),
					new Object[]{formElement, puzzleElement, null, null});
				interpreter.run();
				puzzleForm = (PuzzleForm) interpreter.getMem(3);
			}
			else if ("cwd8d".equals(type)) {
				Interpreter interpreter = new Interpreter(CwdStudio.getLicence().getIndexedBinary((byte)8, (short)6),
					new Object[]{puzzleElement, null, null, formElement});
				interpreter.run();
				puzzleForm = (PuzzleForm) interpreter.getMem(1);
			}
			else
				throw new InvalidFileFormatException(filename);
			String comment = rootElement.getAttributeValue("comment");
			if (comment != null && comment.length() > 0) {
				// This reverses the escaping done in saveToFile, turning the two characters
				// backslash and n back into line breaks. A missing or empty attribute keeps the
				// form's current comment.
				puzzleForm.setComment(comment.replace("\\n", "\n"));
			}
			if (CwdStudio.getLicence().getInt((byte)5) % 9859 == 0) {
				// Under this licence condition, a crossword wider or taller than 25, a CCwd over
				// 20 or a Cwd8d over 30 is refused after it has been built.
				if ((puzzleForm.getPuzzle() instanceof Crossword) &&
					(((GridPuzzle)puzzleForm.getPuzzle()).getWidth() > 25 ||
							((GridPuzzle)puzzleForm.getPuzzle()).getHeight() > 25))
						throw new NotSupportedByLicence(9);
				if ((puzzleForm.getPuzzle() instanceof CCwd) &&
					(((GridPuzzle)puzzleForm.getPuzzle()).getWidth() > 20 ||
						((GridPuzzle)puzzleForm.getPuzzle()).getHeight() > 20))
					throw new NotSupportedByLicence(9);
				if ((puzzleForm.getPuzzle() instanceof Cwd8d) &&
					(((GridPuzzle)puzzleForm.getPuzzle()).getWidth() > 30 ||
							((GridPuzzle)puzzleForm.getPuzzle()).getHeight() > 30))
						throw new NotSupportedByLicence(9);
			}
			// setFile replaces the title with the path, and setModified(false) then clears the
			// flag and disables save if this form is active.
			puzzleForm.setFile(new File(filename));
			puzzleForm.setModified(false);
			return puzzleForm;
		} else
			throw new InvalidFileFormatException(filename);
	}
	
	/**
	 * Saves whole puzzle form to file
	 * @param filename name of file to save to
	 * @throws IOException on error writing file
	 */
	public void saveToFile(String filename) throws IOException {
		Element root = new Element("CwdStudio");
		root.setAttribute("type", puzzle.getTypeId());
		Element puzzleElement = puzzle.storeToXML(new Element("Puzzle"));
		Element formElement = storeToXML(new Element("Form"));
		Element previewElement = new Element("Preview");
		// The preview is stored next to the puzzle data so that the file chooser previewer can
		// show it.
		previewElement.addContent(puzzle.generateBase64Preview());

		root.addContent(puzzleElement);
		root.addContent(formElement);
		root.addContent(previewElement);
		root.setAttribute("comment", comment.replace("\n", "\\n"));	// can save multiline comment on one line
		storeToXML(root);
		FileUtils.saveXMLDocumentToFile(filename, root);
	}
	
	/**
	 * Saves puzzle to file, if not set, file select dialog is shown.
	 * After successful save the modified flag is cleared.
	 */
	public void actionSave() {
		if (file == null) {
			JFileChooser fchooser = FileUtils.createFileChooser(GlobalParams.get().docExtension.split(";"), false, true);
			fchooser.setAccessory(new PuzzleFilePreviewer(fchooser));
			fchooser.setDialogTitle(Lang.get("menu.file.save"));
			// An empty directory setting leaves the chooser at its default folder.
			if (GlobalParams.get().puzzleDirectory.length() > 0)
				fchooser.setCurrentDirectory(new File(GlobalParams.get().puzzleDirectory));
			if (fchooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				// The chosen folder is remembered for the next dialog.
				GlobalParams.get().puzzleDirectory = fchooser.getCurrentDirectory().getAbsolutePath();
				File selFile = fchooser.getSelectedFile();
				String filename = FileUtils.appendExtensionIfNeeded(selFile.getAbsolutePath(), fchooser);
				if (!filename.equals(selFile.getAbsolutePath()))
					selFile = new File(filename);
				setFile(selFile);
			}
		}
		if (file != null) {
			try {
				saveToFile(file.getAbsolutePath());
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this, Lang.get("error.puzzleSaveError"),
						Lang.get("Error"), JOptionPane.ERROR_MESSAGE);
				// After a failed write the modified flag stays set, so the document still counts
				// as unsaved.
				return;
			}
			setModified(false);
		}
	}
	
	/**
	 * Saves puzzle to file, display "save as" dialog
	 */
	public void actionSaveAs() {
		// Clearing the file forces the chooser to appear in actionSave.
		file = null;
		actionSave();
	}
	
	public void setAutomaticToolbarsVisible(boolean value) {
		// Every name listed in automaticToolbars must resolve to a toolbar of the main form.
		for (String toolbar : automaticToolbars)
			mainForm.getToolbar(toolbar).setToolBarVisible(value);
	}
	
	/**
	 * Exports puzzle to file, displays file select dialog and asks about parameters
	 */
	public abstract void actionExport();
	
	/**
	 * Checks if <tt>filename</tt> extension is for graphics export and if yes,
	 * it generates export as bitmap or vector.
	 * @param filename filename to check and generate if it is graphics file
	 * @return Returns true if <tt>filename</tt> extension is for graphics export and
	 * false if not like any else.
	 */
	protected boolean exportIfGraphics(String filename) throws IOException {
		String extension = FileUtils.getExtension(filename);
		// The filename must have an extension, because isGraphicsExport lowercases it. Matching is
		// case-insensitive.
		boolean isGraphicsExport = isGraphicsExport(extension);
		if (isGraphicsExport) {
			ExportForm exp = createExportForm(filename);
			if (exp.getModalResult() == JOptionPane.OK_OPTION) {
				PuzzleGraphicExport.export(puzzle,
						filename, exp.getExportSize(), exp.getPhysicalSize(),
						exp.getExportMargins(), exp.getFontAsCurves(),
						exp.getCMYKColorsPreserve(), exp.getCompression(),
						exp.getProgressive(), exp.getEncoding());
				additionalExportOperation(exp);
				exp.saveParams();
			}
		}
		
		// This returns true even if the export dialog was cancelled, so the caller does not try a
		// non-graphics export instead.
		return isGraphicsExport;
	}
	
	/**
	 * Creates new instance of ExportForm for {@link #exportIfGraphics(String)}
	 * @param filename filename to check and generate if it is graphics file
	 * @return filled ExportForm
	 */
	protected ExportForm createExportForm(String filename) {
		return new ExportForm(mainForm, puzzle, FileUtils.getExtension(filename).toLowerCase());
	}
	
	/**
	 * Each time after export by {@link #exportIfGraphics(String)}
	 * is called, this method allows add another action to export method
	 * on right place.
	 * @param exportForm filled export form
	 */
	protected void additionalExportOperation(ExportForm exportForm) {
		
	}
	
	/**
	 * Returns true if specified <tt>extension</tt> means graphics export
	 * @param extension extension to check
	 * @return true if this is graphics export
	 */
	protected boolean isGraphicsExport(String extension) {
		for (String ext : GRAPHICS_EXPORT_EXTENSIONS)
			if (ext.equals(extension.toLowerCase()))
				return true;
		return false;
	}
	
	/**
	 * Returns current puzzle file
	 * @return current puzzle file that was set by {@link #setFile(File)}
	 */
	public File getFile() {
		return file;
	}
	
	/**
	 * Setup new form puzzle file. New title of this form will be
	 * puzzle file name.
	 * @param file new puzzle file
	 */
	public void setFile(File file) {
		this.file = file;
		if (file != null)
			setTitle(file.getAbsolutePath());
	}
	
	/**
	 * Executes an undo operation on this form
	 */
	public void actionUndo() {
		if (undoStack.empty())
			return;
		AbstractAction action = undoStack.pop();
		action.undoAction();
		// The undone action moves to redo, so undo and redo shift one action between the two
		// stacks.
		redoStack.push(action);
		if (isActive())
			setUndoRedoEnable();			
		// Undo and redo always mark the form modified, even when they return to the saved state.
		setModified(true);
		display.repaint();
	}

	/**
	 * Executes a redo operation on this form
	 */
	
	public void actionRedo() {
		if (redoStack.empty())
			return;
		AbstractAction action = redoStack.pop();
		action.doAction();		
		undoStack.push(action);
		if (isActive())
			setUndoRedoEnable();
		setModified(true);
		display.repaint();
	}
	
	/**
	 * Save step an user action for undo/redo history
	 * @param action performed action
	 */
	protected void saveUndoStep(AbstractAction action) {
		undoStack.push(action);
		// A new action makes the redo history invalid.
		redoStack.clear();
		if (isActive())
			setUndoRedoEnable();
		// drop the oldest step when history exceeds the configured depth
		if (GlobalParams.get().undoDepth > 0 && undoStack.size() > GlobalParams.get().undoDepth)
			undoStack.remove(undoStack.firstElement());
		setModified(true);
	}
	
	/**
	 * Enable/disable undo/redo buttons at main form by this form undo/redo
	 * history.
	 * <br><i>
	 * NOTE: This method is used internally and user don't need to call this.
	 * </i>
	 */
	public void setUndoRedoEnable() {
		mainForm.setCommonControlEnabled("undo", !undoStack.empty());
		mainForm.setCommonControlEnabled("redo", !redoStack.empty());
	}
	
	/**
	 * Returns puzzle represented by this form
	 * @return puzzle represented by this form
	 */
	public Puzzle getPuzzle() {
		return puzzle;
	}
	
	/**
	 * Set a new puzzle to this form.
	 * WARNING: This will cause UNDEFINED state until yours own
	 * method will repopulate this form with new puzzle data.
	 * @param puzzle puzzle to set
	 */
	public void setPuzzle(Puzzle puzzle) {
		this.puzzle = puzzle;
	}

	/**
	 * Executes closing of this form
	 * @return True if closing succeed, false if user canceled
	 * closing
	 */
	public boolean actionClose() {
		try {
			this.setClosed(true);
		} catch (PropertyVetoException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Protection against closing canceled dialogs
	 */
	@Override
	public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
	    // Only the "closed" property is vetoed, and only after the user cancelled the
	    // unsaved-changes dialog or the save did not complete.
	    if (e.getPropertyName().equals("closed") && (disableClose))
	        throw new PropertyVetoException ("User canceled closing", e);
	}
	
	/**
	 * Return edit menu for enable/disable operation
	 * @return edit menu
	 */
	public Vector<JMenuItem> getEditMenu() {
		return editMenu;
	}
	
	/**
	 * Zoom to optimal view size
	 */
	protected void zoomOptimal() {
		display.setDisableRepaint(true);
		double marginFactor = 0.9;
		Dimension size = display.getSize();
		Dimension newSize = getContentPane().getSize();
		// First the width is fitted to 90% of the content pane, keeping the aspect ratio. For
		// example, a 400x300 display in a pane 1000 wide becomes 900x675.
		newSize.width = (int)(newSize.width*marginFactor);
		newSize.height = (int)((double)size.height/size.width*newSize.width);
		// it wasn't enough? fit to height
		if (newSize.height > getBounds().getHeight()) {
			newSize = getContentPane().getSize();
			newSize.height = (int)(newSize.height*marginFactor);
			newSize.width = (int)((double)size.width/size.height*newSize.height);
		}
		
		display.setPreferredSize(newSize);
		display.setDisableRepaint(false);	
		display.revalidate();
	}
	
	/**
	 * Function called when this form is active
	 */
	public void frameActivated() {
	}
	
	/**
	 * Menu command to edit form comment
	 */
	public void actionEditComment() {
		JTextArea text = new JTextArea(comment);
		JScrollPane scroll = new JScrollPane(text);
		scroll.setPreferredSize(new Dimension(320, 200));
		OneComponentDialog dlg = new OneComponentDialog(mainForm, Lang.get("menu.edit.comment"), scroll);
		dlg.enableEnterFor(text);
		if (dlg.getModalResult() == JOptionPane.OK_OPTION) {
			setComment(text.getText());
			setModified(true);
		}
	}

	/**
	 * Menu command to block word in current dictionary
	 */
	public void actionBlockWord() {
		if (this instanceof DictionaryPuzzleForm) {
			Dictionary dictionary = ((DictionaryPuzzleForm) this).getDictionary();
			String word = JOptionPane.showInputDialog(this,
				Lang.get("menu.dict.blockWord") + ":", Lang.get("menu.dict.blockWord"),
				JOptionPane.QUESTION_MESSAGE
			);
			
			// A cancelled dialog or a word not in the dictionary does nothing and shows no
			// message.
			if (word != null) {
				Word dicWord = dictionary.getWord(word);
				if (dicWord != null) {
					dicWord.setBlocked(true);
					// The index is rebuilt after blocking so that the blocked flag takes effect.
					dictionary.rebuildIndex();
					JOptionPane.showMessageDialog(this,
						String.format(Lang.get("menu.dict.blockWord.done"), word),
						Lang.get("Information"), JOptionPane.INFORMATION_MESSAGE
					);
				}
			}
		}
	}
	
	/**
	 * Set all words in dictionary with accent/diacritics to blocked state
	 */
	public void actionBlockAccentWords() {
		if (this instanceof DictionaryPuzzleForm) {
			Dictionary dictionary = ((DictionaryPuzzleForm) this).getDictionary();
			// This is a regex character class made of A-Z plus the locale's replacement
			// characters.
			String pattern = "A-Z";
			LangLocale ll = dictionary.getLangLocale();
			if (ll != null) {
				for (Character ch : ll.getNonAccentReplacements())
					pattern += ch;
			}
			int cnt = 0;
			for (Word word : dictionary.getWords()) {
				// Any word with another character, including lowercase letters, digits or spaces,
				// is blocked. An empty word also fails the "+" and is blocked.
				if (!word.getData().matches("^[" + pattern + "]+$")) {
					cnt++;
					word.setBlocked(true);
				}
			}
			dictionary.rebuildIndex();
			JOptionPane.showMessageDialog(this,
				String.format(Lang.get("menu.dict.blockAccentsWord.done"), cnt),
				Lang.get("Information"), JOptionPane.INFORMATION_MESSAGE
			);
		}
	}
	
	/**
	 * Common action event handler
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (cmd == null)
			return;
		if (cmd.equals("zoomOpt"))
			zoomOptimal();
		if (cmd.equals("zoomIn"))
			zoom(zoomStep, new Point((int)display.getBounds().getCenterX(), (int)display.getBounds().getCenterY()));
		if (cmd.equals("zoomOut"))
			zoom(1/zoomStep, new Point((int)display.getBounds().getCenterX(), (int)display.getBounds().getCenterY()));
		if (cmd.equals("menu.edit.comment"))
			actionEditComment();
		if (cmd.equals("menu.dict.blockWord"))
			actionBlockWord();
		if (cmd.equals("menu.dict.blockAccentsWord"))
			actionBlockAccentWords();
	}

	/**
	 * Get puzzle comment (the note)
	 * @return puzzle comment
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * Set puzzle comment (the note)
	 * @param comment puzzle comment
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}
}
