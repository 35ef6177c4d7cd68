/*
 * Dialog that edits one crossword cell in place and shows the result live in a preview panel. The
 * constructor picks a text editor by the cell's runtime type: a wrapped-text cell or a clue cell
 * gets a text area plus size spinners, and a clue cell also gets a direction combo; a letter cell
 * gets a short field with special-character buttons. Document edits, spinner changes and
 * special-character buttons all end in previewUpdate, which writes the editor state straight back
 * into the cell that CellPreview also holds and repaints it. A popup menu on the text area offers
 * case and ASCII transforms.
 */
package cz.dradaro.cwdstudio.ui.crossword.fillin;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.puzzles.crossword.CrosswordContants;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractLetterCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractWrappedTextCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.ClueCell;
import cz.dradaro.lib.AEnv;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.components.BasicDialog;
import cz.dradaro.lib.gui.layouts.VerticalLayout;
import cz.dradaro.lib.utils.StringUtils;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.naming.OperationNotSupportedException;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

public class CellEditor extends BasicDialog implements DocumentListener, ChangeListener, ActionListener, ItemListener, MouseListener, CrosswordContants, KeyListener {

	private static final long serialVersionUID = -7715676403569787844L;

	protected JSpinner widthSpin;
	protected JSpinner heightSpin;

	protected JTextComponent editor;
	protected JPanel paramsPanel;
	protected CellPreview preview;
	protected AbstractCell cell;

	protected JComboBox directionCombo;
	protected int direction;

	protected JPopupMenu menu;

	/**
	 * Guards previewUpdate: it is false while initGUI fills the components, so events fired by
	 * setText and setValue do not copy half-initialised values, such as the spinners' default of
	 * 1, into the cell.
	 */
	private boolean propagateUpdate = true;

	/**
	 * Throws OperationNotSupportedException for a cell that is none of the three handled types;
	 * initGUI's finally block still runs before the exception leaves.
	 */
	public CellEditor(Window parent, AbstractCell cell, int direction) throws OperationNotSupportedException {
		super(parent);
		setTitle(Lang.get("cellEditor.title"));
		this.cell = cell;
		this.direction = direction;
		initGUI();
		pack();
	}

	protected void initGUI() throws OperationNotSupportedException {
		initMainPanel();
		menu = initMenu();

		propagateUpdate = false;

		try {
			// The document listener is attached inside initEditorPanel, after this setText, so
			// loading the existing text raises no update.
			if (cell instanceof AbstractWrappedTextCell) {
				editor = new JTextArea();
				editor.addMouseListener(this);
				editor.setText(((AbstractWrappedTextCell)cell).getText());
				((JTextArea)editor).setLineWrap(true);
				editor.setPreferredSize(new Dimension(200, 100));
				enableEnterFor(editor);

				paramsPanel.add(initEditorPanel(editor, false));
				paramsPanel.add(initSizePanel());

				// The spinners exist only after initSizePanel, so their values can be set only
				// here; with propagateUpdate false the resulting stateChanged calls leave the cell
				// untouched.
				widthSpin.setValue(cell.getColSpan());
				heightSpin.setValue(cell.getRowSpan());
			}
			else if (cell instanceof ClueCell) {
				editor = new JTextArea();
				((AbstractDocument)editor.getDocument()).setDocumentFilter(new DocumentFilter() {
					@Override
					public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
						if (text.equals("\t")) return;
						fb.insertString(offset, text, attr);
					}

					@Override
					public void replace(FilterBypass fb, int offset, int length, String text,
							AttributeSet attrs) throws BadLocationException {
						if (text.equals("\t")) return;
						fb.replace(offset, length, text, attrs);
					}
				});
				editor.addKeyListener(this);
				((JTextArea)editor).setLineWrap(true);
				editor.setPreferredSize(new Dimension(200, 100));
				editor.addMouseListener(this);
				enableEnterFor(editor);

				paramsPanel.add(initEditorPanel(editor, false));
				paramsPanel.add(initSizePanel());

				widthSpin.setValue(cell.getColSpan());
				heightSpin.setValue(cell.getRowSpan());

				paramsPanel.add(initDirectionPanel());
				// When direction is 0 the combo already shows index 0 and no item event fires, so
				// the next line loads that direction's text explicitly.
				directionCombo.setSelectedIndex(direction);
				editor.setText(((ClueCell)cell).getText(directionCombo.getSelectedIndex()));
			}
			else if (cell instanceof AbstractLetterCell) {
				// Letter cells get no size panel, so widthSpin and heightSpin stay null;
				// previewUpdate reads them only for wrapped-text and clue cells.
				editor = new JTextField(3);
				Character letter = ((AbstractLetterCell)cell).getLetter(); 
				editor.setText(letter == null ? "" : letter.toString());

				paramsPanel.add(initEditorPanel(editor, true));
			}
			else {
				throw new OperationNotSupportedException();
			}
		}
		finally {
			// Reset in finally and run one update, so the cell takes the editor's initial content
			// and the preview is repainted even when construction fails.
			propagateUpdate = true;
			previewUpdate();
		}
	}

	private JPopupMenu initMenu() {
		JPopupMenu menu = new JPopupMenu();

		menu.add(AEnv.createMenuItem("cellEditor.utils.lower", this));
		menu.add(AEnv.createMenuItem("cellEditor.utils.upper", this));
		menu.add(AEnv.createMenuItem("cellEditor.utils.ucWordFirst", this));
		menu.add(AEnv.createMenuItem("cellEditor.utils.ucFirst", this));
		menu.add(AEnv.createMenuItem("cellEditor.utils.toASCII", this));

		return menu;
	}

	private void initMainPanel() {
		paramsPanel = new JPanel(new VerticalLayout(0, 2));

		preview = new CellPreview(cell);
		preview.setPreferredSize(new Dimension(200, 200));
		// For a clue cell, clicking the upper or lower part of the preview chooses the direction
		// to edit.
		preview.addMouseListener(createCellPreviewMouseListener());

		FormLayout layout = new FormLayout(
				"pref, 9dlu, pref",
				"p");

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		builder.add(paramsPanel, cc.xy(1, 1));
		builder.add(preview, cc.xy(3, 1));

		getContentPanel().add(builder.getPanel());
	}

	private MouseListener createCellPreviewMouseListener() {
		return new MouseListener() {

			@Override
			public void mouseReleased(MouseEvent e) {}
			@Override
			public void mousePressed(MouseEvent e) {}

			@Override
			public void mouseExited(MouseEvent e) {}
			@Override
			public void mouseEntered(MouseEvent e) {}

			@Override
			public void mouseClicked(MouseEvent e) {
				if (cell instanceof ClueCell) {
					ClueCell c = (ClueCell)cell;
					// The middle line is a fraction of the preview height; e.g. 0.5 with a
					// 200-pixel preview selects horizontal for a click at y=80 and vertical at
					// y=120, and a null value leaves the direction unchanged.
					Double relativeMiddleLineY = c.getMiddleLineRelativeY();
					if (relativeMiddleLineY != null) {
						if (e.getY() < relativeMiddleLineY * preview.getHeight()) {
							//clicked above middle line
							directionCombo.setSelectedIndex(0);
						}
						else {
							directionCombo.setSelectedIndex(1);
						}
					}
				}
			}
		};
	}

	private JPanel initSizePanel() {
		// The maximum is the room left between the cell and the grid edge, so a span cannot run
		// past the crossword; e.g. grid width 15 and cell x 12 give a maximum of 3.
		widthSpin = new JSpinner(new SpinnerNumberModel(1, 1, cell.getCrossword().getWidth() - cell.getX(), 1));
		heightSpin = new JSpinner(new SpinnerNumberModel(1, 1, cell.getCrossword().getHeight() - cell.getY(), 1));
		widthSpin.addChangeListener(this);
		heightSpin.addChangeListener(this);

		FormLayout layout = new FormLayout(
						"pref, 3dlu, pref, 3dlu, pref",
						"p, 3dlu, p");
		// Grouping columns 1 and 5 keeps the width and height spinners the same width.
		layout.setColumnGroups(new int[][] {{1, 5}});

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		builder.addLabel(Lang.get("cellEditor.size"), cc.xyw(1, 1, 5));

		builder.add(widthSpin, cc.xy(1, 3));
		builder.addLabel("\u00d7", cc.xy(3, 3));
		builder.add(heightSpin, cc.xy(5, 3));

		return builder.getPanel();
	}

	private JPanel initDirectionPanel() {
		// Index 0 is horizontal and 1 is vertical; the preview click, keyTyped and ClueCell's
		// per-direction text all use these indices.
		directionCombo = new JComboBox(new String[]{Lang.get("cellEditor.direction.horizontal"), Lang.get("cellEditor.direction.vertical")});
		directionCombo.addItemListener(this);

		FormLayout layout = new FormLayout(
				"pref",
				"p, 3dlu, p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		builder.addLabel(Lang.get("cellEditor.direction.clue"), cc.xy(1, 1));
		builder.add(directionCombo, cc.xy(1, 3));

		return builder.getPanel();
	}

	private JPanel initEditorPanel(JTextComponent editor, boolean specChars) {
		// Every change to the editor document therefore goes through previewUpdate.
		editor.getDocument().addDocumentListener(this);

		StringBuilder cols = new StringBuilder("pref");
		String[] chars = null;
		int[] group = null;
		// One button per special character of the crossword's language follows a 3dlu gap; e.g.
		// two characters give columns "pref,3dlu,pref,pref", with buttons in columns 3 and 4
		// grouped to equal width.
		if (specChars) {
			chars = cell.getCrossword().getLangLocale().getSpecialCharacters();
			group = new int[chars.length];
			for (int i = 0; i < chars.length; i++) {
				group[i] = 3+i;
				if (i == 0) {
					cols.append(",3dlu");
				}
				cols.append(",pref");
			}
		}

		FormLayout layout = new FormLayout(cols.toString(), "p, 3dlu, p");
		if (group != null) {
			layout.setColumnGroups(new int[][] {group});
		}
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		builder.addLabel(Lang.get("cellEditor.content"), cc.xy(1, 1));
		builder.add(new JScrollPane(editor), cc.xy(1, 3));

		if (specChars && chars != null) {
			for (int i = 0; i < chars.length; i++) {
				JButton btn = new JButton(chars[i]);
				// All special-character buttons share one command; actionPerformed takes the
				// character from the clicked button's label.
				btn.setActionCommand("specChar");
				btn.addActionListener(this);
				builder.add(btn, cc.xy(3+i, 3));
			}
		}

		return builder.getPanel();
	}

	private void previewUpdate() {
		if (!propagateUpdate) return;

		if (cell instanceof AbstractWrappedTextCell) {
			((AbstractWrappedTextCell)cell).setText(editor.getText());
			cell.setColSpan((int)(Integer)widthSpin.getValue());
			cell.setRowSpan((int)(Integer)heightSpin.getValue());
		}
		if (cell instanceof AbstractLetterCell) {
			((AbstractLetterCell)cell).setLetter(editor.getText().length() == 0 ? null : cell.getCrossword().getLangLocale().revertVisualReplacement(editor.getText().toUpperCase()).charAt(0));
		}

		if (cell instanceof ClueCell) {
			((ClueCell)cell).setText(directionCombo.getSelectedIndex(), editor.getText());
			cell.setColSpan((int)(Integer)widthSpin.getValue());
			cell.setRowSpan((int)(Integer)heightSpin.getValue());
		}

		preview.repaint();
	}

	public AbstractCell getCell() {
		return cell;
	}

	/**
	 * Called on both press and release because the popup trigger arrives on press on some
	 * platforms and on release on others.
	 */
	private void checkPopup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			menu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		previewUpdate();
	}
	@Override
	public void insertUpdate(DocumentEvent e) {
		previewUpdate();
	}
	@Override
	public void removeUpdate(DocumentEvent e) {
		previewUpdate();
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		previewUpdate();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The dialog base class gets each event first, before the cell-editor commands.
		super.actionPerformed(e);

		String cmd = e.getActionCommand();
		if (cmd == null) return;

		if (cmd.equals("specChar")) {
			// Replaces the whole field rather than inserting at the caret, since a letter cell
			// keeps only one character.
			editor.setText(((JButton)e.getSource()).getText());
		}

		if (cmd.startsWith("cellEditor.utils.")) {
			// Without a selection the transform applies to the whole text; in an empty editor
			// selectAll still leaves no selected text.
			if (editor.getSelectedText() == null || editor.getSelectedText().length() == 0) {
				editor.selectAll();
			}
			// nothing to transform in an empty editor
			if (editor.getSelectedText() == null) return;
		}

		if (cmd.equals("cellEditor.utils.lower")) {
			editor.replaceSelection(editor.getSelectedText().toLowerCase());
		}
		if (cmd.equals("cellEditor.utils.upper")) {
			editor.replaceSelection(editor.getSelectedText().toUpperCase());
		}
		if (cmd.equals("cellEditor.utils.toASCII")) {
			editor.replaceSelection(StringUtils.utf2ascii(editor.getSelectedText()));
		}
		if (cmd.equals("cellEditor.utils.ucWordFirst")) {
			editor.replaceSelection(StringUtils.ucWordFirst(editor.getSelectedText()));
		}
		if (cmd.equals("cellEditor.utils.ucFirst")) {
			editor.replaceSelection(StringUtils.ucFirst(editor.getSelectedText()));
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Both the deselect and select events land here; each time the combo already reports the
		// new index, so the text of the new direction is loaded.
		if (e.getSource().equals(directionCombo) && cell instanceof ClueCell) {
			editor.setText(((ClueCell)cell).getText(directionCombo.getSelectedIndex()));
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {}
	@Override
	public void mouseEntered(MouseEvent e) {}
	@Override
	public void mouseExited(MouseEvent e) {}

	@Override
	public void mousePressed(MouseEvent e) {
		checkPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		checkPopup(e);
	}

	@Override
	public void keyPressed(KeyEvent e) {}
	@Override
	public void keyReleased(KeyEvent e) {}

	@Override
	public void keyTyped(KeyEvent e) {
		// directionCombo exists only for clue cells, the only editor this key listener is added
		// to.
		if (e.getKeyChar() == '\t' && directionCombo != null) {
			directionCombo.setSelectedIndex(directionCombo.getSelectedIndex() == 0 ? 1 : 0);
		}
	}


}
