package cz.dradaro.lib.types;

/**
 * A closed interval given by its bounds; the bounds are public and may be changed in place.
 */
public class Interval<T> {
	public T min;
	public T max;

	public Interval(T min, T max) {
		this.min = min;
		this.max = max;
	}
}
