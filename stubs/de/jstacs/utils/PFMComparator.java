// Stand-in for the library class of this name: position frequency matrices and their distances.
package de.jstacs.utils;

import de.jstacs.data.DataSet;

public class PFMComparator {

	/** Relative symbol frequencies per position of the elements start to end-1. */
	public static double[][] getPWM( DataSet data, int start, int end ) {
		double[][] pwm = new double[data.getElementAt( 0 ).getLength()][4];
		for( int k = start; k < end; k++ ) {
			for( int i = 0; i < pwm.length; i++ ) {
				pwm[i][data.getElementAt( k ).discreteVal( i )] += 1.0 / (end - start);
			}
		}
		return pwm;
	}

	/** A distance of two matrices: the mean of a distance of the positions that meet. */
	public static abstract class Distance {

		/** Position i of m1 meets position i+offset of m2. */
		public double getDistance( double[][] m1, double[][] m2, int offset ) {
			double sum = 0;
			int n = 0;
			for( int i = Math.max( 0, -offset ); i < m1.length && i + offset < m2.length; i++ ) {
				sum += getDistance( m1[i], m2[i + offset] );
				n++;
			}
			return sum / n;
		}

		protected abstract double getDistance( double[] p, double[] q );
	}

	public static class NormalizedEuclideanDistance extends Distance {

		protected double getDistance( double[] p, double[] q ) {
			double d = 0;
			for( int a = 0; a < p.length; a++ ) {
				d += (p[a] - q[a]) * (p[a] - q[a]);
			}
			return Math.sqrt( d / 2 );
		}
	}

	public static class SymmetricKullbackLeiblerDivergence extends Distance {

		private final double pseudocount;

		public SymmetricKullbackLeiblerDivergence( double pseudocount ) {
			this.pseudocount = pseudocount;
		}

		protected double getDistance( double[] p, double[] q ) {
			double d = 0;
			for( int a = 0; a < p.length; a++ ) {
				double pa = (p[a] + pseudocount) / (1 + p.length * pseudocount);
				double qa = (q[a] + pseudocount) / (1 + q.length * pseudocount);
				d += (pa - qa) * Math.log( pa / qa );
			}
			return d;
		}
	}
}
