/*
 * Static helpers that join the elements of an Iterable or array into one string, and compare
 * double arrays element by element within an absolute tolerance.
 */
package cz.dradaro.lib.utils;

import java.lang.reflect.Array;
import java.util.Iterator;

public class CollectionUtils {

	public CollectionUtils() {
	}

	/**
	 * Anything that is neither Iterable nor an array yields an empty string. For arrays, Array.get
	 * boxes primitives, so an int[] {1,2} with glue ", " gives "1, 2".
	 */
	public static String concat(Object collection, String glue) {
		StringBuilder res = new StringBuilder();
		if (collection instanceof java.lang.Iterable) {
			int i = 0;
			for (Iterator<?> iter = ((Iterable<?>)collection).iterator(); iter.hasNext(); ) {
				Object o = iter.next();
				if (i > 0)
					res.append(glue);
				res.append(o.toString());
				i++;
			}
		} else if (collection.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(collection); i++) {
				if (i > 0) {
					res.append(glue);
				}
				res.append(Array.get(collection, i));
			}			
		}
		return res.toString();
	}

	/**
	 * Compares only indexes offset to offset+count-1 of both arrays, so the lengths may differ,
	 * and a count of zero returns true.
	 */
	public static boolean equals(double[] a, double[] b, double tolerance, int offset, int count) {
		for (int i = 0; i < count; i++) {
			if (Math.abs(a[i + offset] - b[i + offset]) > tolerance) {
				return false;
			}
		}
		return true;
	}

	public static boolean equals(double[] a, double[] b, double tolerance) {
		if (a.length != b.length) {
			return false;
		}
		for (int i = 0; i < a.length; i++) {
			if (Math.abs(a[i] - b[i]) > tolerance) {
				return false;
			}
		}
		return true;
	}
}
