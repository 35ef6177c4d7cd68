/*
 * Holds the grid of cells for an eight-direction word puzzle and the cover words laid over it,
 * with the bookkeeping a generator needs while laying them. init must run after the cells and
 * solution flags are set: it counts blanks and sorts every non-solution cell into per-score
 * buckets, and getRandomTopScoreCell draws its work from those buckets. addCoverWord and
 * removeCoverWord keep the cell-to-word references, the per-word crossing counts and the
 * per-orientation usage counts in step. getStructureStatistic and isBetterThan rank finished
 * grids, and check rebuilds the grid from its word list to confirm that bookkeeping.
 */
package cz.dradaro.cwdstudio.puzzles.cwd8d;

import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.dictionary.Mask;
import cz.dradaro.cwdstudio.dictionary.WordExistsSearch;

import java.awt.Point;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

public class Cwd8dStructure implements Cwd8dConstants{
	private int width;
	private int height;
	/**
	 * Indexed [y][x]; a null entry is a position outside the playable shape, and every loop here
	 * skips it.
	 */
	private Cwd8dCell[][] cells;
	/**
	 * One bucket per score from 0 to MAX_SCORE; a cell stays in the bucket of its current score
	 * until a cover word takes it.
	 */
	private CellScoreGroup[] cellsByScore = new CellScoreGroup[MAX_SCORE+1];
	private int blanks;
	private int[] orientationsCount = new int[ORIENTATION_COUNT];
	private Vector<Cwd8dWord> words;
	private int totalCells;

	public Cwd8dStructure(int width, int height) {
		this.width=width;
		this.height=height;
		cells = new Cwd8dCell[height][width];
		words = new Vector<Cwd8dWord>();
	}	
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public void setCell(Cwd8dCell cell, int x, int y){
		this.cells[y][x] = cell;
	}
	
	/**
	 * Returns null both off the grid and for holes in it, so callers can step past the edge
	 * without their own bounds checks.
	 */
	public Cwd8dCell getCell(int x, int y){
		if (x<0 || y<0 || x>=width || y>=height){
			return null;
		}
		return cells[y][x];
	}
	
	public void print(){
		int x,y;
		for (y=0;y<height;y++){
			for (x=0;x<width;x++){
				Cwd8dCell cell = this.getCell(x, y);
				if (cell == null){
					System.out.print(" ");
				}else if (cell.isSolution()){
					System.out.print("#");
				}else if (cell.isCovered()){
					System.out.print(".");
				}else{
					System.out.print(Integer.toString(cell.getScore()));
				}
			}
			System.out.println();
		}
	}
	
	/**
	 * Rebuilds the score buckets from scratch. Uncovered solution cells count as blanks, but
	 * solution cells never enter a bucket.
	 */
	public void init(){
		blanks = 0;
		for (int i=0;i<ORIENTATION_COUNT;i++){
			orientationsCount[i]=0;
		}
		for (int i=0;i<=MAX_SCORE;i++){
			cellsByScore[i]= new CellScoreGroup(i);
		}
		for (int y=0;y<this.getHeight();y++){
			for (int x=0;x<this.getWidth();x++){
				Cwd8dCell cell = this.getCell(x,y);
				if (cell!=null){
					if (!cell.isCovered()){
						blanks++;
					}
					if (!cell.isSolution()){
						cell.updateScore();
						cellsByScore[cell.getScore()].add(cell);
						totalCells++;
					}
				}
			}
		}
	}
	
	public void alterBlanks(int diff){
		blanks +=diff;
	}
	
	protected CellScoreGroup getCellScoreGroup(int score){
		return cellsByScore[score];
	}
	
	/**
	 * Removes and returns a random cell from the highest non-empty bucket. Null means every bucket
	 * is empty, which the generator treats as a finished grid.
	 */
	public Cwd8dCell getRandomTopScoreCell(Random rand){
		for (int i=MAX_SCORE;i>=0;i--){
			int count = cellsByScore[i].size();
			if (count>0){				
				return cellsByScore[i].remove(rand.nextInt(count));
			}
		}
		return null;
	}
	
	/**
	 * Returns a copy of the candidates ordered by ascending use, and the strict < keeps the
	 * earlier one on ties. Example with counts VERTICAL 3, DIAGONAL_BT 1, HORIZONTAL 1,
	 * DIAGONAL_TB 0: the result is DIAGONAL_TB, DIAGONAL_BT, HORIZONTAL, VERTICAL.
	 */
	public int[] getOrientationSearchOrder(int[] orientations){
		int[] res = orientations.clone();
		// selection sort, least used orientation first
		for (int j=0;j<res.length;j++){
			int min =j;
			for (int i=j+1;i<res.length;i++){
				if (orientationsCount[res[i]]<orientationsCount[res[min]]){
					min = i;
				}
			}
			int tmp = res[j];
			res[j] = res[min];
			res[min] = tmp;			
		}
		return res;
	}
	
	public void removeCoverWordCellsFromScores(Cwd8dWord word){
		for (int i=0;i<word.getLength();i++){
			Cwd8dCell cell = word.getCell(i);
			cellsByScore[cell.getScore()].remove(cell);
		}		
	}
	
	/**
	 * The first pass only counts cells without a letter. When a letter is already fixed and a
	 * dictionary is given, a mask of those letters must match a dictionary word, or false is
	 * returned before anything changes; with a null dictionary this never returns false.
	 */
	public boolean addCoverWord(int x, int y, int len, int orientation, Dictionary dictionary, boolean strict){
		Cwd8dWord word = new Cwd8dWord(orientation, len);
		int cx,cy;
		int blankLetters=0;
		cx = x;
		cy = y;
		for (int i=0;i<len;i++){
			Cwd8dCell cell;
			cell = getCell(cx, cy);
			if (cell!=null && cell.getLetter()==null){
				blankLetters ++;
			}
			cx+= Cwd8d.ORIENTATION_VECTOR[orientation].x;
			cy+= Cwd8d.ORIENTATION_VECTOR[orientation].y;
		}
		if (blankLetters<len && dictionary!=null){
			// alespon 1 pismeno je fixni
			// ze slovniku se ptame, jak si mam poradit s pismeny, ktere jiz jsou dany 
			Mask mask = new Mask(len);
			cx=x;
			cy=y;
			for (int i=0;i<len;i++){
				Cwd8dCell cell;
				cell = getCell(cx, cy);
				if (cell!=null){
					if (cell.getLetter()!=null){
						// je fixni
						mask.setLetter(cell.getLetter(), i);
					}
				}
				cx+= Cwd8d.ORIENTATION_VECTOR[orientation].x;
				cy+= Cwd8d.ORIENTATION_VECTOR[orientation].y;				
			}
			WordExistsSearch search = new WordExistsSearch(dictionary, mask);
			if (!search.call()){
				// nelze pokracovat, dalsi hledani me nema smysl
				return false;
			}
		}
		// tady se pokracuje v kladnem vysledku a testu pro vsechnu jeho pismena
		cx=x;
		cy=y;
		for (int i=0;i<len;i++){
			Cwd8dCell cell;
			cell = getCell(cx, cy);
			if (cell==null){
				System.err.println(cx+", "+cy);
				throw new RuntimeException();
			}
			cellsByScore[cell.getScore()].remove(cell);			
			word.setCell(cell,i);
			// A word's crossing count is the number of its shared cells. The new word gains one
			// for any occupied cell, but the older word gains one only when the cell held exactly
			// one word, because with two or more it was already counted.
			if (cell.getWords().size()>0){
				word.alterCrossingCount(1);
			}
			if (cell.getWords().size()==1){
				// The first crossing also pulls the older word's cells out of the score buckets.
				cell.getWords().get(0).getWord().alterCrossingCount(1);
				removeCoverWordCellsFromScores(cell.getWords().get(0).getWord());
			}
			if (word.getLength()<=i) throw new InternalError("chyba: "+word);
			cell.getWords().add(new Cwd8dWordRef(word, i));
			cell.setCovered(true);			
			cx+= Cwd8d.ORIENTATION_VECTOR[orientation].x;
			cy+= Cwd8d.ORIENTATION_VECTOR[orientation].y;				
		}
		orientationsCount[orientation]++;
		// In strict mode a word that crosses nothing gets score 1 on all its cells.
		if (strict && word.getCrossingCount()==0){
			// slovo bez krizeni - jeho bunkam nastavime nizke skore
			for (int i=0;i<len;i++){
				Cwd8dCell cell = word.getCell(i);
				cell.setScore(1);
			}					
		}					
		word.setBlankLetters(blankLetters);			
		words.add(word);
		return true;
	}
	
	/**
	 * Drops references and counts without uncovering cells or restoring scores. Where a cell held
	 * exactly two words, both lose a crossing, since that cell is no longer shared; with three or
	 * more, the remaining words still cross each other.
	 */
	public void removeCoverWord(Cwd8dWord word){
		// smazani slova z ramu
		for (int i=0;i<word.getLength();i++){
			Cwd8dCell cell = word.getCell(i);
			int wCount = cell.getWords().size();
			Cwd8dWordRef wRefRemove = null;
			// smazani slova z bunky
			for (Cwd8dWordRef w : cell.getWords()){
				if (w.getWord()==word){
					wRefRemove=w;
				}
				if (wCount==2){
					w.getWord().alterCrossingCount(-1);
				}					
			}
			if (wRefRemove!=null){
				cell.getWords().remove(wRefRemove);
			}			
		}
		orientationsCount[word.getOrientation()]--;		
		words.remove(word);
	}
	
	public Vector<Cwd8dWord> getWords(){
		return words;
	}
	
	/**
	 * Averages divide by the word and cell counts, so with no words they come out NaN.
	 */
	public HashMap<String,Double> getStructureStatistic(){
		HashMap<String,Double> res = new HashMap<String, Double>();
		int sumLength=0;
		int sumCrossing=0;
		int noCrossing=0;
		int singleCrossing=0;
		int fullCrossing=0;
		for (Cwd8dWord w:words){
			if (w.getCrossingCount()==0) noCrossing++;
			if (w.getCrossingCount()==1) singleCrossing++;
			if (w.getCrossingCount()==w.getLength()) fullCrossing++;
			sumLength+=w.getLength();
			sumCrossing+=w.getCrossingCount();
		}
		// hatching index
		int hatchIndex=0;

		int sumCellCrossing=0;
		int maxCellCrossing=0;
		int cellCount=0;
		
		// Hatch index: for each word through a cell, every different word of the same orientation
		// on a cell one DIR_VECTOR step away adds 2, and one two steps away adds 1.
		for (int y=0;y<height;y++){
			for (int x=0;x<width;x++){
				Cwd8dCell cell = this.getCell(x, y);
				if (cell!=null){
					for (Cwd8dWordRef word: cell.getWords()){
						for (int i=1;i<=2;i++){
							for (Point neDiff:Cwd8d.DIR_VECTOR){
								int cx = x+neDiff.x*i;
								int cy = y+neDiff.y*i;
								if (this.getCell(cx, cy)!=null){
									for (Cwd8dWordRef subWord: this.getCell(cx, cy).getWords()){
										if (word.getWord()!=subWord.getWord()){
											if (word.getWord().getOrientation()==subWord.getWord().getOrientation()){
												hatchIndex+=3-i;
											}
										}
									}									
								}
							}
						}
					}
					int cellCrossing = this.getCell(x, y).getWords().size();
					sumCellCrossing+=cellCrossing;
					if (maxCellCrossing<cellCrossing){
						maxCellCrossing =cellCrossing;
					}
					cellCount++;
				}
			}
		}
		
		int minOr=Integer.MAX_VALUE;
		int maxOr=Integer.MIN_VALUE;
		int orCount=0;
		// The minimum includes orientations never used, so any unused orientation makes it 0.
		for (int i=0;i<orientationsCount.length;i++){
			if (orientationsCount[i]>0){
				orCount++;
			}
			if (orientationsCount[i]<minOr){
				minOr=orientationsCount[i];
			}			
			if (orientationsCount[i]>maxOr){
				maxOr=orientationsCount[i];
			}			
		}		
		res.put("avgLength", sumLength/(double)words.size());
		res.put("avgCrossing", sumCrossing/(double)words.size());		
		res.put("noCrossing", noCrossing*1d);
		res.put("singleCrossing", singleCrossing*1d);
		res.put("fullCrossing", fullCrossing*1d);
		res.put("wordCount", words.size()*1d);
		res.put("orientationsCount", orCount*1d);
		res.put("orientationsCountMaxDiff", (maxOr-minOr)*1d);		
		res.put("orientationsCountMin", minOr*1d);		
		res.put("orientationsCountMax", maxOr*1d);		
		res.put("maxCellCrossing", maxCellCrossing*1d);		
		res.put("avgCellCrossing", sumCellCrossing/(double)cellCount);		
		res.put("hatchIndex", hatchIndex*1d);		
		
		return res;
	}
	
	/**
	 * True means this grid should replace structure2, and a null rival always loses. stat2 holds
	 * this grid's figures. In strict mode this grid loses with more uncrossed words, fewer used
	 * orientations, a least-used orientation below 2 where the rival's reaches 2, or more
	 * single-crossed words. In every mode a higher hatch index loses, and full ties return true.
	 */
	public boolean isBetterThan(Cwd8dStructure structure2, boolean strict){
		if (structure2==null) return true;
		HashMap<String, Double> stat2 = this.getStructureStatistic();
		HashMap<String, Double> stat1 = structure2.getStructureStatistic();
		
		if (strict) {
			if (stat2.get("noCrossing")>stat1.get("noCrossing")) return false;
			if (stat2.get("orientationsCount")<stat1.get("orientationsCount")) return false;
			if (stat2.get("orientationsCountMin")<2 && stat1.get("orientationsCountMin")>=2) return false;
			if (stat2.get("singleCrossing")>stat1.get("singleCrossing")) return false;
		}

		// porovnavame hatchovani
		if (stat2.get("hatchIndex")>stat1.get("hatchIndex")) return false;
				
		return true;
	}

	public int getBlanks() {
		return blanks;
	}

	public int getTotalCells() {
		return totalCells;
	}
	
	/**
	 * Throws on the first mismatch. Every non-solution cell must be covered and hold a word, and
	 * every reference must point into the word list. Each stored crossing count must equal the
	 * number of the word's cells that hold more than one word.
	 */
	public void check(){
		Cwd8dStructure testStructure = new Cwd8dStructure(width, height);
		for (int y=0;y<height;y++){
			for (int x=0;x<width;x++){
				Cwd8dCell cell,testCell;
				if ((cell=this.getCell(x, y))!=null){
					testCell = new Cwd8dCell(testStructure, x, y);
					if (cell.isSolution()){
						testCell.setSolution(true);
					}
					testStructure.setCell(testCell, x, y);
					if (!cell.isSolution() && !cell.isCovered()){
						throw new RuntimeException("prazdne policko "+x+","+y);
					}
					if (cell.getWords().size()==0 && !cell.isSolution()){
						throw new RuntimeException("opravdu prazdne policko "+cell.getX()+","+cell.getY()+" score: "+cell.getScore());
					}
					for (Cwd8dWordRef wRef:this.getCell(x, y).getWords()){
						if (this.words.indexOf(wRef.getWord())<0){
							throw new RuntimeException("nekde ukazujem na neexistujici slovo");
						}
					}
				}
			}
		}
		// The copy has solution flags but no words. Replaying the words in list order with no
		// dictionary always succeeds, so its word list lines up index by index with this one.
		testStructure.init();
		for (Cwd8dWord w:words){
			// kontrola crossing value
			int crossing=0;
			for (int i=0;i<w.getLength();i++){
				if (w.getCell(i).getWords().size()>1){
					crossing++;
				}
			}
			if (crossing!=w.getCrossingCount()){
				throw new RuntimeException("spatny crossing "+w.getCell(0).getX()+","+w.getCell(0).getY()+" crossing: "+crossing+" - "+w.getCrossingCount());
			}
			testStructure.addCoverWord(w.getCell(0).getX(), w.getCell(0).getY(), w.getLength(), w.getOrientation(), null, false);			
		}
		for (int i=0;i<words.size();i++){
			Cwd8dWord w = words.get(i);
			Cwd8dWord wTest = testStructure.getWords().get(i);
			if (w.getLength()!=wTest.getLength()) throw new RuntimeException();
			if (w.getCrossingCount()!=wTest.getCrossingCount()) throw new RuntimeException();
			for (int j=0;j<w.getLength();j++){
				if (w.getCell(j).getWords().size()!=wTest.getCell(j).getWords().size()) throw new RuntimeException();
				for (int k=0;k<w.getCell(j).getWords().size();k++){
					if (w.getCell(j).getWords().get(k).getCrossOffset()!=wTest.getCell(j).getWords().get(k).getCrossOffset()) throw new RuntimeException();
				}
			}
		}		
	}
}
