package cz.dradaro.cwdstudio.puzzles.cwd8d;

import static org.junit.Assert.assertNull;

import java.util.Random;

import org.junit.Test;

public class CellScoreGroupTest {

	@Test
	public void coveredCellLeavesItsScoreGroupEvenWhenRequeuedTwice() {
		// The structure creator requeues a failed base cell after alterScore has already put it
		// into its new group; once covered, it must not be offered again.
		Cwd8dStructure structure = new Cwd8dStructure(1, 1);
		Cwd8dCell cell = new Cwd8dCell(structure, 0, 0);
		structure.setCell(cell, 0, 0);
		structure.init();
		Random rand = new Random(1);

		Cwd8dCell base = structure.getRandomTopScoreCell(rand);
		base.alterScore(-1);
		structure.getCellScoreGroup(base.getScore()).add(base);
		base.setCovered(true);

		assertNull(structure.getRandomTopScoreCell(rand));
	}
}
