/*
 * Dialog for picking the type of a new puzzle. A list on the west shows the three puzzle types
 * with rendered previews, and the centre shows the selected type's parameter panel above the
 * dialog buttons. The chosen index is stored in GlobalParams.puzzleType and preselected the next
 * time the dialog opens. Callers read the choice through getSelectedPuzzleType.
 */
package cz.dradaro.cwdstudio.ui.common;

import cz.dradaro.cwdstudio.config.GlobalParams;
import cz.dradaro.cwdstudio.ui.common.puzzletypes.AbstractPuzzleType;
import cz.dradaro.cwdstudio.ui.common.puzzletypes.CCwdPuzzleType;
import cz.dradaro.cwdstudio.ui.common.puzzletypes.CrosswordPuzzleType;
import cz.dradaro.cwdstudio.ui.common.puzzletypes.Cwd8dPuzzleType;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.components.BasicDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NewForm extends BasicDialog implements ListSelectionListener {
	private static final long serialVersionUID = -5035335884653822119L;

	public final static int TYPE_PREVIEW_SIZE = 100;
	public final static int TYPE_PREVIEW_MARGIN = 40;

	private JList typeList;
	private JPanel paramsPanel;
	
	/**
	 * Order matters here: positions in this array are the indices saved in
	 * GlobalParams.puzzleType, so reordering changes which type gets preselected.
	 */
	private final Object[] items = { new CrosswordPuzzleType(this),
					new CCwdPuzzleType(this),
					new Cwd8dPuzzleType(this)};
	
	public NewForm(Window parent) {
		super(parent);
		this.initGUI();
		// Selecting the saved entry fires valueChanged, which fills the parameter panel before the
		// final pack. A stored index outside 0..2 would throw here.
		this.typeList.setSelectedValue(items[GlobalParams.get().puzzleType], true);
		this.pack();
	}

	private void initGUI() {
		this.paramsPanel = new JPanel(new BorderLayout(0, 0));
		
		this.setTitle(Lang.get("new.title"));
		
		this.typeList = new JList(items);
		this.typeList.addListSelectionListener(this);
		this.typeList.setCellRenderer(new PuzzleTypeListRenderer());
		// Each row is 140 pixels high, the 100 pixel preview plus 40 pixels for the description,
		// and the scroll pane's preferred size shows exactly one row.
		this.typeList.setFixedCellHeight(TYPE_PREVIEW_SIZE + TYPE_PREVIEW_MARGIN);		
		JScrollPane scroll = new JScrollPane(this.typeList);
		scroll.setPreferredSize(new Dimension(TYPE_PREVIEW_SIZE + TYPE_PREVIEW_MARGIN, TYPE_PREVIEW_SIZE + TYPE_PREVIEW_MARGIN));
		scroll.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 2, Color.BLACK));
		this.getContentPanel().setLayout(new BorderLayout());
		this.add(scroll, BorderLayout.WEST);

		// The button panel is moved into the content panel's south slot, so the parameter panel
		// fills the centre above it.
		this.remove(this.pnlButtons);
		this.getContentPanel().add(this.paramsPanel, BorderLayout.CENTER);
		this.getContentPanel().add(this.pnlButtons, BorderLayout.SOUTH);
	}
	
	@Override
	public void valueChanged(ListSelectionEvent e) {
		AbstractPuzzleType selected = (AbstractPuzzleType)this.typeList.getSelectedValue();
		// The old parameter panel is cleared first, and the pack below resizes the dialog to fit
		// the new type's panel.
		this.paramsPanel.removeAll();
		if(selected != null) this.paramsPanel.add(selected.getParamsPanel(), BorderLayout.CENTER);
		this.paramsPanel.repaint();
		this.pack();
		// The index is -1 when nothing is selected; the last stored choice is kept then.
		if(this.typeList.getSelectedIndex() >= 0) GlobalParams.get().puzzleType = this.typeList.getSelectedIndex();
	}
	
	public AbstractPuzzleType getSelectedPuzzleType() {
		return (AbstractPuzzleType)this.typeList.getSelectedValue();
	}

}
