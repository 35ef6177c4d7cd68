/*
 * Empty intermediate type between AbstractCell and the letter and text cell bases.
 */
package cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells;

public abstract class AbstractCrosswordCell extends AbstractCell {
}
