/*
 * Shows one group of clues as a row of clickable labels separated by commas, with solution clues
 * in bold. Hovering a label turns it red and shows its word in a label shared with other rows.
 * Clicking opens a dialog whose result is written to both the label and the ClueGroup.
 */
package cz.dradaro.cwdstudio.ui.crossword.classic;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.ClueGroup;
import cz.dradaro.lib.Lang;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Radka tajenek
 */
public class ClueGroupRow extends JPanel implements MouseListener {
	private static final long serialVersionUID = -5077232922125581279L;
	
	private ClueGroup clueGroup;
	private JLabel[] labels;
	private JLabel word;
	
	public ClueGroupRow(ClueGroup clueGroup, JLabel word) {
		super(new FlowLayout(FlowLayout.LEFT));
		this.clueGroup = clueGroup;
		this.word = word;
		initGUI();
	}
	
	private void initGUI() {
		final Cursor hand = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
		
		// labels[i] belongs to clueGroup.get(i), and getClueIndex relies on this to map an event
		// source back to its clue.
		labels = new JLabel[clueGroup.size()];
		for (int i = 0; i<clueGroup.size(); i++) {
			if (i>0) add(new JLabel(","));
			String text = clueGroup.get(i).getText();
			if (clueGroup.get(i).isSolution())
				text = "<html><b>"+text+"</b></html>";
			labels[i] = new JLabel(text);
			labels[i].setCursor(hand);
			labels[i].addMouseListener(this);
			add(labels[i]);
		}
	}
	
	private int getClueIndex(Object comp) {
		for (int i = 0; i<clueGroup.size(); i++)
			if (comp.equals(labels[i]))
				return i;
		// Only the labels built in initGUI carry this listener, so each event source is one of
		// them.
		throw new InternalError();
	}
	
	public void mouseClicked(MouseEvent e) {
		int i = getClueIndex(e.getSource());
		JLabel label = (JLabel)e.getSource();
		
		String newClue = (String)JOptionPane.showInputDialog(CwdStudio.getMainForm(), String.format(Lang.get("clueSel.clueText"), clueGroup.get(i).getWord()),
				Lang.get("menu.ccwd.clueEditor"), JOptionPane.INFORMATION_MESSAGE, null, null, clueGroup.get(i).getText());
		// A null result means the dialog was cancelled, which leaves the label and the clue
		// unchanged.
		if (newClue != null) {
			String text = newClue;
			if (clueGroup.get(i).isSolution())
				text = "<html><b>"+text+"</b></html>";
			label.setText(text);
			// The model keeps the plain text; only the label gets the bold HTML wrapping.
			clueGroup.get(i).setText(newClue);
		}
	}

	public void mouseEntered(MouseEvent e) {
		int i = getClueIndex(e.getSource());
		JLabel label = (JLabel)e.getSource();
		
		label.setForeground(Color.RED);
		this.word.setText(clueGroup.get(i).getWord());
	}

	public void mouseExited(MouseEvent e) {
		word.setText("");
		JLabel label = (JLabel)e.getSource();
		// Restores the look and feel's default label colour rather than a fixed colour.
		label.setForeground(UIManager.getColor("Label.foreground"));
	}

	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
}
