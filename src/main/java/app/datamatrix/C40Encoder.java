/*
 * Encodes characters in the triplet mode numbered 3. Each character adds one value to a buffer,
 * and whenever the buffer length is a multiple of three, writeTriplet is called with the context
 * and buffer. After each triplet, a c0.U result other than 3 sets encodingMode to 0 and ends the
 * loop, and handleEnd then settles what is left.
 */
package app.datamatrix;

import androidx.activity.c0;

import encoding.TripletEncoder;

public final class C40Encoder extends TripletEncoder {

	@Override
	public int getEncodingMode() {
		return 3;
	}

	@Override
	public void encode(EncoderContext context) {

		StringBuilder buffer = new StringBuilder();
		while (context.hasMoreChars()) {
			char c = context.getCurrentChar();
			context.position++;
			encodeChar(c, buffer);

			// Check if we've already encoded 3 chars
			if (buffer.length() % 3 == 0) {
				TripletEncoder.writeTriplet(context, buffer);

				int newMode = c0.U(context.position, 3, context.message);
				if (newMode != 3) {
					context.encodingMode = 0;
					break;
				}
			}
		}
		handleEnd(context, buffer);
	}

	@Override
	public void handleEnd(EncoderContext context, StringBuilder buffer) {
		// Unlatch unless at most one character is left and it exactly fills the remaining capacity
		context.updateSymbolInfo(context.getCodewordCount());
		final int available = context.symbolInfo.dataCapacity - context.getCodewordCount();
		final int count = buffer.length();
		// Steps position back by the number of values still in buffer, so those characters count
		// as not yet consumed.
		context.position -= count;
		if (context.message.length() - context.skipAtEnd - context.position > 1 || available > 1 ||
				context.message.length() - context.skipAtEnd - context.position != available) {
			context.writeChar('\u00fe');
		}
		if (context.encodingMode < 0) {
			context.encodingMode = 0;
		}
	}

	@Override
	public int encodeChar(char c, StringBuilder sb) {
		switch (c) {
			case ' ':
				sb.append('\3');
				return 1;
			case '\r':
				sb.append('\0');
				return 1;
			case '*':
				sb.append('\1');
				return 1;
			case '>':
				sb.append('\2');
				return 1;
			default:
				if (c >= '0' && c <= '9') {
					// '7' gives 55 - 48 + 4 = 11 and 'C' gives 67 - 65 + 14 = 16.
					sb.append((char) (c - 48 + 4));
				} else if (c >= 'A' && c <= 'Z') {
					sb.append((char) (c - 65 + 14));
				} else {
					c0.J(c);
				}
		}
		return 1;
	}
}
