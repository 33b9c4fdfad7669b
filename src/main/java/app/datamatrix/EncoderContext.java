/*
 * Shared state for the encoders: the message reduced to ISO-8859-1 characters, the read position,
 * the codewords written so far, the current encoding mode and the symbol size chosen to fit them.
 */
package app.datamatrix;

import java.nio.charset.StandardCharsets;

import geometry.SymbolDimension;

public final class EncoderContext {

    public final String message;

    public SymbolShapeHint shapeHint;
    public SymbolDimension minDimension;
    public SymbolDimension maxDimension;
    public final StringBuilder codewords;
    public int position;
    public int skipAtEnd;
    public int encodingMode;
    public DataMatrixSymbolInfo symbolInfo;

    public EncoderContext(String msg) {
        byte[] bytes;
        bytes = msg.getBytes(StandardCharsets.ISO_8859_1);

        StringBuilder sb = new StringBuilder(bytes.length);
        for (byte b : bytes) {
            char c = (char) (b & 0xff);
            // Unmappable characters become '?', so a '?' byte where the input had another
            // character means the message cannot be represented.
            if (c == '?' && msg.charAt(sb.length()) != '?') {
                throw new IllegalArgumentException("Message contains characters outside ISO-8859-1 encoding.");
            }
            sb.append(c);
        }
        this.message = sb.toString();

        this.shapeHint = SymbolShapeHint.FORCE_NONE;
        this.codewords = new StringBuilder(msg.length());
        // -1 means no mode has been chosen yet.
        this.encodingMode = -1;
    }

    public char getCurrentChar() {
        return message.charAt(position);
    }

    public void writeChar(char c) {
        codewords.append(c);
    }

    public boolean hasMoreChars() {
        return position < message.length() - skipAtEnd;
    }

    public int getCodewordCount() {
        return codewords.length();
    }

    public void updateSymbolInfo(int len) {
        // A new lookup happens only when none exists or len outgrows its capacity, so the chosen
        // symbol never shrinks.
        if (symbolInfo == null || len > symbolInfo.dataCapacity) {
            symbolInfo = DataMatrixSymbolInfo.lookup(len, shapeHint, minDimension, maxDimension);
        }
    }
}
