/*
 * Runs on the fragment's background executor to rebuild the song list from the device media store.
 * It first maps each album id to its album art path, then reads every music track sorted by title
 * and turns each row into a Song with its artwork. The results replace the fragment's songs and
 * items, and a ListUpdater is posted to the handler to draw them.
 */
package app.musicfolder;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import jsn.hdvideoplayer.music.musicdatabase.FavoriteDatabase;
import songs.Song;

public final class SongLoader implements Runnable {
    public final MusicFragment fragment;
    public final Handler handler;
    public final FavoriteDatabase database;

    public SongLoader(MusicFragment fragment, Handler handler, FavoriteDatabase database) {
        this.fragment = fragment;
        this.handler = handler;
        this.database = database;
    }

    @Override
    public void run() {
        fragment.songs.clear();
        ArrayList<Song> songs = fragment.songs;
        //get the thumbnail for each song
        Context context=fragment.activity;
        final HashMap<String, String> mapAlbumLocation = new HashMap<>();
        // If this query returns null, requireNonNull below throws and the load stops before any
        // song is read.
        final Cursor findAlbum = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{
                "_id", "album_art"}, null, null, null);
        while (Objects.requireNonNull(findAlbum).moveToNext()) {
            mapAlbumLocation.put(findAlbum.getString(findAlbum.getColumnIndex("_id")), findAlbum.getString(findAlbum.getColumnIndex("album_art")));
        }
        findAlbum.close();
        // Only rows flagged as music are kept, and ordering by title in the query sets the order
        // of the list.
        final Cursor findMusic = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                        "_id", "title", "artist", "artist_id", "duration", "album",
                        "album_id", "track", "year", "_data"},
                "is_music != 0", null,
                "title");
        ArrayList<Song> insert = new ArrayList<>();
        if (findMusic != null && findMusic.moveToFirst()) {
            do {
                int index_id = findMusic.getInt(findMusic.getColumnIndex("_id"));
                String title = findMusic.getString(findMusic.getColumnIndex("title"));
                String artist = findMusic.getString(findMusic.getColumnIndex("artist"));
                String album = findMusic.getString(findMusic.getColumnIndex("album"));
                int trackNumber = findMusic.getInt(findMusic.getColumnIndex("track"));
                int year = findMusic.getInt(findMusic.getColumnIndex("year"));
                int durationInt = findMusic.getInt(findMusic.getColumnIndex("duration"));
                int artistId = findMusic.getInt(findMusic.getColumnIndex("artist_id"));
                String data = findMusic.getString(findMusic.getColumnIndex("_data"));
                String albumIdString = findMusic.getString(findMusic.getColumnIndex("album_id"));

                // Rows whose album id is missing, empty or not a whole number are skipped, so they
                // never appear in the list.
                if (albumIdString != null && !albumIdString.isEmpty()) {
                    try {
                        long albumId = Long.parseLong(albumIdString);
                        Uri art_uri = ContentUris
                                .withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
                        // The art path comes from the album map; appending an empty string turns a
                        // missing entry into the text null.
                        insert.add(new Song(index_id, title, trackNumber, year,
                                durationInt, data, album, artistId, artist, mapAlbumLocation.get(findMusic
                                .getString(findMusic
                                        .getColumnIndex("album_id"))) +
                                "", albumIdString, art_uri.toString()));
                    } catch (NumberFormatException ignored) {

                    }
                }
            } while (findMusic.moveToNext());
        }
        if (findMusic != null) {
            findMusic.close();
        }
        songs.addAll(insert);
        // items is rebuilt from the songs, so ListUpdater starts from a list with no placeholders
        // or ads.
        fragment.items.clear();
        fragment.items.addAll(fragment.songs);
        // Posting keeps view work off this thread; the handler MusicFragment supplies runs on the
        // main looper.
        handler.post(new ListUpdater(this));
    }
}
