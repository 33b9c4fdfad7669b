package songs;

/**
 * Saved through PlaybackHelper.save under "replay song" or "save random song" to turn that mode on.
 */
public final class RepeatFlag {
}
