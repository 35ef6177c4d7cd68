/*
 * Collects fillings of a square grid in which row i and column i always hold the same word, so the
 * grid reads the same across and down. init checks the puzzle and copies its preset letters into
 * data. run then calls fillDiagonal, which recursively picks an unfilled index, tries its
 * candidate words in random order and copies each completed grid into solutions. Candidate lookup
 * runs on a thread pool sized by processors that run creates and shuts down. solutions is guarded
 * by its own lock so other threads can read results while the search runs.
 */
package cz.dradaro.cwdstudio.puzzles.crossword;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.dictionary.Word;
import cz.dradaro.cwdstudio.puzzles.PuzzleGenerator;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractLetterCell;
import cz.dradaro.cwdstudio.puzzles.exceptions.GeneratingTerminatedException;
import cz.dradaro.cwdstudio.puzzles.exceptions.GeneratorException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SqCrosswordGenerator extends PuzzleGenerator {
	/**
	 * Marks a cell that has no letter yet.
	 */
	private static final char EMPTY = '_';
	
	protected Dictionary dictionary;
	
	// internal data for fulfill process
	protected Random rand;
	protected ExecutorService candidateSearchExecutor;
	
	protected CwdStructure structure;
	protected int size;
	/**
	 * Row-major grid in which cell (x, y) is at x + y*size.
	 */
	protected char[] data;
	protected List<Diagonal> diagonals;
	
	private int progress;
	private List<char[]> solutions = new ArrayList<char[]>();
	
	public SqCrosswordGenerator(AbstractCrossword crossword, Dictionary dictionary, int processors) {
		this.puzzle = crossword;
		this.dictionary = dictionary;
		this.processors = processors;
	}

	private void init() {
		rand = new Random();
		
		AbstractCrossword cwd = (AbstractCrossword)puzzle;
		
		if(cwd.getWidth() != cwd.getHeight())
			throw new GeneratorException("Puzzle must be square");
		
		try {
			if((CwdStudio.getLicence().getInt((byte)5) % 11953) != 0 && cwd.getWidth()>4)
				throw new GeneratorException("License not sufficient");
		} catch(Exception e) {
			throw new GeneratorException("License error");
		}
		
		size = cwd.getWidth();
		data = new char[size*size];
		Arrays.fill(data, EMPTY);
		
		// the grid is symmetric, each letter is mirrored across the main diagonal
		for(int y=0; y<size; y++) {
			for(int x=0; x<size; x++) {
				AbstractCell cell = (AbstractCell)cwd.getCell(x, y);

				if(!(cell instanceof AbstractLetterCell))
					throw new GeneratorException("Invalid input cell type");
				
				AbstractLetterCell lCell = (AbstractLetterCell)cell;
				
				if(lCell.getLetter() != null) {
					data[x+y*size] = lCell.getLetter();
					
					if(x != y)
						data[y+x*size] = lCell.getLetter();
				}
			}
		}
	}
	
	private List<Diagonal> createDiagonals(char[] data) {
		List<Diagonal> diagonals = new ArrayList<Diagonal>(size);
		
		// Rebuilt at every recursion step, so the candidates reflect the letters in the given
		// array. Filled indexes are dropped and the rest are sorted by Diagonal's own ordering,
		// and the first one is tried next.
		for(int i=0; i<size; i++) {
			Diagonal diag = new Diagonal(i, size);
			diag.updateCandidates(candidateSearchExecutor, data, dictionary);
			
			if(!diag.isFilled())
				diagonals.add(diag);
		}
		
		Collections.sort(diagonals);
		
		return diagonals;
	}
	
	private void fillDiagonal(char[] data, boolean root) {
		List<Diagonal> diagonals = createDiagonals(data);
		
		// With no unfilled index left the grid is complete. It is copied because the caller goes
		// on overwriting its array with the next candidate.
		if(diagonals.isEmpty()) {
			char[] solution = new char[size*size];
			System.arraycopy(data, 0, solution, 0, data.length);
			
			synchronized(solutions) {
				solutions.add(solution);
			}
			
			return;
		}
		
		Diagonal diag = diagonals.get(0);
		char[] newData = new char[size*size];
		// Deeper calls work on their own copies, so between candidates only row and column
		// diag.getIndex() differ from data, and the next word is written over them.
		System.arraycopy(data, 0, newData, 0, data.length);
		Random rand = new Random();
		
		for(int i=0, count=diag.getCandidates().size(), index=0; !diag.getCandidates().isEmpty(); ) {
			Word word = diag.getCandidates().remove(rand.nextInt(diag.getCandidates().size()));
			
			// A stop request ends this branch. It throws only if nothing has been found yet, so
			// grids found before the stop still count as success. GeneratingTerminatedException is
			// unchecked, since this method declares no throws.
			if(terminateRequest) {
				synchronized(solutions) {
					if(solutions.isEmpty())
						throw new GeneratingTerminatedException();
				}
				
				return;
			}
			
			for(i=0; i<word.getLength(); i++) {
				char chr = word.getData().charAt(i);
				
				newData[diag.getIndex()*size + i] = chr;
				newData[i*size + diag.getIndex()] = chr;
			}
			
			fillDiagonal(newData, false);
			
			// Progress counts only root-level candidates: with 8 at the root, finishing the second
			// one sets 2*100/8 = 25.
			if(root) {
				index++;
				progress = (index*100) / count;
			}
		}
	}

	@Override
	public void run() {
		startTime = System.currentTimeMillis();
		isDone = false;
		isSuccessful = true;
		synchronized(solutions) {
			solutions.clear();
		}
		// A new pool for each run, shut down in the finally block whether init or the search
		// fails.
		candidateSearchExecutor = Executors.newFixedThreadPool(processors);
		
		try {
			try {
				init();
			} catch(Exception e) {
				failReason = e;
				isSuccessful = false;
			}
			
			if(isSuccessful) {
				try {
					fillDiagonal(data, true);
					// Success means at least one grid was found.
					isSuccessful = !solutions.isEmpty();
				} catch (RuntimeException e) {
					e.printStackTrace();
					isSuccessful = false;
					failReason = e;
				}
			}
		} finally {
			candidateSearchExecutor.shutdown();
		}
		
		isDone = true;
		stopTime = System.currentTimeMillis();
		
		// Listeners are notified after isDone and stopTime are set, on failure as well.
		ActionEvent actionEvent = new ActionEvent(this, 0, "GeneratorStopped");
        
		for(ActionListener listener  : actionListeners)
        	listener.actionPerformed(actionEvent);
	}
	
	public char[] getCurrentData() {
		synchronized(solutions) {
			// Returns the stored array itself: the newest solution, or before any is found, the
			// working grid holding only the preset letters.
			if(!solutions.isEmpty())
				return solutions.get(solutions.size()-1);
		}
		
		return data;
	}
	
	public int getProgress() {
		return progress;
	}
	
	public int getSolutionsFound() {
		synchronized(solutions) {
			return solutions.size();
		}
	}
	
	public char[][] getSolutions() {
		synchronized(solutions) {
			// The list is copied under the lock, but the grid arrays themselves are shared with
			// the generator.
			char[][] res = new char[solutions.size()][];
			solutions.toArray(res);
			return res;
		}
	}
}
