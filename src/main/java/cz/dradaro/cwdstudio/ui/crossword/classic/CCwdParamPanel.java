/*
 * Sets up the new-crossword parameter panel for classic crosswords. Size defaults and limits come
 * from the global configuration, then a licence value may lower the maximum size. A preview puzzle
 * is styled with the default profile before the shared panel GUI is built from it. When the style
 * or language combo changes, the preview is restyled, its locale is reloaded if the language
 * changed, and its cell shapes are recomputed before repainting.
 */
package cz.dradaro.cwdstudio.ui.crossword.classic;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.config.GlobalParams;
import cz.dradaro.cwdstudio.config.LangLocale;
import cz.dradaro.cwdstudio.config.ccwd.CCwdParams;
import cz.dradaro.cwdstudio.licence.NotSupportedByLicence;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.CCwd;
import cz.dradaro.cwdstudio.ui.common.AbstractCwdParamPanel;
import cz.dradaro.lib.Lang;

import java.awt.Window;
import java.awt.event.ItemEvent;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Panel for editing classic crossword parameters
 */
@SuppressWarnings("nls")
public class CCwdParamPanel extends AbstractCwdParamPanel {

    private static final long serialVersionUID = -9055031840747623896L;


    /**
     * Constructor
     * @param parentWindow Parent window
     */
    public CCwdParamPanel(Window parentWindow) {
        // Defaults and limits are copied from the global classic-crossword parameters; the licence
        // check below may then lower the maxima.
        defaultWidth = GlobalParams.get().cCwdParams.width;
        defaultHeight = GlobalParams.get().cCwdParams.height;
        minWidth = GlobalParams.get().cCwdParams.minWidth;
        minHeight = GlobalParams.get().cCwdParams.minHeight;
        maxWidth = GlobalParams.get().cCwdParams.maxWidth;
        maxHeight = GlobalParams.get().cCwdParams.maxHeight;

        styles = CwdStudio.getCCwdStyles();

        // maximal size depends on licence
        try {
            // Traced cases: a licence value divisible by neither number caps the grid at 7x7. A
            // value divisible by 9859, whether or not it is also divisible by 11953, sets the cap
            // to 20x20. A value divisible only by 11953 keeps the configured maximum.
            if ((CwdStudio.getLicence().getInt((byte)5) % 11953 != 0) && (CwdStudio.getLicence().getInt((byte)5) % 9859 != 0)) { //NOTE: small size
                maxWidth = 7;
                maxHeight = 7;
            } else {
                if ((CwdStudio.getLicence().getInt((byte)5) % 9859 == 0)) {
                    maxWidth = 20;
                    maxHeight = 20;
                }
            }
        } catch (NotSupportedByLicence e) {
            // A licence that cannot supply the value also gets the 7x7 cap.
            maxWidth = 7;
            maxHeight = 7;
        }

        // The preview shows the default style profile until another style is chosen.
        CCwd cwd = CCwd.createPreviewPuzzle();
        cwd.setVisualParams((CCwdParams) (styles.getDefaultProfile()));

        initGUI(cwd, GlobalParams.get().cCwdParams.dictionary, parentWindow);
    }

    /**
     * Set style to profile
     * @param style Style to set
     */
    public void setStyle(CCwdParams style) {
        // A style missing from the list clears the combo selection, but the preview is still
        // switched to that style below.
        if (styles.indexOf(style) < 0) {
            styleCombo.setSelectedIndex(-1); // something very wrong - setting custom profile while not in styles
        } else {
            styleCombo.setSelectedItem(style);
        }

        CCwd cwd = (CCwd) preview.getPuzzle();
        cwd.setVisualParams(style);
    }

    /**
     * Get currently selected profile
     * @return Currently selected profile
     */
    public CCwdParams getStyle() {
        return (CCwdParams) styleCombo.getSelectedItem();
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Events that arrive while either combo has no selection are ignored.
        if ((styleCombo.getSelectedItem() == null) || (langLocaleCombo.getSelectedItem() == null)) {
            return;
        }

        CCwd cwd = (CCwd) preview.getPuzzle();
        if (styleCombo.getSelectedItem() != null) {
            cwd.setVisualParams((CCwdParams) styleCombo.getSelectedItem());
        }
        if (e.getSource().equals(langLocaleCombo)) {
            try {
                // Only a language change reloads the locale. If loading fails, the stack trace is
                // printed and a warning shown, but the preview is still restyled and repainted.
                cwd.setLangLocale((LangLocale) langLocaleCombo.getSelectedItem());
            } catch (IOException ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this, Lang.get("error.hyphLoadError"), Lang.get("Warning"), JOptionPane.WARNING_MESSAGE);
            }
        }
        // Cell shapes are rebuilt after every accepted event, before the preview is repainted.
        cwd.updateCellShapes();
        preview.repaint();
    }

}
