// Stand-in for the library class of this name: a plain dependency logo drawn from the data with SeqLogoPlotter.
package de.jstacs.utils;

import de.jstacs.data.DataSet;
import de.jstacs.data.sequences.Sequence;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Locale;

/**
 * Each chunk of consecutive sequences gets a label, an optional logo strip and a grid of coloured
 * cells. Its rows are split recursively by the unused position of highest dependency score until a
 * part falls below minPercent of the chunk, its score per sequence in bits falls below minDep, or
 * no position is left. getHeightForDependencyLogo gives the matching height.
 */
public class SeqLogoPlotter2 {

	private static final Color[] COLORS = { new Color( 0, 150, 0 ), Color.BLUE, Color.ORANGE, Color.RED };

	/** Each chunk's block is topped by a logo strip two columns high. */
	public static int getHeightForDependencyLogo( int length, int numSeqs, int[] chunkHeights, int width, int blockSpacer ) {
		double cw = (width - blockSpacer) / (double) length;
		double height = 0;
		for( int h : chunkHeights ) {
			height += 2 * cw + h;
		}
		return (int) Math.ceil( height );
	}

	/** Draws the chunks one below the other, each labelled in the left blockSpacer pixels; an empty chunk gets only its count. */
	public static void plotDependencyLogo( DataSet data, Color[] colors, double[] values, Graphics2D g, int width, int x, int y, int[] numPerChunk, int[] chunkHeights, double minPercent, int blockSpacer, boolean highlightMaxDep, int numBest, boolean largestFirst, boolean drawLogos, boolean scaleByDeps, double minDep ) {
		colors = colors == null ? COLORS : colors;
		int len = data.getElementAt( 0 ).getLength();
		double cw = (width - blockSpacer) / (double) len;
		double top = y;
		int off = 0;
		g.setFont( new Font( Font.SANS_SERIF, Font.PLAIN, 24 ) );
		for( int c = 0; c < numPerChunk.length; c++ ) {
			int num = numPerChunk[c];
			Sequence[] seqs = Arrays.copyOfRange( data.getAllElements(), off, off + num );
			g.setColor( Color.BLACK );
			g.drawString( num + " sequences", x + 10, (float) (top + 2 * cw + 30) );
			if( num > 0 ) {
				g.drawString( String.format( Locale.ROOT, "%.2f to %.2f", values[off], values[off + num - 1] ), x + 10, (float) (top + 2 * cw + 60) );
			}
			if( drawLogos && num > 0 ) {
				double[] score = SeqLogoPlotter.getInformation( seqs, numBest, null ).getFirstElement();
				double max = score[ToolBox.getMaxIndex( score )];
				double[][] pwm = PFMComparator.getPWM( data, off, off + num );
				for( int i = 0; i < len; i++ ) {
					double h = 2 * cw * (scaleByDeps ? (max > 0 ? score[i] / max : 0) : SeqLogoPlotter.getICScale( pwm[i] ));
					double bottom = top + 2 * cw;
					for( int a = 0; a < pwm[i].length; a++ ) {
						bottom -= pwm[i][a] * h;
						g.setColor( colors[a] );
						g.fill( new Rectangle2D.Double( x + blockSpacer + i * cw, bottom, cw, pwm[i][a] * h ) );
					}
				}
			}
			plotPart( g, colors, seqs, new boolean[len], minPercent * num, x + blockSpacer, top + 2 * cw, cw, chunkHeights[c] / (double) num, highlightMaxDep, numBest, largestFirst, minDep );
			top += 2 * cw + chunkHeights[c];
			off += num;
		}
	}

	/** Splits the rows by their unused position of largest score while that is allowed, and draws them from top on. */
	private static void plotPart( Graphics2D g, Color[] colors, Sequence[] seqs, boolean[] used, double minSize, double x, double top, double cw, double rh, boolean highlightMaxDep, int numBest, boolean largestFirst, double minDep ) {
		int best = -1;
		if( seqs.length > 0 && seqs.length >= minSize ) {
			double[] score = SeqLogoPlotter.getInformation( seqs, numBest, null ).getFirstElement();
			for( int i = 0; i < score.length; i++ ) {
				if( !used[i] && (best < 0 || score[i] > score[best]) ) {
					best = i;
				}
			}
			if( best >= 0 && score[best] / seqs.length / Math.log( 2 ) < minDep ) {
				best = -1;
			}
		}
		if( best < 0 ) {
			for( int k = 0; k < seqs.length; k++ ) {
				for( int i = 0; i < used.length; i++ ) {
					g.setColor( colors[seqs[k].discreteVal( i )] );
					g.fill( new Rectangle2D.Double( x + i * cw, top + k * rh, cw, rh ) );
				}
			}
			return;
		}
		IntList pos = new IntList();
		pos.add( best );
		LinkedList<Sequence>[] parts = SeqLogoPlotter.getPartitions( seqs, pos );
		if( largestFirst ) {
			Arrays.sort( parts, (a, b) -> b.size() - a.size() );
		}
		used[best] = true;
		double t = top;
		for( LinkedList<Sequence> part : parts ) {
			plotPart( g, colors, part.toArray( new Sequence[0] ), used, minSize, x, t, cw, rh, highlightMaxDep, numBest, largestFirst, minDep );
			t += part.size() * rh;
		}
		used[best] = false;
		if( highlightMaxDep ) {
			g.setColor( Color.BLACK );
			g.draw( new Rectangle2D.Double( x + best * cw, top, cw, seqs.length * rh ) );
		}
	}
}
