// Stand-in for the library class of this name: array helpers.
package de.jstacs.utils;

public class ToolBox {

	/** Returns the first index of the maximum. */
	public static int getMaxIndex( double[] values ) {
		int max = 0;
		for( int i = 1; i < values.length; i++ ) {
			if( values[i] > values[max] ) {
				max = i;
			}
		}
		return max;
	}

	/** Sums the entries from start to end-1. */
	public static double sum( int start, int end, double[] values ) {
		double sum = 0;
		for( int i = start; i < end; i++ ) {
			sum += values[i];
		}
		return sum;
	}
}
