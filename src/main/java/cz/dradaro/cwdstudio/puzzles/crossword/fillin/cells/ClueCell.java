/*
 * Represents a crossword clue cell holding up to two clue texts: index 0 is read from and stored
 * as textHorizontal, and index 1 as textVertical. preRender wraps both texts to the cell width. It
 * then splits the usable height between two stacked text boxes in proportion to their line counts,
 * places a divider line when both texts are present, and shrinks the font until the text fits.
 * renderContent draws the wrapped lines into those boxes, so preRender must run first whenever the
 * text, shape or parameters change. In memory the text holds real line breaks; in XML they are
 * escaped as backslash-n.
 */
package cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells;

import cz.dradaro.cwdstudio.config.cwd.CrosswordParams;
import cz.dradaro.cwdstudio.hyphenation.TextWrapper;
import cz.dradaro.cwdstudio.puzzles.crossword.CrosswordContants;
import cz.dradaro.lib.graphics.TextRenderer;
import cz.dradaro.lib.utils.StringUtils;

import java.awt.Graphics2D;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

import org.jdom.Element;

public class ClueCell extends AbstractTextCell implements CrosswordContants,Cloneable {
	protected String text[]={"",""};
	protected TextWrapper textWrappers[]={new TextWrapper(),new TextWrapper()};
	protected RectangularShape[] textBoxes={new Rectangle2D.Double(),new Rectangle2D.Double()};
	/**
	 * Divider between the two boxes; it stays null until preRender runs on a cell whose two texts
	 * are both non-empty.
	 */
	protected Line2D middleLine=null;

	public String getText(int direction) {
		return text[direction];
	}
	
	public void setText(int direction, String text) {
		// Typographic touches apply only when a crossword is attached and the option is on;
		// otherwise the text is kept as given.
		if(crossword!=null && crossword.getVisualParams().getTextParams().getTypographicTouch()){
			this.text[direction] = StringUtils.applyTypographicTouches(text);
		}else{
			this.text[direction] = text;
		}
	}

	public void loadFromXML(Element rootElement) {
		super.loadFromXML(rootElement);
		String value = rootElement.getAttributeValue("textHorizontal");
		// A missing attribute becomes an empty string, so text entries are not null after loading;
		// escaped two-character sequences become line breaks.
		setText(0,value==null?"":value.replace("\\n", "\n"));
		value = rootElement.getAttributeValue("textVertical");
		setText(1,value==null?"":value.replace("\\n", "\n"));
	}
	
	public Element storeToXML(Element rootElement) {
		Element el = super.storeToXML(rootElement);
		el.setAttribute("textHorizontal",text[0].replace("\n", "\\n"));
		el.setAttribute("textVertical",text[1].replace("\n", "\\n"));
		return el;
	}

	public boolean isBidirectional(){
		return  (text[0].length()>0) && (text[1].length()>0);
	}
	
	public RectangularShape getTextBox(int direction) {
		return textBoxes[direction];
	}
	
	public TextWrapper getTextWrapper(int direction) {
		return textWrappers[direction];
	}

	/**
	 * Relies on renderFont, the wrappers and the boxes prepared by preRender.
	 */
	public void renderContent(Graphics2D g) {
		CrosswordParams vp = crossword.getVisualParams();
		g.setColor(vp.getClueCellParams().getBgColor());
		g.fill(shape);
		g.setColor(vp.getClueCellParams().getFontColor());
		g.setFont(renderFont);
		TextRenderer.render(textWrappers[0].getLines(),g,textBoxes[0],
				vp.getTextParams().getHorizontalTextAlign(),
				vp.getTextParams().getVerticalTextAlign(),
				vp.getTextParams().getLineSpacingCoef());
		TextRenderer.render(textWrappers[1].getLines(),g,textBoxes[1],
				vp.getTextParams().getHorizontalTextAlign(),
				vp.getTextParams().getVerticalTextAlign(),
				vp.getTextParams().getLineSpacingCoef());
		if(isBidirectional() && middleLine!=null){
			g.setColor(crossword.getVisualParams().getClueCellParams().getMiddleLineColor());
			g.setStroke(crossword.getVisualParams().getClueCellParams().getMiddleLineStroke());
			g.draw(middleLine);
		}
	}

	public void renderBorder(Graphics2D g) {
		g.setColor(crossword.getVisualParams().getClueCellParams().getBorderColor());
		g.setStroke(crossword.getVisualParams().getClueCellParams().getBorderStroke());
		if(crossword.getVisualParams().getShapeBorders())g.draw(shape);
		else drawBorders(g);
	}

	public void preRender(Graphics2D g) {
		CrosswordParams vp = crossword.getVisualParams();
		renderFont = getFont(vp.getClueCellParams().getFont());
		// Each pass rewraps both texts at the current font and returns once the text fits or the
		// font can shrink no further.
		while(true){		
			g.setFont(renderFont);
			
			// Example: a width of 100 with a horizontal margin of 0.05 leaves 90 for text.
			double textWidth	=	shape.getWidth()*(1-2*vp.getTextParams().getHorizontalTextMargin());
			for(int dir=0;dir<=1;dir++){
				textWrappers[dir].setWidth((float)textWidth);
				textWrappers[dir].setText(text[dir]);
				textWrappers[dir].setAffineTransform(new AffineTransform());
				if(vp.getTextParams().kerning)textWrappers[dir].setFontAttribute(TextAttribute.KERNING,TextAttribute.KERNING_ON);
				textWrappers[dir].setFontAttribute(TextAttribute.TRACKING,vp.getTextParams().tracking);
				textWrappers[dir].setFontAttribute(TextAttribute.FONT,renderFont);	
				textWrappers[dir].setHyphenator(vp.getTextParams().getTextHyphenation()?crossword.getLangLocale().getHyphenator():null);
				textWrappers[dir].setLineSpacingCoef(vp.getTextParams().lineSpacingCoef);
			}
			
			int totalLines		=	textWrappers[0].getLineCount()+textWrappers[1].getLineCount();
			double height		=	shape.getHeight()*(1-2*vp.getTextParams().getVerticalTextMargin());
			// A cell with two texts gives up one more vertical margin as the gap between its
			// boxes.
			if(isBidirectional()) height-=shape.getHeight()*vp.getTextParams().getVerticalTextMargin();
			// Height is split by line count: with 85 left and 3 and 2 lines, the boxes get 51 and
			// 34; with no lines at all the first box takes everything.
			double boxHeights[]	=	totalLines==0 ?
								new double[]{height,0}:
								new double[]{height*textWrappers[0].getLineCount()/totalLines,
							             height*textWrappers[1].getLineCount()/totalLines};
							             
			textBoxes[0].setFrame(shape.getMinX()+shape.getWidth()*vp.getTextParams().getHorizontalTextMargin().doubleValue(),
								  shape.getMinY()+shape.getHeight()*vp.getTextParams().getVerticalTextMargin().doubleValue(),
							      textWidth,boxHeights[0]);
			
			// The second box starts below the first box plus the gap; when the first box has no
			// height, it starts at the top margin. Example: height 100, margin 0.05 and a first
			// box of 51 give a top of minY+61, ending at minY+95.
			textBoxes[1].setFrame(shape.getMinX()+shape.getWidth()*vp.getTextParams().getHorizontalTextMargin().doubleValue(),
							      shape.getMinY()+(boxHeights[0]==0?
			                      0:
							      boxHeights[0]+shape.getHeight()*vp.getTextParams().getVerticalTextMargin().doubleValue())+
							      shape.getHeight()*vp.getTextParams().getVerticalTextMargin().doubleValue(),
							      textWidth,boxHeights[1]);
			
			if(isBidirectional()){
				// The line sits in the middle of the gap: minY+51+7.5 = minY+58.5 for the example
				// above.
				double middleLineY	= shape.getMinY()+boxHeights[0]+shape.getHeight()*vp.getTextParams().getVerticalTextMargin()*1.5;
				middleLine			= new Line2D.Double(shape.getMinX(),middleLineY,shape.getMaxX(),middleLineY);						      
			}
			
			boolean problem	=	textWrappers[0].isHorizontalOverflow() ||
									textWrappers[1].isHorizontalOverflow() ||
									textWrappers[0].getHeight()>textBoxes[0].getHeight() ||
									textWrappers[1].getHeight()>textBoxes[1].getHeight();
			// Shrinks in 0.5 steps while the size is above the base size minus the limit. A base
			// of 12 with a limit of 2 tries 12, 11.5, 11, 10.5 and stops at 10 even if the text
			// still overflows.
			if(problem && vp.getTextParams().getShrinkFont() && renderFont.getSize2D()>vp.getClueCellParams().getFont().getSize2D()-vp.getTextParams().getShrinkFontLimit()){
				renderFont = getFont(renderFont.deriveFont(renderFont.getSize2D()-0.5f));
			}else return;
		}
	}

	/**
	 * @return Relative position of middle line in cell in range 0 .. 1
	 */
	public Double getMiddleLineRelativeY() {
		// Null until a divider has been computed; with the example line at minY+58.5 in a cell 100
		// high, this returns 0.585.
		if(middleLine==null)
			return null;
		else
			return (middleLine.getY1()-shape.getMinY())/shape.getHeight();
	}

	public Object getContent() {
		// Returns a new array, so editing it does not change this cell.
		return new String[]{text[0],text[1]};
	}

	public boolean hasContent() {
		return true;
	}
	
	public void setContent(Object content) {
		// Expects a String array with at least two entries; the texts are stored exactly as given.
		String arr[] = (String[])content;
		text[0]=arr[0];
		text[1]=arr[1];
	}
	
	public ClueCell clone(){
		ClueCell res = (ClueCell)super.clone();
		res.text 			= this.text.clone();
		if(middleLine!=null)res.middleLine		= (Line2D)this.middleLine.clone();
		if(textWrappers!=null){
			res.textWrappers	= new TextWrapper[this.textWrappers.length];
			// The clone gets fresh wrappers rather than copies, so it needs its own preRender
			// before its text is drawn.
			for(int i=0;i<res.textWrappers.length;i++)res.textWrappers[i]=new TextWrapper();
		}
		if(textBoxes!=null){
			// Boxes are deep-copied so the clone's layout can change without moving this cell's
			// boxes.
			res.textBoxes		= this.textBoxes.clone();
			for(int i=0;i<res.textBoxes.length;i++)
				if(this.textBoxes[i]!=null)res.textBoxes[i]=(RectangularShape)this.textBoxes[i].clone();
		}
		return res;
	}
	
	/**
	 * Repeats the fit test of preRender against the last layout, so the answer reflects only the
	 * most recent preRender.
	 */
	public boolean hasTextOverflow(){
		if(textWrappers[0].isHorizontalOverflow())return true;
		if(textWrappers[0].getHeight()>textBoxes[0].getHeight())return true;
		if(textWrappers[1].isHorizontalOverflow())return true;
		if(textWrappers[1].getHeight()>textBoxes[1].getHeight())return true;
		return false;
	}
}
