// Stand-in for the library class of this name: a sequence of DNA symbol codes.
package de.jstacs.data.sequences;

import de.jstacs.data.alphabets.DNAAlphabetContainer;

public class Sequence {

	private final int[] codes;

	private Sequence( int[] codes ) {
		this.codes = codes;
	}

	/** An empty delimiter takes one symbol per character. */
	public static Sequence create( DNAAlphabetContainer con, String seq, String delim ) {
		String[] symbols = delim.isEmpty() ? seq.split( "(?!^)" ) : seq.split( delim );
		int[] codes = new int[symbols.length];
		for( int i = 0; i < codes.length; i++ ) {
			codes[i] = con.getCode( symbols[i] );
		}
		return new Sequence( codes );
	}

	public int getLength() {
		return codes.length;
	}

	public int discreteVal( int pos ) {
		return codes[pos];
	}
}
