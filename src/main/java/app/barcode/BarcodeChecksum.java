/*
 * Computes and checks a weighted mod-10 check digit over a string of decimal digits, and holds
 * static run-width tables for the guard and digit patterns. isValid treats the last character as
 * the expected check digit and compares it with computeCheckDigit run over the rest. The static
 * block copies the ten digit patterns and then appends each of them reversed.
 */
package app.barcode;

import core.BarcodeBase;
import errors.BarcodeConfig;
import errors.BarcodeFormatException;

public abstract class BarcodeChecksum extends BarcodeBase {

    public static final int[] startGuard = { 1, 1, 1 };
    public static final int[] middleGuard = { 1, 1, 1, 1, 1 };
    public static final int[] endGuard = { 1, 1, 1, 1, 1, 1 };
    public static final int[][] digitPatterns;
    public static final int[][] digitPatternsWithReversed;

    public static boolean isValid(final CharSequence s) throws BarcodeFormatException {
        final int length = s.length();
        if (length == 0)  return false;
        // A non-digit last character gives -1, which no result of computeCheckDigit can equal, so
        // isValid returns false.
        final int check = Character.digit(s.charAt(length - 1), 10);
        return computeCheckDigit(s.subSequence(0, length - 1)) == check;
    }

    // Digits at odd positions counted from the right weigh 3, the others 1.
    public static int computeCheckDigit(final CharSequence s) throws BarcodeFormatException {
        int sum = 0;
        for (int i = s.length() - 1; i >= 0; i -= 2) {
            int digit = s.charAt(i) - '0';
            // Any character outside '0' to '9' throws, and the config flag chooses between a fresh
            // exception and the shared instance.
            if  (digit < 0 || digit > 9) throw BarcodeConfig.createNewExceptions ? new BarcodeFormatException() : BarcodeFormatException.instance;
            sum += digit;
        }
        sum *= 3;
        for (int i = s.length() - 2; i >= 0; i -= 2) {
            int digit = s.charAt(i) - '0';
            if (digit < 0 || digit > 9) throw BarcodeConfig.createNewExceptions ? new BarcodeFormatException() : BarcodeFormatException.instance;
            sum += digit;
        }
        // Example for "12": the 2 counts three times, giving 6, the 1 brings it to 7, and (1000 -
        // 7) % 10 = 3.
        return (1000 - sum) % 10;
    }

    static {
        digitPatterns = new int[][] { { 3, 2, 1, 1 }, { 2, 2, 2, 1 }, { 2, 1, 2, 2 }, { 1, 4, 1, 1 }, { 1, 1, 3, 2 },
                { 1, 2, 3, 1 }, { 1, 1, 1, 4 }, { 1, 3, 1, 2 }, { 1, 2, 1, 3 }, { 3, 1, 1, 2 } };

        digitPatternsWithReversed = new int[20][];
        System.arraycopy(digitPatterns, 0, digitPatternsWithReversed, 0, 10);
        for (int i = 10; i < 20; i++) {
            // Slot i holds pattern i - 10 read backwards, so {3, 2, 1, 1} from slot 0 appears at
            // slot 10 as {1, 1, 2, 3}.
            int[] reversed = digitPatterns[i - 10];
            int[] rc = new int[reversed.length];
            for (int j = 0; j < rc.length; j++)
                rc[j] = reversed[reversed.length - j - 1];
            digitPatternsWithReversed[i] = rc;
        }

    }
}
