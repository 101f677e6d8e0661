// Stand-in for the library class of this name: a weighted mixture of trained models.
package de.jstacs.sequenceScores.statisticalModels.trainable.mixture;

import de.jstacs.algorithms.optimization.termination.SmallDifferenceOfFunctionEvaluationsCondition;
import de.jstacs.data.sequences.Sequence;
import de.jstacs.sequenceScores.statisticalModels.trainable.TrainableStatisticalModel;

public class MixtureTrainSM extends AbstractMixtureTrainSM {

	private final TrainableStatisticalModel[] models;
	private final double[] weights;

	/** The starts, alpha, condition and parameterisation steer training only. */
	public MixtureTrainSM( int length, TrainableStatisticalModel[] models, double[] weights, int starts, double alpha, SmallDifferenceOfFunctionEvaluationsCondition tc, Parameterization p ) {
		this.models = models;
		this.weights = weights;
	}

	/** The log of the weighted sum of the models' probabilities, summed around their maximum. */
	public double getLogProbFor( Sequence seq ) {
		double[] lp = new double[models.length];
		double max = Double.NEGATIVE_INFINITY;
		for( int k = 0; k < lp.length; k++ ) {
			lp[k] = Math.log( weights[k] ) + models[k].getLogProbFor( seq );
			max = Math.max( max, lp[k] );
		}
		if( max == Double.NEGATIVE_INFINITY ) {
			return max;
		}
		double sum = 0;
		for( double v : lp ) {
			sum += Math.exp( v - max );
		}
		return max + Math.log( sum );
	}
}
