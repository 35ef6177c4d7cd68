package cz.dradaro.cwdstudio.puzzles.cwd8d;

/**
 * Returning true puts a non-user word into the second tier of PriorityCandidateList.
 */
public interface PriorityFilter {
	/**
	 * Pokud je vrace true, zapise se do pouzije jako sekuncarni
	 * 
	 * @param orientation - cislo orientace do ktere se bude vkladat
	 * @param wordAndDir - slovo, ktere se bude vkladat (spolu s priznakem inverse)
	 */
	boolean isPriority(int orientation, WordAndDir wordAndDir);
}
