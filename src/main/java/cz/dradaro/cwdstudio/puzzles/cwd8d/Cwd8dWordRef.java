/*
 * Links a cell to one slot passing through it and to that cell's offset within the slot. The
 * boundary flag is fixed at construction as whether the offset was first or last.
 */
package cz.dradaro.cwdstudio.puzzles.cwd8d;

public class Cwd8dWordRef {
	private Cwd8dWord word;
	private boolean boundary;
	private int crossOffset;

	public Cwd8dWordRef(Cwd8dWord word, int crossOffset) {
		this.word = word;
		this.boundary = (crossOffset == 0 || crossOffset == word.getLength() - 1);
		this.crossOffset = crossOffset;
	}

	public Cwd8dWord getWord() {
		return word;
	}

	public boolean isBoundary() {
		return boundary;
	}

	public int getCrossOffset() {
		return crossOffset;
	}

	public Cwd8dCell getCrossCell() {
		return word.getCell(crossOffset);
	}
	
	public void setCrossOffset(int crossOffset) {
		this.crossOffset = crossOffset;
	}
}
