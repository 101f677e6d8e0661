// Stand-in for the library class of this name: an annotated array of sequences.
package de.jstacs.data;

import de.jstacs.data.sequences.Sequence;

import java.util.Collection;

public class DataSet {

	private final Sequence[] seqs;

	public DataSet( String annotation, Sequence... seqs ) {
		this.seqs = seqs.clone();
	}

	public DataSet( String annotation, Collection<Sequence> seqs ) {
		this( annotation, seqs.toArray( new Sequence[0] ) );
	}

	public int getNumberOfElements() {
		return seqs.length;
	}

	public Sequence getElementAt( int i ) {
		return seqs[i];
	}

	public Sequence[] getAllElements() {
		return seqs.clone();
	}
}
