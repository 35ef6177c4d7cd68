package cz.dradaro.cwdstudio.puzzles.cwd8d;

import java.util.Vector;

/**
 * A cell of the helper structure the builder works with during crossword fill.
 */

public class Cwd8dCell implements Cwd8dConstants {

	private boolean solution = false;		//true for cell belonging to the initial solution word
	private int score;								//how many covered or missing cells are around this
	private boolean covered = false;		//is this cell filled in by letter or blocked?
	private int x,y;											//coordinates talk to themselve...
	private Cwd8dStructure structure;
	private Vector<Cwd8dWordRef> words = new Vector<Cwd8dWordRef>();
	private Character letter = null;
	
	public Cwd8dCell(Cwd8dStructure structure, int x, int y) {
		this.x = x; this.y = y;
		this.structure = structure;
	}
	
	public boolean isSolution() {
		return solution;
	}
	
	public void setSolution(boolean solution) {
		// Always marks the cell covered, even for false, and bypasses setCovered, so neighbour
		// scores, score groups and the blank count are not updated.
		this.solution = solution;
		this.covered = true;
	}
	
	public int getScore() {
		return score;
	}

	public boolean isCovered() {
		return covered;
	}
	
	/**
	 * Acts only on a real change, so repeated calls are harmless. Each uncovered neighbour gains 1
	 * when this cell becomes covered and loses 1 when it is uncovered. A covered cell is kept out
	 * of every score group.
	 */
	public void setCovered(boolean covered) {
		if (this.covered != covered) {
			//update neighbours if appropriate
			for (int i=0;i<DIRECTION_COUNT;i++) {
				int cx = x + Cwd8d.DIR_VECTOR[i].x;
				int cy = y + Cwd8d.DIR_VECTOR[i].y;
				Cwd8dCell cell = structure.getCell(cx,cy);
				if (cell!=null && !cell.isCovered()) {
					cell.alterScore( covered ? 1 : -1 );
				}
			}
			
			if (covered) {
				//covered -> leave its score group
					structure.getCellScoreGroup(getScore()).remove(this);
					structure.alterBlanks(-1);
			} else {
				//uncovered -> back into its score group
					structure.getCellScoreGroup(getScore()).add(this);
					structure.alterBlanks(1);
			}
		}
		this.covered = covered;
	}
	
	public boolean hasSolutionNeighbour() {
		for (int i=0;i<DIRECTION_COUNT;i++) {
			int cx = x + Cwd8d.DIR_VECTOR[i].x;
			int cy = y + Cwd8d.DIR_VECTOR[i].y;
			if (structure.getCell(cx,cy)!=null && structure.getCell(cx,cy).isSolution())
				return true;
		}
		return false;
	}

	public void updateScore() {
		// Example: an edge cell with 3 neighbours off the grid and one solution neighbour scores 3
		// + 1 + 5 = 9, because solution cells are also covered. This assigns the field directly,
		// so score groups are not updated.
		int score = 0;
		for (int i=0;i<DIRECTION_COUNT;i++) {
			int cx = x + Cwd8d.DIR_VECTOR[i].x;
			int cy = y + Cwd8d.DIR_VECTOR[i].y;
			if (structure.getCell(cx,cy)==null || structure.getCell(cx,cy).isCovered()) {
				score++;	//neighbour might be out of area
			}
			if (structure.getCell(cx,cy)!=null && structure.getCell(cx,cy).isSolution()) {
				score+=5;
			}
		}
		
		//20 for cells already holding a letter
		if (letter != null) {
			score = 20;
		}
		
		this.score = score;
	}
	
	public void alterScore(int diff) {
		// The cell must leave the group of its old score before the score changes. If the new
		// score is out of range, it throws while the cell is in no group.
		structure.getCellScoreGroup(score).remove(this);
		this.score += diff;

		if (this.score < 0 || this.score > Cwd8dConstants.MAX_SCORE)
			throw new InternalError("score is: "+this.score);
		
		structure.getCellScoreGroup(score).add(this);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public Vector<Cwd8dWordRef> getWords() {
		return words;
	}
	
	/**
	 * Is this cell a block for cells in given direction?
	 */
	public boolean isBlock(int orientation) {
		// A solution cell blocks every orientation. Otherwise the cell blocks only when a word of
		// the same orientation passes through it, not merely touching it as a boundary.
		if (isSolution()) {
			return true;
		}
		for (Cwd8dWordRef wordRef : words) {
			if ( wordRef.getWord().getOrientation() == orientation && !wordRef.isBoundary() )
				return true;
		}
		return false;
	}

	public void setScore(int score) {
		if (score < 0 || score > Cwd8dConstants.MAX_SCORE)
			throw new InternalError();
		
		structure.getCellScoreGroup(this.score).remove(this);
		this.score = score;
		structure.getCellScoreGroup(this.score).add(this);
	}

	public Character getLetter() {
		return letter;
	}

	public void setLetter(Character letter) {
		this.letter = letter;
	}

}
