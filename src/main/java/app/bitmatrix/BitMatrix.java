/*
 * Stores a width-by-height grid of byte cells and renders it as text. The array is row-major
 * (grid[y][x]), while get, set and setBit all take x first.
 */
package app.bitmatrix;

public final class BitMatrix {
    public final byte[][] grid;
    public final int height;
    public final int width;

    public BitMatrix(int width, int height) {
        this.grid = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public final byte get(int x, int y) {
        return this.grid[y][x];
    }

    public final void set(int x, int y, int value) {
        this.grid[y][x] = (byte) value;
    }

    public final void setBit(int x, int y, boolean value) {
        this.grid[y][x] = (byte) (value ? 1 : 0);
    }

    @Override
    public final String toString() {
        // The capacity is only a sizing hint: two characters per cell, plus a newline per row.
        StringBuilder sb = new StringBuilder((this.width * 2 * this.height) + 2);
        for (int y = 0; y < this.height; y++) {
            byte[] row = this.grid[y];
            for (int x = 0; x < this.width; x++) {
                byte value = row[x];
                // Each cell prints as two characters: " 0" for 0, " 1" for 1, and two spaces for
                // any other value. For example, the row [1, 5] gives " 1  " and then a newline.
                if (value == 0) {
                    sb.append(" 0");
                } else if (value != 1) {
                    sb.append("  ");
                } else {
                    sb.append(" 1");
                }
            }
            sb.append('\n');
        }
        return sb.toString();
    }
}
