// Stand-in for the library class of this name: a growing list of doubles.
package de.jstacs.utils;

import java.util.Arrays;

public class DoubleList {

	private double[] values = new double[16];
	private int length;

	public void add( double v ) {
		if( length == values.length ) {
			values = Arrays.copyOf( values, 2 * length );
		}
		values[length++] = v;
	}

	public double[] toArray() {
		return Arrays.copyOf( values, length );
	}
}
