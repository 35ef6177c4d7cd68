/*
 * Draws each entry of NewForm's puzzle-type list as a panel with a PuzzleViewer preview above a
 * description label. One panel instance is reused for every row, and each call reloads it from the
 * entry being drawn.
 */
package cz.dradaro.cwdstudio.ui.common;

import cz.dradaro.cwdstudio.ui.PuzzleViewer;
import cz.dradaro.cwdstudio.ui.common.puzzletypes.AbstractPuzzleType;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.layouts.VerticalLayout;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

class PuzzleTypeListRenderer extends JPanel implements ListCellRenderer {
	private static final long serialVersionUID = -1562193156561596833L;

    private PuzzleViewer puzzleViewer;
    private JLabel label;

    public PuzzleTypeListRenderer() {
    	this.setLayout(new VerticalLayout(4, 0, 0));
    	
        this.puzzleViewer = new PuzzleViewer();
        this.label = new JLabel();
        this.label.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
        this.add(this.puzzleViewer);
        this.add(this.label);
    }

    @Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,	boolean cellHasFocus) {
    	String text = ((AbstractPuzzleType)value).getDescription();
		this.label.setText(text);
		
		this.puzzleViewer.setPuzzle(((AbstractPuzzleType)value).getPuzzle());
		this.puzzleViewer.setPreferredSize(new Dimension(NewForm.TYPE_PREVIEW_SIZE, NewForm.TYPE_PREVIEW_SIZE));
		
		this.setBackground(isSelected ? UIManager.getColor("List.selectionBackground") : UIManager.getColor("List.background"));
		this.puzzleViewer.setBackground(isSelected ? UIManager.getColor("List.selectionBackground") : UIManager.getColor("List.background"));
		
	    // Demo entries get a disabled viewer with the test-version text, while full entries pass
	    // null to clear that text.
	    this.puzzleViewer.setEnabled(!((AbstractPuzzleType)value).isDemo());
	    this.puzzleViewer.setDisabledText(((AbstractPuzzleType)value).isDemo() ? Lang.get("new.testVersion") : null);
	    
	    return this;
	}
}
