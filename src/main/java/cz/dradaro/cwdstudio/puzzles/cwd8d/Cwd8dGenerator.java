/*
 * Generates a word puzzle on a background thread. run() first builds a grid structure by
 * submitting one structure creator per processor to a thread pool and keeping the best result. It
 * then loads candidate lists for every word slot and fills the slots one at a time by backtracking
 * search. generate() picks the slot with the fewest candidates and pushes a BacktrackingData entry
 * for it. It then tries random candidates, refreshing the candidate lists of crossing and doubly
 * crossing slots, and pops the stack on failure. The executor, structure, backtracking stack and
 * word summary are shared fields that run() must set up before initGenerator() and generate() use
 * them.
 */
package cz.dradaro.cwdstudio.puzzles.cwd8d;

import cz.dradaro.cwdstudio.config.GlobalCwd8dParams;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.dictionary.Word;
import cz.dradaro.cwdstudio.dictionary.WordFilter;
import cz.dradaro.cwdstudio.puzzles.PuzzleGenerator;
import cz.dradaro.cwdstudio.puzzles.cwd8d.cells.AbstractCell;
import cz.dradaro.cwdstudio.puzzles.exceptions.GeneratingTerminatedException;
import cz.dradaro.cwdstudio.puzzles.exceptions.GeneratorException;
import cz.dradaro.cwdstudio.puzzles.exceptions.NoCwd8dCandidateException;
import cz.dradaro.cwdstudio.puzzles.exceptions.NothingToGenerate;
import cz.dradaro.cwdstudio.puzzles.exceptions.UnableToGenerateException;
import cz.dradaro.cwdstudio.ui.generator.Cwd8dGenDisplay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Stack;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class Cwd8dGenerator extends PuzzleGenerator implements Cwd8dConstants, WordFilter, PriorityFilter {
   /**
    * Task codes returned by getTask(); run() advances through them and resets to TASK_NONE in its
    * finally block.
    */
   public final static int TASK_NONE = 0;
   public final static int TASK_STRUCTURE_CREATION = 1;
   public final static int TASK_GENERATOR_INICIALIZATION = 2;
   public final static int TASK_GENERATOR_RUNNING = 3;
   
   /**
    * Defaults only; the constructor always overwrites all three limits from the params. The time
    * limit is compared with elapsed milliseconds in createStructure.
    */
   private int structureCreationTimeLimit = 30000;
   private int structureCreationTriesLimit = 25;
   private int maxInitTries = 20;
   
   /**
    * Milliseconds after filling starts within which an UnableToGenerateException still leads run()
    * to build a fresh structure instead of failing.
    */
   public final static int GENERATING_RESTART_LIMIT = 10000;
   
   /**
    * Created anew by each initGenerator call; it records placed dictionary words, which is used to
    * reject repeats and to count directions in isPriority.
    */
   protected WordSummary wordSummary;

   protected Dictionary dictionary;
   protected ExecutorService executor;
      
   protected Random rand = new Random();
   
   private int task = TASK_NONE;
   
   private Cwd8dStructure structure = null;
   private Cwd8dGenDisplay display = null;
   
   /**
    * One entry per slot in the order the slots were started; the top entry is the slot
    * tryToFillNextWord works on.
    */
   private Stack<BacktrackingData> backtracking;
   
   private int minWordLen = 6; 
   private int maxWordLen = 8;
   /**
    * When true, wordFilter admits only words marked suitable or present in userWords.
    */
   private boolean onlyCwd8dWords = false;
   /**
    * Handed to every slot in initGenerator and consulted by wordFilter; null means there are no
    * user words.
    */
   private Vector<Word> userWords = null;
   private int mode = 0;
   
   /**
    * When true, a candidate is also rejected if the word summary reports a similar word already
    * used.
    */
   private boolean disableSimilar = false;

   /**
    * The strict limits are read first and replaced when the mode is not strict; for
    * MODE_CHILD_EASY only the init-tries limit is replaced afterwards, on top of whichever
    * settings applied.
    */
   public Cwd8dGenerator(Cwd8d cwd8d, Dictionary dictionary, int processors, int mode, GlobalCwd8dParams params) {
      this.puzzle = cwd8d;
      this.dictionary = dictionary;
      this.processors = processors;
      this.mode = mode;
      
      structureCreationTriesLimit = params.generatorStructureMaxTriesStrict;
      structureCreationTimeLimit = params.generatorStructureMaxTimeStrict;
      maxInitTries = params.generatorStructureMaxInitTriesStrict;
      
      if (mode != MODE_STRICT) {
         structureCreationTriesLimit = params.generatorStructureMaxTriesNonStrict;
         structureCreationTimeLimit = params.generatorStructureMaxTimeNonStrict;
         maxInitTries = params.generatorStructureMaxInitTriesNonStrict;
      }
      
      if (mode == MODE_CHILD_EASY) {
         maxInitTries = params.generatorStructureMaxInitTriesChild;
      }
   }
   
   /**
    * Each round submits one creator per processor and waits for all of them; the best structure is
    * kept across rounds, with the strict comparison only in strict mode. Because the do-while body
    * runs before tries++ is tested, a tries limit of 25 allows up to 26 rounds, and fewer if the
    * time limit is reached first.
    */
   private Cwd8dStructure createStructure() {
      Cwd8dStructure bestStructure = null;
      Exception structureFailReason = null;
      int tries = 0;
      long structureCreationStartTime = System.currentTimeMillis();

      do {
         Vector<Future<Cwd8dStructure>> structures = new Vector<Future<Cwd8dStructure>>();
         for (int i = 0; i < processors; i++) {
            structures.add(executor.submit(new Cwd8dStructureCreator((Cwd8d)puzzle, minWordLen, maxWordLen, dictionary, mode)));
         }
         for (Future<Cwd8dStructure> structFuture : structures) {
            try {
               Cwd8dStructure structure = structFuture.get();
               if (structure.isBetterThan(bestStructure, mode == MODE_STRICT)) {
                  bestStructure = structure;
               }
               // The display is repainted after every finished creator, so it shows the best
               // structure found so far.
               if (display != null) {
                  display.setStructure(bestStructure);
                  display.repaint();
               }
            } catch (InterruptedException e) {
               // A failed creator keeps the best structure the others found.
               structureFailReason = (Exception)e.getCause();
            } catch (ExecutionException e) {
               structureFailReason = (Exception)e.getCause();
            }
         }
         
         // Termination is only checked between rounds, after every creator of the round has
         // returned.
         if (terminateRequest) {
            throw new GeneratingTerminatedException();
         }
      } while (tries++ < structureCreationTriesLimit && System.currentTimeMillis() - structureCreationStartTime < structureCreationTimeLimit);
      
      // Null means no creator of any round finished a structure. The caller turns that into an
      // UnableToGenerateException.
      if (bestStructure == null) {
         failReason = structureFailReason;
         isDone = true;
         isSuccessful = false;
      }
      
      return bestStructure;
   }
   
   /**
    * Walks the grid row by row, left to right, and gives each solution cell the next character of
    * the puzzle's solution string. The string's order must therefore match this scan: the third
    * solution cell met receives charAt(2). The string needs at least as many characters as there
    * are solution cells.
    */
   private void fillInSolution() {
      Cwd8d cwd = (Cwd8d)puzzle;
      int idx = 0;
      String solution = cwd.getSolutionData();
      for (int y = 0; y < structure.getHeight(); y++) {
         for (int x = 0; x < structure.getWidth(); x++) {
            AbstractCell cell = (AbstractCell)cwd.getCell(x, y);
            Cwd8dCell cwd8dCell = structure.getCell(x, y);
            if (cell != null && cwd8dCell != null && cwd8dCell.isSolution()) {
               cell.setLetter(solution.charAt(idx++));
               cell.setSolution(true);
            }
         }
      }
   }
   
   /**
    * Expects createStructure to have set the structure. NothingToGenerate is thrown when no slot
    * has a blank letter.
    */
   private void initGenerator() {
      structure.check();
            
      int blanks = 0;
      for (Cwd8dWord word : structure.getWords()) {
         blanks += word.getBlankLetters();
      }

      if (blanks == 0) {
         throw new NothingToGenerate();
      }
      
      backtracking = new Stack<BacktrackingData>();
      
      wordSummary = new WordSummary(structure.getWords(), dictionary);

      // Move preset cell letters into the words crossing that cell
      for (int y = 0; y < structure.getHeight(); y++) {
         for (int x = 0; x < structure.getWidth(); x++) {         
            Cwd8dCell cell = structure.getCell(x, y);
            if (cell != null && cell.getLetter() != null) {
               Character letter = cell.getLetter();
               
               // The cell's letter is cleared first and then handed to each slot crossing the
               // cell, at that slot's own offset.
               cell.setLetter(null);
               for (Cwd8dWordRef wRef : cell.getWords()) {
                  wRef.getWord().setLetter(letter, wRef.getCrossOffset());
               }
            }
         }
      }
      
      // running always equals i + 1, so once i reaches processors - 1, every pass checks all slots
      // from 0 to i. For example, with processors = 2, i = 1 checks slots 0 and 1, and i = 2
      // checks slots 0, 1 and 2.
      int running = 0;
      for (int i = 0; i < structure.getWords().size(); i++) {
         Cwd8dWord word = structure.getWords().get(i);
         word.setUserWords(userWords);
         running++;
         word.setFilters(this, this);
         word.updateCandidates(dictionary, executor);
         if (running >= processors) {
            for (int j = running - 1; j >= 0; j--) {
               Cwd8dWord updWord = structure.getWords().get(i - j);
               if (updWord.getBlankLetters() > 0) {
                  List<WordAndDir> candidates;
                  try {
                     candidates = updWord.getCandidates();
                  } catch (Exception e) {
                     e.printStackTrace();
                     // A failure to read candidates becomes an UnableToGenerateException carrying
                     // the slot's mask; an empty list raises NoCwd8dCandidateException, which
                     // run() answers with a new structure while initTries allow.
                     throw new UnableToGenerateException("No dictionary items for " + updWord.createMask(false));
                  }
                  if (candidates == null || candidates.isEmpty()) {
                     throw new NoCwd8dCandidateException(updWord);
                  }
               }
            }
         }
      }
   }
   
   /**
    * Copies each slot's letters into the puzzle cells and then writes the solution letters. A
    * puzzle cell already holding a different letter raises InternalError. It is called by generate
    * when no blank slot remains and again by run() on success.
    */
   public void saveCwd8dState() {
      Cwd8d cwd8d = (Cwd8d)puzzle;
      
      for (Cwd8dWord word : structure.getWords()) {
         for (int i = 0; i < word.getLength(); i++) {
            Cwd8dCell cwd8dCell = word.getCell(i);
            AbstractCell cell = (AbstractCell)cwd8d.getCell(cwd8dCell.getX(), cwd8dCell.getY());
            if (cell.getLetter() != null && !cell.getLetter().equals(cwd8dCell.getLetter())) {
               throw new InternalError("Integrity error");
            }
            cell.setLetter(cwd8dCell.getLetter());
         }
      }
      
      fillInSolution();
   }
   
   /**
    * Picks the slot with blanks that has the fewest candidates, and ties keep the earlier slot;
    * with counts 5, 3, 3 the second slot wins. A null list counts as MAX_VALUE - 1, so such a slot
    * is still chosen when no other slot is open. The result is null only when every slot is full.
    */
   public Cwd8dWord getNextPositionByCandidatesCount() {
      Cwd8dWord res = null;

      List<Cwd8dWord> words = structure.getWords(); 
      int candidatesCount = Integer.MAX_VALUE;
      for (int i = 0; i < words.size(); i++) {
         Cwd8dWord cmpWord = words.get(i); 
         if (cmpWord.getBlankLetters() > 0) {
            List<WordAndDir> candidates = cmpWord.getCandidates(); 
            int currentCandidatesCount = (candidates == null) ? Integer.MAX_VALUE - 1 : candidates.size();
            if (currentCandidatesCount < candidatesCount) {
               candidatesCount = currentCandidatesCount;
               res = cmpWord;
            }
         }
      }

      return res;
   }
   
   /**
    * Prints elapsed time, the structure statistics and each slot's start cell, orientation, length
    * and crossing count.
    */
   protected void printDebug() {
      System.out.println("Ready time: " + (System.currentTimeMillis() - startTime));
      
      System.out.println("Best structure stats:");
      for (Map.Entry<String, Double> entry : structure.getStructureStatistic().entrySet()) {
         System.out.println(entry.getKey() + " = " + entry.getValue());
      }

      structure.print();
      for (Cwd8dWord w : structure.getWords()) {
         System.out.println("pos: " + w.getCell(0).getX() + "," + w.getCell(0).getY() + 
               " dir: " + w.getOrientation() + "  delka: " + w.getLength() + " pocet krizeni: " + w.getCrossingCount());
      }
   }
   
   /**
    * Pushes a new entry and records the slot's blank positions; only those positions are written
    * by tryToFillNextWord.
    */
   private void fillWord(Cwd8dWord word) {
      BacktrackingData backtrack = new BacktrackingData(word); 
      backtracking.push(backtrack);
      
      for (int i = 0; i < word.getLength(); i++) {
         if (word.getCell(i).getLetter() == null) {
            backtrack.markLetterPos(i);
         }
      }
   }
   
   /**
    * Undoes the newest entry through unfill and resetCandidates; does nothing when the stack is
    * empty.
    */
   protected void returnBack() {
      if (!backtracking.isEmpty()) {
         BacktrackingData backtrack = backtracking.pop();
         backtrack.unfill(wordSummary);
         backtrack.resetCandidates();
      }
   }

   /**
    * Works on the top stack entry. Returns false when candidates run out, when every candidate
    * drawn is already used, or when the placed letters complete a crossing slot with no acceptable
    * matching candidate.
    */
   private boolean tryToFillNextWord() {
      BacktrackingData backtrack = backtracking.peek();
      backtrack.resetCandidates();
      
      Cwd8dWord word = backtrack.getCwd8dWord();
      
      if (display != null) {
         display.setHlgWord(word);
      }
      
      // The slot's candidate list must be a CandidateSelector, because candidates are removed from
      // it at random.
      CandidateSelector candidates = (CandidateSelector)word.getCandidates();
      if (candidates.isEmpty()) {
         return false;
      }
      
      WordAndDir wordAndDir;
      boolean wordUsed;
      do {
         wordAndDir = candidates.removeRandom(rand);
         wordUsed = wordSummary.isWordUsed(wordAndDir.getWord());
         
         if (!wordUsed && disableSimilar) {
            wordUsed = wordSummary.isSimilarWordUsed(wordAndDir.getWord());
         }
      } while (!candidates.isEmpty() && wordUsed);

      // If the last candidate drawn is unused, it is still accepted even though the list is now
      // empty.
      if (candidates.isEmpty() && wordUsed) {
         return false;
      }
      
      String wordData = wordAndDir.getWord().getData();
      for (int i = 0; i < word.getLength(); i++) {
         if (backtrack.isPositionBlank(i)) {
            // Inverse candidates are read backwards: for a 5-letter word at i = 1, the letter at
            // index 5 - 1 - 1 = 3 is written.
            word.setLetter(wordData.charAt(wordAndDir.isInverse() ? wordAndDir.getWord().getLength() - 1 - i : i), i);
            
            for (Cwd8dWordRef wordRef : word.getCell(i).getWords()) {
               if (wordRef.getWord() == word) {
                  continue;
               }
               
               Cwd8dWord crossWord = wordRef.getWord();
               if (crossWord.getBlankLetters() > 0) {
                  // Before a crossing slot with blanks is recomputed, its current candidates are
                  // saved in the entry for undo. Slots crossing that slot are also saved and
                  // recomputed, but only if they are partly filled and are not the slot being
                  // placed.
                  backtrack.addCandidatesUndo(crossWord, crossWord.getCandidates());
                  crossWord.updateCandidates(dictionary, executor);
                  for (int j=0; j<crossWord.getLength(); j++) {
                     for (Cwd8dWordRef doubleCrossWordRef : crossWord.getCell(j).getWords()) {
                        if (doubleCrossWordRef.getWord() == crossWord) {
                           continue;
                        } 
                        Cwd8dWord doubleCross = doubleCrossWordRef.getWord();
                        if (doubleCross != word) {
                           if (doubleCross.getBlankLetters() > 0 && (doubleCross.getBlankLetters() < doubleCross.getLength())) {
                              backtrack.addCandidatesUndo(doubleCross, doubleCross.getCandidates());
                              doubleCross.updateCandidates(dictionary, executor);
                           }
                        }
                     }
                  }
               } else {
                  // The crossing slot is now full, so the first candidate matching its letters
                  // decides. If that candidate is the one being placed or is already used, the
                  // attempt fails; otherwise it is recorded as that slot's word.
                  List<WordAndDir> crossCands = crossWord.getCandidates();
                  boolean wordFound = false;
                  for (WordAndDir crossDicWord : crossCands) {
                     if (crossDicWord.getWord().getData() != null && crossWord.containsWord(crossDicWord.getWord().getData())) {
                        if (crossDicWord.equals(wordAndDir)) {
                           return false;
                        }
                        if (wordSummary.isWordUsed(crossDicWord.getWord())) {
                           return false;
                        }
                        wordSummary.fillWord(crossWord, crossDicWord);
                        wordFound = true;
                        break;
                     }
                  }
                  if (!wordFound) {
                     return false;
                  }
               }
            }
         }
      }
      // The placed word is recorded only after every blank position has been written and every
      // crossing slot has been checked.
      wordSummary.fillWord(word, wordAndDir);
      return true;
   }
   
   /**
    * Returns true only when no slot has blanks, after saving the state. Otherwise it pushes the
    * chosen slot and loops until some candidate fits, then returns false so the caller calls
    * again. While paused it sleeps 500 ms per check. A RuntimeException from tryToFillNextWord
    * counts as a failed attempt five times per call; the sixth is rethrown as
    * UnableToGenerateException.
    */
   public boolean generate() {
      Cwd8dWord word = getNextPositionByCandidatesCount();
      
      if (word == null) {
         // Generator slovni hadanky dokoncil
         // Ulozit vysledek a ukoncit generovani
         saveCwd8dState();
         return true;
      }

      fillWord(word);
      
      int maxExceptions = 5;
      while (true) {
         if (isPaused() && !terminateRequest) {
            try {
               Thread.sleep(500);
            } catch (InterruptedException e) {
               continue;
            }
            continue;
         }
         if (terminateRequest) {
            throw new GeneratingTerminatedException();
         }
         boolean res;
         try {
            res = tryToFillNextWord();
         } catch (RuntimeException e) {
            e.printStackTrace();
            if (maxExceptions > 0) {
               res = false;
               maxExceptions--;
            } else {
               throw new UnableToGenerateException("Unable to finish generation after " + getTime() + " ms");
            }
         }
         if (!res) {
            // The failed top entry is popped, so the next pass retries the previous slot with
            // another candidate; an empty stack means no earlier choice remains.
            returnBack();
            if (backtracking.isEmpty()) {
               throw new UnableToGenerateException("Unable to finish generation after " + getTime() + " ms");
            }
         }
         if (res) {
            return false;
         }
      }
   }
   
   @Override
   public void run() {
      // A new executor is created per run and shut down in the finally block.
      startTime = System.currentTimeMillis();

      isDone = false;
      isSuccessful = true;
      
      executor = Executors.newFixedThreadPool(processors);
      
      ((Cwd8d)puzzle).setWords(new Vector<Cwd8dWordPos>());

      int initTries = 0;
      try {
         boolean genDone;
         do {
            genDone = true;
            task = TASK_STRUCTURE_CREATION;
            structure = createStructure();

            if (structure == null) {
               throw new UnableToGenerateException("unable to create structure");
            }
            
            task = TASK_GENERATOR_INICIALIZATION;
            try {
               initTries++;
               initGenerator();
            } catch (GeneratorException e) {
               // initTries is counted before each init. With maxInitTries = 20, attempts 1 to 20
               // may retry, and a failure on attempt 21 is rethrown.
               if (e instanceof NoCwd8dCandidateException && initTries <= maxInitTries) {
                  genDone = false;
                  continue;
               } else {
                  throw e;
               }
            }
            
            task = TASK_GENERATOR_RUNNING;
            
            boolean completed;
            long genStartTime = System.currentTimeMillis();
            do {
               try {
                  completed = generate();
               } catch (RuntimeException e) {
                  // Only a quick UnableToGenerateException, under the restart limit and within the
                  // init tries, leads to a new structure. Any other exception ends the run as
                  // unsuccessful.
                  if (e instanceof UnableToGenerateException && System.currentTimeMillis() - genStartTime <= GENERATING_RESTART_LIMIT && initTries <= maxInitTries) {
                     genDone = false;
                     break;
                  } else {
                     isSuccessful = false;
                     failReason = e;
                  }
                  break;
               }
            } while (!completed);
            
         } while (!genDone);
      } catch (Exception e) {
         isSuccessful = false;
         failReason = e;
      } finally {
         // On success the letters are saved and the position, orientation and inverse flag of each
         // filled slot are collected; slots without a chosen word are skipped. Listeners are
         // notified last, in every case, after isDone and stopTime are set.
         executor.shutdown();
         task = TASK_NONE;

         if (isSuccessful) {
            saveCwd8dState();
            
            Vector<Cwd8dWordPos> words = new Vector<Cwd8dWordPos>();
            for (Cwd8dWord word : structure.getWords()) {
               if (word != null && word.getWordAndDir() != null && word.getWordAndDir().getWord() != null) {
                  String str = word.getWordAndDir().getWord().getData();
                  boolean inverse  = word.getWordAndDir().isInverse();
                  words.add(new Cwd8dWordPos(
                     str,
                     word.getCell(0).getX(), 
                     word.getCell(0).getY(), 
                     word.getOrientation(),
                     inverse
                  ));
               }
            }

            ((Cwd8d)puzzle).setWords(words);
         }
         
         isDone = true;
         stopTime = System.currentTimeMillis();

         ActionEvent actionEvent = new ActionEvent(this, 0, "GeneratorStopped");
         for (ActionListener listener : actionListeners) {
            listener.actionPerformed(actionEvent);
         }
      }
   }
   
   /**
    * The lengths are passed to the structure creators, so they must be set before run().
    */
   public void setWordLen(int min, int max) {
      minWordLen = min;
      maxWordLen = max;
   }

   @Override
   public boolean wordFilter(Word word) {
      if (onlyCwd8dWords) {
         if (word.isCwd8dSuitable()) {
            return true;
         } else if (userWords != null && userWords.indexOf(word) >= 0) {
            return true;
         } else {
            return false;
         }
      } else {
         return true;
      }
   }
   
   public WordSummary getWordSummary() {
      return wordSummary;
   }
   
   public Cwd8dStructure getStructure() {
      return structure;
   }
   
   public void setDisplay(Cwd8dGenDisplay display) {
      this.display = display;
   }
   
   public void setOnlyCwd8dWords(boolean onlyCwd8dWords) {
      this.onlyCwd8dWords = onlyCwd8dWords;
   }
   
   public void setUserWords(Vector<Word> userWords) {
      this.userWords = userWords;
   }

   @Override
   public boolean isPriority(int orientation, WordAndDir wordAndDir) {
      if (wordSummary.getDirectionCount(orientation, false) > wordSummary.getDirectionCount(orientation, true)) {
         return wordAndDir.isInverse();
      } else if (wordSummary.getDirectionCount(orientation, false) < wordSummary.getDirectionCount(orientation, true)) {
         return !wordAndDir.isInverse();
      }
      return false;
   }

   public int getTask() {
      return task;
   }
   
   /**
    * The dictionary's plural index is built only when the option is switched on.
    */
   public void setDisableSimilar(boolean disableSimilar) {
      this.disableSimilar = disableSimilar;
      
      if (disableSimilar) {
         dictionary.createPluralIndex();
      }
   }
}
