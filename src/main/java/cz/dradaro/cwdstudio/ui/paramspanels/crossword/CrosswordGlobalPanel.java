/*
 * Edits global fill-in crossword settings: the spacing between cells and two border switches, held
 * in a CrosswordParams object that the panel writes into directly. Every widget change goes to
 * save(), which copies all three values, has the Crossword rebuild its cell shapes and repaints
 * the viewer. load() fills the widgets from params with saving suppressed.
 */
package cz.dradaro.cwdstudio.ui.paramspanels.crossword;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.config.cwd.CrosswordParams;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.Crossword;
import cz.dradaro.cwdstudio.ui.PuzzleViewer;
import cz.dradaro.cwdstudio.ui.paramspanels.ParamsFormPanel;
import cz.dradaro.lib.Lang;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CrosswordGlobalPanel extends ParamsFormPanel implements ChangeListener {

    public static final long serialVersionUID = 9135327809726914794L;
    private JPanel panel;
    private JSpinner cellSpacing;
    private JCheckBox shapeBorders;
    private JCheckBox drawBorder;
    private transient CrosswordParams params;
    private boolean disableChanges = false;
    private PuzzleViewer viewer;

    public CrosswordGlobalPanel(CrosswordParams params, PuzzleViewer viewer) {
        initGUI();
        this.params = params;
        this.viewer = viewer;
    }

    private void initGUI() {

        // A double model from 0 to 100 in whole steps, so save() can cast getValue() to Double.
        cellSpacing = new JSpinner(new SpinnerNumberModel(0D, 0D, 100D, 1D));
        cellSpacing.addChangeListener(this);

        shapeBorders = new JCheckBox(Lang.get("paramForm.cwd.shapeBorders"));
        shapeBorders.addChangeListener(this);

        drawBorder = new JCheckBox(Lang.get("paramForm.cwd.borders"));
        drawBorder.addChangeListener(this);

        // Rows 7 and 8 have no gap between them, so the two checkboxes sit together under the
        // switches heading.
        FormLayout layout = new FormLayout("p", "p, 3dlu, p, 3dlu, p, 3dlu, p, p");
        final PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();

        builder.addSeparator(Lang.get("paramForm.cwd.cellSpacing"), cc.xy(1, 1));

        JPanel p = new JPanel(new FlowLayout());
        p.add(cellSpacing);
        p.add(new JLabel(Lang.get("paramForm.sizeUnit")));
        builder.add(p, cc.xy(1, 3));

        builder.addSeparator(Lang.get("paramForm.switches"), cc.xy(1, 5));

        builder.add(drawBorder, cc.xy(1, 7));
        builder.add(shapeBorders, cc.xy(1, 8));

        panel = builder.getPanel();
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The flag is true only inside load(), so widget updates made there do not write back into
        // params.
        if (disableChanges) {
            return;
        }
        save();
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

    /**
     * Napleni form daty z parametru objektu
     */
    @Override
    public void load() {
        // Without the flag, each setter would trigger save(). That would write widget values not
        // yet loaded over the stored ones and rebuild the shapes partway through.
        disableChanges = true;
        shapeBorders.setSelected(params.shapeBorders);
        drawBorder.setSelected(params.crosswordBorder);
        cellSpacing.setValue(params.cellSpacing);
        disableChanges = false;
    }

    /**
     * Ulozi data, ktera uzivatel nastavil
     */
    @Override
    public void save() {
        params.crosswordBorder = drawBorder.isSelected();
        params.shapeBorders = shapeBorders.isSelected();
        params.cellSpacing = (Double) cellSpacing.getValue();
        ((Crossword) viewer.getPuzzle()).updateCellShapes(); //update shapes

        // Shapes are rebuilt only after all three fields are written, so they reflect the new
        // spacing and borders. The cast above needs the viewer's puzzle to be a Crossword.
        viewer.repaint();
    }
}
