/*
 * Draws a symbol cell according to the crossword's symbol settings. Type 2 renders the configured
 * text inside the text margins, type 1 draws one glyph of the current font centred in the cell,
 * and type 3 draws an image file scaled into a centred box; any other type leaves only the
 * background. Loaded images are kept in a static map keyed by crossword, so all symbol cells of
 * one crossword share one loaded file, which is reloaded only when the configured path changes.
 * The cell carries no content of its own.
 */
package cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells;

import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGException;
import com.kitfox.svg.SVGRoot;
import com.kitfox.svg.SVGUniverse;

import cz.dradaro.cwdstudio.config.cwd.CrosswordParams;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.Crossword;
import cz.dradaro.lib.graphics.TextRenderer;
import cz.dradaro.lib.utils.FileUtils;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.freehep.graphicsio.emf.EMFInputStream;
import org.freehep.graphicsio.emf.EMFRenderer;

public class SymbolCell extends AbstractCrosswordCell {
        
    public void renderContent(Graphics2D g) {
		CrosswordParams vp = crossword.getVisualParams();
        g.setColor(vp.getSymbolCellParams().getBgColor());
        g.fill(shape);
        g.setFont(vp.getSymbolCellParams().getFont());
        g.setColor(vp.getSymbolCellParams().getColor());
        switch(vp.getSymbolCellParams().getType()){
	        case 2: // text
	        	TextRenderer.render(
	        			vp.getSymbolCellParams().getText(),
	        			g,
	        			vp.getTextParams().applyMargins(shape.getBounds2D()),
	        			vp.getTextParams().getHorizontalTextAlign(),
	        			vp.getTextParams().getVerticalTextAlign(),
	        			vp.getTextParams().getLineSpacingCoef()
	        	);
	        	break;	
	        case 1: // glyph
	            // Builds the glyph from its glyph code in the font, not from a character.
	            GlyphVector gv=g.getFont().createGlyphVector(g.getFontRenderContext(), new int[]{vp.getSymbolCellParams().getGlyphCode()}); 
	            Rectangle2D bounds = gv.getVisualBounds();
	            // The offsets cancel the glyph's own bounds origin so its visual centre lands on
	            // the cell centre: bounds 10 wide at minX 1, in a cell centred at x=20, give an x
	            // origin of 20-5-1=14.
	            Shape symb = gv.getOutline((float)(shape.getCenterX()-bounds.getWidth()/2-bounds.getMinX()),(float)(shape.getCenterY()-bounds.getHeight()/2-bounds.getMinY()));
	            g.fill(symb);
	        	break;
	        case 3: // image
	        	Rectangle2D imgBounds = shape.getBounds2D();
	            // imageSize is a percentage: a 40-wide cell at 80 loses 8, leaving a 32-wide box
	            // inset 4 on each side.
	            double shrinkX = (imgBounds.getWidth()*(100-vp.getSymbolCellParams().imageSize))/100;
	            double shrinkY = (imgBounds.getHeight()*(100-vp.getSymbolCellParams().imageSize))/100;
	            imgBounds.setFrame(
	            		imgBounds.getX()+shrinkX/2,
	            		imgBounds.getY()+shrinkY/2,
	            		imgBounds.getWidth()-shrinkX,
	            		imgBounds.getHeight()-shrinkY
	            );
	        	
	        	// The entry holds the last image path at index 0 and the loaded object at index 1.
	        	Object cache[] = imageCache.get(crossword);
	        	if(cache==null){
	        		cache = new Object[2];
	        		imageCache.put(crossword,cache);	        		
	        	}
	        	
	        	BufferedImage img;
	        	// Loading happens only when the path differs from the cached one, so an unchanged
	        	// path reuses the loaded object without reading the file.
	        	if(cache[0]==null || !((String)cache[0]).equals(vp.getSymbolCellParams().imageFile)){
	        		cache[0]=vp.getSymbolCellParams().imageFile;
	        		File file = new File((String)cache[0]);
	        		// A missing file stores null, leaving nothing to draw.
	        		if(!file.exists()){
	        			cache[1]=null;
	        		}else{
	        			String ext = FileUtils.getExtension((String)cache[0]).toLowerCase();
	        			// The extension match is case-insensitive; png and jpg files go through
	        			// ImageIO, and a read error stores null.
	        			if(ext.equals("png") || ext.equals("jpg")){
	        				try {
								img = ImageIO.read(file);
							} catch (IOException e) {
								img = null;
							}
	        				cache[1]=img;
	        			}else if(ext.equals("svg")){
	        		        SVGUniverse svgUniverse = new SVGUniverse();
	        		        SVGDiagram svg = svgUniverse.getDiagram(file.toURI());
	        		        cache[1] = svg;
	        			}else if(ext.equals("emf")){
	        				FileInputStream emfIn = null;
	        				try {
								emfIn = new FileInputStream(file);
								EMFRenderer renderer = new EMFRenderer(new EMFInputStream(emfIn));
								cache[1] = renderer;
							} catch (IOException e) {
								cache[1] = null;
							} finally {
								if(emfIn!=null){
									try {
										emfIn.close();
									} catch (IOException e) {
									}
								}
							}
	        			}
	        		}
	        	}
	        	
	        	// Raster images are stretched to fill the box, regardless of their aspect ratio.
	        	if(cache[1] instanceof BufferedImage){
	        		img = (BufferedImage)cache[1];
	                g.drawImage(img,
		        			(int)imgBounds.getMinX(),(int)imgBounds.getMinY(),
		        			(int)imgBounds.getMaxX(),(int)imgBounds.getMaxY(),
		        			0,0,
		        			img.getWidth(),img.getHeight(),
		        			null
	        		); 	        			
	        	}else if(cache[1] instanceof SVGDiagram){
	        		SVGDiagram svg = (SVGDiagram)cache[1];
	        		SVGRoot root = svg.getRoot();
	        		AffineTransform tr = g.getTransform();
	        		try {
	        			// attribute type 1 = XML attribute
	        			root.setAttribute("width", 1, Double.toString(imgBounds.getWidth()));
	        			root.setAttribute("height", 1, Double.toString(imgBounds.getHeight()));
	        			// The diagram is rebuilt after resizing so the new width and height take
	        			// effect before it is rendered at the box origin.
	        			root.build();
	        			g.translate(imgBounds.getX(), imgBounds.getY());
						svg.render(g);
					} catch (SVGException e) {
						e.printStackTrace();
					} finally {
						// Restoring the transform keeps the translation from carrying over to
						// later drawing, even when rendering fails.
						g.setTransform(tr);
					}
	        	}else if(cache[1] instanceof EMFRenderer){
	        		EMFRenderer renderer = (EMFRenderer)cache[1];
	        		AffineTransform tr = g.getTransform();
	        		g.translate(imgBounds.getX(), imgBounds.getY());
	        		// Scales the EMF picture's own size to the box; for example, a 200-wide
	        		// picture in a 32-wide box is scaled by 0.16.
	        		g.scale(imgBounds.getWidth()/renderer.getSize().getWidth(),imgBounds.getHeight()/renderer.getSize().getHeight());
	        		renderer.paint(g);
	        		g.setTransform(tr);
	        	}
	        	break;
        }
    }

    public void renderBorder(Graphics2D g) {
        g.setColor(crossword.getVisualParams().getSymbolCellParams().getBorderColor());
        g.setStroke(crossword.getVisualParams().getSymbolCellParams().getBorderStroke());
        if(crossword.getVisualParams().getShapeBorders()){
        	g.draw(shape);
        }else{
        	drawBorders(g);
        }
    }
    
    public void preRender(Graphics2D g) {
    }

    public Object getContent() {
    	// Throws on every call; hasContent returns false for this cell.
    	throw new IllegalArgumentException("Symbol cell has no content");
    }

    public boolean hasContent() {
    	return false;
    }
    
    /**
     * Ignores any content given.
     */
    public void setContent(Object content) {
    	
    }

    /**
     * Static, so shared by every SymbolCell instance across all crosswords.
     */
    private static HashMap<Crossword,Object[]> imageCache = new HashMap<Crossword,Object[]>();
    
}
