/*
 * Named style profile for drawing a puzzle: one CellParams for plain cells and one for highlighted
 * cells, plus a colour and stroke for marking words and another pair for marking the solution.
 * clone yields a copy whose cell styles can be edited without touching the source, and gives that
 * copy a localized name.
 */
package cz.dradaro.cwdstudio.config.cwd8d;

import cz.dradaro.cwdstudio.config.AbstractNamedProfile;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.types.ColorFactory;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

public final class Cwd8dParams extends AbstractNamedProfile implements Cloneable {

    public CellParams blankCell;
    public CellParams hlgCell;

    public Color wordColor;
    public Stroke wordStroke;

    public Color solutionColor;
    public Stroke solutionStroke;

    public Cwd8dParams() {
        super();

        blankCell = new CellParams();

        hlgCell = new CellParams();
        // Highlighted cells differ from plain cells only in background, a 50% CMYK black.
        hlgCell.bgColor = ColorFactory.createCMYK(0, 0, 0, 50);

        wordColor = new Color(0, 128, 0, 128);

        wordStroke = new BasicStroke(6.0f);

        solutionColor = new Color(255, 0, 0, 192);
        solutionStroke = new BasicStroke(10.0f);
    }

    @Override
    public Cwd8dParams clone() {
        try {
            Cwd8dParams clon = (Cwd8dParams)super.clone();
            // The cell styles are cloned again because super.clone shares the CellParams objects;
            // without this, editing the copy's cells would change the original profile too.
            clon.blankCell = clon.blankCell.clone();
            clon.hlgCell = clon.hlgCell.clone();
            
            // The copy is renamed from the customStyle text, so it does not carry the name of the
            // profile it came from.
            clon.name = Lang.get("customStyle");

            return clon;
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }
}
