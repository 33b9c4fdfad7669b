/*
 * Holds a numcols by numrows grid of module bits, stored row by row and all -1 until written, and
 * fills it from a codeword string. placeUtahModule spreads one codeword's eight bits over a fixed
 * pattern ending at the given row and column, with bit 1 the highest (mask 0x80).
 */
package app.datamatrix;

import java.util.Arrays;

public final class DefaultPlacement {

	public final byte[] bitsArray;
	public final CharSequence codewordsVar;
	public final int numrows;
	public final int numcols;

	public DefaultPlacement(int numcols, int numrows, String codewords) {
		this.codewordsVar = codewords;
		this.numrows = numrows;
		this.numcols = numcols;
		bitsArray = new byte[numcols * numrows];
		Arrays.fill(bitsArray, (byte) -1);
	}


	public void setBit(int rowg, int colh, int codewordIndex, int j) {
		// Wrap negative coordinates around the symbol edges
		if (rowg < 0) {
			rowg += numrows;
			// The row wrap can push the column negative, which the next check then wraps.
			colh += 4 - (numrows + 4) % 8;
		}
		if (colh < 0) {
			colh += numcols;
			rowg += 4 - (numcols + 4) % 8;
		}
		bitsArray[rowg * numcols + colh] = (byte) ((codewordsVar.charAt(codewordIndex) & (1 << (8 - j))) == 0 ? 0 : 1);
	}

	public void placeUtahModule(int rowi, int colj, int codewordIndex) {
		setBit(rowi - 2, colj - 2, codewordIndex, 1);
		setBit(rowi - 2, colj - 1, codewordIndex, 2);
		setBit(rowi - 1, colj - 2, codewordIndex, 3);
		setBit(rowi - 1, colj - 1, codewordIndex, 4);
		setBit(rowi - 1, colj, codewordIndex, 5);
		setBit(rowi, colj - 2, codewordIndex, 6);
		setBit(rowi, colj - 1, codewordIndex, 7);
		setBit(rowi, colj, codewordIndex, 8);
	}

}
