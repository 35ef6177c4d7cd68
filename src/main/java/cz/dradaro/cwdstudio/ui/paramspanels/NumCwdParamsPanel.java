/*
 * Edits the layout parameters of a number crossword: cell size, margins and a position choice,
 * held in a NumberCwdParams object. load copies the params into the spinners and combo box, save
 * copies them back and repaints the viewer, and any user change to a control calls save. A
 * disableChanges flag stops the events raised by load from writing half-loaded values back.
 */
package cz.dradaro.cwdstudio.ui.paramspanels;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.config.NumberCwdParams;
import cz.dradaro.cwdstudio.ui.PuzzleViewer;
import cz.dradaro.lib.Lang;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class NumCwdParamsPanel extends ParamsFormPanel implements ChangeListener, ItemListener {

    public static final long serialVersionUID = 9135327809726914794L;

    private JPanel panel;
    private JSpinner vertMargin, horMargin,
            cellWidth, cellHeight, cellMargin;
    private JComboBox position;
    /**
     * Shared with the caller and changed in place by save; the viewer is repainted after each
     * write so the new layout shows at once.
     */
    private NumberCwdParams params;
    private PuzzleViewer viewer;
    /**
     * True only while load is copying values into the controls.
     */
    private boolean disableChanges = false;

    /**
     * initGUI only builds the controls and attaches listeners; params and viewer are assigned
     * afterwards, so call load and save only after the constructor returns.
     */
    public NumCwdParamsPanel(NumberCwdParams params, PuzzleViewer viewer) {
        initGUI();
        this.params = params;
        this.viewer = viewer;
    }

    private void initGUI() {
        // Models are (initial, min, max, step): cell sizes run 10 to 200, cell margin 0 to 200 and
        // outer margins 0 to 100, all starting at 40.
        cellWidth = new JSpinner(new SpinnerNumberModel(40, 10, 200, 1));
        cellWidth.addChangeListener(this);
        cellHeight = new JSpinner(new SpinnerNumberModel(40, 10, 200, 1));
        cellHeight.addChangeListener(this);
        cellMargin = new JSpinner(new SpinnerNumberModel(40, 0, 200, 1));
        cellMargin.addChangeListener(this);
        vertMargin = new JSpinner(new SpinnerNumberModel(40, 0, 100, 1));
        vertMargin.addChangeListener(this);
        horMargin = new JSpinner(new SpinnerNumberModel(40, 0, 100, 1));
        horMargin.addChangeListener(this);
        // Combo indexes 0 to 3 stand for top, bottom, right and left; params.position stores the
        // index plus one, 1 to 4.
        position = new JComboBox(new String[]{
                Lang.get("paramForm.numcwd.top"),
                Lang.get("paramForm.numcwd.bottom"),
                Lang.get("paramForm.numcwd.right"),
                Lang.get("paramForm.numcwd.left")
        });
        position.addItemListener(this);

        FormLayout layout = new FormLayout(
                "right:pref,3dlu,pref",
                "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");

        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();

        // Each label and control pair goes in the next content row, stepping by 2 past the 3dlu
        // gap rows: 1, 3, 5, 7, 9 and 11.
        int y = 1;
        builder.addLabel(Lang.get("paramForm.numcwd.cellwidth"),
                cc.xy(1, y));
        builder.add(cellWidth, cc.xy(3, y));

        y += 2;
        builder.addLabel(Lang.get("paramForm.numcwd.cellheight"),
                cc.xy(1, y));
        builder.add(cellHeight, cc.xy(3, y));

        y += 2;
        builder.addLabel(Lang.get("paramForm.numcwd.vertmargin"),
                cc.xy(1, y));
        builder.add(vertMargin, cc.xy(3, y));

        y += 2;
        builder.addLabel(Lang.get("paramForm.numcwd.hormargin"),
                cc.xy(1, y));
        builder.add(horMargin, cc.xy(3, y));

        y += 2;
        builder.addLabel(Lang.get("paramForm.numcwd.cellmargin"),
                cc.xy(1, y));
        builder.add(cellMargin, cc.xy(3, y));

        y += 2;
        builder.addLabel(Lang.get("paramForm.numcwd.position"),
                cc.xy(1, y));
        builder.add(position, cc.xy(3, y));

        panel = builder.getPanel();
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (disableChanges)
            return;
        save();
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

    @Override
    public void load() {
        // Each setValue and setSelectedIndex below fires a change or item event; while the flag is
        // set, those handlers return instead of saving.
        disableChanges = true;
        horMargin.setValue(params.horizontalMargin);
        vertMargin.setValue(params.verticalMargin);
        cellWidth.setValue(params.cellWidth);
        cellHeight.setValue(params.cellHeight);
        cellMargin.setValue(params.cellMargin);
        // A stored position of 3 selects index 2, the "right" entry.
        position.setSelectedIndex(params.position - 1);
        disableChanges = false;
    }

    @Override
    public void save() {
        try {
            // commitEdit parses any text typed into a spinner's editor into its model, so getValue
            // below sees edits not yet confirmed with Enter or a focus change.
            vertMargin.commitEdit();
            horMargin.commitEdit();
            cellWidth.commitEdit();
            cellHeight.commitEdit();
            cellMargin.commitEdit();
        } catch (ParseException e) {
            // Unparsable text keeps the last valid value.
        }
        // The Integer casts hold because every spinner uses an integer SpinnerNumberModel.
        params.cellWidth = (Integer) cellWidth.getValue();
        params.cellHeight = (Integer) cellHeight.getValue();
        params.verticalMargin = (Integer) vertMargin.getValue();
        params.horizontalMargin = (Integer) horMargin.getValue();
        params.cellMargin = (Integer) cellMargin.getValue();
        params.position = position.getSelectedIndex() + 1;
        viewer.repaint();
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (disableChanges)
            return;
        save();
    }
}
