/*
 * Reads tab-separated records of sequences and numeric values, turns each value v into the weight
 * -log10(v), orders the sequences by decreasing weight and draws them as a dependency logo into a
 * PDF in three chunks of consecutive sequences. The private helpers measure how consecutive blocks
 * of that sorted list differ. printCharacteristics builds position weight matrices for three
 * blocks, reduces them to per-position sets of allowed symbols with getAllowed, and passes those
 * sets to getDistance and getNumberOfSeqsWithMismatches. getBorders searches for block boundaries
 * greedily, scoring each candidate split with a two-component mixture log-likelihood or with
 * getKL. Blocks are index ranges, so every helper expects the data already sorted.
 */
package unnamed;

import cern.jet.stat.Gamma;

import de.jstacs.algorithms.optimization.termination.SmallDifferenceOfFunctionEvaluationsCondition;
import de.jstacs.data.DataSet;
import de.jstacs.data.alphabets.DNAAlphabetContainer;
import de.jstacs.data.sequences.Sequence;
import de.jstacs.data.sequences.annotation.SplitSequenceAnnotationParser;
import de.jstacs.sequenceScores.statisticalModels.trainable.TrainableStatisticalModel;
import de.jstacs.sequenceScores.statisticalModels.trainable.TrainableStatisticalModelFactory;
import de.jstacs.sequenceScores.statisticalModels.trainable.mixture.AbstractMixtureTrainSM;
import de.jstacs.sequenceScores.statisticalModels.trainable.mixture.MixtureTrainSM;
import de.jstacs.utils.ComparableElement;
import de.jstacs.utils.DoubleList;
import de.jstacs.utils.IntList;
import de.jstacs.utils.PFMComparator;
import de.jstacs.utils.SeqLogoPlotter;
import de.jstacs.utils.SeqLogoPlotter2;
import de.jstacs.utils.ToolBox;
import de.jstacs.utils.graphics.GraphicsAdaptor;
import de.jstacs.utils.graphics.PDFAdaptor;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Arrays;
import java.util.LinkedList;

public class Dependencies_BS2 {
	
	public static void main(String[] args) throws Exception{
		// Argument layout: args[0] is the input table, args[1] the output name without extension,
		// args[2] the highlight flag, args[3] and args[4] the sequence and value columns, and
		// args[5] the scaling flag.
		BufferedReader read = new BufferedReader(new FileReader(args[0]));
		
		boolean highlightMaxDep = Boolean.parseBoolean(args[2]);
		int seqCol = Integer.parseInt(args[3]);
		int valCol = Integer.parseInt(args[4]);
		boolean scaleByDeps = Boolean.parseBoolean(args[5]);
		
		// The first line is read here and then overwritten by the loop, so it is treated as a
		// header and skipped.
		String line = read.readLine();
		
		SplitSequenceAnnotationParser parser = new SplitSequenceAnnotationParser(":",";");
		LinkedList<Sequence> seqs = new LinkedList<Sequence>();
		DoubleList weights = new DoubleList();
		
		while( (line=read.readLine()) != null ) {
			
			String[] parts = line.split("\t");
			
			// Rows with fewer than seven columns get an empty annotation instead of failing on
			// parts[6].
			String ann = parts.length > 6 ? parts[6] : "";
			parser.clearAnnotation();
			parser.addToAnnotation(ann);
			parser.getCurrentAnnotation();
			
			seqs.add(Sequence.create(DNAAlphabetContainer.SINGLETON, parts[seqCol], ""));
			// Smaller values get larger weights; for example 0.001 becomes 3 and 0.1 becomes 1. A
			// value of 0 gives an infinite weight, and a non-numeric cell throws.
			weights.add(-Math.log10(Double.parseDouble(parts[valCol])));
			
		}
		read.close();
		
		Sequence[] seqs2 = seqs.toArray( new Sequence[]{} );
		double[] w2 = weights.toArray();
		
		// Pairing each sequence with its weight lets one sort reorder both arrays together.
		ComparableElement<Sequence, Double>[] els = new ComparableElement[seqs2.length];
		for( int i = 0; i < els.length; i++ ) {
			els[i] = new ComparableElement<Sequence, Double>(seqs2[i],w2[i]);
		}
		
		//sort descending by weight
		Arrays.sort(els);
		// The sort is ascending by weight, so reading it back to front puts the largest weight at
		// index 0 and makes the chunks below hold the highest-weighted sequences first.
		for( int i = 0; i < els.length; i++ ) {
			seqs2[i]= els[els.length-1-i].getElement();
			w2[i]= els[els.length-1-i].getWeight();
		}
		
		int[] borders = new int[]{250,1250};
		// The first two chunks take up to 250 and 1250 sequences, and the last chunk whatever
		// follows them. With 4000 sequences, n is 2500; with 1000, the chunks hold 250, 750 and 0.
		borders[0] = Math.min(borders[0], seqs2.length);
		borders[1] = Math.min(borders[1], seqs2.length-borders[0]);
		int n = seqs2.length-borders[0]-borders[1];
		int[] numPerChunk = new int[]{borders[0],borders[1],n};
		int[] numOne = new int[]{borders[0]/20,borders[1]/25,n/50};
		int[] chunkHeights = new int[]{300,375,750};
		int heightOne = 15;
		int blockSpacer = 250;
		int width = 2500;
		
		// The page height depends on the sequence length of the first sequence, the total count
		// and the chunk heights, so an empty input fails here at seqs2[0].
		int height = SeqLogoPlotter2.getHeightForDependencyLogo(seqs2[0].getLength(),seqs2.length,chunkHeights,width,blockSpacer);
				
		GraphicsAdaptor adaptor = new PDFAdaptor();
		Graphics2D g = adaptor.getGraphics( width, height );
		g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		g.setRenderingHint( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY );
		SeqLogoPlotter2.plotDependencyLogo( new DataSet("",seqs2),  null, w2, g, width, 0, 0, numPerChunk, chunkHeights, 0.03, blockSpacer, highlightMaxDep, 3, false, true, scaleByDeps, 0.1d);
		// The output file name is args[1] joined with the adaptor's own graphics extension.
		adaptor.generateOutput( args[1] + "." + adaptor.getGraphicsExtension() );
	}
	
	
	/**
	 * Expects ds sorted as in main, with borders giving the sizes of the first two blocks and the
	 * third block running to the end; the result is a single tab-separated line on standard
	 * output.
	 */
	private static void printCharacteristics(DataSet ds, int[] borders) throws Exception {
		double[][] pwm1 = PFMComparator.getPWM(ds, 0, borders[0]);
		double[][] pwm2 = PFMComparator.getPWM(ds, borders[0], borders[0]+borders[1]);
		double[][] pwm3 = PFMComparator.getPWM(ds, borders[0]+borders[1], ds.getNumberOfElements());
		
		boolean[][] al1 = getAllowed(pwm1);
		boolean[][] al2 = getAllowed(pwm2);
		boolean[][] al3 = getAllowed(pwm3);
		// Both histograms count mismatches over the first two blocks together, once against the
		// allowed sets of block 1 and once against those of block 2.
		double[] nums1 = getNumberOfSeqsWithMismatches( 10, ds, 0, borders[0]+borders[1], al1 );
		double[] nums2 = getNumberOfSeqsWithMismatches( 10, ds, 0, borders[0]+borders[1], al2 );
		
		// Only the first 1000 sequences, or fewer if the set is smaller, are partitioned by the
		// most informative position.
		Sequence[] tops = new Sequence[Math.min(1000,ds.getNumberOfElements())];
		for( int i = 0; i < tops.length; i++ ) {
			tops[i] = ds.getElementAt(i);
		}
		
		double[] inf = SeqLogoPlotter.getInformation(tops,3,null).getFirstElement();
		int best = ToolBox.getMaxIndex(inf);
		
		IntList sortPos = new IntList();
		sortPos.add(best);
		LinkedList[] parts = SeqLogoPlotter.getPartitions(tops, sortPos);
		
		PFMComparator.NormalizedEuclideanDistance ned = new PFMComparator.NormalizedEuclideanDistance();
		PFMComparator.SymmetricKullbackLeiblerDivergence skld = new PFMComparator.SymmetricKullbackLeiblerDivergence(1e-6);
		
		double maxDist = 0;
		double meanDist = 0;
		
		double maxNE = 0;
		double meanNE = 0;
		
		double maxKL = 0;
		double meanKL = 0;
		
		// Each unordered pair of non-empty partitions is compared once because j runs only below
		// i.
		for( int i = 1; i < parts.length; i++ ) {
			if( parts[i].size() > 0 ) {
				double[][] matrix1 = PFMComparator.getPWM( new DataSet("", parts[i]), 0, parts[i].size());
				
				for( int j = 0; j < i; j++ ) {
					if(parts[j].size() > 0 ) {
						double[][] matrix2 = PFMComparator.getPWM(new DataSet("", parts[j]), 0, parts[j].size());
						
						double ne = ned.getDistance(matrix1, matrix2, 0);
						double kl = skld.getDistance(matrix1, matrix2, 0);
						double neDist = getDistance( getAllowed(matrix1),getAllowed(matrix2));
						double neDist2 = getDistance( getAllowed(matrix2),getAllowed(matrix1));
						// Maxima only consider pairs where both partitions hold more than a tenth
						// of tops; with 1000 sequences each needs over 100.
						if( parts[i].size() > tops.length/10 && parts[j].size() > tops.length/10 ) {
							if( neDist > maxDist || neDist2 > maxDist ) {
								maxDist = Math.max(neDist, neDist2);
							}
							if( ne > maxNE ) {
								maxNE = ne;
							}
							if( kl >	 maxKL ) {
								maxKL = kl;
							}
						}
						
						// Means weight each pair by the product of both partition fractions; for
						// example, partitions of 500 and 200 out of 1000 contribute with weight
						// 0.1.
						meanDist += parts[i].size()/(double)tops.length * parts[j].size()/((double)tops.length) * (neDist+neDist2);
						meanNE += parts[i].size()/(double)tops.length * parts[j].size()/((double)tops.length) * (ne);
						meanKL += parts[i].size()/(double)tops.length * parts[j].size()/((double)tops.length) * (kl);
					}
				}
			}
		}
		
		double num12 = getDistance( al1,al2);
		double num13 = getDistance( al1,al3);
		double num23 = getDistance( al2,al3);
		double maxNum = Math.max(num12, Math.max(num23, num13));
		
		double[][] deps = SeqLogoPlotter.getDeps(ds.getAllElements(), null);
		int neighD = 0;
		int shortD = 0;
		int longD = 0;
		int neighDS = 0;
		int shortDS = 0;
		int longDS = 0;
		for( int i = 0; i < deps.length; i++ ) {
			int maxIdx = ToolBox.getMaxIndex(deps[i]);
			
			// The regularized upper incomplete gamma with shape 4.5 at x equals a chi-square tail
			// with 9 degrees of freedom for statistic 2x; p > 20 means a tail probability below
			// 1e-20.
			double p = -Math.log10(Gamma.incompleteGammaComplement(5-0.5, deps[i][maxIdx]*2/2));
			if( p > 20 ) {
				if( Math.abs(i-maxIdx) == 1 ) {
					neighD++;
				} else if( Math.abs(i-maxIdx) <= 5 ) {
					shortD++;
				} else {
					longD++;
				}
			}
			if( p > 100 ) {
				if( Math.abs(i-maxIdx) == 1 ) {
					neighDS++;
				} else if( Math.abs(i-maxIdx) <= 5 ) {
					shortDS++;
				} else {
					longDS++;
				}
			}
			// Zeroing the mirrored entry keeps row maxIdx, if visited later, from picking i as its
			// strongest partner, so a pair is not counted twice.
			deps[maxIdx][i] = 0;
		}
		
		System.out.println( neighD+"\t"+shortD+"\t"+longD + "\t" + neighDS+"\t"+shortDS+"\t"+longDS+"\t"+ToolBox.sum(0, 5, nums1)+"\t"+ToolBox.sum(5, nums1.length, nums1) + "\t" + ToolBox.sum(0, 5, nums2)+"\t"+ToolBox.sum(5, nums2.length, nums2) + "\t"+num12+"\t"+num13+"\t"+num23+"\t"+maxNum+"\t"+maxDist + "\t" + meanDist + "\t" + maxNE + "\t" + meanNE + "\t" + maxKL + "\t" + meanKL );
	}
	
	/**
	 * Builds a histogram over sequences start to end-1 of how many positions hold a symbol not
	 * allowed there; counts of maxNum or more share the last bucket, so with maxNum 10 a sequence
	 * with 12 mismatches lands in nums[10].
	 */
	private static double[] getNumberOfSeqsWithMismatches( int maxNum, DataSet data, int start, int end, boolean[][] allowed ) {
		double[] nums = new double[maxNum+1];
		for( int i =start; i < end; i++ ) {
			Sequence seq = data.getElementAt(i);
			int num = 0;
			for( int j = 0; j < allowed.length; j++ ) {
				if( !allowed[j][seq.discreteVal(j)] ) {
					num++;
				}
			}
			if( num >= maxNum ) {
				nums[maxNum] += 1.0;
			} else {
				nums[num] += 1.0;
			}
		}
		return nums;
	}
	
	/**
	 * Sums over positions the fraction of symbols allowed in al1 that al2 forbids; for example,
	 * al1 allowing {A,C} and al2 only {A} adds 0.5. The measure is not symmetric, which is why
	 * callers also evaluate it with the arguments swapped.
	 */
	private static double getDistance( boolean[][] al1, boolean[][] al2 ) {
		double num = 0;
		int numCommonNs = 0;
 		for( int i = 0; i < al1.length; i++ ) {
			double w = 0;
			double n = 0;
			for( int j = 0; j < al1[i].length; j++ ) {
				if( al1[i][j] ) {
					w++;
				}
				if( al1[i][j] && !al2[i][j] ) {
					n++;
				}
			}
			num += (n)/(w);
			
			// positions where every symbol is allowed in both are excluded from the average
			boolean commonN = true;
			for( int j = 0; j < al1[i].length; j++ ) {
				commonN = commonN & (al1[i][j] & al2[i][j]);
			}
			
			if( commonN ) {
				numCommonNs++;
			}
		}
		// Returning early when nothing differs also avoids 0/0 when every position allows all
		// symbols in both sets.
		if( num == 0 ) {
			return 0;
		}
		return num/(al1.length-numCommonNs);
	}
	
	/**
	 * Chooses allowed symbols per position from its scaled information content: below 0.25 every
	 * symbol, below 1 those with probability above 0.10, otherwise those with probability at least
	 * 0.5.
	 */
	private static boolean[][] getAllowed( double[][] pwm ) {
		boolean[][] allowed = new boolean[pwm.length][pwm[0].length];
		for( int i = 0; i < pwm.length; i++ ) {
			double ic = 2*SeqLogoPlotter.getICScale(pwm[i]);
			if( ic < 0.25 ) {
				Arrays.fill(allowed[i], true);
			} else if( ic < 1 ) {
				for( int j = 0; j < pwm[i].length; j++ ) {
					if( pwm[i][j] > 0.10 ) {
						allowed[i][j] = true;
					}
				}
			} else {
				for( int j = 0; j < pwm[i].length; j++ ) {
					if( pwm[i][j] >= 0.5 ) {
						allowed[i][j] = true;
					}
				}
			}
		}
		return allowed;
	}
	
	/**
	 * Greedy search for consecutive block sizes. Boundary i tries sizes from minmax[i][0] to
	 * minmax[i][1] in steps of steps[i], starting at offset off, which is the sum of the sizes
	 * already chosen. The candidate scoring best against the rest of the data is kept, either by
	 * mixture log-likelihood or by KL. Candidates stop once off+j reaches data.length, so the
	 * second block is never empty.
	 */
	private static int[] getBorders( int[][] minmax, int[] steps,Sequence[] data, boolean useKL ) throws Exception {
		int off = 0;
		int[] maxBords = new int[minmax.length];
		for( int i = 0; i < minmax.length; i++) {
			double max = Double.NEGATIVE_INFINITY;
			int maxBord = -1;
			for( int j = minmax[i][0]; j <= minmax[i][1] && off+j < data.length; j+= steps[i] ) {
				
				if( !useKL ) {
					Sequence[] sub1 = new Sequence[j];
					System.arraycopy(data, off, sub1, 0, sub1.length);
					Sequence[] sub2 = new Sequence[data.length-(off+j)];
					System.arraycopy(data, off+j, sub2, 0, sub2.length);
					
					TrainableStatisticalModel pwm1 = TrainableStatisticalModelFactory.createPWM(DNAAlphabetContainer.SINGLETON, data[0].getLength(), 0);
					pwm1.train( new DataSet("", sub1) );
					TrainableStatisticalModel pwm2 = TrainableStatisticalModelFactory.createPWM(DNAAlphabetContainer.SINGLETON, data[0].getLength(), 0);
					pwm2.train( new DataSet("", sub2) );
					
					// Mixture weights are the block shares; for example, 300 and 700 sequences
					// give 0.3 and 0.7.
					double[] weights = new double[]{(double)sub1.length/(sub1.length+sub2.length),(double)sub2.length/(sub1.length+sub2.length)};
					MixtureTrainSM mtsm = new MixtureTrainSM(pwm1.getLength(), new TrainableStatisticalModel[]{pwm1,pwm2}, weights, 1, 1.0, new SmallDifferenceOfFunctionEvaluationsCondition( 0.000001 ), AbstractMixtureTrainSM.Parameterization.THETA);
					double ll = 0;
					// The likelihood is summed only from off onward, so sequences taken by earlier
					// boundaries do not affect later choices.
					for( int k = off; k < data.length; k++ ) {
						ll += mtsm.getLogProbFor(data[k]);
					}
					if( ll > max ) {
						max = ll;
						maxBord = j;
					}
				} else {
					DataSet ds = new DataSet("",data);
					double[][] pwm1 = PFMComparator.getPWM(ds, off, off+j);
					double[][] pwm2 = PFMComparator.getPWM(ds, off+j, ds.getNumberOfElements());
					
					double kl = getKL( pwm1, pwm2, j, data.length-(off+j) );
					System.out.println(i+" "+j+" "+kl);
					if( kl > max ) {
						max = kl;
						maxBord = j;
					}
				}
			}
			maxBords[i] = maxBord;
			off += maxBord;
		}
		return maxBords;
	}
	
	/**
	 * Symmetric KL divergence in which each direction is weighted by the size of the other block.
	 * Entries that are zero in either matrix are skipped. The pseudocount 1e-6 is renormalized
	 * over four symbols, so with n1 = n2 = 1, p1 = 0.5 and p2 = 0.25 an entry adds about 0.5·ln2 −
	 * 0.25·ln2 ≈ 0.173.
	 */
	private static double getKL( double[][] pwm1, double[][] pwm2, double n1, double n2 ) {
		double kl = 0;
		for( int i = 0; i < pwm1.length; i++ ) {
			for( int a = 0; a < pwm1[i].length; a++ ) {
				if( pwm1[i][a] > 0 && pwm2[i][a]>0 ) {
					double p1 = (pwm1[i][a]+1e-6)/( 1+4*1e-6 );
					double p2 = (pwm2[i][a]+1e-6)/( 1+4*1e-6 );
			
					kl += n2*p1 * Math.log( p1/p2 )+n1*p2 * Math.log( p2/p1 );
				}
			}
		}
		return kl;
	}
	
}
