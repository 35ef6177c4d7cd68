/*
 * Draws a numbered solution cell and stores its index with the XML cell data. renderContent fills
 * the background and, when indexes are enabled and one is set, writes the index at a position
 * given in percent of the cell, optionally circling it. It then draws the letter through the
 * parent's letter routine. The circle is cached between renders and rebuilt when its parameters
 * change or when setShape clears it.
 */
package cz.dradaro.cwdstudio.puzzles.crossword.classic.cells;

import cz.dradaro.cwdstudio.config.ccwd.CCwdParams;
import cz.dradaro.lib.graphics.TextRenderer;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RectangularShape;

import org.jdom.Element;

/**
 * Bunka s èíslem(indexem) - pro øe¹ení
 */
public class SolutionCell extends AbstractCell {
	/** Index bunky - pøidìlené èíslo */
	protected Integer index = null;
	
	/** Kruh a polohu kruhu pøi vykreslení v¾dy po zvìtšení ukládáme,
	 * abychom nemuseli poøád pøepoèítávat souøadnice kruhu */
	private Shape circle = null;
	/**
	 * Index position and circle size from the last time the circle was built; comparing them with
	 * the current parameters tells whether the cached circle is stale.
	 */
	private int lastPosX;
	private int lastPosY;
	private int lastR;
	
	@Override
	public void renderContent(Graphics2D g) {
		CCwdParams vp = cCwd.getVisualParams();
		// pozadí
		g.setColor(vp.solutionCell.bgColor);
		g.fill(shape);
		if (vp.solutionCell.index.showIndexes && index != null) {
			g.setFont(vp.solutionCell.index.font);
			g.setColor(vp.solutionCell.index.color);
			// Position is a percentage of the cell size: minX 10, width 40 and posX 25 give x =
			// 20.
			double x = shape.getMinX() + shape.getWidth() * vp.solutionCell.index.posX.intValue() / 100.0;
			double y = shape.getMinY() + shape.getHeight() * vp.solutionCell.index.posY.intValue() / 100.0;
			TextRenderer.drawString(g, Integer.toString(index.intValue()),
					x, y);
			if (vp.solutionCell.index.showCircle) {
				g.setStroke(vp.solutionCell.index.circleStroke);
				if (circle == null || vp.solutionCell.index.posX.intValue() != lastPosX
						|| vp.solutionCell.index.posY.intValue() != lastPosY
						|| vp.solutionCell.index.circleSize.intValue() != lastR) { 
					// Radius is circleSize percent of the cell width, so width 40 and circleSize
					// 15 give r = 6 and a 12 by 12 circle centred on the index point.
					double r = shape.getWidth() * vp.solutionCell.index.circleSize.intValue() / 100.0;
					circle = new Ellipse2D.Double(x - r,
							y - r, 2 * r, 2 * r);
					lastPosX = vp.solutionCell.index.posX.intValue();
					lastPosY = vp.solutionCell.index.posY.intValue();
					lastR = vp.solutionCell.index.circleSize.intValue();
				}
				g.draw(circle);
			}
		}
		g.setColor(vp.solutionCell.fontColor);
		g.setFont(vp.solutionCell.font);
		drawLetter(g);
	}

	// ###################################################
	// # SERIALIZATION
	// ###################################################

	@Override
	public void loadFromXML(Element rootElement) {
		// The parent reads the letter and stops first. A missing index attribute clears any index
		// held before, and a non-numeric one makes parseInt throw.
		super.loadFromXML(rootElement);
		String indexAttr = rootElement.getAttributeValue("index");
		if (indexAttr != null) {
			index = Integer.parseInt(indexAttr);
		} else {
			index = null;
		}
	}

	@Override
	public Element storeToXML(Element rootElement) {
		Element el = super.storeToXML(rootElement);
		if (index != null)
			el.setAttribute("index", Integer.toString(index.intValue()));
		return el;
	}
	
	/**
	 * Getter pro index
	 * @return hodnota indexu
	 */
	public Integer getIndex() {
		return index;
	}
	
	/** Nastavení indexu - pozor jen pro klasickou køí¾ovku - jinde
	 * nijak nekontrolujeme, jestli nikde nìco takové¾ nemáme */
	public void setIndex(Integer index) {
		this.index = index;
	}

	@Override
	public void setShape(RectangularShape shape) {
		super.setShape(shape);
		circle = null;
	}

}
