package app.channel;

import java.io.EOFException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;

public final class ByteBufferChannel implements ByteChannel {
    public ByteBuffer data;

    public ByteBufferChannel(ByteBuffer byteBuffer) {
        this.data = byteBuffer;
    }

    public final void close() {
    }

    public final boolean isOpen() {
        return true;
    }

    public final int read(ByteBuffer byteBuffer) {
        byte[] array = byteBuffer.array();
        int remaining = byteBuffer.remaining();
        // All or nothing: the request is filled completely from data or fails with EOFException,
        // never partially. Bytes go straight into the destination's backing array, so it must have
        // one; its position then moves past them, as a channel read does.
        if (this.data.remaining() >= remaining) {
            this.data.get(array, byteBuffer.position(), remaining);
            byteBuffer.position(byteBuffer.position() + remaining);
            return remaining;
        }
        throw sneakyThrow(new EOFException("Reading beyond end of stream"));
    }

    public final int write(ByteBuffer byteBuffer) {
        // Counted before put, because put drains the source buffer; if data lacks room, put throws
        // BufferOverflowException.
        int remaining = byteBuffer.remaining();
        this.data.put(byteBuffer);
        return remaining;
    }

    // Throws a checked exception without declaring it on the method signature.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
