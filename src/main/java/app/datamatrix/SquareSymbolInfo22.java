/*
 * Fixed symbol parameters; block indices up to 8 interleave 156, later ones 155, with 10 error
 * codewords.
 */
package app.datamatrix;

public final class SquareSymbolInfo22 extends DataMatrixSymbolInfo {
	public SquareSymbolInfo22() {
		super(1558, 620, 22, 22, 36, -1, 62, false);
	}

	
	@Override
	public int getInterleaveCount(int blockIndex) {
		return blockIndex <= 8 ? 156 : 155;
	}

	
	@Override
	public int getErrorCodewords() {
		return 10;
	}
}
