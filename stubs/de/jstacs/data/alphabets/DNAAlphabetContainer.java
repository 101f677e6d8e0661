// Stand-in for the library class of this name: the DNA alphabet A, C, G, T.
package de.jstacs.data.alphabets;

public class DNAAlphabetContainer {

	public static final DNAAlphabetContainer SINGLETON = new DNAAlphabetContainer();

	/** Returns the code 0 to 3 of A, C, G or T in either case. */
	public int getCode( String symbol ) {
		int c = "ACGT".indexOf( symbol.toUpperCase() );
		if( symbol.length() != 1 || c < 0 ) {
			throw new IllegalArgumentException( "Symbol not in DNA alphabet: " + symbol );
		}
		return c;
	}
}
