package cz.dradaro.cwdstudio.puzzles.crossword.classic.cells;

import java.awt.Graphics2D;

/**
 * Bunka bez èísla, bez indexu - zkrátka prázdná
 * <br />Umoz¾uje øe¹ení- zadávání písmen
 */
public class BlankCell extends AbstractCell {

	@Override
	public void renderContent(Graphics2D g) {
		g.setColor(cCwd.getVisualParams().blankCell.bgColor);
		g.fill(shape);
		// The font and colour are set here because drawLetter uses whatever the Graphics holds.
		g.setColor(cCwd.getVisualParams().blankCell.fontColor);
		g.setFont(cCwd.getVisualParams().blankCell.font);
		drawLetter(g);
	}

}
