// Stand-in for the library interface of this name: a model trained on and scoring sequences.
package de.jstacs.sequenceScores.statisticalModels.trainable;

import de.jstacs.data.DataSet;
import de.jstacs.data.sequences.Sequence;

public interface TrainableStatisticalModel {

	public void train( DataSet data );

	public int getLength();

	public double getLogProbFor( Sequence seq );
}
