// Stand-in for the library class of this name: stops an optimisation once evaluations differ by less than epsilon.
package de.jstacs.algorithms.optimization.termination;

public class SmallDifferenceOfFunctionEvaluationsCondition {

	/** Only training, which the program never calls, would read epsilon. */
	public SmallDifferenceOfFunctionEvaluationsCondition( double epsilon ) {
	}
}
