/*
 * Unchecked exception thrown when a handler message cannot be posted.
 */
package queue;

public final class QueueException extends RuntimeException {
	private static final long serialVersionUID = -2912559384646531479L;

	public QueueException(final String detailMessage) {
		super(detailMessage);
	}
}
