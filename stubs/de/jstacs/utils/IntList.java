// Stand-in for the library class of this name: a growing list of ints.
package de.jstacs.utils;

import java.util.Arrays;

public class IntList {

	private int[] values = new int[16];
	private int length;

	public void add( int v ) {
		if( length == values.length ) {
			values = Arrays.copyOf( values, 2 * length );
		}
		values[length++] = v;
	}

	public int get( int i ) {
		return values[i];
	}

	public int length() {
		return length;
	}
}
