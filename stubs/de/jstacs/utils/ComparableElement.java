// Stand-in for the library class of this name: an element ordered by its weight.
package de.jstacs.utils;

public class ComparableElement<E, W extends Comparable<W>> implements Comparable<ComparableElement<E, W>> {

	private final E element;
	private final W weight;

	public ComparableElement( E element, W weight ) {
		this.element = element;
		this.weight = weight;
	}

	public E getElement() {
		return element;
	}

	public W getWeight() {
		return weight;
	}

	public int compareTo( ComparableElement<E, W> o ) {
		return weight.compareTo( o.weight );
	}
}
