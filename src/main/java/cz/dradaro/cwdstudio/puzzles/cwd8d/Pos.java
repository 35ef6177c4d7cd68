/*
 * Measures the longest word span through cell (x,y) along one orientation. The constructor walks
 * outward in both directions until it meets a null cell, a cell blocked for that orientation, or
 * the per-direction cap. Along the way it counts uncovered cells, sums their scores and counts
 * cells that already hold letters. The centre cell itself is never counted. Total length is the
 * centre plus both arm lengths, and shorten trims the arms without recomputing those counts.
 */
package cz.dradaro.cwdstudio.puzzles.cwd8d;

public class Pos {
	/**
	 * Index 0 walks along the orientation vector, index 1 against it.
	 */
	private static final int[] INVERSION = new int[]{ 1, -1 };
	private int x;
	private int y;
	private int orientation;
	private Cwd8dStructure structure;
	private int blanks = 0;
	private int scoreCovered = 0;
	private int[] dirLength = new int[2];
	private int letterContained = 0;

	public Pos(Cwd8dStructure structure, int x, int y, int orientation, int maxWordLen) {
		this.structure = structure;
		this.x = x;
		this.y = y;
		this.orientation = orientation;
		
		for (int inv = 0; inv < dirLength.length; inv++) {
			int len = 0;
			int cx = x;
			int cy = y;
			boolean block = false;
			do {
				cx += INVERSION[inv] * Cwd8d.ORIENTATION_VECTOR[orientation].x;
				cy += INVERSION[inv] * Cwd8d.ORIENTATION_VECTOR[orientation].y;
				Cwd8dCell cell = structure.getCell(cx, cy);
				// The cap applies to each arm separately, so with maxWordLen 5 each arm stops at 4
				// cells and the total length can reach 9 before shorten is used.
				if (cell != null && !cell.isBlock(orientation) && len < maxWordLen - 1) {
					len++;
					if (!cell.isCovered()) {
						blanks++;
						scoreCovered += cell.getScore();
					}
					
					if (cell.getLetter() != null) {
						letterContained++;
					}
				} else {
					block = true;
				}
			} while (!block);
			dirLength[inv] = len;
		}
	}

	public int getBlanks() {
		return blanks;
	}
	
	public int getLength() {
		return 1 + dirLength[0] + dirLength[1];
	}
	
	public Cwd8dCell getBoundaryCell(int idx) {
		// Returns the far end cell of arm idx; an arm of length 0 gives the centre cell itself.
		int cx = x + Cwd8d.ORIENTATION_VECTOR[orientation].x * dirLength[idx] * INVERSION[idx];
		int cy = y + Cwd8d.ORIENTATION_VECTOR[orientation].y * dirLength[idx] * INVERSION[idx];
		return structure.getCell(cx, cy);
	}
	
	public void shorten(int wantedLength, int idx) {
		int otherIdx = (idx + 1) % 2;
		// Arm idx is cut first, as far as needed, then the other arm is capped so the total does
		// not exceed wantedLength; arms 3 and 4 with wantedLength 5 and idx 1 become 3 and 1,
		// while idx 0 makes them 0 and 4.
		dirLength[idx] -= Math.min(dirLength[idx], getLength() - wantedLength);
		dirLength[otherIdx] = Math.min(dirLength[otherIdx], wantedLength - 1 - dirLength[idx]);
	}

	public int getOrientation() {
		return orientation;
	}
	
	public int getScoreCovered() {
		return scoreCovered;
	}
	
	public int getLetterContained() {
		return letterContained;
	}
}
