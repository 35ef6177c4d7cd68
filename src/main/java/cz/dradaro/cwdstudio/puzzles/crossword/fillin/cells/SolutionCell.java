/*
 * Draws a solution letter cell in layers: background, an optional numeric index with a surrounding
 * circle, triangular solution arrows where a clue cell leads into a run of solution cells,
 * word-start arrows, and finally the letter. The index is stored as an optional XML attribute.
 * setShape clears the cached circle so it is rebuilt for the new geometry.
 */
package cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells;

import cz.dradaro.cwdstudio.config.cwd.CrosswordParams;
import cz.dradaro.lib.graphics.TextRenderer;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.RectangularShape;

import org.jdom.Element;

public class SolutionCell extends AbstractLetterCell {
	/**
	 * Null means no index is drawn and none is written to XML.
	 */
	protected Integer index=null;

	public SolutionCell(){
		super();
	}

	private boolean isSolutionPosition(int dirx,int diry){
		// Walks outward from the neighbour in the given direction, skipping further solution
		// cells; a blank cell ends the walk with false, and any other cell or the grid edge ends
		// it with true.
		AbstractCell cell;
		for(int i=1;(cell = getRelativeCell(i*dirx,i*diry))!=null;i++){
			if(cell instanceof BlankCell || cell instanceof SolutionCell){
				if(cell instanceof BlankCell)return false;
			}else return true;
		}
		return true;
	}

	private Shape circle = null;
	private int lastPosX, lastPosY, lastR;
	public void renderContent(Graphics2D g) {
		CrosswordParams vp = crossword.getVisualParams();
		// fill background
		g.setColor(vp.getSolutionCellParams().getBgColor());
		g.fill(shape);
		
		// render index
		if(vp.solutionCellParams.index.showIndexes && (index!=null)){
			g.setFont(vp.solutionCellParams.index.font);
			g.setColor(vp.solutionCellParams.index.color);
			// Position is a percentage of the cell: a width of 40 and a posX of 25 place the index
			// 10 units from the left edge.
			double x = shape.getMinX()+shape.getWidth()*vp.solutionCellParams.index.posX/100;
			double y = shape.getMinY()+shape.getHeight()*vp.solutionCellParams.index.posY/100;
			TextRenderer.drawString(g, Integer.toString(index), x, y);
			if(vp.solutionCellParams.index.showCircle){
				g.setStroke(vp.solutionCellParams.index.circleStroke);
				// setShape nulls circle, so a moved or resized cell rebuilds it. The radius is
				// circleSize percent of the width; for example, a width of 40 and a size of 10
				// give an 8-wide circle centred on the index anchor.
				if((circle == null) ||
						vp.solutionCellParams.index.posX != lastPosX ||
						vp.solutionCellParams.index.posY != lastPosY ||
						vp.solutionCellParams.index.circleSize != lastR){
					double r = shape.getWidth()*vp.solutionCellParams.index.circleSize/100;
					circle = new Ellipse2D.Double(x-r, y-r, 2*r, 2*r);
				}
				g.draw(circle);
			}
		}
		
		// render solution arrow
		boolean drawHor=true;
		boolean drawVert=true;
		if(vp.getSolutionCellParams().getDrawSolutionArrow()){
			// A horizontal arrow needs a clue cell to the left, a solution cell to the right, and
			// no blank cell ending that run.
			if(
				getRelativeCell(-1,0) instanceof ClueCell && 
				getRelativeCell(1,0) instanceof SolutionCell &&
				isSolutionPosition(1,0)
			){
				g.setColor(vp.getSolutionCellParams().getSolutionArrowColor());
				GeneralPath arrow = new GeneralPath();
				arrow.moveTo(shape.getMinX(), shape.getMinY());
				// The tip lies on the vertical centre, arrowSize times the width from the left
				// edge.
				arrow.lineTo(shape.getMinX()+shape.getWidth()*vp.getSolutionCellParams().getArrowSize(), shape.getCenterY());
				arrow.lineTo(shape.getMinX(), shape.getMaxY());
				arrow.closePath();
				g.fill(arrow);
				if(vp.getSolutionCellParams().getDrawSolutionArrowStroke()){
					g.setColor(vp.getClueCellParams().getBorderColor());
					g.setStroke(vp.getClueCellParams().getBorderStroke());
					g.draw(arrow);
				}
				// Suppresses the horizontal word-start arrow so it does not overlap the solution
				// arrow.
				drawHor=false;
			}			

			if(
				getRelativeCell(0,-1) instanceof ClueCell && 
				getRelativeCell(0,1) instanceof SolutionCell &&
				isSolutionPosition(0,1)
			){
				g.setColor(vp.getSolutionCellParams().getSolutionArrowColor());
				GeneralPath arrow = new GeneralPath();
				arrow.moveTo(shape.getMinX(), shape.getMinY());
				arrow.lineTo(shape.getCenterX(), shape.getMinY()+shape.getHeight()*vp.getSolutionCellParams().getArrowSize());
				arrow.lineTo(shape.getMaxX(), shape.getMinY());
				arrow.closePath();
				g.fill(arrow);
				if(vp.getSolutionCellParams().getDrawSolutionArrowStroke()){
					g.setColor(vp.getClueCellParams().getBorderColor());
					g.setStroke(vp.getClueCellParams().getBorderStroke());
					g.draw(arrow);
				}
				// Same for the vertical direction, with the triangle pointing down from the top
				// edge.
				drawVert=false;
			}			
		}
		
		// render arrows
		if(vp.getWordsParams().getDrawArrows()){
			drawWordStartArrow(g,drawHor,drawVert);
		}
		
		g.setFont(vp.getSolutionCellParams().getFont());
		g.setColor(vp.getSolutionCellParams().getFontColor());
		drawLetter(g);		
	}

	public void renderBorder(Graphics2D g) {
		g.setColor(crossword.getVisualParams().getSolutionCellParams().getBorderColor());
		g.setStroke(crossword.getVisualParams().getSolutionCellParams().getBorderStroke());
		if(crossword.getVisualParams().getShapeBorders())g.draw(shape);
		else drawBorders(g);
	}

	public void preRender(Graphics2D g) {
	}

	public void loadFromXML(Element rootElement) {
		super.loadFromXML(rootElement);
		String indexAttr = rootElement.getAttributeValue("index");
		// A non-numeric attribute makes parseInt throw NumberFormatException.
		if(indexAttr!=null)index = Integer.parseInt(indexAttr);
		else index = null;
	}

	public Element storeToXML(Element rootElement) {
		Element el = super.storeToXML(rootElement);
		if(index!=null)el.setAttribute("index", Integer.toString(index));
		return el;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}	
	
	public void setShape(RectangularShape shape) {
		super.setShape(shape);
		this.circle = null;
	}
}
