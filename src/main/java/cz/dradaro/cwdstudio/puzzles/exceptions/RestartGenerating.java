/*
 * Generator exception with a fixed message, used to request that generating restart.
 */
package cz.dradaro.cwdstudio.puzzles.exceptions;

public class RestartGenerating extends GeneratorException {
	private static final long serialVersionUID = -1071880777226083954L;

	public RestartGenerating() {
		super("Generating restart request");
	}
	
}
