// Stand-in for the library class of this name: creates models of independent positions.
package de.jstacs.sequenceScores.statisticalModels.trainable;

import de.jstacs.data.DataSet;
import de.jstacs.data.alphabets.DNAAlphabetContainer;
import de.jstacs.data.sequences.Sequence;
import de.jstacs.utils.PFMComparator;

public class TrainableStatisticalModelFactory {

	/** Training adds ess/4 to every count of a symbol at a position. */
	public static TrainableStatisticalModel createPWM( DNAAlphabetContainer con, final int length, final double ess ) {
		return new TrainableStatisticalModel() {

			private double[][] logP;

			public void train( DataSet data ) {
				int n = data.getNumberOfElements();
				logP = PFMComparator.getPWM( data, 0, n );
				for( double[] col : logP ) {
					for( int a = 0; a < col.length; a++ ) {
						col[a] = Math.log( (col[a] * n + ess / 4) / (n + ess) );
					}
				}
			}

			public int getLength() {
				return length;
			}

			public double getLogProbFor( Sequence seq ) {
				double lp = 0;
				for( int i = 0; i < length; i++ ) {
					lp += logP[i][seq.discreteVal( i )];
				}
				return lp;
			}
		};
	}
}
