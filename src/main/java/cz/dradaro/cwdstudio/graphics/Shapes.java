/*
 * Builds a fixed set of outline shapes, all drawn inside a 100 by 100 box centred on the origin,
 * running from -50 to 50 on each axis. Each getter builds its shape on the first call, stores it
 * in a static field, and returns that same instance on every later call. Callers therefore share
 * one mutable path or area, so changing the returned object in place changes it for everyone.
 */
package cz.dradaro.cwdstudio.graphics;

import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

/**
 * Class for commonly used shapes.
 */
public class Shapes
{
    /**
     * Width and height of the box that every shape below fits into.
     */
    public static final double w = 100;
    public static final double h = 100;

    /**
     * Holds the cached cross, which stays null until the first getCross call.
     */
    private static GeneralPath cross = null;
    /**
     * Return cross shape.
     */
    public static GeneralPath getCross()
    {
        // Once the shape has been built, the stored instance is returned instead of a new path.
        if (cross != null) return cross;

        GeneralPath res = new GeneralPath();
        // Traces a twelve-vertex X. Each arm tip, such as (-30,-50) to (-50,-30), is joined to the
        // next tip through an inner notch 20 units from the centre, for example (0,-20).
        res.moveTo(-30, -50);
        res.lineTo( 0, -20);
        res.lineTo(30, -50);
        res.lineTo(50, -30);
        res.lineTo(20,   0);
        res.lineTo(50,  30);
        res.lineTo(30,  50);
        res.lineTo( 0,  20);
        res.lineTo(-30, 50);
        res.lineTo(-50, 30);
        res.lineTo(-20,  0);
        res.lineTo(-50,-30);
        res.closePath();

        cross = res;
        return res;
    }

    private static GeneralPath bidiArrow = null;
    /**
     * Return double arrow shape.
     */
    public static GeneralPath getBidiArrow()
    {
        if (bidiArrow != null) return bidiArrow;

        GeneralPath res = new GeneralPath();
        // Traces a double-headed arrow. The heads run from x = ±25 out to the points at x = ±50,
        // and the shaft between them is 25 units tall, from y = -12.5 to 12.5.
        res.moveTo(-50,  0);
        res.lineTo(-25,-25);
        res.lineTo(-25,-12.5);
        res.lineTo(25,-12.5);
        res.lineTo(25,-25);
        res.lineTo(50,0);
        res.lineTo(25,25);
        res.lineTo(25,12.5);
        res.lineTo(-25,12.5);
        res.lineTo(-25,25);
        res.closePath();

        bidiArrow = res;
        return res;
    }

    private static GeneralPath noClue = null;
    /**
     * Return no clue shape.
     */
    public static GeneralPath getNoClue()
    {
        if (noClue != null) return noClue;

        GeneralPath res = new GeneralPath();
        // Traces a six-vertex band. Its vertical sides sit at x = ±50 and run from y = -33.3 to
        // 33.3, and the top and bottom edges bend inward to y = ±20 at the centre.
        res.moveTo(-50, -100.0/3);
        res.lineTo(  0,     -20);
        res.lineTo( 50, -100.0/3);
        res.lineTo( 50,  100.0/3);
        res.lineTo(  0,      20);
        res.lineTo(-50,  100.0/3);
        res.closePath();

        noClue = res;
        return res;
    }

    private static GeneralPath singleCell = null;
    /**
     * Return single cell shape.
     */
    public static GeneralPath getSingleCell()
    {
        if (singleCell != null) return singleCell;

        GeneralPath res = new GeneralPath();
        // Builds five separate subpaths: four corner triangles and a centre diamond. Each subpath
        // returns to its start point rather than calling closePath. Each corner triangle has legs
        // 33.3 long (50 - 16.7), and the diamond's vertices lie 33.3 from the origin.
        res.moveTo(-50,-50);
        res.lineTo(-100.0/6,-50);
        res.lineTo(-50, -100.0/6);
        res.lineTo(-50,-50);

        res.moveTo(50, -50);
        res.lineTo( 100.0/6, -50);
        res.lineTo( 50,-100.0/6);
        res.lineTo( 50,-50);

        res.moveTo(-50, 50);
        res.lineTo(-100.0/6,50);
        res.lineTo(-50, 100.0/6);
        res.lineTo(-50, 50);

        res.moveTo(50,50);
        res.lineTo(100.0/6,50);
        res.lineTo(50, 100.0/6);
        res.lineTo(50, 50);

        res.moveTo(100.0/3,0);
        res.lineTo(0,100.0/3);
        res.lineTo(-100.0/3,0);
        res.lineTo(0,-100.0/3);
        res.lineTo(100.0/3,0);

        singleCell = res;
        return res;
    }

    private static GeneralPath text = null;
    /**
     * Return place for text shape.
     */
    public static GeneralPath getText()
    {
        if (text != null) return text;

        GeneralPath res = new GeneralPath();
        // Traces a T shape. The bar spans the full width from y = -50 to -25, and the stem is 33.3
        // wide (x = ±16.7) and runs down to y = 50.
        res.moveTo(-50,-50);
        res.lineTo( 50,-50);
        res.lineTo( 50,-25);
        res.lineTo(100.0/6,-25);
        res.lineTo(100.0/6,50);
        res.lineTo(-100.0/6,50);
        res.lineTo(-100.0/6,-25);
        res.lineTo(-50,-25);
        res.closePath();

        text = res;
        return res;
    }

    private static Area partlyIsolated = null;
    /**
     * Return partly isolated cell shape.
     */
    public static Area getPartlyIsolated()
    {
        if (partlyIsolated != null) return partlyIsolated;

        // Subtracting the inner circle leaves a ring with an outer diameter of 100 and a central
        // hole of diameter 50.
        Area area = new Area(new Ellipse2D.Double(-50, -50, 100, 100));
        area.subtract(new Area(new Ellipse2D.Double(-25, -25, 50, 50)));

        partlyIsolated = area;
        return area;
    }
}
