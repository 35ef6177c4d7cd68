/*
 * Side toolbar that lists a cwd8d puzzle's words sorted by their displayed form, with a count
 * below the list. setWords stores the puzzle and fills the list. The renderer and the comparator
 * both show each word through the puzzle's locale replacement, so the order matches the text
 * shown. Each selection change is forwarded as a toolbar property change, and callers then read
 * getSelectedWord and getSelectedPuzzle.
 */
package cz.dradaro.cwdstudio.ui.cwd8d;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8d;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8dWordPos;
import cz.dradaro.cwdstudio.ui.common.ToolBar;
import cz.dradaro.lib.Lang;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class Cwd8dWordsToolbar extends ToolBar implements ListSelectionListener {
  private static final long serialVersionUID = -9066593167153658573L;

  protected JList words;
  /**
   * Puzzle behind the current list. The cell renderer reads its locale, so setWords must run
   * before any item is rendered.
   */
  protected Cwd8d puzzle;
  protected JLabel counter;

  public Cwd8dWordsToolbar() {
    super(1);
    automaticToolbar = true;
    defaultPosition = BorderLayout.WEST;
    initGUI();
  }

  private void initGUI() {
    // One column at least 120px wide; the list row grows from 200px, and the counter sits in a
    // preferred-height row after a 3dlu gap.
    FormLayout layout = new FormLayout(
        "fill:120px:grow",   
        "fill:200px:grow, 3dlu, p"
    );
    PanelBuilder builder = new PanelBuilder(layout);
    builder.setDefaultDialogBorder();
    CellConstraints cc = new CellConstraints();

    counter = new JLabel("0 " + Lang.get("toolbars.cwd8d.wordCound"));
    words = new JList();
    words.addListSelectionListener(this);
    words.setCellRenderer(new DefaultListCellRenderer() {
      private static final long serialVersionUID = 8604542323491365500L;

      @Override
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        JLabel lbl = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Shows the word after the locale's visual replacement, not its stored form.
        lbl.setText(puzzle.getLangLocale().applyVisualReplacement(((Cwd8dWordPos) value).getWord()));
        return lbl;
      }
    });

    JScrollPane scroll = new JScrollPane(words);
    builder.add(scroll, cc.xy(1, 1));
    builder.add(counter, cc.xy(1, 3, "c,c"));

    setLayout(new BorderLayout(0, 0));
    add(builder.getPanel(), BorderLayout.CENTER);
  }

  public void setWords(Vector<Cwd8dWordPos> words, final Cwd8d puzzle) {
    this.puzzle = puzzle;
    // Sorts a copy, leaving the caller's vector in its own order.
    Vector<Cwd8dWordPos> sortWords = new Vector<Cwd8dWordPos>();
    sortWords.addAll(words);
    Collections.sort(sortWords, new Comparator<Cwd8dWordPos>() {
      // Collator for the default locale, so words sort by language rules rather than by raw char
      // codes.
      Collator collator = Collator.getInstance();

      @Override
      public int compare(Cwd8dWordPos o1, Cwd8dWordPos o2) {
        return collator.compare(puzzle.getLangLocale().applyVisualReplacement(o1.getWord()), puzzle.getLangLocale().applyVisualReplacement(o2.getWord()));
      }
    });

    this.words.setListData(sortWords);
    // Counts the input vector, which is the same size as the sorted copy.
    counter.setText(words.size() + " " + Lang.get("toolbars.cwd8d.wordCound"));
  }

  public Cwd8dWordPos getSelectedWord() {
    return (Cwd8dWordPos) words.getSelectedValue();
  }

  public Cwd8d getSelectedPuzzle() {
    return puzzle;
  }

  /**
   * Fires on every selection event, including the intermediate ones sent while the selection is
   * still adjusting.
   */
  @Override
  public void valueChanged(ListSelectionEvent e) {
    fireToolBarPropertyChanged();
  }

}
