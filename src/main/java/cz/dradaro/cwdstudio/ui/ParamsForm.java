package cz.dradaro.cwdstudio.ui;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.Crossword;
import cz.dradaro.cwdstudio.ui.paramspanels.FillPanel;
import cz.dradaro.cwdstudio.ui.paramspanels.FontPanel;
import cz.dradaro.cwdstudio.ui.paramspanels.ParamsFormPanel;
import cz.dradaro.cwdstudio.ui.paramspanels.ParamsPanelItem;
import cz.dradaro.cwdstudio.ui.paramspanels.ShapePanel;
import cz.dradaro.cwdstudio.ui.paramspanels.StrokePanel;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.components.BasicDialog;
import cz.dradaro.lib.gui.layouts.VerticalLayout;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.geom.RectangularShape;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Abstraktní třída tvořící formulář pro nastavení parametrů křížovky.
 * Na levé straně je strom položek nastavení, uprostřed panel nastavení
 * vybrané položky a na pravé straně náhled výsledku.
 * 
 * Po vybrání uzlu ve stromu je jeho příslušný panel nastavení načten a
 * zobrazen v centrální části formuláře. Pokud uzel nemá panel nastavení,
 * zobrazí se výzva k výběru některé podpoložky.
 */
public abstract class ParamsForm extends BasicDialog implements
		TreeSelectionListener {

	private static final long serialVersionUID = 4455555524466049802L;

	protected JTree tree;

	protected DefaultMutableTreeNode rootNode;

	protected PuzzleViewer viewer;

	protected Puzzle preview = null;

	protected JPanel panel;

	protected JLabel selectChildLabel;

	protected LayoutManager topLayout;

	/**
	 * The centre panel switches between topLayout, used for a settings panel, and this layout,
	 * used for the prompt label.
	 */
	protected LayoutManager centerLayout = new VerticalLayout(0, 0, 0);

	protected HashMap<String, MutableTreeNode> nodes = new HashMap<String, MutableTreeNode>();

	public ParamsForm(Window parent) {
		super(parent);
		topLayout = new VerticalLayout(0, 0, 1);
	}

	/**
	 * Order matters. The preview puzzle and viewer are built before createTreeStructure, so nodes
	 * built there can bind to the preview's objects and repaint the viewer.
	 */
	protected void initGUI() {
		preview = createPreviewPuzzle();
		viewer = new PuzzleViewer(preview);
		rootNode = createTreeStructure();

		getContentPanel().setBorder(
				BorderFactory.createEmptyBorder(8, 8, 8, 8));
		getContentPanel().setLayout(new BorderLayout(16, 16));
		getContentPanel().add(new JSeparator(JSeparator.HORIZONTAL),
				BorderLayout.SOUTH);

		tree = new JTree(rootNode);
		tree.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		tree.addTreeSelectionListener(this);
		JScrollPane scrollTree = new JScrollPane(tree);
		scrollTree.setPreferredSize(new Dimension(180, 10));

		viewer.setPreferredSize(new Dimension(256, 256));
		JPanel previewPanel = new JPanel(new VerticalLayout(0, 0, 0));
		previewPanel.add(viewer);

		FormLayout layout = new FormLayout("pref, 9dlu, 420px, 9dlu, pref",
				"fill:540px");

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		panel = new JPanel();
		JScrollPane scrollPanel = new JScrollPane(panel);
		builder.add(scrollTree, cc.xy(1, 1));
		builder.add(scrollPanel, cc.xy(3, 1));
		builder.add(previewPanel, cc.xy(5, 1));

		getContentPanel().add(builder.getPanel(), BorderLayout.CENTER);

		// Must exist before the root is selected below, because that selection calls valueChanged,
		// which may add this label to the panel.
		selectChildLabel = new JLabel(Lang.get("paramForm.selectChild"));

		// Selecting the root fills the centre panel before pack, so pack sizes the dialog with
		// real content.
		tree.setSelectionPath(new TreePath(rootNode));
		pack();
	}

	/**
	 * Metoda by se měla starat o vytvoření stromu s adekvátními uzly
	 * (ParamsPanelItem).
	 * 
	 * @return kořenový prvek stromové struktury
	 */
	protected abstract DefaultMutableTreeNode createTreeStructure();

	/**
	 * @return vytvoří instanci puzzle, na kterém probíhá náhled nastavování
	 *         jeho parametrů.
	 */
	protected abstract Puzzle createPreviewPuzzle();

	/**
	 * Joins the user objects of the path with " » " and drops the leading separator (3 chars). For
	 * example, root "A" and child "B" give " » A » B", which becomes "A » B". A null or empty path
	 * gives "".
	 */
	public String getTreePath(TreePath path) {
		StringBuilder res = new StringBuilder();
		if (path == null) {
			return "";
		}
		Object[] oPath = path.getPath();

		for (int i = 0; i < oPath.length; i++) {
			// Components that are not DefaultMutableTreeNode are skipped.
			if (oPath[i] instanceof DefaultMutableTreeNode) {
				Object usrObj = ((DefaultMutableTreeNode) oPath[i])
						.getUserObject();
				res.append(" » " + usrObj.toString());
			}
		}
		if (res.length() > 3) {
			return res.toString().substring(3);
		}
		return "";
	}

	/**
	 * The panel is always emptied first. If the selection is cleared, there is no lead path and
	 * the panel stays empty.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		panel.removeAll();
		if (e.getNewLeadSelectionPath() != null
				&& e.getNewLeadSelectionPath().getLastPathComponent() instanceof DefaultMutableTreeNode) {
			Object usrObj = ((DefaultMutableTreeNode) e
					.getNewLeadSelectionPath().getLastPathComponent())
					.getUserObject();
			if (usrObj instanceof ParamsPanelItem) {
				ParamsFormPanel paramPanel = ((ParamsPanelItem) usrObj)
						.getPanel();
				// Values are loaded before the panel is shown, so it never displays values from an
				// earlier selection.
				paramPanel.load();
				panel.setLayout(topLayout);
				panel.add(paramPanel.getComponent());
			} else {
				// A node without a ParamsPanelItem gets only the prompt to choose a child.
				panel.setLayout(centerLayout);
				panel.add(selectChildLabel);
			}
		}
		// Both calls are needed after removeAll/add, or Swing may keep the old layout and pixels.
		panel.revalidate();
		panel.repaint();
	}

	/**
	 * Metoda provede vytvoření standardně se vyskytujícího uzlu nastavení barev
	 * určených pro vyplnění daného objektu.
	 * 
	 * @param title
	 *            titulek uzlu
	 * @param propertyParent
	 *            instance objektu, jehož hodnotu vlastnosti lze nastavit
	 * @param propertyName
	 *            název nastavovaného parametru
	 * @return vytvořený uzel stromu
	 */
	protected DefaultMutableTreeNode fillNode(final String title,
			final Object propertyParent, final String propertyName) {
		// getField resolves only public fields, inherited ones included. A missing name fails
		// here, while the tree is built, rather than when the node is selected.
		try {
			final Field field = propertyParent.getClass()
					.getField(propertyName);

			DefaultMutableTreeNode res = new DefaultMutableTreeNode(
					new ParamsPanelItem(title, new FillPanel() {
						private static final long serialVersionUID = 9135327809726914794L;

						@Override
						public void load() {
							try {
								// The field must hold a Color. The panel shows the object's
								// current value each time the node is selected.
								setColor((Color) field.get(propertyParent));
							} catch (IllegalArgumentException e) {
								throw new RuntimeException(e.getMessage());
							} catch (IllegalAccessException e) {
								throw new RuntimeException(e.getMessage());
							}
						}

						@Override
						public void save() {
							try {
								field.set(propertyParent, getColor());
							} catch (IllegalArgumentException e) {
								throw new RuntimeException(e.getMessage());
							} catch (IllegalAccessException e) {
								throw new RuntimeException(e.getMessage());
							}
							// The write goes straight into the previewed object, so a repaint is
							// enough to show it.
							viewer.repaint();
						}
					}));
			return res;
		} catch (SecurityException e) {
			throw new RuntimeException(e.getMessage());
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Metoda provede vytvoření standardně se vyskytujícího uzlu nastavení barev
	 * a šířky tahu pera určeného pro vykreslení daného objektu.
	 * 
	 * @param title
	 *            titulek uzlu
	 * @param propertyParent
	 *            instance objektu, jehož hodnotu vlastnosti lze nastavit
	 * @param colorName
	 *            název parametru barvy
	 * @param strokeName
	 *            název parametru tahu pera
	 * @return vytvořený uzel stromu
	 */
	protected DefaultMutableTreeNode strokeNode(final String title,
			final Object propertyParent, final String colorName,
			final String strokeName) {
		try {
			final Field colorField = propertyParent.getClass().getField(
					colorName);
			final Field strokeField = propertyParent.getClass().getField(
					strokeName);

			DefaultMutableTreeNode res = new DefaultMutableTreeNode(
					new ParamsPanelItem(title, new StrokePanel() {
						private static final long serialVersionUID = 9135327809726914794L;

						@Override
						public void load() {
							try {
								Color color = (Color) colorField
										.get(propertyParent);
								BasicStroke stroke = (BasicStroke) strokeField
										.get(propertyParent);
								setColor(color);
								setStroke(stroke);
							} catch (IllegalArgumentException e) {
								throw new RuntimeException(e.getMessage());
							} catch (IllegalAccessException e) {
								throw new RuntimeException(e.getMessage());
							}
						}

						@Override
						public void save() {
							try {
								colorField.set(propertyParent, getColor());
								strokeField.set(propertyParent, getStroke());
							} catch (IllegalArgumentException e) {
								throw new RuntimeException(e.getMessage());
							} catch (IllegalAccessException e) {
								throw new RuntimeException(e.getMessage());
							}
							viewer.repaint();
						}
					}));
			return res;
		} catch (SecurityException e) {
			throw new RuntimeException(e.getMessage());
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Metoda provede vytvoření standardně se vyskytujícího uzlu nastavení barev
	 * a typu fontu pro tisk textu určeného pro zobrazení daného objektu.
	 * 
	 * @param title
	 *            titulek uzlu
	 * @param propertyParent
	 *            instance objektu, jehož hodnotu vlastnosti lze nastavit
	 * @param fontName
	 *            název parametru fontu
	 * @param colorName
	 *            název parametru barvy
	 * @param alignName
	 *            název parametru zarovnání, nebo null
	 * @return vytvořený uzel stromu
	 */
	protected DefaultMutableTreeNode fontNode(final String title,
			final Object propertyParent, final String fontName,
			final String colorName, final String alignName) {
		try {
			final Field colorField = propertyParent.getClass().getField(
					colorName);
			final Field fontField = propertyParent.getClass().getField(fontName);
			// A null alignName means the panel has no alignment control and no alignment field is
			// read or written.
			final Field alignField = (alignName != null) ? propertyParent
					.getClass().getField(alignName) : null;

			DefaultMutableTreeNode res = new DefaultMutableTreeNode(
					new ParamsPanelItem(title, new FontPanel(alignName != null) {
						private static final long serialVersionUID = 9135327809726914794L;

						@Override
						public void load() {
							try {
								Font font = (Font) fontField.get(propertyParent);
								Color color = (Color) colorField
										.get(propertyParent);
								Integer align = null;
								if (alignField != null) {
									align = (Integer) alignField
											.get(propertyParent);
									setAlign(align);
								}
								setColor(color);
								setSelectedFont(font);
							} catch (IllegalArgumentException e) {
								throw new RuntimeException(e.getMessage());
							} catch (IllegalAccessException e) {
								throw new RuntimeException(e.getMessage());
							}
						}

						@Override
						public void save() {
							try {
								colorField.set(propertyParent, getColor());
								fontField.set(propertyParent, getSelectedFont());
								if (alignField != null) {
									alignField.set(propertyParent, getAlign());
								}
							} catch (IllegalArgumentException e) {
								throw new RuntimeException(e.getMessage());
							} catch (IllegalAccessException e) {
								throw new RuntimeException(e.getMessage());
							}
							viewer.repaint();
						}
					}));
			return res;
		} catch (SecurityException e) {
			throw new RuntimeException(e.getMessage());
		} catch (NoSuchFieldException e) {
			// Unlike the other node builders, this one keeps the original exception as the cause.
			throw new RuntimeException("No field in object " + propertyParent, e);
		}
	}

	/**
	 * Metoda provede vytvoření standardně se vyskytujícího uzlu nastavení
	 * základního tvaru políčka křížovky.
	 * 
	 * @param title
	 *            titulek uzlu
	 * @param propertyParent
	 *            instance objektu, jehož hodnotu vlastnosti lze nastavit
	 * @param shapeName
	 *            název parametru tvaru
	 * @return vytvořený uzel stromu
	 */
	protected DefaultMutableTreeNode shapeNode(final String title,
			final Object propertyParent, final String shapeName) {
		try {
			final Field shapeField = propertyParent.getClass().getField(
					shapeName);

			DefaultMutableTreeNode res = new DefaultMutableTreeNode(
					new ParamsPanelItem(title, new ShapePanel() {
						private static final long serialVersionUID = 9135327809726914794L;

						@Override
						public void load() {
							try {
								setShape((RectangularShape) shapeField
										.get(propertyParent));
							} catch (IllegalArgumentException e) {
								throw new RuntimeException(e.getMessage());
							} catch (IllegalAccessException e) {
								throw new RuntimeException(e.getMessage());
							}
						}

						@Override
						public void save() {
							try {
								shapeField.set(propertyParent, getShape());
							} catch (IllegalArgumentException e) {
								throw new RuntimeException(e.getMessage());
							} catch (IllegalAccessException e) {
								throw new RuntimeException(e.getMessage());
							}
							((Crossword) viewer.getPuzzle()).updateCellShapes();
							viewer.repaint();
						}
					}));
			return res;
		} catch (SecurityException e) {
			throw new RuntimeException(e.getMessage());
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Names missing from nodes are ignored. Selecting the path fires valueChanged, which loads
	 * that node's panel.
	 */
	public void expandAndSelectNode(String nodeName) {
		TreeNode node = nodes.get(nodeName);
		if (node == null) {
			return;
		}
		List<TreeNode> pathList = new ArrayList<TreeNode>();
		// Walks from the node up through its parents, prepending each, so the path runs from the
		// root down to the node as TreePath expects.
		do {
			pathList.add(0, node);
			node = node.getParent();
		} while (node != null);
		TreePath path = new TreePath(pathList.toArray());
		tree.setSelectionPath(path);
		tree.scrollPathToVisible(path);
	}
}
