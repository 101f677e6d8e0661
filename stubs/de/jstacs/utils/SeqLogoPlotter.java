// Stand-in for the library class of this name: dependencies between the positions of sequences.
package de.jstacs.utils;

import de.jstacs.data.sequences.Sequence;

import java.util.Arrays;
import java.util.LinkedList;

public class SeqLogoPlotter {

	/** For positions i != j, the (weighted) count times the mutual information of i and j in nats. */
	public static double[][] getDeps( Sequence[] seqs, double[] weights ) {
		int len = seqs[0].getLength();
		double[][] deps = new double[len][len];
		for( int i = 0; i < len; i++ ) {
			for( int j = i + 1; j < len; j++ ) {
				double[][] n = new double[4][4];
				double[] ni = new double[4], nj = new double[4];
				double total = 0;
				for( int k = 0; k < seqs.length; k++ ) {
					double w = weights == null ? 1 : weights[k];
					int a = seqs[k].discreteVal( i ), b = seqs[k].discreteVal( j );
					n[a][b] += w;
					ni[a] += w;
					nj[b] += w;
					total += w;
				}
				for( int a = 0; a < 4; a++ ) {
					for( int b = 0; b < 4; b++ ) {
						if( n[a][b] > 0 ) {
							deps[i][j] += n[a][b] * Math.log( n[a][b] * total / (ni[a] * nj[b]) );
						}
					}
				}
				deps[j][i] = deps[i][j];
			}
		}
		return deps;
	}

	/** Per position the sum of its numBest largest dependencies, and the matrix of getDeps. */
	public static Pair<double[], double[][]> getInformation( Sequence[] seqs, int numBest, double[] weights ) {
		double[][] deps = getDeps( seqs, weights );
		double[] info = new double[deps.length];
		for( int i = 0; i < deps.length; i++ ) {
			double[] row = deps[i].clone();
			Arrays.sort( row );
			info[i] = ToolBox.sum( Math.max( 0, row.length - numBest ), row.length, row );
		}
		return new Pair<double[], double[][]>( info, deps );
	}

	/** Groups the sequences by their symbols at the positions, read as a base-4 number. */
	public static LinkedList<Sequence>[] getPartitions( Sequence[] seqs, IntList positions ) {
		LinkedList<Sequence>[] parts = new LinkedList[1 << (2 * positions.length())];
		for( int i = 0; i < parts.length; i++ ) {
			parts[i] = new LinkedList<Sequence>();
		}
		for( Sequence seq : seqs ) {
			int idx = 0;
			for( int i = 0; i < positions.length(); i++ ) {
				idx = 4 * idx + seq.discreteVal( positions.get( i ) );
			}
			parts[idx].add( seq );
		}
		return parts;
	}

	/** The information content of p in bits, divided by 2. */
	public static double getICScale( double[] p ) {
		double ic = Math.log( p.length );
		for( double v : p ) {
			if( v > 0 ) {
				ic += v * Math.log( v );
			}
		}
		return ic / Math.log( 2 ) / 2;
	}
}
