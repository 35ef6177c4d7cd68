/*
 * Builds a cover structure by repeated randomized attempts and returns the best one. call() fixes
 * the solution positions, then each attempt lays random words up to a coverage fraction and then
 * covers the highest-scored open cells. A dead end throws RestartGenerating, which discards the
 * attempt and draws new solution positions. Finished attempts are ranked with isBetterThan, and
 * the winner loses its fully crossed words and has its words shortened toward the minimum length.
 * The private helpers work on the structure field that call() sets.
 */
package cz.dradaro.cwdstudio.puzzles.cwd8d;

import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.puzzles.exceptions.OperationTriesExceededException;
import cz.dradaro.cwdstudio.puzzles.exceptions.RestartGenerating;
import cz.dradaro.cwdstudio.puzzles.exceptions.UnableToGenerateException;

import java.awt.Point;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.Callable;

public class Cwd8dStructureCreator implements Callable<Cwd8dStructure>, Cwd8dConstants {
	private static final int TRIES_RANDOM_COVER = 10;
	private static final int TRIES_LETTER_PLACE_LIMIT = 1000;
	private int STRUCTURE_CREATION_TRY_LIMIT = 10;
	private static final int STRUCTURE_CREATION_FAIL_LIMIT=50;
	private int MAX_FIXED_LETTERS_IN_COVER_WORD = 2;
	private double RANDOM_COVERAGE = 0.4;
	private Cwd8d cwd8d;
	private int minWordLen;
	private int maxWordLen;
	private Cwd8dStructure structure;
	private Random rand = new Random();
	private Dictionary dictionary;
	private int mode;
	
	public Cwd8dStructureCreator(Cwd8d cwd8d, int minWordLen, int maxWordLen, Dictionary dictionary, int mode) {
		this.mode = mode;
		this.cwd8d = cwd8d;
		this.minWordLen=minWordLen;
		this.maxWordLen=maxWordLen;
		this.dictionary=dictionary;
		// Outside strict mode a cover word may hold one preset letter, random placement runs to
		// half coverage, and call() stops after two finished grids instead of eleven, since it
		// loops while tryNo is at most the limit.
		if (mode != MODE_STRICT){
			MAX_FIXED_LETTERS_IN_COVER_WORD = 1;
			STRUCTURE_CREATION_TRY_LIMIT=1;
			RANDOM_COVERAGE=0.5;
		}
	}
	
	/**
	 * Each pick is marked at once, so later picks avoid it and its neighbours. The tries counter
	 * is shared by all letters, so 1000 rejected picks in total throw.
	 */
	private Point[] getSolutionPos(Cwd8dStructure structure, int solutionLength) {
		int tries=0;
		// calculate coordinates of solution word cells
		Point[] res = new Point[solutionLength];
		for (int i=0;i<solutionLength;i++){
			int x;
			int y;
			do{
				x=rand.nextInt(structure.getWidth());
				y=rand.nextInt(structure.getHeight());
				tries++;
				if (tries>TRIES_LETTER_PLACE_LIMIT){
					throw new OperationTriesExceededException("placeInSolution");
				}
			}while(
					structure.getCell(x, y)==null ||
					structure.getCell(x, y).hasSolutionNeighbour() ||
					structure.getCell(x, y).getLetter()!=null ||
					structure.getCell(x, y).isSolution() ||
					structure.getCell(x, y).isCovered()
			);
			structure.getCell(x, y).setSolution(true);
			res[i] = new Point(x, y);
		}
		return res;
	}
	
	/**
	 * Lets a retried attempt keep the same solution layout on a fresh structure.
	 */
	public void placeInSolution(Cwd8dStructure structure, Point[] solutionPos){
		// mark the solution cells
		for (int i=0;i<solutionPos.length;i++){			
			structure.getCell(solutionPos[i].x, solutionPos[i].y).setSolution(true);
		}		
	}
	
	/**
	 * Of the candidates taken in least-used order, keeps the one covering the most score, and the
	 * strict < lets the less used orientation win ties. No acceptable candidate restarts the
	 * attempt. A false result means the dictionary rejected the preset letters.
	 */
	private boolean findNewCoverWord(Cwd8dCell baseCell){		
		// we have some blank cell. Try find a word to place on it.
		int[] order = structure.getOrientationSearchOrder(
				(mode == MODE_CHILD_EASY)?new int[]{VERTICAL,HORIZONTAL}:
				new int[]{VERTICAL,DIAGONAL_BT,HORIZONTAL,DIAGONAL_TB}
		);
		Pos[] orientations = new Pos[ORIENTATION_COUNT];
		for (int i=0;i<orientations.length;i++){
			orientations[i]=new Pos(structure,baseCell.getX(),baseCell.getY(),i, maxWordLen);
		}
		Pos selOr=null;
		int max=-1;
		// vybereme orientaci s nejvetsim pokrytym skore
		for (int or=0;or<order.length;or++){
			if (max<orientations[order[or]].getScoreCovered() && orientations[order[or]].getLength()>=minWordLen &&
					orientations[order[or]].getLetterContained()<=MAX_FIXED_LETTERS_IN_COVER_WORD){
				max = orientations[order[or]].getScoreCovered();
				selOr = orientations[order[or]];
			}
		}
		
		if (selOr==null || selOr.getLength()<minWordLen){
			throw new RestartGenerating();
		}
	
		// Two random cuts: first into the range minWordLen to maxWordLen, then down toward
		// minWordLen. Example with minWordLen 3 and length 5: 3 + nextInt(3) gives 3, 4 or 5.
		if (selOr.getLength()>maxWordLen){
			int wantedLength = minWordLen + rand.nextInt(maxWordLen-minWordLen+1);			
			selOr.shorten(wantedLength, rand.nextInt(2));
		}
		
		if (selOr.getLength()>minWordLen){
			int newLen = minWordLen + rand.nextInt(selOr.getLength()-minWordLen+1);
			selOr.shorten(newLen, rand.nextInt(2));
		}
		
		// mame orientaci, zkusime ji pridat.
		Cwd8dCell firstCell = selOr.getBoundaryCell(1);
		return structure.addCoverWord(
				firstCell.getX(),
				firstCell.getY(),
				selOr.getLength(),
				selOr.getOrientation(),
				dictionary,
				mode == MODE_STRICT
		);
	}
	
	
	/**
	 * Takes the first acceptable orientation from a random uncovered cell, trying up to
	 * TRIES_RANDOM_COVER cells. addCoverWord's result is ignored, so a rejected word just leaves
	 * coverage unchanged for the next pass in call().
	 */
	private void randomCoverWord(){
		int[] order = structure.getOrientationSearchOrder(
				(mode == MODE_CHILD_EASY)?new int[]{VERTICAL,HORIZONTAL}:
				new int[]{VERTICAL,DIAGONAL_BT,HORIZONTAL,DIAGONAL_TB}
		);
		Pos[] orientations = new Pos[ORIENTATION_COUNT];
		Pos selOr=null;
		int tries=0;
		
		do{
			Cwd8dCell baseCell;
			int letterTries=0;		
			do{
				int bx,by;
				bx = rand.nextInt(structure.getWidth());
				by = rand.nextInt(structure.getHeight());
				baseCell = structure.getCell(bx, by);
				letterTries++;
				// Throws only when the limit is reached on a pick that still fails.
				if ((baseCell==null || baseCell.isCovered()) && letterTries>=TRIES_LETTER_PLACE_LIMIT){
					throw new OperationTriesExceededException("empty place");
				}
			}while(baseCell==null || baseCell.isCovered());

			for (int i=0;i<orientations.length;i++){
				orientations[i]=new Pos(structure,baseCell.getX(),baseCell.getY(),i, maxWordLen);
			}
			// prvni orientace, do ktere se slovo vejde
			for (int or=0;or<order.length;or++){
				if (orientations[order[or]].getLength()>=minWordLen && orientations[order[or]].getLetterContained()<=MAX_FIXED_LETTERS_IN_COVER_WORD){
					selOr = orientations[order[or]];
					break;
				}
			}
			tries++;
			if (selOr==null && tries>=TRIES_RANDOM_COVER){
				throw new OperationTriesExceededException("random cover word tries exceeded");
			}			
		}while(selOr==null);
		
		
		if (selOr.getLength()>maxWordLen){
			int newLen =  minWordLen + rand.nextInt(maxWordLen-minWordLen+1);
			selOr.shorten(newLen, rand.nextInt(2));
		}
		
		// mame orientaci, zkusime ji pridat.
		Cwd8dCell firstCell = selOr.getBoundaryCell(1);
		structure.addCoverWord(
				firstCell.getX(),
				firstCell.getY(),
				selOr.getLength(),
				selOr.getOrientation(),
				dictionary,
				mode == MODE_STRICT
		);	
	}
	
	@Override
	public Cwd8dStructure call() throws Exception {
		Cwd8dStructure bestStructure=null;
		Cwd8dStructure tmpStructure = cwd8d.createStructureData();
		int failCount=0;
		int tryNo = 0;
		boolean structureReady=false;

		Point[] solPos = getSolutionPos(tmpStructure, cwd8d.getSolutionData().length()); 

		do{
			if (tmpStructure!=null){
				structure = tmpStructure;
				tmpStructure = null;
			}else{
				structure = cwd8d.createStructureData();
				// mark solution cells at the same positions
				placeInSolution(structure, solPos);
			}
			structure.init();

			// step 1: lay random words until RANDOM_COVERAGE is reached
			do{
				// Coverage is (totalCells - blanks) / totalCells. With 100 cells and 60 blanks it
				// is 0.4, which ends this loop in strict mode.
				randomCoverWord();
			}while((structure.getTotalCells()-structure.getBlanks())/(double)structure.getTotalCells()<RANDOM_COVERAGE);

			// step 2: cover the remaining cells, highest score first
			Cwd8dCell baseCell;
			do{
				baseCell=structure.getRandomTopScoreCell(rand);
				if (baseCell==null){
					structureReady=true;
					break;
				}
				try{
					// A rejected word lowers the cell's score by one and puts it back in that
					// bucket, so it is retried behind higher-scored cells; a cell already at 0
					// restarts the attempt.
					if (!findNewCoverWord(baseCell)){
						if (baseCell.getScore()<=0){
							throw new RestartGenerating();									
						}
						baseCell.alterScore(-1);
						structure.getCellScoreGroup(baseCell.getScore()).add(baseCell);				
					}
				}catch(RestartGenerating e){
					tmpStructure = cwd8d.createStructureData();
					solPos = getSolutionPos(tmpStructure, cwd8d.getSolutionData().length());
					// zacneme nanovo
					failCount++;
					structureReady=false;
					break;
				}
			}while(baseCell!=null);
	
			if (structureReady){
				tryNo++;
				if (structure.isBetterThan(bestStructure, mode == MODE_STRICT)){
					bestStructure = structure;
				}
			}
			// Gives up only if no attempt has finished after more than 50 restarts.
			if (failCount>STRUCTURE_CREATION_FAIL_LIMIT && tryNo==0){
				throw new UnableToGenerateException("structure creator failed");
			}
		}while(tryNo<=STRUCTURE_CREATION_TRY_LIMIT);
		
		Vector<Cwd8dWord> wordsToRemove = new Vector<Cwd8dWord>();
		
		// A fully crossed word is dropped only if every word through its cells, itself included,
		// has more than two crossings.
		for (Cwd8dWord w: bestStructure.getWords()){
			if (w.getCrossingCount()==w.getLength()){
				// slovo je cele krizene - odebereme ho, pokud vsechna krizena slova maji vic nez 2 krizeni
				boolean allowRemove = true;
				for (int i=0;i<w.getLength();i++){
					for (Cwd8dWordRef wRef:w.getCell(i).getWords()){
						if (wRef.getWord().getCrossingCount()<=2){
							allowRemove = false;
						}
					}
				}
				
				if (allowRemove){
					wordsToRemove.add(w);
				}
				if (w.getCrossingCount()!=w.getLength()){
					throw new RuntimeException("w.getCrossingCount()!=w.getLength()");
				}
			}
		}

		// Re-tested because earlier removals lower the crossing counts of words that shared a cell
		// only with a removed word.
		for (Cwd8dWord w:wordsToRemove){
			if (w.getLength()==w.getCrossingCount()){			
				bestStructure.removeCoverWord(w);
			}
		}
		
		// zkracovani slov smerem k minimalni delce
		for (Cwd8dWord w: bestStructure.getWords()){
			// Shortens step by step until minWordLen is reached or shortenIfPossible refuses.
			while(w.getLength()>minWordLen){
				boolean res = w.shortenIfPossible();
				if (res==false){
					break;
				}			
			}
		}
	
		return bestStructure;
	}	
}
