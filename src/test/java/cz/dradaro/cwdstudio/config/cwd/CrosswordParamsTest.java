/*
 * Checks that a crossword style keeps its cell settings through a save and a load. A style is
 * built with several text, clue and symbol cell fields changed and added to a ProfileList that is
 * saved into a temporary folder. A second list over the same folder then loads it. Each changed
 * field is compared on the default profile that comes back, and a few untouched ones are compared
 * with the original's defaults.
 */
package cz.dradaro.cwdstudio.config.cwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cz.dradaro.lib.config.ProfileList;
import cz.dradaro.lib.types.RectangularShapeFactory;
import cz.dradaro.lib.types.StrokeFactory;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Ellipse2D;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CrosswordParamsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** The list as CwdStudio keeps the crossword styles. */
	private ProfileList<CrosswordParams> styles() {
		// Each call builds a new list over the same folder, so the loaded list sees only what the
		// saved one wrote to disk.
		return new ProfileList<CrosswordParams>("crosswordStyles", "cz.dradaro.cwdstudio.config", tmp.getRoot().getAbsolutePath());
	}

	@Test
	public void savedStyleLoadsBackWithItsCellParams() throws Exception {
		// Fields are set directly on the public cell params but read back through getters.
		CrosswordParams style = new CrosswordParams();
		style.textCellParams.shape = RectangularShapeFactory.create(RectangularShapeFactory.ELLIPSE);
		style.textCellParams.align = 3;
		style.textCellParams.borderColor = Color.RED;
		style.textCellParams.borderStroke = StrokeFactory.createDashedStroke(7);
		style.textCellParams.fontColor = Color.BLUE;
		style.clueCellParams.font = new Font("Serif", Font.ITALIC, 30);
		style.symbolCellParams.type = 3;
		style.symbolCellParams.text = "A B";
		style.symbolCellParams.imageFile = "pic.png";
		style.symbolCellParams.imageSize = 70;
		ProfileList<CrosswordParams> list = styles();
		list.add(style);
		list.save();

		ProfileList<CrosswordParams> loaded = styles();
		loaded.load();
		// The test expects the single added style to be the default profile after loading.
		CrosswordParams back = loaded.getDefaultProfile();
		// The shape is compared by class only.
		assertEquals(Ellipse2D.Double.class, back.getTextCellParams().getShape().getClass());
		assertEquals(Integer.valueOf(3), back.getTextCellParams().getAlign());
		assertEquals(Color.RED, back.getTextCellParams().getBorderColor());
		// Strokes are compared through their StrokeFactory text form rather than as objects.
		assertEquals(StrokeFactory.toString(style.textCellParams.borderStroke), StrokeFactory.toString(back.getTextCellParams().getBorderStroke()));
		assertEquals(Color.BLUE, back.getTextCellParams().getFontColor());
		// The background colour was never set, so this checks that an untouched default survives
		// the round trip.
		assertEquals(style.textCellParams.bgColor, back.getTextCellParams().getBgColor());
		// The name is lowercased so that a change of case in the loaded font does not fail the
		// test.
		assertEquals("serif", back.getClueCellParams().getFont().getName().toLowerCase());
		assertEquals(Font.ITALIC, back.getClueCellParams().getFont().getStyle());
		assertEquals(30, back.getClueCellParams().getFont().getSize());
		// The help cell params were never touched: their unset alignment must load back as null,
		// not as a default number.
		assertNull(back.getHelpCellParams().getAlign());
		assertEquals(Integer.valueOf(3), back.getSymbolCellParams().getType());
		assertEquals("A B", back.getSymbolCellParams().getText());
		assertEquals(Integer.valueOf(0x99), back.getSymbolCellParams().getGlyphCode());
		assertEquals("pic.png", back.getSymbolCellParams().imageFile);
		assertEquals(Integer.valueOf(70), back.getSymbolCellParams().imageSize);
		assertEquals(style.symbolCellParams.getColor(), back.getSymbolCellParams().getColor());
	}
}
