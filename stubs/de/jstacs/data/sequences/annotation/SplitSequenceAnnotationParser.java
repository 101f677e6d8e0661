// Stand-in for the library class of this name: parses "key:value;key:value" annotations.
package de.jstacs.data.sequences.annotation;

import java.util.ArrayList;

public class SplitSequenceAnnotationParser {

	private final String keyValueDelimiter, entryDelimiter;
	private final ArrayList<String[]> entries = new ArrayList<String[]>();

	public SplitSequenceAnnotationParser( String keyValueDelimiter, String entryDelimiter ) {
		this.keyValueDelimiter = keyValueDelimiter;
		this.entryDelimiter = entryDelimiter;
	}

	public void clearAnnotation() {
		entries.clear();
	}

	/** Splits into entries, and each entry at its first key-value delimiter. */
	public void addToAnnotation( String annotation ) {
		for( String entry : annotation.split( java.util.regex.Pattern.quote( entryDelimiter ) ) ) {
			int idx = entry.indexOf( keyValueDelimiter );
			if( idx < 0 ) {
				entries.add( new String[]{ entry, "" } );
			} else {
				entries.add( new String[]{ entry.substring( 0, idx ), entry.substring( idx + keyValueDelimiter.length() ) } );
			}
		}
	}

	/** Returns the parsed pairs of key and value. */
	public String[][] getCurrentAnnotation() {
		return entries.toArray( new String[0][] );
	}
}
