/*
 * Runs Dependencies_BS2.main end to end on generated tab-separated tables and checks the PDF it
 * writes beside the input, read back with OpenPDF. The helper table writes a temporary file with
 * seeded sequences, one position fully set by another, and a shuffled value column. Each test
 * passes that path as both of the first two arguments and opens path plus .pdf.
 */
package unnamed;

import static org.junit.Assert.*;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import de.jstacs.utils.SeqLogoPlotter2;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;

public class Dependencies_BS2Test {

	/** A table of n rows, with position 9 set by position 2, values 1e-6 to n*1e-6, and an N at row bad. */
	private static String table( int n, int bad ) throws Exception {
		StringBuilder sb = new StringBuilder( "name\tseq\tp\ta\tb\tc\tann\n" );
		// The fixed seed gives the same sequences for the same n, so page sizes and labels repeat
		// from run to run.
		Random r = new Random( 1 );
		for( int i = 0; i < n; i++ ) {
			char[] s = new char[12];
			for( int j = 0; j < s.length; j++ ) {
				s[j] = "ACGT".charAt( r.nextInt( 4 ) );
			}
			// Position 9 gets the complement of position 2 (A to T, C to G), so the two positions
			// depend on each other completely.
			s[9] = "TGCA".charAt( "ACGT".indexOf( s[2] ) );
			if( i == bad ) {
				s[5] = 'N';
			}
			// 7919 shares no factor with 1600 or 1000, so (i*7919+800) mod n visits every residue
			// once and each value from 1e-6 to n*1e-6 occurs exactly once. For example, row 0 gets
			// 801e-6.
			sb.append( "r" + i + "\t" + new String( s ) + "\t" + ((i * 7919 + 800) % n + 1) * 1e-6 + "\t.\t.\t.\tid:row" + i + "\n" );
		}
		File f = File.createTempFile( "table", ".tsv" );
		Files.writeString( f.toPath(), sb );
		return f.getPath();
	}

	@Test
	public void drawsLogoOfRankedChunks() throws Exception {
		String t = table( 1600, -1 );
		Dependencies_BS2.main( new String[]{ t, t, "true", "1", "2", "false" } );
		PdfReader pdf = new PdfReader( t + ".pdf" );
		assertEquals( 2500, pdf.getPageSize( 1 ).getWidth(), 0 );
		// With 12 positions the column width is (2500-250)/12 = 187.5, so the expected height is
		// 3*2*187.5 + 300 + 375 + 750 = 2550.
		assertEquals( SeqLogoPlotter2.getHeightForDependencyLogo( 12, 1600, new int[]{ 300, 375, 750 }, 2500, 250 ), pdf.getPageSize( 1 ).getHeight(), 0 );
		assertTrue( new PdfTextExtractor( pdf ).getTextFromPage( 1 ).contains( "6.00 to" ) );
		// Fewer than 1500 rows fill the chunks in order and leave the last one empty.
		String small = table( 1000, -1 );
		Dependencies_BS2.main( new String[]{ small, small, "false", "1", "2", "false" } );
		String text = new PdfTextExtractor( new PdfReader( small + ".pdf" ) ).getTextFromPage( 1 );
		// The regex requires 0 to start a word, so the tail of "250 sequences" or "750 sequences"
		// cannot satisfy it.
		assertTrue( text, text.contains( "250 sequences" ) && text.contains( "750 sequences" ) && text.matches( "(?s).*(^|\\s)0 sequences.*" ) );
	}

	@Test
	public void refusesSymbolOutsideDNA() throws Exception {
		String t = table( 10, 3 );
		// Row 3 has N at position 5, and the DNA alphabet's error message ends with the rejected
		// symbol.
		Exception e = assertThrows( IllegalArgumentException.class, () -> Dependencies_BS2.main( new String[]{ t, t, "true", "1", "2", "false" } ) );
		assertTrue( e.getMessage().endsWith( ": N" ) );
	}
}
