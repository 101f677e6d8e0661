// Stand-in for the library class of this name: two values of any types.
package de.jstacs.utils;

public class Pair<E, F> {

	private final E first;
	private final F second;

	public Pair( E first, F second ) {
		this.first = first;
		this.second = second;
	}

	public E getFirstElement() {
		return first;
	}

	public F getSecondElement() {
		return second;
	}
}
