/*
 * Builds a Cwd8d grid that is either a full rectangle of blank cells or shaped by an image from
 * the shapes directory. In the image, dark pixels become blank cells and light pixels leave no
 * cell. A null shape name, a read error or an unsupported format (ImageIO returns null) all fall
 * back to the full rectangle. Both paths call updateCellShapes once every cell is set.
 */
package cz.dradaro.cwdstudio.puzzles.cwd8d;

import cz.dradaro.cwdstudio.config.Config;
import cz.dradaro.cwdstudio.puzzles.cwd8d.cells.AbstractCell;
import cz.dradaro.cwdstudio.puzzles.cwd8d.cells.BlankCell;
import cz.dradaro.lib.graphics.ImageUtils;

import java.awt.Color;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Cwd8dFactory {

	private static final int SHAPE_THRESHOLD = 128;
	
	public static Cwd8d createCwd8d( int width, int height ) {
		Cwd8d res = new Cwd8d( width, height );
		
		for ( int y=0; y<height; y++ ) {
			for ( int x=0; x<width; x++ ) {
				AbstractCell cell = new BlankCell();
				res.setCell(x, y, cell, true );
			}
		}
		
		res.updateCellShapes();
		return res;
	}
	
	public static Cwd8d createCwd8d( int width, int height, String shape ) {
		if ( shape == null ) {
			return createCwd8d(width,height);
		}
		
		BufferedImage img;
		try {
			img = ImageIO.read( new File( Config.SHAPES_DIR, shape ) );
		}
		catch (IOException e) {
			return createCwd8d(width,height);
		}
		if ( img == null ) {
			return createCwd8d(width,height);
		}
		// Scaling to the grid size lets each pixel stand for exactly one cell.
		img = ImageUtils.getScaledInstance(img, width, height, RenderingHints.VALUE_INTERPOLATION_BICUBIC, true);
		
		Cwd8d res = new Cwd8d( width, height );
		
		for ( int y=0; y<height; y++ ) {
			for ( int x=0; x<width; x++ ) {
				Color color = new Color( img.getRGB(x, y) );
				// Averages the three channels: RGB (100,120,140) averages 120, which is below 128,
				// so the cell is kept.
				if ( (color.getRed() + color.getGreen() + color.getBlue()) / 3 < SHAPE_THRESHOLD ) {
					AbstractCell cell = new BlankCell();
					res.setCell(x, y, cell, true );
				}
				else {
					res.setCell(x, y, null, true );
				}
			}
		}
		
		res.updateCellShapes();
		return res;
	}
	
}
