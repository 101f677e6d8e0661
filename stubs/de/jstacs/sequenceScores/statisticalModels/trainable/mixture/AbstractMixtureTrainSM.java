// Stand-in for the library class of this name: the base of mixture models.
package de.jstacs.sequenceScores.statisticalModels.trainable.mixture;

public abstract class AbstractMixtureTrainSM {

	/** How the component weights are parameterised in training. */
	public enum Parameterization {
		THETA
	}
}
