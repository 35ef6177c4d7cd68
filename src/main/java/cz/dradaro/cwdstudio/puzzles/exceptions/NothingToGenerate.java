/*
 * Generator exception with a fixed message, for a run that has nothing to generate.
 */
package cz.dradaro.cwdstudio.puzzles.exceptions;

public class NothingToGenerate extends GeneratorException {
	private static final long serialVersionUID = 476613422850274604L;
	
	public NothingToGenerate() {
		super("Nothing to generate");
	}

	
}
