/*
 * Abstract value test paired with an error message for failures.
 */
package cz.dradaro.lib.gui.components;

public abstract class ValueCheck<T> {
	public abstract boolean check(T value);
	public abstract String getErrorMsg();
}
