/*
 * Fills the blank letters of a crossword by depth-first search with backtracking over dictionary
 * candidates. run() calls init() once to build the word structure and first candidate lists, then
 * calls generate() until it reports completion. Each generate() call picks the blank word with the
 * fewest candidates, pushes a backtracking frame for it and tries candidates until one fits,
 * popping frames and retrying the previous word on dead ends. The generator is also the word
 * filter and, when a priority interval is set, the priority filter for each word, so its
 * difficulty settings and the word summary's running averages decide which candidates survive.
 * When no blank word remains, letters are copied back to the puzzle.
 */
package cz.dradaro.cwdstudio.puzzles.crossword;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.dictionary.PriorityFilter;
import cz.dradaro.cwdstudio.dictionary.Word;
import cz.dradaro.cwdstudio.dictionary.WordFilter;
import cz.dradaro.cwdstudio.puzzles.PuzzleGenerator;
import cz.dradaro.cwdstudio.puzzles.exceptions.GeneratingTerminatedException;
import cz.dradaro.cwdstudio.puzzles.exceptions.NoCrosswordCandidateException;
import cz.dradaro.cwdstudio.puzzles.exceptions.NothingToGenerate;
import cz.dradaro.cwdstudio.puzzles.exceptions.UnableToGenerateException;
import cz.dradaro.lib.types.Interval;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CrosswordGenerator extends PuzzleGenerator implements WordFilter, PriorityFilter {

  public static final int BY_BLANK_LETTERS = 0;
  public static final int BY_CANDIDATES_COUNT = 1;
  protected CwdStructure structure;
  protected Dictionary dictionary;
  protected Random rand;
  protected ExecutorService candidateSearchExecutor;
  protected WordSummary wordSummary;
  protected boolean randomWordSelect = true;
  protected Stack<BacktrackingData> backtracking;
  /**
   * Highest allowed value of the word summary's limited percentage; above it wordFilter rejects
   * every word while quality control is on.
   */
  protected int limitedLimit = 20;

  protected Interval<Double> requestedDifficulty = new Interval<Double>(1d, 5d);
  protected Interval<Integer> allowedWordDifficulty = new Interval<Integer>(1, 5);

  protected boolean useQualityController = true;
  protected Interval<Integer> priorityInterval = null;

  protected boolean useFutureDifficultyPrediction = false;
  /**
   * Largest spread between a candidate list's average max and min difficulty for that list to
   * count in the future difficulty prediction.
   */
  protected double futureDifficultyPredictionCoef = 0.5d;
  /**
   * Holds sums, not averages, of per-word average min and max difficulty, rebuilt on each
   * getNextPositionByCandidatesCount call; futureDiffCount is the number of words summed.
   */
  protected Interval<Double> futureAvgDiff = new Interval<Double>(0d, 0d);
  protected int futureDiffCount;
  protected boolean numcwdRestriction = false;
  /**
   * Letter counts of filled cells, set by generate() once the fill percentage passes
   * numcwdPercentageLimit.
   */
  protected Map<Character, Integer> histogram;
  /**
   * Null means candidate searches are not limited to a letter set; otherwise it holds the letters
   * that may be used.
   */
  protected String allowedLetters = null;
  protected int numcwdPercentageLimit = 60;
  /**
   * Most distinct letters allowed to occur exactly once in the finished grid when
   * numcwdRestriction is on.
   */
  protected int maxSingleInstanceLetter = 0;

  public CrosswordGenerator(AbstractCrossword crossword, Dictionary dictionary, int processors) {
    this.puzzle = crossword;
    this.dictionary = dictionary;
    this.processors = processors;
  }

  private void init() {
    AbstractCrossword cwd = (AbstractCrossword)puzzle;
    structure = cwd.createStructureData();

    int blanks = 0;
    for(CwdWord word : structure.getWords()) {
      blanks += word.getBlankLetters();
    }
    // A grid with no blank letters has nothing to search; run() records the thrown exception as
    // the failure reason.
    if (blanks == 0) {
      throw new NothingToGenerate();
    }

    rand = new Random();
    backtracking = new Stack<BacktrackingData>();
    wordSummary = new WordSummary(structure.getWords(), dictionary);


    // Filters are set before candidates are computed so the first lists already pass wordFilter.
    // The histogram field is only assigned in generate(), so on a first run the letter restriction
    // here is null.
    for(CwdWord word : structure.getWords()) {
      word.setFilters(this, priorityInterval == null ? null : this);
      word.updateCandidates(dictionary, candidateSearchExecutor, numcwdRestriction && histogram != null ? getAllowedLetters(histogram) : null);
    }

    // Every word that still has blanks must have at least one candidate, or generation fails
    // before the search starts; an exception from getCandidates becomes UnableToGenerateException
    // naming the word's mask.
    for(CwdWord word : structure.getWords()) {
      if (word.getBlankLetters() > 0) {
        List<Word> candidates;
        try {
          candidates = word.getCandidates();
        } catch (Exception e) {
          e.printStackTrace();
          throw new UnableToGenerateException("No dictionary items for " + word.createMask());
        }
        if (candidates == null || candidates.isEmpty()) {
          throw new NoCrosswordCandidateException(word);
        }
      }
    }

    // Fully prefilled fixed words are registered in the word summary: with the dictionary word
    // when exactly one candidate equals the word's letters, otherwise with null.
    for (CwdWord word : structure.getWords()) {
      if (word.isFixedWord() && (word.getBlankLetters() == 0)) {
        List<Word> candidates = word.getCandidates();
        if ((candidates != null) && (candidates.size() == 1) && (candidates.get(0).getData().equals(word.toString()))) {
          wordSummary.fillWord(word, candidates.get(0));
        } else {
          wordSummary.fillWord(word, null);
        }
      }
    }

  }

  /**
   * Opens a new backtracking frame and marks each position whose letter is still null; only those
   * marked positions are written by tryToFillNextWord for this frame.
   */
  private void fillWord(CwdWord word) {
    BacktrackingData backtrack = new BacktrackingData(word);
    backtracking.push(backtrack);
    for (int i = 0; i < word.getLength(); i++) {
      if (word.getLetterParams(i).getData() == null) {
        backtrack.markLetterPos(i);
      }
    }
  }

  /**
   * Works on the frame on top of the stack. Each try takes a candidate out of the word's list, so
   * repeated calls on the same frame move through the list. Returns false when the list is
   * exhausted or the chosen word clashes with a completed crossing word.
   */
  private boolean tryToFillNextWord() {
    BacktrackingData backtrack = backtracking.peek();
    backtrack.resetCandidates();
    CwdWord word = backtrack.getCwdWord();

    CandidateSelector candidates = (CandidateSelector)word.getCandidates();
    if (candidates.isEmpty()) {
      return false;
    }

    //find non-used candidate
    Word dicWord;
    boolean wordUsed;
    // Draws until an unused word turns up or the list runs out. Example: list [A, B] with both
    // used: A is drawn, then B, the list is empty and the check below returns false.
    do {
      if (randomWordSelect) {
        dicWord = candidates.removeRandom(rand);
      } else {
        dicWord = candidates.removeFirst();
      }
      wordUsed = wordSummary.isWordUsed(dicWord);
    } while(!candidates.isEmpty() && wordUsed);

    // If the last draw emptied the list but that word is unused, it is still placed.
    if (candidates.isEmpty() && wordUsed) {
      return false;
    }

    String wordData = dicWord.getData();

    for (int i = 0; i < word.getLength(); i++) {
      if (backtrack.isPositionBlank(i)) {
        //set new letter
        word.setLetter(wordData.charAt(i), i);

        CwdWord crossWord = word.getLetterParams(i).getCrossWord();

        // The crossing word still has blanks: its current candidates are saved in the frame before
        // being recomputed with the new letter. Words crossing it are recomputed too, except the
        // word being placed and words that are either empty or complete.
        if (crossWord.getBlankLetters() > 0) {
          //No word in crossing.
          //Update candidates of the crossing word
          backtrack.addCandidatesUndo(crossWord, crossWord.getCandidates());
          crossWord.updateCandidates(dictionary, candidateSearchExecutor, allowedLetters);

          //Update candidates of the double crossing words
          for (int j = 0; j < crossWord.getLength(); j++) {
            CwdWord doubleCross = crossWord.getLetterParams(j).getCrossWord();
            if ((doubleCross != word) && (doubleCross.getBlankLetters() > 0) && (doubleCross.getBlankLetters() < doubleCross.getLength())) {
              backtrack.addCandidatesUndo(doubleCross, doubleCross.getCandidates());
              doubleCross.updateCandidates(dictionary, candidateSearchExecutor, allowedLetters);
            }
          }

        } else {
          //There is one word. Try it
          List<Word> crossCands = crossWord.getCandidates();
          if (crossCands == null) continue;
          Word crossDicWord = null;
          for (Word dicw:crossCands)
          {
            if (crossWord.containsWord(dicw.getData())) {
              crossDicWord = dicw;
              break;
            }
          }
          if (crossDicWord == null) continue;

          if (crossDicWord.equals(dicWord)) {
            //Recursive word
            return false;
          } else {
            if (wordSummary.isWordUsed(crossDicWord)) {
              //Double word in cross
              return false;
            } else {
              wordSummary.fillWord(crossWord, crossDicWord);
            }
          }
        }

      }
    }

    // The placed word is registered only after every crossing check has passed.
    wordSummary.fillWord(word, dicWord);
    return true;
  }

  /**
   * Pops up to n frames and stops early on an empty stack. With n = 1 the next tryToFillNextWord
   * call peeks the previous word's frame and tries its next candidate.
   */
  protected void returnNBack(int n) {
    for (int i = 0; i < n; i++) {
      if (backtracking.isEmpty()) return;
      BacktrackingData backtrack = backtracking.pop();
      backtrack.unfill(wordSummary);
      backtrack.resetCandidates();
    }
  }

  /**
   * Copies every letter of the direction-0 words, null letters included, to the puzzle at the
   * letter's x and y.
   */
  private void saveCrosswordState() {
    AbstractCrossword cwd = (AbstractCrossword)puzzle;
    for (CwdWord word:structure.getWords()) {
      if (word.getDirection() == 0) {
        for (int i = 0; i < word.getLength(); i++) {
          CwdLetter letter = word.getLetterParams(i);
          cwd.setLetter(letter.getX(), letter.getY(), letter.getData());
        }
      }
    }
  }

  /**
   * Chooses the blank word with the fewest candidates; ties keep the earlier word. A null list
   * counts as MAX_VALUE - 1, so such a word is chosen only when no listed word beats it. Example:
   * counts 5, null, 3 pick the third word. Returns null when no word has blanks, which generate()
   * treats as completion.
   */
  public CwdWord getNextPositionByCandidatesCount() {
    CwdWord res = null;
    List<CwdWord> words = structure.getWords();
    int candidatesCount = Integer.MAX_VALUE;
    // The future sums are reset on every call so they describe only the current state.
    futureAvgDiff.min = 0d;
    futureAvgDiff.max = 0d;
    futureDiffCount = 0;
    for (int i = 0; i < words.size(); i++) {
      CwdWord cmpWord = words.get(i);
      if (cmpWord.getBlankLetters() > 0) {
        List<Word> candidates = cmpWord.getCandidates();
        int currentCandidatesCount = candidates == null ? Integer.MAX_VALUE - 1 : candidates.size();
        if (currentCandidatesCount < candidatesCount) {
          candidatesCount = currentCandidatesCount;
          res = cmpWord;
        }

        if (useFutureDifficultyPrediction && candidates != null) {
          Double min = ((CandidateSelector)candidates).getAvgMinDifficulty();
          Double max = ((CandidateSelector)candidates).getAvgMaxDifficulty();
          // Example: average min 2.0, average max 2.4, coefficient 0.5: a spread of 0.4 is within
          // the limit, so this list is added.
          if ((min != null) && (max != null) && (max - min <= futureDifficultyPredictionCoef)) {
            futureAvgDiff.min += min;
            futureAvgDiff.max += max;
            futureDiffCount++;
          }
        }

      }
    }
    return res;
  }

  /**
   * Counts each letter over the existing cells. Null cells are skipped, and a cell's letter is
   * read through its direction-0 word.
   */
  private Map<Character, Integer> createHistogram() {
    Map<Character, Integer> histogram = new HashMap<Character, Integer>();
    for (int y = 0; y < structure.cells.length; y++) {
      for (int x = 0; x < structure.cells[y].length; x ++) {
        CwdStructureCell cell = structure.getCell(x, y);
        if (cell != null) {
          Character letter = cell.getLetter();
          if (letter != null) {
            Integer cnt = histogram.get(letter);
            if (cnt == null) cnt = 0;
            cnt++;
            histogram.put(letter, cnt);
          }
        }
      }
    }
    return histogram;
  }

  /**
   * Returns the integer percent of existing cells that hold a letter, rounded down; for example, 7
   * of 9 gives 77.
   */
  private int getPercentageFill() {
    int total = 0;
    int filled = 0;
    for (int y = 0; y < structure.cells.length; y++) {
      for (int x = 0; x < structure.cells[y].length; x ++) {
        CwdStructureCell cell = structure.getCell(x, y);
        if (cell != null) {
          total++;
          Character letter = cell.getLetter();
          if (letter != null) {
            filled++;
          }
        }
      }
    }
    return filled * 100 / total;
  }

  /**
   * Letters come out in HashMap iteration order, so their order is unspecified.
   */
  private String getAllowedLetters(Map<Character, Integer> histogram) {
    StringBuilder str = new StringBuilder();
    for (Character chr:histogram.keySet()) {
      str.append(chr);
    }
    return str.toString();
  }

  /**
   * Collects the letters whose count is exactly 1.
   */
  private String listSingleOccurenceCharacters(Map<Character, Integer> histogram) {
    StringBuilder res = new StringBuilder();
    for (Map.Entry<Character, Integer> entry:histogram.entrySet()) {
      if (entry.getValue() == 1) {
        res.append(entry.getKey());
      }
    }
    return res.toString();
  }

  /**
   * Performs one search step. Returns true only when the grid is finished, or after a runtime
   * error while trying a word; false asks run() to call again.
   */
  public boolean generate() {
    CwdWord word = getNextPositionByCandidatesCount();
    if (word == null) {
      // With the restriction on, a full grid with too many letters that occur once is not
      // accepted. The last word is undone and the search continues, or generation fails if no
      // frame is left.
      if (numcwdRestriction) {
        String singleOccurenceChars = listSingleOccurenceCharacters(createHistogram());
        if (singleOccurenceChars.length() > maxSingleInstanceLetter) {
          returnNBack(1);
          if (backtracking.isEmpty()) {
            throw new UnableToGenerateException("Unable to finish generation after " + getTime() + " ms");
          }
          return false;
        }
      }
      //end of generating process
      saveCrosswordState();
      return true;
    } else {
      // Example: with a limit of 60 and 65 percent filled, later candidate searches are limited to
      // letters already present in the grid.
      if (numcwdRestriction && (getPercentageFill() > numcwdPercentageLimit)) {
        histogram = createHistogram();
        allowedLetters = getAllowedLetters(histogram);
      } else {
        allowedLetters = null;
      }
      fillWord(word);

      while(true) {
        // Pause is polled every 500 ms. A termination request is checked on each pass, and it also
        // ends a pause.
        if (isPaused() && !terminateRequest) {
          try { Thread.sleep(500); } catch (InterruptedException e) {/*IGNORE*/}
          continue;
        }
        if (terminateRequest) throw new GeneratingTerminatedException();

        boolean res;
        try {
          res = tryToFillNextWord();
        } catch (RuntimeException e) {
          e.printStackTrace();
          saveCrosswordState();
          return true;
        }
        // A failed attempt pops the current frame so the loop retries the previous word; an empty
        // stack means no alternative is left.
        if (!res) {
          returnNBack(1);
          if (backtracking.isEmpty()) {
            throw new UnableToGenerateException("Unable to finish generation after " + getTime() + " ms");
          }
        }

        // Averages are refreshed after each attempt, whether it succeeded or failed, so wordFilter
        // judges the next candidates against current values.
        wordSummary.updateAvgDifficulty();
        if (res) break;
      }
    }
    return false;
  }

  @Override
  public void run() {
    startTime = System.currentTimeMillis();
    isDone = false;
    isSuccessful = true;
    candidateSearchExecutor = Executors.newFixedThreadPool(processors);

    try {
      try {
        init();
      } catch (Exception e) {
        failReason = e;
        isSuccessful = false;
      }

      if (isSuccessful) {
        boolean completed = false;

        do {
          try {
            completed = generate();
          } catch (RuntimeException e) {
            isSuccessful = false;
            failReason = e;
            break;
          }
        } while (!completed);

        if (completed && isSuccessful) {
          CwdStudio.getLicence().addUsage(dictionary);
        }
      }
    } finally {
      candidateSearchExecutor.shutdown();
    }

    //stop generator
    isDone = true;
    stopTime = System.currentTimeMillis();
    ActionEvent actionEvent = new ActionEvent(CrosswordGenerator.this, 0, "GeneratorStopped");
    for (ActionListener listener:actionListeners) {
      listener.actionPerformed(actionEvent);
    }
  }

  public void setRandomWordSelect(boolean value) {
    randomWordSelect = value;
  }

  public WordSummary getWordSummary() {
    return wordSummary;
  }

  public CwdStructure getStructure() {
    return structure;
  }

  public Dictionary getDictionary() {
    return dictionary;
  }

  public void setLimitedLimit(int limitedLimit) {
    this.limitedLimit = limitedLimit;
  }

  public void setRequestedDifficulty(double min, double max) {
    this.requestedDifficulty.min = min;
    this.requestedDifficulty.max = max;
  }

  public void setAllowedDifficulty(int min, int max) {
    this.allowedWordDifficulty.min = min;
    this.allowedWordDifficulty.max = max;
  }

  public void setUseQualityController(boolean useQualityController) {
    this.useQualityController = useQualityController;
  }

  public void setPriorityInterval(Interval<Integer> priorityInterval) {
    this.priorityInterval = priorityInterval;
  }

  @Override
  public boolean wordFilter(Word word) {
    if (!useQualityController) return true;

    if (wordSummary.getLimitedPercent() > limitedLimit) return false;

    Integer wordMinDiff = word.getMinDifficulty();
    Integer wordMaxDiff = word.getMaxDifficulty();

    if ((wordMinDiff != null) && (wordMaxDiff != null)) {
      if ((wordMaxDiff >= allowedWordDifficulty.min) && (wordMinDiff <= allowedWordDifficulty.max)) {
        Double avgMinDiff = wordSummary.getMinAvgDifficulty();
        Double avgMaxDiff = wordSummary.getMaxAvgDifficulty();
        if ((avgMinDiff != null) && (avgMaxDiff != null)) {
          if (useFutureDifficultyPrediction) {
            // Blends the placed-word averages with the predicted sums. Example: an average min of
            // 2.0 over 4 words and a future sum of 6.0 over 2 words give (8 + 6) / 6 = 2.33.
            avgMinDiff = (avgMinDiff * wordSummary.getMinDiffCount() + futureAvgDiff.min) / (double)(wordSummary.getMinDiffCount() + futureDiffCount);
            avgMaxDiff = (avgMaxDiff * wordSummary.getMaxDiffCount() + futureAvgDiff.max) / (double)(wordSummary.getMaxDiffCount() + futureDiffCount);
          }

          if ((avgMinDiff > requestedDifficulty.max) && (wordMinDiff > requestedDifficulty.max)) {
            return false;
          }
          if ((avgMaxDiff < requestedDifficulty.min) && (wordMaxDiff < requestedDifficulty.min)) {
            return false;
          }
          return true;
        } else {
          return true;
        }
      } else {
        return false;
      }
    } else {
      return true;
    }
  }

  @Override
  public boolean isPriority(Word word) {
    if (priorityInterval == null) {
      return false;
    } else {
      return (word.getMinDifficulty() != null) && (word.getMinDifficulty() >= priorityInterval.min) && (word.getMinDifficulty() <= priorityInterval.max)
          || (word.getMaxDifficulty() != null) && (word.getMaxDifficulty() >= priorityInterval.min) && (word.getMaxDifficulty() <= priorityInterval.max);
    }
  }

  public void setUseFutureDifficultyPrediction(boolean flag) {
    useFutureDifficultyPrediction = flag;
  }

  public void setFutureDifficultyPredictionCoef(double coef) {
    futureDifficultyPredictionCoef = coef;
  }

  public int getNumcwdPercentageLimit() {
    return numcwdPercentageLimit;
  }

  public void setNumcwdPercentageLimit(int numcwdPercentageLimit) {
    this.numcwdPercentageLimit = numcwdPercentageLimit;
  }

  public boolean isNumcwdRestriction() {
    return numcwdRestriction;
  }

  public void setNumcwdRestriction(boolean numcwdRestriction) {
    this.numcwdRestriction = numcwdRestriction;
  }

  public int getMaxSingleInstanceLetter() {
    return maxSingleInstanceLetter;
  }

  public void setMaxSingleInstanceLetter(int maxSingleInstanceLetter) {
    this.maxSingleInstanceLetter = maxSingleInstanceLetter;
  }
}
