/*
 * Draws a highlighted cell like a blank one, but with the highlight background, font and colour
 * from the visual parameters.
 */
package cz.dradaro.cwdstudio.puzzles.cwd8d.cells;

import java.awt.Graphics2D;

public class HlgCell extends AbstractCell {
	@Override
	public void renderContent(Graphics2D g) {
		if (!cwd8d.isAreaMerged()) {
			g.setColor(cwd8d.getVisualParams().hlgCell.bgColor);
			g.fill(shape);
		}
		
		g.setColor(cwd8d.getVisualParams().hlgCell.fontColor);
		g.setFont(cwd8d.getVisualParams().hlgCell.font);
		super.renderContent(g);
	}
}
