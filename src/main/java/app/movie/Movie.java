/*
 * Collects tracks in the order they are added and keeps the ids of tracks added here distinct.
 * toString lists each track's id and handler.
 */
package app.movie;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class Movie {
    public List<Track> tracks = new LinkedList();

    /**
     * A clash is settled by renumbering the added track's own header, so the caller's object
     * changes. For example, with ids 1 and 3 in use, a new track with id 1 gets 4, while a new id
     * 2 is kept.
     */
    public final void addTrack(AbstractTrack abstractTrack) {
        Track next;
        long trackId = abstractTrack.getHeader().trackId;
        Iterator<Track> it = this.tracks.iterator();
        // Finds the first held track with the same id, leaving next null when there is none.
        while (true) {
            if (it.hasNext()) {
                next = it.next();
                if (next.getHeader().trackId == trackId) {
                    break;
                }
            } else {
                next = null;
                break;
            }
        }
        // The id is already taken: give the new track one above the highest id in use.
        if (next != null) {
            TrackHeader header = abstractTrack.getHeader();
            long maxTrackId = 0;
            for (Track track : this.tracks) {
                if (maxTrackId < track.getHeader().trackId) {
                    maxTrackId = track.getHeader().trackId;
                }
            }
            header.trackId = maxTrackId + 1;
        }
        this.tracks.add(abstractTrack);
    }

    @Override
    public final String toString() {
        String str = "Movie{ ";
        for (Track track : this.tracks) {
            // Each track adds text such as "track_1 (soun), ", so the result keeps a trailing
            // comma before the brace.
            str = new StringBuilder(String.valueOf(str)).append("track_").append(track.getHeader().trackId).append(" (").append(track.getHandler()).append("), ").toString();
        }
        return new StringBuilder(String.valueOf(str)).append('}').toString();
    }
}
