/*
 * Immutable value holding an album's name, artist name and song count for the offline music view;
 * equality, hashing and the text form all cover exactly these three fields.
 */
package org.daldano.mobile.offline;

import java.util.Objects;

/**
 * Modelo para representar un Álbum en la vista de música offline.
 */
public final class AlbumItem {

    private final String name;
    private final String artistName;
    private final int songCount;

    public AlbumItem(String name, String artistName, int songCount) {
        this.name = name;
        this.artistName = artistName;
        this.songCount = songCount;
    }

    public final String getName() {
        return name;
    }

    public final String getArtistName() {
        return artistName;
    }

    public final int getSongCount() {
        return songCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so a null argument also ends here with false.
        if (!(o instanceof AlbumItem)) return false;

        AlbumItem that = (AlbumItem) o;

        if (!Objects.equals(name, that.name)) return false;
        if (!Objects.equals(artistName, that.artistName)) return false;
        return songCount == that.songCount;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals with the multiplier 31, so two equal albums
        // yield the same hash; example: name hash n, artist hash a and 5 songs give (31*n + a)*31
        // + 5.
        int result = name.hashCode();
        result = 31 * result + artistName.hashCode();
        result = 31 * result + songCount;
        return result;
    }

    @Override
    public String toString() {
        return "AlbumItem(name=" + name + ", artistName=" + artistName + ", songCount=" + songCount + ")";
    }
}
