/*
 * Rates a crossword grid layout as GOOD, NEUTRAL or BAD and records, in one int per cell, bit
 * flags that say why cells were flagged. setCrossword attaches the grid and sizes that mask.
 * inspect then clears the mask and works in three passes. For fill-in Crossword grids it
 * flood-fills from near the centre to find unreachable areas and looks for regions joined through
 * a single cell. It then checks each word for a missing clue, a length under two or an excessive
 * length. Finally it checks each cell for large open rectangles, lone text cells and overflowing
 * text. getMask returns a copy of the flags and getResult the last rating.
 */
package cz.dradaro.cwdstudio.puzzles.crossword;

import cz.dradaro.cwdstudio.puzzles.GridPuzzle;
import cz.dradaro.cwdstudio.puzzles.cells.LetterCell;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.CCwd;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.cells.AbstractCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.Crossword;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractLetterCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractTextCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.SolutionCell;
import cz.dradaro.lib.Res;

import java.awt.Point;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ImageIcon;

/**
 * Navrhovac krizovky, hledici na veci jako je jen jeden vchod do mrizky,
 * nemoznost dostat se z anadpruhu na zbytek mrizky nebo velke plne oblasti
 * 
 */
public class DesignAssist implements CrosswordContants {
	
	/**
	 * Rating values stored by inspect and returned by getResult.
	 */
	public static final int GOOD = 1;
	public static final int NEUTRAL = 2;
	public static final int BAD = 3;
	
	public static final ImageIcon DESIGNASSIST_GOOD = Res.getImage("emoticon_smile.png");
	public static final ImageIcon DESIGNASSIST_NEUTRAL = Res.getImage("emoticon_neutral.png");
	public static final ImageIcon DESIGNASSIST_BAD = Res.getImage("emoticon_unhappy.png");
	public static final ImageIcon DESIGNASSIST_DISABLED = Res.getImage("status_offline.png");
	
    /**
     * Bits per cell: 0x01/0x02 word shorter than 2 (horizontal/vertical), 0x04/0x08 word longer
     * than 9, 0x10 large open area, 0x20 lone text cell, 0x40/0x80 word without a clue, 0x100 text
     * overflow, 0x400 reached from the centre, 0x800 partly isolated region.
     */
    private int[] mask = null;
    private AbstractCrossword cwd;
    /**
     * The mask is reallocated only when the cell count changes, so grids of 10x12 and 12x10 (both
     * 120 cells) share one array.
     */
    private int size = 0;
    /**
     * Stays 0, which is none of the rating constants, until inspect first runs.
     */
    private int result;
    
    // v jakem poradi scanovat okoli bloku pri hledani izolace
    private static final Point neigbourghs[] = {
    	new Point(-1, -1), new Point(0, -1), new Point(1, -1),
    	new Point(1, 0),
    	new Point(1, 1), new Point(0, 1), new Point(-1, 1),
    	new Point(-1, 0)
    };

    /**
     * Must be called before inspect or getMask, since until then mask is null.
     */
    public synchronized void setCrossword(AbstractCrossword cwd) {
        if (size != cwd.getHeight() * cwd.getWidth()) {
            size = cwd.getWidth() * cwd.getHeight();
            mask = new int[size];
        }
        this.cwd = cwd;
    }
    
    /**
     * Grows a rectangle whose top-left corner is (x, y), trying one more column and then one more
     * row in each round, until neither can grow. A column or row is blocked by a cell that is off
     * the grid or null, by a non-LetterCell in a Crossword, or in a CCwd by an AbstractCell stop
     * in the growth direction. For an open 3x2 block, round one gives w=2 and h=2, round two gives
     * w=3 with the third row blocked, and round three changes nothing, so the result is {3, 2}.
     */
    private synchronized int[] scanHorizontal(int x, int y) {
        int w = 1;
        int h = 1;
        GridPuzzle cwd = this.cwd;
        boolean expandX, expandY;
        do {
            expandX = true;
            for (int i = 0; i < h; i++) {
                if (x + w >= cwd.getWidth() ||
                    y + i >= cwd.getHeight() ||
                    cwd.getCell(x + w, y + i) == null ||
                    ((cwd instanceof Crossword) && !(cwd.getCell(x + w, y + i) instanceof LetterCell)) ||
                    ((cwd instanceof CCwd) && (cwd.getCell(x + w, y + i) instanceof AbstractCell) &&
                        ((AbstractCell) cwd.getCell(x + w, y + i)).getStop(DIR_HOR))) {
                    expandX = false;
                    break;
                }
            }
            if (expandX) w++;

            expandY = true;
            for (int i = 0; i < w; i++) {
                if (x + i >= cwd.getWidth() ||
                    y + h >= cwd.getHeight() ||
                    cwd.getCell(x + i, y + h) == null ||
                    ((cwd instanceof Crossword) && !(cwd.getCell(x + i, y + h) instanceof LetterCell)) ||
                    ((cwd instanceof CCwd) && (cwd.getCell(x + i, y + h) instanceof AbstractCell) &&
                        ((AbstractCell) cwd.getCell(x + i, y + h)).getStop(DIR_VER))) {
                    expandY = false;
                    break;
                }
            }
            if (expandY) h++;
        } while(expandX || expandY);

        return new int[] { w, h };
    }

    /**
     * Same growth as scanHorizontal, but each round tries a row before a column. On irregular
     * shapes the two scans can therefore stop at different rectangles, one taller and one wider.
     */
    private synchronized int[] scanVertical(int x, int y) {
        int w = 1;
        int h = 1;
        boolean expandX, expandY;
        do {
            expandY = true;
            for (int i = 0; i < w; i++) {
                if (x + i >= cwd.getWidth() ||
                    y + h >= cwd.getHeight() ||
                    cwd.getCell(x + i, y + h) == null ||
                    ((cwd instanceof Crossword) && !(cwd.getCell(x + i, y + h) instanceof LetterCell)) ||
                    ((cwd instanceof CCwd) && (cwd.getCell(x + i, y + h) instanceof AbstractCell) &&
                        ((AbstractCell) cwd.getCell(x + i, y + h)).getStop(DIR_VER))) {
                    expandY = false;
                    break;
                }
            }
            if (expandY) h++;

            expandX = true;
            for (int i = 0; i < h; i++) {
                if (x + w >= cwd.getWidth() ||
                    y + i >= cwd.getHeight() ||
                    cwd.getCell(x + w, y + i) == null ||
                    ((cwd instanceof Crossword) && !(cwd.getCell(x + w, y + i) instanceof LetterCell)) ||
                    ((cwd instanceof CCwd) && (cwd.getCell(x + w, y + i) instanceof AbstractCell) &&
                        ((AbstractCell) cwd.getCell(x + w, y + i)).getStop(DIR_HOR))) {
                    expandX = false;
                    break;
                }
            }
            if (expandX) w++;
        } while(expandX || expandY);

        return new int[] { w, h };
    }

    /**
     * Only rectangles of more than 25 cells count, so 6x5 does and 5x5 does not. The return value
     * is the number of cells whose 0x10 bit was newly set, so overlapping rectangles from other
     * start cells do not count a cell twice.
     */
    private synchronized int mark(int x, int y, int w, int h) {
    	int bigAreaScore = 0;
        if (w*h > 5*5) {
            for (int sy = 0; sy < h; sy++) {
                for (int sx = 0; sx < w; sx++) {
                    if ((mask[(y+sy)*cwd.getWidth()+x+sx] & 0x10) == 0) bigAreaScore++;
                    mask[(y+sy)*cwd.getWidth()+x+sx] |= 0x10;
                }
            }
        }
        return bigAreaScore;
    }

    /**
     * The centre is integer half of each size; a 15x11 grid gives (7,5). If that cell is not a
     * letter cell, offsets below a third of each size are tried in four directions (x 0..4 and y
     * 0..2 for 15x11). Returns null when none is found, which floodFill treats as nothing to fill.
     */
    private synchronized Point getCenterLetterCellPos() {
        // najdi stred krizovky
        Point c = new Point(cwd.getWidth()/2, cwd.getHeight()/2);
        // pokud to neni pismenkova bunka, najdi nejblizsi pismenkovou bunku
        if (cwd.getCell(c.x, c.y) instanceof AbstractLetterCell) return c;
        for (int y = 0; y < cwd.getHeight()/3; y++) {
            for (int x = 0; x < cwd.getWidth()/3; x++) {
                if (cwd.getCell(c.x+x, c.y+y) instanceof AbstractLetterCell) return new Point(c.x+x, c.y+y);
                if (cwd.getCell(c.x+x, c.y-y) instanceof AbstractLetterCell) return new Point(c.x+x, c.y-y);
                if (cwd.getCell(c.x-x, c.y-y) instanceof AbstractLetterCell) return new Point(c.x-x, c.y-y);
                if (cwd.getCell(c.x-x, c.y+y) instanceof AbstractLetterCell) return new Point(c.x-x, c.y+y);
            }
        }
        return null;
    }
    
    /**
     * @return true, pokud v okoli jsou dve nepismenkove bunky oddelene 3 az 5 pozicemi
     */
    private synchronized boolean bisectionSuspect(int x, int y) {
    	// The ring of neighbours runs clockwise from top-left. Here i stops at 4 and j is capped
    	// at the array end, so only pairs 3 to 5 steps apart without wrap-around are tried. For
    	// example, top (1) and bottom (5) both blocked gives true.
    	for(int i=0; i < neigbourghs.length-3; i++) {
    		if (!(cwd.getCell(x+neigbourghs[i].x, y+neigbourghs[i].y) instanceof AbstractLetterCell)) {
    			for(int j=i+3; j < Math.min(i+6, neigbourghs.length); j++)
    				if (!(cwd.getCell(x+neigbourghs[j].x, y+neigbourghs[j].y) instanceof AbstractLetterCell))
    					return true;
    		}
    	}
    	return false;
    }

    /**
     * Returns the first letter-cell neighbour in ring order, or null if there is none.
     */
    private synchronized Point emptyNeighbour(int x, int y) {
    	for(int i=0; i < neigbourghs.length; i++) {
    		if (cwd.getCell(x+neigbourghs[i].x, y+neigbourghs[i].y) instanceof AbstractLetterCell)
    			return new Point(x+neigbourghs[i].x, y+neigbourghs[i].y);
    	}
    	return null;
    }
    
    /**
     * Odpovida na otazku, zda existuje polopropojeny roh krizovky,
     * k jehoz casti se lze dostat jen pres 2 a mene mista
     * @return true, pokud takovy roh existuje (jeho bunky jsou v masce oznaceny bitem 0x800)
     */
    private synchronized boolean checkCornerIsolation() {
    	for(int y=1; y < cwd.getHeight()-1; y++) {
    		for(int x=1; x < cwd.getWidth()-1; x++) {
    			if (cwd.getCell(x, y) instanceof AbstractLetterCell && bisectionSuspect(x, y)) {
    				Point fillPoint = emptyNeighbour(x, y);
    				if (fillPoint != null) {
    					// The flood works on a copy, so trial fills never touch the real mask.
    					// Other bits in the copy do not block the flood, which checks only 0x800.
    					int localMask[] = mask.clone();
    					// Pre-setting the suspect cell makes it a wall, so the flood from its
    					// neighbour cannot pass through it.
    					localMask[y*cwd.getWidth()+x] |= 0x800;
    					floodFill(localMask, fillPoint, 0x800);
    					int cnt = 0, total = 0, mPos = 0;
    					for(int cy=0; cy < cwd.getHeight(); cy++) {
    						for(int cx=0; cx < cwd.getWidth(); cx++) {
    							if (cwd.getCell(cx, cy) instanceof  AbstractLetterCell) {
    								if ((localMask[mPos] & 0x800) == 0) cnt++;
    								total++;
    							}
    							mPos++;
    						}
    					}
    					// zustala nezalita pole? pak je oblast dostupna jen pres tuto bunku
    					if (cnt > 0) {
    						// Clearing the cell's own bit puts it with the unreached side, so it
    						// is marked only when that side is the one chosen.
    						localMask[y*cwd.getWidth()+x] &= ~0x800;
    						// oznac mensi z obou oblasti
    						mPos = 0;
    						// The smaller side is marked. With total 100 and cnt 70, 70 > 50, so
    						// only the flooded cells carrying 0x800 are copied to the mask.
    						int markValue = cnt > total/2 ? 0x800 : 0;
	    					for(int cy=0; cy < cwd.getHeight(); cy++) {
	    						for(int cx=0; cx < cwd.getWidth(); cx++) {
	    							if (cwd.getCell(cx, cy) instanceof  AbstractLetterCell && (localMask[mPos] & 0x800) == markValue)
	    								mask[mPos] |= 0x800;
	    							mPos++;
	    						}
	    					}
    						return true;
	    				}
    				}
    			}
    		}
    	}
    	return false;
    }
    
    /**
     * Scanline fill over letter cells whose bit is clear. For each seed it extends left and right,
     * sets the bit along the span, and collects unmarked letter cells directly above and below as
     * the next seeds. It repeats until a round yields none. Seeds sit in a HashSet of Points, so
     * duplicates collapse by coordinate.
     */
    private synchronized void floodFill(int[] mask, Point start, int bitValue) {
    	if (start == null) return;
    	Set<Point> points = new HashSet<Point>();
    	points.add(start);
    	do {
	    	Set<Point> newPoints = new HashSet<Point>();
	    	for(Point p: points) {
	    		int w = p.x;
	    		int e = p.x;
	    		int mPos = p.y*cwd.getWidth()+p.x;
	    		// zjisti pozici nejlevejsiho bodu (s volnym okolim)
	    		while (w > 0 && cwd.getCell(w-1, p.y) instanceof AbstractLetterCell && ((mask[mPos-1] & bitValue) == 0)) {
	    			w--; mPos--;
	    		}
	    		mPos = p.y*cwd.getWidth()+p.x;
	    		// zjisti pozici nejpravejsiho bodu (s volnym okolim)
	    		while (e < cwd.getWidth()-1 && cwd.getCell(e+1, p.y) instanceof AbstractLetterCell && ((mask[mPos+1] & bitValue) == 0)) {
	    			e++; mPos++;
	    		}
	    		// pomaluj line
	    		mPos = p.y*cwd.getWidth()+w;
	    		for(int x = w; x <= e; x++) {
	    			mask[mPos] |= bitValue;
	    			// hledej zbyla pole v okoli
	    			if (p.y > 0 && cwd.getCell(x, p.y-1) instanceof AbstractLetterCell && ((mask[mPos-cwd.getWidth()] & bitValue) == 0))
	    				newPoints.add(new Point(x, p.y-1));
	    			if (p.y < cwd.getHeight()-1 && cwd.getCell(x, p.y+1) instanceof AbstractLetterCell && ((mask[mPos+cwd.getWidth()] & bitValue) == 0))
	    				newPoints.add(new Point(x, p.y+1));
	    			mPos++;
	    		}
	    	}
	    	points = newPoints;
    	} while(points.size() > 0);
    }

    /**
     * Rates the grid BAD for an isolated area, any short word, any missing clue, long words
     * exceeding a tenth of all words, or large-area cells exceeding half the letter cells. With 25
     * words, integer division gives a limit of 2, so 3 long words is BAD. Otherwise it rates
     * NEUTRAL for a partly isolated corner, any lone text cell, or large-area cells reaching a
     * tenth of the letter cells, and GOOD in every other case.
     */
    public synchronized void inspect(CwdStructure cwdStructure) {
    	int minLenCount = 0, longWordCount = 0;
    	int bigAreaScore = 0;
    	int aloneCellCount = 0;
    	int totalLetterCell = 0;
    	int missingClues = 0;
    	boolean isolatedArea = false;
    	boolean cornerPartlyIsolated = false;

        // Flags from an earlier run are wiped, so each call reflects only the current grid.
        for (int i = 0; i < size; i++) mask[i] = 0;
        if (cwd instanceof Crossword) {
	        // The cell count is taken over the whole grid, so mPos matches the row-major mask
	        // index.
	        floodFill(mask, getCenterLetterCellPos(), 0x400);
	        int mPos = 0;
	        // najdi pismenkovou bunku, ktera neni zalita (= izolovana oblast)
	        outer:for(int y = 0; y < cwd.getHeight(); y++)
	        	for(int x = 0; x < cwd.getWidth(); x++) {
	        		if (cwd.getCell(x, y) instanceof AbstractLetterCell && (mask[mPos] & 0x400) == 0) {
	        			isolatedArea = true;
	        			break outer;
	        		}
	        		mPos++;
	        	}
	        // The corner check runs after the centre fill, and its copies of the mask include the
	        // 0x400 bits.
	        cornerPartlyIsolated = checkCornerIsolation();
        }
        // pro vsechna slova
        for (CwdWord word: cwdStructure.getWords()) {
            // Only fill-in Crossword grids are checked for a missing clue cell.
            if (((cwd instanceof Crossword) && (((Crossword) cwd).getClueCellForWord(word) == null))) {
                // oznac bunky slova bez legendy
                for (int i = 0; i < word.getLength(); i++)
                    mask[word.getLetterParams(i).getY() * cwd.getWidth() + word.getLetterParams(i).getX()] |= (word.getDirection() == 0) ? 0x40 : 0x80;
            	missingClues++;
            }
        	if (word.getLength() < 2) {
                // vyber cellu na chybne nadefinovanym slove
                for (int i = 0; i < word.getLength(); i++)
                    mask[word.getLetterParams(i).getY() * cwd.getWidth() + word.getLetterParams(i).getX()] |= (word.getDirection() == 0) ? 0x01 : 0x02;
        		minLenCount++;
        	}
        	// Words made entirely of either kind of SolutionCell may be longer than 9 letters
        	// without being flagged.
        	if (word.getLength() > 9 &&
                    !word.isType(SolutionCell.class) && !word.isType(cz.dradaro.cwdstudio.puzzles.crossword.classic.cells.SolutionCell.class)) {
                // vyber cellu na prilis dlouhem slove
                for (int i = 0; i < word.getLength(); i++)
                    mask[word.getLetterParams(i).getY() * cwd.getWidth() + word.getLetterParams(i).getX()] |= (word.getDirection() == 0) ? 0x04 : 0x08;
        		longWordCount++;
        	}
        }

        // pro vsechna policka
    	for(int y = 0; y < cwd.getHeight(); y++)
    		for(int x = 0; x < cwd.getWidth(); x++) {
    			Object cell= cwd.getCell(x, y);
    			// Each letter cell is used as the top-left corner of both scans, so every cell
    			// gets the largest open rectangles grown to its right and below it.
    			if (cell instanceof LetterCell) {
    				totalLetterCell++;
    				int horScan[] = scanHorizontal(x, y);
    				int vertScan[] = scanVertical(x, y);
    				// oznac velke plne oblasti
    				bigAreaScore += mark(x, y, horScan[0], horScan[1]);
    				bigAreaScore += mark(x, y, vertScan[0], vertScan[1]);
    			}
    			// osamocene textove policko?
    			if (cell instanceof AbstractTextCell) {
    				boolean connected = false;
    				// A text cell spanning several rows or columns counts as connected. So does
    				// one on the grid edge, because each failed bounds test falls through to
    				// connected = true; a cell at x=0 is always connected.
    				if (((AbstractTextCell) cell).getRowSpan() > 1 || ((AbstractTextCell) cell).getColSpan() > 1) connected = true;
    				else {
	    				// neni vlevo ani nahore?
	    				if (x > 0 && !(cwd.getCell(x-1, y) instanceof AbstractTextCell)) {
	    					if (y > 0 && !(cwd.getCell(x, y-1) instanceof AbstractTextCell)) {
	    						// neni vpravo ani dole?
	    						if (x < cwd.getWidth()-1 && !(cwd.getCell(x+1, y) instanceof AbstractTextCell)) {
	    							if (y < cwd.getHeight()-1 && !(cwd.getCell(x, y+1) instanceof AbstractTextCell)) {
	    								// ani po diagonalach?
	    								if (cwd.getCell(x+1, y+1) instanceof AbstractTextCell) connected = true;
	    								else if (cwd.getCell(x+1, y-1) instanceof AbstractTextCell) connected = true;
	    								else if (cwd.getCell(x-1, y+1) instanceof AbstractTextCell) connected = true;
	    								else if (cwd.getCell(x-1, y-1) instanceof AbstractTextCell) connected = true;
	    							} else connected = true;
	    						} else connected = true;
	    					} else connected = true;
	    				} else connected = true;
    				}
    				if (!connected) {
    					// oznac chybne textove policko
	                    mask[y * cwd.getWidth() + x] |= 0x20;
	                    aloneCellCount++;
    				}
    				// pretekajici text v textovem policku?
                    if (((AbstractTextCell) cell).hasTextOverflow()) {
                        // Overflowing text is only flagged; it does not affect the rating.
                        mask[y * cwd.getWidth() + x] |= 0x100;
                    }
    			}
    		}

        // vyhodnoceni vysledku
        if (isolatedArea || minLenCount > 0 || missingClues > 0 || longWordCount >  cwdStructure.getWords().size()/10 || bigAreaScore > totalLetterCell/2) result = BAD;
    	else if (cornerPartlyIsolated || aloneCellCount > 0 || bigAreaScore >= totalLetterCell/10 || bigAreaScore >= totalLetterCell/5) result = NEUTRAL;
    	else result = GOOD;
    }

    /**
     * Callers get a copy, so changing it cannot alter this object's flags.
     */
    public int[] getMask() {
    	return mask.clone();
    }

    /**
     * @return GOOD, BAD nebo NEUTRAL
     */
    public int getResult() {
		return result;
	}
}
