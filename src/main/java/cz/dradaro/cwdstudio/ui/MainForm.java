/*
 * Runs the application's main window: a desktop of puzzle forms, dockable toolbars and a menu bar
 * whose Edit menu and form-specific menus are rebuilt each time a form is activated or the last
 * form closes. Menu items, toolbar buttons and the frameClosed, frameActivated and
 * frameDeactivated commands all arrive in actionPerformed, which handles application-wide commands
 * itself and passes each event on to the selected PuzzleForm, if there is one. Forms enter through
 * addPuzzleForm, which subscribes them to every toolbar, and actionFrameClosed unsubscribes them
 * and restores the empty state once the desktop has no frames. Closing the window goes through
 * actionExit, which asks each form to close, saves configuration and disposes the frame, after
 * which windowClosed ends the process.
 */
package cz.dradaro.cwdstudio.ui;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.common.exceptions.InvalidFileFormatException;
import cz.dradaro.cwdstudio.config.Config;
import cz.dradaro.cwdstudio.config.GlobalParams;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.licence.Licence;
import cz.dradaro.cwdstudio.licence.NotSupportedByLicence;
import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.cwdstudio.ui.common.CommonToolbar;
import cz.dradaro.cwdstudio.ui.common.CwSDesktopPanel;
import cz.dradaro.cwdstudio.ui.common.NewForm;
import cz.dradaro.cwdstudio.ui.common.ToolBar;
import cz.dradaro.cwdstudio.ui.crossword.CrosswordManualFillToolbar;
import cz.dradaro.cwdstudio.ui.crossword.classic.CCwdControlToolbar;
import cz.dradaro.cwdstudio.ui.crossword.classic.CCwdEditToolbar;
import cz.dradaro.cwdstudio.ui.crossword.fillin.CrosswordControlToolbar;
import cz.dradaro.cwdstudio.ui.crossword.fillin.CrosswordEditToolbar;
import cz.dradaro.cwdstudio.ui.cwd8d.Cwd8dControlToolbar;
import cz.dradaro.cwdstudio.ui.cwd8d.Cwd8dEditToolbar;
import cz.dradaro.cwdstudio.ui.cwd8d.Cwd8dWordsToolbar;
import cz.dradaro.cwdstudio.ui.dictionary.EditorForm;
import cz.dradaro.lib.AEnv;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.Res;
import cz.dradaro.lib.gui.Dialogs;
import cz.dradaro.lib.gui.components.DesktopPanel;
import cz.dradaro.lib.gui.components.FormattedMessage;
import cz.dradaro.lib.gui.layouts.DockLayout;
import cz.dradaro.lib.gui.layouts.VerticalLayout;
import cz.dradaro.lib.utils.FileUtils;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.jdom.Document;

/**
 * Serves as the ActionListener for every menu item and toolbar it creates, and as its own
 * WindowListener so that open forms can refuse to let the window close.
 */
public class MainForm extends JFrame implements ActionListener, WindowListener {
	private static final long serialVersionUID = -4656372203268775982L;
	
	/**
	 * Menu-bar index where the active form's own menus are inserted. File and Edit sit at 0 and 1,
	 * so a form with two menus puts them at 2 and 3, and View, Window and Help shift to the right.
	 */
	private static final int CUSTOM_MENU_POSITION = 2;
	
	/**
	 * Holds the document frames. getSelectedForm, actionCloseAll and actionPerformed cast its
	 * frames to PuzzleForm, so only PuzzleForm instances may be added.
	 */
	protected DesktopPanel desktop;
	
	public static final Random rand = new Random();
	
	protected JMenuBar menuBar;
	/**
	 * Menus contributed by the currently active form; they are removed from menuBar before being
	 * replaced or when the last form closes.
	 */
	private Vector<JMenu> customMenu = new Vector<JMenu>();
	/**
	 * Rebuilt from scratch on every activation and on the empty-desktop transition: the undo, redo
	 * and comment items come first, then the active form's own items.
	 */
	private JMenu editMenu;
	/**
	 * Keyed by the toolbar's simple class name, so getToolbar("CommonToolbar") works only for
	 * classes registered in initToolbars.
	 */
	private Hashtable<String, ToolBar> toolbars = new Hashtable<String, ToolBar>();
	
	/**
	 * Appended to the titles of newly created documents; it starts at 1 and is incremented on the
	 * event thread once per form added by actionNew.
	 */
	private int newDocCounter = 1;
	
	/**
	 * Set by windowClosing when a form refused to close; windowClosed exits the process only while
	 * it is false.
	 */
	private boolean disableClose = false;
	
	/**
	 * Keys are short ids such as save, undo or zoomIn, used by setMenuItemsEnabled,
	 * setCommonControlEnabled and getMenuItem.
	 */
	private HashMap<String, JMenuItem> menuItems = new HashMap<String, JMenuItem>();	// setMenuItemsEnabled ready menu
	
	/**
	 * The window never closes on its own; windowClosing must call actionExit, which disposes the
	 * frame only if every form agrees.
	 */
	public MainForm() {
		initGUI();
		setSize(new Dimension(800, 600));
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}
	
	/**
	 * Besides docking the toolbar at its default position, this makes the main form listen to the
	 * toolbar, so toolbar buttons reach actionPerformed in the same way menu items do.
	 */
	private void addToolbar(ToolBar toolBar) {
		toolbars.put(toolBar.getClass().getSimpleName(), toolBar);
		add(toolBar, toolBar.getDefaultPosition());
		toolBar.addActionListener(this);
	}
	
	/**
	 * Returns toolbar with specified name
	 */
	public ToolBar getToolbar(String name) {
		return toolbars.get(name);
	}
	
	/**
	 * @return selected form or null
	 */
	public PuzzleForm getSelectedForm() {
		// Returns null when no internal frame is selected.
		return (PuzzleForm)desktop.getSelectedFrame();
	}
	
	/**
	 * Must run before initMenu, which looks these toolbars up by name to build the View menu;
	 * getToolbar returns null for any name not registered here.
	 */
	private void initToolbars() {
		addToolbar(new CommonToolbar());
		addToolbar(new CrosswordEditToolbar());
		addToolbar(new CrosswordControlToolbar());
		addToolbar(new CCwdEditToolbar());
		addToolbar(new CCwdControlToolbar());
		addToolbar(new CrosswordManualFillToolbar());
		addToolbar(new Cwd8dEditToolbar());
		addToolbar(new Cwd8dControlToolbar());
		addToolbar(new Cwd8dWordsToolbar());
	}
	
	private void initGUI() {
		setTitle("CwdStudio");
		ArrayList<Image> icons = new ArrayList<Image>();
		icons.add(Res.getBufferedImage("icon_16x16.png"));
		icons.add(Res.getBufferedImage("icon_32x32.png"));
		icons.add(Res.getBufferedImage("icon_64x64.png"));
		setIconImages(icons);
		addWindowListener(this);
		
		// DockLayout places each toolbar at its default position, and the desktop panel fills the
		// centre.
		setLayout(new DockLayout());
		
		initToolbars();
		
		desktop=new CwSDesktopPanel();
		desktop.setPreferredSize(new Dimension(800, 600));
		desktop.setBorder(BorderFactory.createLoweredBevelBorder());
		desktop.setBackground( UIManager.getColor("Panel.background") );
		add(desktop, BorderLayout.CENTER);

		setJMenuBar(initMenu());
		// With no frames on the desktop, this sets the initial no-document state: registered menu
		// items and common toolbar controls are disabled and the Edit menu is built. It needs
		// desktop, menuBar and menuItems to exist already.
		actionFrameClosed(null);
	}

	/**
	 * Returns full menu for the form
	 */
	private JMenuBar initMenu() {
		JMenuBar retval;
		JMenu menu;
		JMenuItem item;
		// Kept in the menuBar field so actionFrameActivated and actionFrameClosed can insert and
		// remove form menus later.
		retval = menuBar = new JMenuBar();
		menu = AEnv.createMenu("menu.file");
			menu.add(item=AEnv.createMenuItem("menu.file.new", this));
			item.setIcon(Res.getImage("page_white.png"));
			item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
			menu.add(item=AEnv.createMenuItem("menu.file.open", this));
				item.setIcon(Res.getImage("folder_page.png"));
				// The "..." suffix marks items that open a further dialog.
				item.setText(item.getText()+"...");
				item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
			menu.addSeparator();
			menu.add(item=AEnv.createMenuItem("menu.file.save", this));
				item.setIcon(Res.getImage("disk.png"));
				// Only items stored in menuItems can be toggled by id; New, Open, Import and Exit
				// are not registered, so setMenuItemsEnabled never changes them.
				menuItems.put("save", item);
				item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
			menu.add(item=AEnv.createMenuItem("menu.file.saveAs", this));
				item.setIcon(Res.getImage("disk_multiple.png"));
				menuItems.put("saveAs", item);
				item.setText(item.getText()+"...");
				item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0));
			menu.addSeparator();
			menu.add(item=AEnv.createMenuItem("menu.file.import", this));
				item.setIcon(Res.getImage("script_go.png"));
				item.setText(item.getText()+"...");
				item.setAccelerator(KeyStroke.getKeyStroke(
						KeyEvent.VK_I, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
			menu.add(item=AEnv.createMenuItem("menu.file.export", this));
				item.setIcon(Res.getImage("picture_save.png"));
				menuItems.put("export", item);
				item.setText(item.getText()+"...");
				item.setAccelerator(KeyStroke.getKeyStroke(
						KeyEvent.VK_E, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
			menu.addSeparator();
			menu.add(item=AEnv.createMenuItem("menu.file.exit", this));
				item.setIcon(Res.getImage("door_in.png"));
			retval.add(menu);
		editMenu = AEnv.createMenu("menu.edit");
			editMenu.add(item = AEnv.createMenuItem("menu.edit.undo", this));
				item.setIcon(Res.getImage("arrow_undo.png"));
				menuItems.put("undo", item);
				item.setAccelerator(KeyStroke.getKeyStroke(
						KeyEvent.VK_Z, InputEvent.CTRL_MASK));
			editMenu.add(item = AEnv.createMenuItem("menu.edit.redo", this));
				item.setIcon(Res.getImage("arrow_redo.png"));
				menuItems.put("redo", item);
				item.setAccelerator(KeyStroke.getKeyStroke(
						KeyEvent.VK_Z, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
			editMenu.addSeparator();
			editMenu.add(item = AEnv.createMenuItem("menu.edit.comment", this));
				item.setIcon(Res.getImage("comment.png"));
				menuItems.put("comment", item);
			retval.add(editMenu);
		menu = AEnv.createMenu("menu.view");
			JMenu submenu = AEnv.createMenu("menu.view.toolbars");
				// Each toolbar supplies its own switch button as a View menu item. Only the common
				// toolbar starts visible; every other toolbar is hidden just before its switch is
				// added.
				item = getToolbar("CommonToolbar").getSwitchButton();
				item.setText(Lang.get("menu.view.toolbars.common"));
				item.setSelected(true);
				submenu.add(item);
				getToolbar("CrosswordEditToolbar").setVisible(false);
				item = getToolbar("CrosswordEditToolbar").getSwitchButton();
				item.setText(Lang.get("menu.view.toolbars.cwdEdit"));
				submenu.add(item);
				getToolbar("CrosswordControlToolbar").setVisible(false);
				item = getToolbar("CrosswordControlToolbar").getSwitchButton();
				item.setText(Lang.get("menu.view.toolbars.cwdControl"));
				submenu.add(item);
				getToolbar("CCwdEditToolbar").setVisible(false);
				item = getToolbar("CCwdEditToolbar").getSwitchButton();
				item.setText(Lang.get("menu.view.toolbars.cCwdEdit"));
				submenu.add(item);
				getToolbar("CCwdControlToolbar").setVisible(false);
				item = getToolbar("CCwdControlToolbar").getSwitchButton();
				item.setText(Lang.get("menu.view.toolbars.ccwdControl"));
				submenu.add(item);
				getToolbar("Cwd8dEditToolbar").setVisible(false);
				item = getToolbar("Cwd8dEditToolbar").getSwitchButton();
				item.setText(Lang.get("menu.view.toolbars.cwd8dEdit"));
				submenu.add(item);
				getToolbar("Cwd8dControlToolbar").setVisible(false);
				item = getToolbar("Cwd8dControlToolbar").getSwitchButton();
				item.setText(Lang.get("menu.view.toolbars.cwd8dControl"));
				submenu.add(item);
				getToolbar("Cwd8dWordsToolbar").setVisible(false);
				item = getToolbar("Cwd8dWordsToolbar").getSwitchButton();
				item.setText(Lang.get("menu.view.toolbars.cwd8dWordsToolbar"));
				submenu.add(item);
				getToolbar("CrosswordManualFillToolbar").setVisible(false);
				item = getToolbar("CrosswordManualFillToolbar").getSwitchButton();
				item.setText(Lang.get("menu.view.toolbars.cwdManualFill"));
				// Ctrl+F shows or hides the manual-fill toolbar through its switch item.
				item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK));
				submenu.add(item);
				submenu.addSeparator();
				// The check state starts from GlobalParams.automaticToolBar; actionPerformed
				// writes the new state back when the item is toggled.
				submenu.add(AEnv.createCheckMenuItem(
						"menu.view.toolbars.automaticToolBar", this, GlobalParams.get().automaticToolBar));
				menu.add(submenu);
				menu.addSeparator();
			submenu=AEnv.createMenu("zoom");
				submenu.add( item=AEnv.createMenuItem( "zoomOpt", this ) );
				item.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0) );
				menuItems.put("zoomOpt", item);
				item.setIcon(Res.getImage("zoom.png"));
				submenu.add( item=AEnv.createMenuItem( "zoomIn", this ) );
				item.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, InputEvent.CTRL_DOWN_MASK) );
				menuItems.put("zoomIn", item);
				item.setIcon(Res.getImage("zoom_in.png"));
				submenu.add( item=AEnv.createMenuItem( "zoomOut", this ) );
				item.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, InputEvent.CTRL_DOWN_MASK) );
				menuItems.put("zoomOut", item);
				item.setIcon(Res.getImage("zoom_out.png"));
				menu.add( submenu );
				menu.addSeparator();
			menu.add( item=AEnv.createMenuItem("menu.view.dicedit", this) );
				item.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK) );
				menu.addSeparator();
			menu.add(item=AEnv.createMenuItem("menu.view.appHomeDir", this));
				item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
			menu.add(item = AEnv.createMenuItem("menu.view.options", this));
				item.setIcon(Res.getImage("wrench.png"));
			retval.add(menu);
		menu = AEnv.createMenu("menu.window");
			menu.add(item=AEnv.createMenuItem("menu.window.cascade", this));
				menuItems.put("cascade", item);
				item.setIcon(Res.getImage("application_cascade.png"));
			menu.add(item=AEnv.createMenuItem("menu.window.tile", this));
				menuItems.put("tile", item);
				item.setIcon(Res.getImage("application_tile_vertical.png"));
				menu.addSeparator();
			menu.add(item=AEnv.createMenuItem("menu.window.close", this));
				menuItems.put("close", item);
				item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_MASK));
			menu.add(item=AEnv.createMenuItem("menu.window.closeAll", this));
				menuItems.put("closeAll", item);
				menu.addSeparator();
			menu.add(item=AEnv.createMenuItem("menu.window.next", this));
				menuItems.put("next", item);
				item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.CTRL_MASK));
			menu.add(item=AEnv.createMenuItem("menu.window.previous", this));
				menuItems.put("previous", item);
				item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.CTRL_MASK));
			retval.add(menu);
		// The horizontal glue pushes the Help menu to the right edge of the menu bar.
		retval.add(Box.createHorizontalGlue());
		menu = AEnv.createMenu("menu.help");
			menu.add(item=AEnv.createMenuItem("menu.help.content", this));
				item.setIcon(Res.getImage("help.png"));
				item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
			menu.addSeparator();
			menu.add(item=AEnv.createMenuItem("menu.help.loadLicence", this));
			menu.addSeparator();
			menu.add(item=AEnv.createMenuItem("menu.help.checkUpdate", this));
			menu.addSeparator();
			menu.add(item=AEnv.createMenuItem("menu.help.about", this));
			retval.add(menu);
		return retval;
	}
	
	/**
	 * Add to toolbar change listeners the specified form.
	 */
	private void hookToolbarListener(PuzzleForm form) {
		// Each form listens to every toolbar, not only the ones relevant to its puzzle type;
		// unhookToolbarListener undoes this when the frame closes.
		for(Map.Entry<String, ToolBar> entry : toolbars.entrySet()) {
			entry.getValue().addChangeListener(form);
		}
	}
	
	/**
	 * Removes from toolbar change listeners the specified form.
	 */
	private void unhookToolbarListener(PuzzleForm form) {
		for(Map.Entry<String, ToolBar> entry : toolbars.entrySet()) {
			entry.getValue().removeChangeListener(form);
		}
	}
	
	/**
	 * The main form is set before the form is added to the desktop, and optimal zoom is applied
	 * only after the frame is visible.
	 */
	public void addPuzzleForm(PuzzleForm form) {
		form.setMainForm(this);
		hookToolbarListener(form);
		desktop.addFrame(form);
		form.setVisible(true);
		form.zoomOptimal();
	}
	
	/**
	 * Enable/disable all registered menu items
	 * @param enabled true for enable menu items
	 */
	public void setMenuItemsEnabled(boolean enabled) {
		// Affects every registered item at once; actionFrameClosed uses this to disable them all
		// when the last form closes.
		for(String id : menuItems.keySet())
			menuItems.get(id).setEnabled(enabled);
	}
	
	/**
	 * Enable/disable menu item by ID
	 * @param idList IDs separate by ;
	 * @param enabled true for enable menu items
	 */
	public void setMenuItemsEnabled(String idList, boolean enabled) {
		// The ids are separated by ";", so "save;export" toggles two items. An id with no entry
		// throws IllegalArgumentException; items processed before it have already changed, and an
		// empty string fails because it splits into one empty id.
		String[] list = idList.split(";");
		for(String id : list) {
			JMenuItem item = menuItems.get(id);
			if(item == null) {
				throw new IllegalArgumentException("Unknown menu item: " + id);
			}
			item.setEnabled(enabled);
		}
	}
	
	/**
	 * The NewForm dialog is shown by its constructor, and the code continues only when its modal
	 * result is 0. The puzzle is created on the calling thread so that licence refusals can be
	 * reported right away.
	 */
	public void actionNew() {
		final NewForm newForm = new NewForm(this);
		if(newForm.getModalResult() == 0) {
			Puzzle puzzle;
			try {
				puzzle = newForm.getSelectedPuzzleType().createPuzzle();
			}
			catch(NotSupportedByLicence e) {
				JOptionPane.showMessageDialog(this,
						Lang.get("licence.msg." + e.getMsg()),
						Lang.get("Warning"), JOptionPane.WARNING_MESSAGE);
				return;
			}
			// A null puzzle ends the action silently.
			if( puzzle == null )	 return;
			final Puzzle finalPuzzle = puzzle;
			
			new Thread(new Runnable() {
				
				public void run() {
					
					// Built on this thread, as it waits for the dictionary to load; the form then
					// joins the desktop on the event thread.
					final PuzzleForm puzzleForm = newForm.getSelectedPuzzleType().createPuzzleForm(finalPuzzle);
					
					if(puzzleForm == null ) return;
					
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// With newDocCounter at 1, the title gets " 1" appended and the
							// counter becomes 2. Doing this on the event thread keeps the counter
							// and the Swing calls on one thread.
							puzzleForm.setTitle( puzzleForm.getTitle()+" "+newDocCounter++ );
							
							newForm.getSelectedPuzzleType().saveDefaultParams();
							
							addPuzzleForm(puzzleForm);
						}
					});
				}
			}).start();
		}
	}
	
	/**
	 * CwDstudio exit action.
	 * @return true if asked forms allow to close
	 */
	public boolean actionExit() {
		// actionCloseAll must succeed first; configuration is saved and disableClose is cleared
		// before dispose, so the resulting windowClosed event exits the process.
		if(actionCloseAll()) {
			CwdStudio.saveConfigs();
			disableClose = false;
			dispose();
			return true;
		}
		return false;
	}
	
	public void actionAbout() {
		AboutForm about = new AboutForm(this);
		AEnv.showCenterWindow(this, about);
	}
	
	/**
	 * Returns true only when the user confirms the warning, picks a file, the file parses as a
	 * Licence and the copy to Config.LICENCE_FILE succeeds; each failure shows an error and
	 * returns false.
	 */
	public boolean actionLoadLicence() {
		if( Dialogs.showConfirmDialog( this, Lang.get("loadLicence.warning"),
			Lang.get("Warning"), JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION ) {
			JFileChooser fchooser = FileUtils.createFileChooser( new String[]{ "licence" }, false );
			fchooser.setDialogTitle( Lang.get("loadLicence.dialogTitle") );
			
			if(fchooser.showOpenDialog( this ) == JFileChooser.APPROVE_OPTION) {
				try {
					// The constructed Licence is discarded: building it serves only to check the
					// file, and any exception stops the copy.
					new Licence( fchooser.getSelectedFile().getAbsolutePath() );
				} catch( Exception e) {
					JOptionPane.showMessageDialog( this, Lang.get("error.verifyLicence"),
						Lang.get("Error"), JOptionPane.ERROR_MESSAGE );
					return false;
				}
				
				try {
					FileUtils.copyFile( fchooser.getSelectedFile(), Config.LICENCE_FILE, true );
				} catch( IOException e) {
					JOptionPane.showMessageDialog( this, Lang.get("error.licenceCopyError"),
						Lang.get("Error"), JOptionPane.ERROR_MESSAGE );
					return false;
				}
				JOptionPane.showMessageDialog( this, Lang.get("loadLicence.licenceLoaded"),
					Lang.get("Information"), JOptionPane.INFORMATION_MESSAGE );
				
				return true;
			}
		}
		return false;
	}
	
	public void actionOpenURL( String url ) {
		// Opening needs both desktop support and the BROWSE action; otherwise, or when browsing
		// fails or the URI is malformed, a warning with the localized help address is shown
		// instead.
		if( Desktop.isDesktopSupported() ) {
			Desktop desktop = Desktop.getDesktop();
			if( desktop.isSupported( Desktop.Action.BROWSE ) ) {
				try {
					desktop.browse( new URI( url ) );
				} catch( IOException e) {
					JOptionPane.showMessageDialog( this, new FormattedMessage( String.format(Lang.get("error.desktopUnsupported.open"), "http://www.puzzle-maker.example/help/"+GlobalParams.get().lang+"/") ),
						Lang.get("Warning"), JOptionPane.WARNING_MESSAGE );
				} catch( URISyntaxException e) {
					JOptionPane.showMessageDialog( this, new FormattedMessage( String.format(Lang.get("error.desktopUnsupported.open"), "http://www.puzzle-maker.example/help/"+GlobalParams.get().lang+"/") ),
						Lang.get("Warning"), JOptionPane.WARNING_MESSAGE );
				}
				return;
			}
		}
		JOptionPane.showMessageDialog( this, new FormattedMessage( String.format(Lang.get("error.desktopUnsupported.open"), "http://www.puzzle-maker.example/help/"+GlobalParams.get().lang+"/") ),
				Lang.get("Warning"), JOptionPane.WARNING_MESSAGE );
	}
	
	public void actionHelp() {
		actionOpenURL( "http://www.puzzle-maker.example/help/" );
	}
	
	public void actionHomeDir() {
		// The configuration directory is opened in the system file browser; the fallback warning
		// names its absolute path.
		String home = Config.APP_CONFIG_DIR.getAbsolutePath();
		
		if( Desktop.isDesktopSupported() ) {
			Desktop desktop = Desktop.getDesktop();
			if( desktop.isSupported( Desktop.Action.BROWSE ) ) {
				try {
					desktop.browse( new File( home ).toURI() );
				} catch( IOException e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog( this, new FormattedMessage( String.format(Lang.get("error.desktopUnsupported.browse"), home) ),
						Lang.get("Warning"), JOptionPane.WARNING_MESSAGE );
				}
				return;
			}
		}
		JOptionPane.showMessageDialog( this, new FormattedMessage( String.format(Lang.get("error.desktopUnsupported.browse"), home) ),
			Lang.get("Warning"), JOptionPane.WARNING_MESSAGE );
	}

	/**
	 * Open puzzle from some file.
	 */
	public void actionOpen() {
		// Allowed extensions come from GlobalParams.docExtension, separated by ";", and the
		// accessory shows a preview of the highlighted file.
		JFileChooser fchooser = FileUtils.createFileChooser( GlobalParams.get().docExtension.split(";"), true );
		fchooser.setAccessory(new PuzzleFilePreviewer(fchooser));
		fchooser.setDialogTitle( Lang.get("menu.file.open") );
		// An empty puzzleDirectory leaves the chooser at its default directory.
		if(GlobalParams.get().puzzleDirectory.length() > 0) {
			fchooser.setCurrentDirectory(new File(GlobalParams.get().puzzleDirectory));
		}
		if(fchooser.showOpenDialog( this ) == JFileChooser.APPROVE_OPTION) {
			// The directory is remembered as soon as a file is approved, so it is updated even if
			// loading then fails.
			GlobalParams.get().puzzleDirectory = fchooser.getCurrentDirectory().getAbsolutePath();
			PuzzleForm puzzleForm;
			try {
				// Each of the three failure types shows its own message and leaves the desktop
				// unchanged.
				puzzleForm = PuzzleForm.loadFromFile(fchooser.getSelectedFile().getAbsolutePath());
			}
			catch( InvalidFileFormatException e) {
				JOptionPane.showMessageDialog( this, Lang.get("error.invalidFileFormatError"),
					Lang.get("Error"), JOptionPane.ERROR_MESSAGE );
				return;
			}
			catch( IOException e) {
				JOptionPane.showMessageDialog( this, Lang.get("error.puzzleLoadError"),
					Lang.get("Error"), JOptionPane.ERROR_MESSAGE );
				return;
			}
			catch(NotSupportedByLicence e) {
				JOptionPane.showMessageDialog( this, Lang.get("licence.msg." + e.getMsg()), Lang.get("Warning"),
					JOptionPane.WARNING_MESSAGE );
				return;
			}
			
			addPuzzleForm(puzzleForm);
		}
	}
	
	public void actionImport() {
		JFileChooser fchooser = FileUtils.createFileChooser( new String[]{ "cwd|Crosswords - Acme Soft v2.x" }, false );
		fchooser.setDialogTitle( Lang.get("menu.file.import") );
		
		if(fchooser.showOpenDialog( this ) == JFileChooser.APPROVE_OPTION) {
			PuzzleForm puzzleForm;
			try {
				// Import reads a foreign crossword file and returns a new form; errors are
				// reported as in actionOpen, but without the licence check.
				puzzleForm = PuzzleForm.importFromFile(fchooser.getSelectedFile().getAbsolutePath());
			}
			catch( InvalidFileFormatException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog( this, Lang.get("error.invalidFileFormatError"),
					Lang.get("Error"), JOptionPane.ERROR_MESSAGE );
				return;
			}
			catch( IOException e) {
				JOptionPane.showMessageDialog( this, Lang.get("error.puzzleLoadError"),
					Lang.get("Error"), JOptionPane.ERROR_MESSAGE );
				return;
			}
			
			addPuzzleForm(puzzleForm);
		}
	}
	
	/**
	 * @param form may be null
	 */
	public void actionFrameClosed( PuzzleForm form ) {
		// Nothing changes while another frame is still selected. With frames left but none
		// selected, one of them is selected; only an empty desktop triggers the full reset.
		if( desktop.getSelectedFrame() == null ) {
			if( desktop.getAllFrames().length == 0 ) { 		// no forms
				setMenuItemsEnabled(false);
				getToolbar( "CommonToolbar" ).setControlsEnabled(false);
				// form is null when called from initGUI, so the automatic toolbars are hidden only
				// for a real closing form and only when that option is on.
				if( GlobalParams.get().automaticToolBar && form != null ) {
					form.setAutomaticToolbarsVisible( false );
				}
				for( JMenu m : customMenu )	 menuBar.remove( m );
				customMenu.clear();
				
				// The Edit menu is reduced to its three base entries, dropping the items the last
				// active form added.
				editMenu.removeAll();
				editMenu.add( menuItems.get("undo") );
				editMenu.add( menuItems.get("redo") );
				editMenu.addSeparator();
				editMenu.add( menuItems.get("comment") );
			}
			else {
				// select one of the remaining frames
				desktop.selectFrame( true );
			}
		}
		
		// Done last and for every closed form, so a closed form no longer receives toolbar change
		// events.
		if( form != null ) {
			unhookToolbarListener(form);
		}
	}

	/**
	 * Change Actions and Menu items
	 */
	public void actionFrameActivated(PuzzleForm form) {
		// Every id in this list must be registered in menuItems, or setMenuItemsEnabled throws.
		// save, undo and redo are left for the form-specific calls below.
		setMenuItemsEnabled("saveAs;export;close;closeAll;tile;cascade;next;previous;zoomIn;zoomOut;zoomOpt;comment", true);
		getToolbar( "CommonToolbar" ).setControlsEnabled("export;zoomOpt;zoomIn;zoomOut", true);
		if(GlobalParams.get().automaticToolBar)		form.setAutomaticToolbarsVisible(true);
		// Save is enabled only while the form has unsaved changes, both in the menu and on the
		// common toolbar.
		setCommonControlEnabled("save", form.isModified() );
		form.setUndoRedoEnable();
		
		for(JMenu m : customMenu)	menuBar.remove(m);
		customMenu.clear();
		customMenu.addAll(form.getMenus());
		// Form menus are inserted one after another from CUSTOM_MENU_POSITION, keeping the order
		// in which the form returns them.
		for(int i = 0; i < form.getMenus().size(); i++)	menuBar.add(customMenu.get(i), CUSTOM_MENU_POSITION+i);
		
		editMenu.removeAll();
		editMenu.add( menuItems.get("undo") );
		editMenu.add( menuItems.get("redo") );
		editMenu.addSeparator();
		editMenu.add( menuItems.get("comment") );
		editMenu.addSeparator();
		// A null entry in the form's Edit list becomes a separator.
		for(JMenuItem editItem : form.getEditMenu()) {
			if(editItem == null)	editMenu.addSeparator();
			else 	editMenu.add(editItem);
		}
		
		// Called last, after the menus and toolbars reflect the new form.
		form.frameActivated();
	}

	/**
	 * Toggles a control by id on both the menu and the common toolbar, so an id must be valid for
	 * both; an unknown menu id throws before the toolbar is touched.
	 */
	public void setCommonControlEnabled(String name, boolean enabled) {
		setMenuItemsEnabled(name, enabled);
		getToolbar("CommonToolbar").setControlsEnabled(name, enabled);
	}
	
	public void actionFrameDeactivated( PuzzleForm form ) {
		if( GlobalParams.get().automaticToolBar )	form.setAutomaticToolbarsVisible( false );
	}
	
	private boolean actionCloseAll() {
		// Frames are asked in desktop order, and the first one whose actionClose returns false
		// stops the loop, so later frames are not asked.
		for( JInternalFrame frame : desktop.getAllFrames() )
			if( !((PuzzleForm)frame).actionClose() )	return false;
		return true;
	}

	public void actionDictionaryEditor( Dictionary dictionary ) {
		EditorForm editor = new EditorForm();
		if( dictionary != null )	editor.setDictionary(dictionary);
		AEnv.showCenterWindow( this, editor);
		// The index is rebuilt after showCenterWindow returns, so edits made in the editor are
		// reflected. From the menu, dictionary is null, which opens an empty editor and skips the
		// rebuild.
		if( dictionary != null )	dictionary.rebuildIndex();
	}
	
	/**
	 * silent is true for the start-up check: the user is then told only about a newer revision
	 * they have not chosen to ignore, and nothing is shown when no update exists or the check
	 * fails.
	 */
	public void actionCheckUpdate(final boolean silent) {
		final JFrame parent = this;
		final Timer timer = new Timer();
		final Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					Document xml = FileUtils.loadXMLDocumentFromWeb(new URL("http://www.puzzle-maker.example/updates/"));
					// Cancelling the timer once the document is loaded prevents the watchdog from
					// interrupting the thread while the dialog is shown.
					timer.cancel();
					
					// A missing or non-numeric revision attribute throws and falls into the
					// generic failure branch.
					int revision = Integer.parseInt(xml.getRootElement().getAttributeValue("revision"));
					// With REVISION_NUMBER 100, a remote revision of 105 and ignoreRevision 105, a
					// silent check shows nothing, while a manual check still offers the update.
					if(revision > CwdStudio.REVISION_NUMBER &&
							(revision > GlobalParams.get().ignoreRevision || !silent)) {
						JPanel pnl = new JPanel(new VerticalLayout(0, 2));
						JCheckBox ignore = new JCheckBox(Lang.get("updateCheck.revisionIgnore"));
						pnl.add(new FormattedMessage(String.format(Lang.get("updateCheck.new"), 
								xml.getRootElement().getAttributeValue("version"), revision, xml.getRootElement().getText())));
						pnl.add(ignore);
						if(Dialogs.showConfirmDialog(parent, pnl,
								Lang.get("Information"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
							actionOpenURL(xml.getRootElement().getAttributeValue("url"));
						}
						// Ticking the box stores this revision, so later silent checks skip it
						// until a higher one appears.
						if(ignore.isSelected()) {
							GlobalParams.get().ignoreRevision = revision;
						}
					}
					else if(!silent)	JOptionPane.showMessageDialog(parent, Lang.get("updateCheck.actual"),
							Lang.get("Information"), JOptionPane.INFORMATION_MESSAGE);
				}
				catch(MalformedURLException e) {throw new RuntimeException("MalformedURL: http://www.puzzle-maker.example/updates/");}
				catch(Exception e) {if(!silent) JOptionPane.showMessageDialog(parent, Lang.get("updateCheck.failed"),
						Lang.get("Error"), JOptionPane.ERROR_MESSAGE);}
			}
		});
		thread.start();
		// abort the update check if it takes too long
		timer.schedule(new TimerTask() {
			public void run() {
				thread.interrupt();
				timer.cancel();
			}
		}, 5000);
	}
	
	public void actionOptions() {
		OptionsForm opt = new OptionsForm(this);
		// Options are saved only on YES_OPTION, and the message tells the user they take effect
		// after a restart.
		if(opt.getModalResult() == JOptionPane.YES_OPTION) {
			opt.saveOptions();
			JOptionPane.showMessageDialog(this, Lang.get("options.restart"),
					Lang.get("Information"), JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		// Events without a command are ignored.
		if(cmd == null)	return;
		
		// Common menu actions
		
		if(cmd.equals("menu.view.toolbars.automaticToolBar"))		GlobalParams.get().automaticToolBar = ((AbstractButton)e.getSource()).isSelected();
		
		// For these three commands the event source is the PuzzleForm itself, not the selected
		// frame.
		if(cmd.equals("frameClosed"))						actionFrameClosed((PuzzleForm)e.getSource());
		if(cmd.equals("frameActivated"))					actionFrameActivated((PuzzleForm)e.getSource());
		if(cmd.equals("frameDeactivated"))					actionFrameDeactivated((PuzzleForm)e.getSource());
		
		if(cmd.equals("menu.file.new"))						actionNew();
		if(cmd.equals("menu.file.open"))					actionOpen();
		if(cmd.equals("menu.file.import"))					actionImport();
		if(cmd.equals("menu.file.exit"))					actionExit();
		// The result is ignored; closing stops at the first form that refuses.
		if(cmd.equals("menu.window.closeAll"))				actionCloseAll();
		
		if(cmd.equals("menu.view.appHomeDir"))				actionHomeDir();
		if(cmd.equals("menu.view.dicedit"))					actionDictionaryEditor( null );
		if(cmd.equals("menu.view.options"))					actionOptions();
		
		if(cmd.equals("menu.help.content"))					actionHelp();
		if(cmd.equals("menu.help.about"))					actionAbout();
		if(cmd.equals("menu.help.loadLicence"))				actionLoadLicence();
		if(cmd.equals("menu.help.checkUpdate"))				actionCheckUpdate(false);
		
		// Actions with form
		
		PuzzleForm form = (PuzzleForm)desktop.getSelectedFrame();
		if( form == null )	return;
		
		if(cmd.equals("menu.file.save"))					form.actionSave();
		if(cmd.equals("menu.file.saveAs"))					form.actionSaveAs();
		if(cmd.equals("menu.file.export"))					form.actionExport();
		if(cmd.equals("menu.window.close"))					form.actionClose();
		
		if(cmd.equals("menu.window.cascade"))				desktop.cascade();
		if(cmd.equals("menu.window.tile"))					desktop.tile();
		if(cmd.equals("menu.window.next"))					desktop.next();
		if(cmd.equals("menu.window.previous"))				desktop.previous();
		
		if(cmd.equals("menu.edit.undo"))					form.actionUndo();
		if(cmd.equals("menu.edit.redo"))					form.actionRedo();
		
		// Every event reaches the selected form, including commands already handled above, so
		// form-specific menu and toolbar commands are handled there.
		form.actionPerformed(e);
	}
	
	@Override public void windowActivated( WindowEvent e ) {}
	/**
	 * Fired after dispose. While disableClose is false, the dictionary loader is disposed and the
	 * process exits.
	 */
	@Override public void windowClosed( WindowEvent e ) 		{
		if( !disableClose ) {
			CwdStudio.getDictionaryLoader().dispose();
			System.exit(0);
		}
	}
	@Override public void windowClosing( WindowEvent e ) 
	{
		// A refused close leaves the window open and sets disableClose.
		disableClose = !actionExit();
	}
	@Override public void windowDeactivated( WindowEvent e ) {}
	@Override public void windowDeiconified( WindowEvent e ) {}
	@Override public void windowIconified( WindowEvent e ) {}
	@Override public void windowOpened( WindowEvent e ) {
		try {
			// The demo window appears unless the licence value for key 5 is divisible by 11953 or
			// by 9859; a licence that throws NotSupportedByLicence also shows it.
			if( ((CwdStudio.getLicence().getInt( (byte) 5 ) % 11953 == 0) ||
					(CwdStudio.getLicence().getInt( (byte) 5 ) % 9859 == 0)) == false )
				AEnv.showCenterWindow( this, new DemoForm(this) );
		} catch( NotSupportedByLicence e1 ) {
			AEnv.showCenterWindow( this, new DemoForm(this) );
		}
		// The start-up update check runs in silent mode.
		if( GlobalParams.get().checkUpdates )	actionCheckUpdate(true);
	}
	
	/**
	 * Returns null for an unknown id, whereas setMenuItemsEnabled throws for one.
	 */
	public JMenuItem getMenuItem(String id)	{
		return menuItems.get(id);
	}
	
}
