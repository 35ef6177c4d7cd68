/*
 * Holds the drawing style of one kind of grid cell: background colour, font and font colour, and
 * border colour and stroke, with defaults of a white background, 64-point plain Arial black text
 * and a 4-unit CMYK-black border.
 */
package cz.dradaro.cwdstudio.config.cwd8d;

import cz.dradaro.lib.config.AbstractProfile;
import cz.dradaro.lib.types.ColorFactory;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;

public class CellParams extends AbstractProfile implements Cloneable {

    public Color bgColor;
    public Font font;
    public Color fontColor;

    public Color borderColor;
    public Stroke borderStroke;

    public CellParams() {
        bgColor = Color.WHITE;
        font = new Font("Arial", Font.PLAIN, 64);
        fontColor = Color.BLACK;
        borderColor = ColorFactory.createCMYK(0, 0, 0, 100);
        borderStroke = new BasicStroke(4.0f);
    }

    @Override
    public CellParams clone() {
        try {
            // super.clone copies only field references, so a clone shares its Color, Font and
            // Stroke objects with the original; reassigning a field on one copy leaves the other
            // untouched.
            return (CellParams)super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }
}
