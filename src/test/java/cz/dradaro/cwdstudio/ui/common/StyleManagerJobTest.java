/*
 * Two runs share one temporary folder. addStyles adds a style named NAME in the fill-in, classic
 * and 8d style managers and saves the configuration. readBack starts the program again and opens
 * each type's parameter form on that saved style. addStyle answers the name prompt and the
 * parameter form through whenShown handlers, first with a cancel and then for real, and returns
 * the applied style. select, arrowUp and typeImage stand in for the user's clicks and keystrokes
 * in the form's tree and panels. The image field is set in addStyles and read by typeImage during
 * that run.
 */
package cz.dradaro.cwdstudio.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Enumeration;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.ProgramRun;
import cz.dradaro.cwdstudio.config.AbstractNamedProfile;
import cz.dradaro.cwdstudio.config.ccwd.CCwdParams;
import cz.dradaro.cwdstudio.config.cwd.CrosswordParams;
import cz.dradaro.cwdstudio.ui.ParamsForm;
import cz.dradaro.cwdstudio.ui.crossword.classic.CCwdParamsForm;
import cz.dradaro.cwdstudio.ui.crossword.fillin.CwdParamsForm;
import cz.dradaro.cwdstudio.ui.cwd8d.Cwd8dParamsForm;
import cz.dradaro.cwdstudio.ui.paramspanels.FillPanel;
import cz.dradaro.cwdstudio.ui.paramspanels.NumCwdParamsPanel;
import cz.dradaro.cwdstudio.ui.paramspanels.ParamsFormPanel;
import cz.dradaro.cwdstudio.ui.paramspanels.ccwd.CoordPanel;
import cz.dradaro.cwdstudio.ui.paramspanels.crossword.SymbolPanel;
import cz.dradaro.cwdstudio.ui.paramspanels.ParamsPanelItem;
import cz.dradaro.lib.gui.components.FilenameField;

/**
 * Job "style manager and style parameter forms of each type", as a form's "menu.cwd.styleManager"
 * opens it (the forms themselves hang on the licence): a style is added under a new name, its
 * first fill colour changed in the parameter form (with the number puzzle's cell width, the
 * classic coordinate margin and a typed image for the fill-in symbol cell), applied, and the style
 * read back on the next start.
 */
public class StyleManagerJobTest
{
	/**
	 * The name under which readBack finds each saved style.
	 */
	private static final String NAME = "Mine";
	/**
	 * The red component every first fill colour is set to and later expected back.
	 */
	private static final int RED = 0;
	private static File image;

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 120000) public void addedStyleOfEachTypeIsAppliedAndReadBack() throws Throwable
	{
		// readBack depends on the configuration addStyles saved into the same folder, so the order
		// matters.
		ProgramRun.run(tmp.getRoot(), StyleManagerJobTest.class.getName(), "addStyles");
		ProgramRun.run(tmp.getRoot(), StyleManagerJobTest.class.getName(), "readBack");
	}

	public static void addStyles(String... args) throws Exception
	{
		CwdStudio.install();
		assertTrue(CwdStudio.init(new String[] {"/nolnf"}));
		image = new File(System.getProperty("user.home"), "symbol.png");
		// A blank 4×4 PNG. Only its path is checked later, not its content.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", image);
		// the number puzzle's cell width is changed in the copy only; the classic margin by its arrow
		CrosswordParams fillIn = CwdStudio.getCrosswordStyles().getDefaultProfile();
		// Read before the manager runs, so the added copy can be checked for one step more while
		// the default keeps its value. For example, 20 in the default gives 21 in the added style.
		int width = fillIn.numberCwdParams.cellWidth;
		CrosswordParams fillInAdded = (CrosswordParams) addStyle(new cz.dradaro.cwdstudio.ui.crossword.fillin.StyleManager(fillIn));
		assertEquals(width + 1, (int) fillInAdded.numberCwdParams.cellWidth);
		assertEquals(width, (int) fillIn.numberCwdParams.cellWidth);
		assertEquals(image.getAbsolutePath(), fillInAdded.symbolCellParams.imageFile);
		CCwdParams classic = CwdStudio.getCCwdStyles().getDefaultProfile();
		int classicWidth = classic.numberCwdParams.cellWidth;
		CCwdParams classicAdded = (CCwdParams) addStyle(new cz.dradaro.cwdstudio.ui.crossword.classic.StyleManager(classic));
		assertEquals(classicWidth, (int) classic.numberCwdParams.cellWidth);
		// The classic margin went up one step in the form, e.g. 2 becomes 3 in the added style.
		assertEquals(classic.coords.horSpace + 1, (int) classicAdded.coords.horSpace);
		// The 8d form gets neither the cell-width arrow nor the image.
		addStyle(new cz.dradaro.cwdstudio.ui.cwd8d.StyleManager(CwdStudio.getCwd8dStyles().getDefaultProfile()));
		// Without a successful save, readBack would find no style under NAME.
		assertTrue(CwdStudio.saveConfigs());
	}

	public static void readBack(String... args) throws Exception
	{
		CwdStudio.install();
		assertTrue(CwdStudio.init(new String[] {"/nolnf"}));
		assertEquals(RED, redOfFirstFill(new CwdParamsForm(null, CwdStudio.getCrosswordStyles().get("name", NAME, false))));
		assertEquals(RED, redOfFirstFill(new CCwdParamsForm(null, CwdStudio.getCCwdStyles().get("name", NAME, false))));
		assertEquals(RED, redOfFirstFill(new Cwd8dParamsForm(null, CwdStudio.getCwd8dStyles().get("name", NAME, false))));
	}

	private static int redOfFirstFill(ParamsForm form)
	{
		// The form is disposed once the colour is read so no window stays open between the three
		// checks.
		int red = select(form, FillPanel.class).getColor().getRed();
		form.dispose();
		return red;
	}

	private static AbstractNamedProfile addStyle(AbstractStyleManager manager)
	{
		final Object[] applied = new Object[1];
		// Keeps the event source so the test can check that Apply reports the added style.
		manager.addActionListener(e -> applied[0] = e.getSource());
		// a cancelled name prompt adds no style
		ProgramRun.whenShown(w -> ProgramRun.find(w, JOptionPane.class, p -> true) != null,
				w -> ProgramRun.find(w, JOptionPane.class, p -> true).setValue(JOptionPane.CANCEL_OPTION));
		manager.addBtn.doClick();
		// Still one style after the cancelled prompt, so the add button created nothing.
		assertEquals(1, manager.styles.size());
		ProgramRun.whenShown(w -> ProgramRun.find(w, JOptionPane.class, p -> true) != null, w -> {
			JOptionPane query = ProgramRun.find(w, JOptionPane.class, p -> true);
			query.setInputValue(NAME);
			query.setValue(JOptionPane.OK_OPTION);
		});
		// The handlers are set before the second click: the name prompt is answered first, then
		// the parameter form that follows it.
		ProgramRun.whenShown(w -> w instanceof ParamsForm, w -> {
			// the user moves the first colour spinner of the first fill node and confirms
			FillPanel fill = select(w, FillPanel.class);
			// If the default red were already RED, the change could not be told apart from no
			// change.
			assertTrue(fill.getColor().getRed() != RED);
			ProgramRun.find((Container) fill.getComponent(), JSpinner.class, s -> s.isShowing()).setValue(RED);
			assertEquals(RED, fill.getColor().getRed());
			// The fill-in and classic forms change the number puzzle's cell width. Classic also
			// changes the coordinate margin. Fill-in also gets the typed image path.
			if (!(w instanceof Cwd8dParamsForm)) arrowUp(select(w, NumCwdParamsPanel.class));
			if (w instanceof CCwdParamsForm) arrowUp(select(w, CoordPanel.class));
			if (w instanceof CwdParamsForm) typeImage((Container) select(w, SymbolPanel.class).getComponent());
			ProgramRun.find(w, JButton.class, b -> "OK".equals(b.getActionCommand())).doClick();
		});
		manager.addBtn.doClick();

		assertEquals(2, manager.styles.size());
		// The newly added style is the list's selection after the second add.
		AbstractNamedProfile added = (AbstractNamedProfile) manager.list.getSelectedValue();
		assertEquals(NAME, added.getName());
		manager.applyBtn.doClick();
		assertSame(added, applied[0]);
		return added;
	}

	/** The first spinner of the panel one step up, as its arrow does. */
	private static void arrowUp(ParamsFormPanel panel)
	{
		// Only spinners that are showing count, so those on panels not currently displayed are
		// skipped.
		JSpinner spinner = ProgramRun.find((Container) panel.getComponent(), JSpinner.class, s -> s.isShowing());
		// getNextValue steps by the spinner model's own step, e.g. 5 with step 1 gives 6.
		spinner.setValue(spinner.getNextValue());
	}

	/** On the image tab the file's name is typed up to its last letter. */
	private static void typeImage(Container symbol)
	{
		// Index 2 is taken as the image tab.
		ProgramRun.find(symbol, JTabbedPane.class, t -> true).setSelectedIndex(2);
		JTextField field = ProgramRun.find(ProgramRun.find(symbol, FilenameField.class, f -> true), JTextField.class, f -> true);
		String name = image.getAbsolutePath();
		// All but the last character are set directly. The last one is sent as key events, because
		// setText alone fires no key listeners in the field.
		field.setText(name.substring(0, name.length() - 1));
		char last = name.charAt(name.length() - 1);
		KeyboardFocusManager keys = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		// Pressed, typed and released follow the order of a real keystroke. AWT requires KEY_TYPED
		// to carry VK_UNDEFINED as its key code.
		keys.redispatchEvent(field, new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.getExtendedKeyCodeForChar(last), last));
		keys.redispatchEvent(field, new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, last));
		keys.redispatchEvent(field, new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.getExtendedKeyCodeForChar(last), last));
		// The KEY_TYPED event inserted the last character, completing the path.
		assertEquals(name, field.getText());
	}

	/** Selects the first node of the panel type in the form's tree, which loads its panel. */
	private static <T> T select(Window form, Class<T> type)
	{
		JTree tree = ProgramRun.find(form, JTree.class, t -> true);
		// A preorder walk from the root, so "first" means first in depth-first order.
		Enumeration<TreeNode> nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration();
		while (nodes.hasMoreElements())
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
			if (node.getUserObject() instanceof ParamsPanelItem && type.isInstance(((ParamsPanelItem) node.getUserObject()).getPanel()))
			{
				tree.setSelectionPath(new TreePath(node.getPath()));
				return type.cast(((ParamsPanelItem) node.getUserObject()).getPanel());
			}
		}
		// A null always fails this check, with a message naming the missing panel type. The return
		// below only satisfies the compiler.
		assertNotNull("no " + type.getSimpleName() + " node", null);
		return null;
	}
}
