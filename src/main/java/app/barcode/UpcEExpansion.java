/*
 * Expands a string whose characters 1 to 6 hold a six-digit compressed code into a longer digit
 * string. The leading character is kept, the last of the six digits decides where the zeros go,
 * and a character at index 7 is appended when present. s must have at least seven characters, or
 * getChars throws.
 */
package app.barcode;

public final class UpcEExpansion extends BarcodeChecksum {

    public static final int[][] expansionTable = { { 56, 52, 50, 49, 44, 38, 35, 42, 41, 37 },
            { 7, 11, 13, 14, 19, 25, 28, 21, 22, 26 } };

    public static String expand(String s) {
        char[] c = new char[6];
        s.getChars(1, 7, c, 0);

        StringBuilder n = new StringBuilder(12);
        n.append(s.charAt(0));
        char lastChar = c[5];
        switch (lastChar) {
            case '0':
            case '1':
            case '2':
                n.append(c, 0, 2);
                // Example: the digits 123452 become 12, then 2, then 0000, then 345 after the
                // leading character.
                n.append(lastChar);
                n.append("0000");
                n.append(c, 2, 3);
                break;
            case '3':
                n.append(c, 0, 3);
                n.append("00000");
                n.append(c, 3, 2);
                break;
            case '4':
                n.append(c, 0, 4);
                n.append("00000");
                n.append(c[4]);
                break;
            default:
                n.append(c, 0, 5);
                n.append("0000");
                n.append(lastChar);
                break;
        }

        if (s.length() >= 8) {
            n.append(s.charAt(7));
        }
        return n.toString();
    }

}
