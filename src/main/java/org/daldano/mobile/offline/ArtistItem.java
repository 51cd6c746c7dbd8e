/*
 * Immutable value pairing an artist's name with a song count for the offline music view, compared
 * and hashed by both fields.
 */
package org.daldano.mobile.offline;

import java.util.Objects;

/**
 * Modelo para representar un Artista en la vista de música offline.
 */
public final class ArtistItem {

    private final String name;
    private final int songCount;

    public ArtistItem(String name, int songCount) {
        this.name = name;
        this.songCount = songCount;
    }

    public final String getName() {
        return name;
    }

    public final int getSongCount() {
        return songCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ArtistItem)) return false;

        ArtistItem that = (ArtistItem) o;

        if (!Objects.equals(name, that.name)) return false;
        // Two artists with the same name but different counts are not equal.
        return songCount == that.songCount;
    }

    @Override
    public int hashCode() {
        // Example: name hash h and a count of 3 give 31*h + 3.
        int result = name.hashCode();
        result = 31 * result + songCount;
        return result;
    }

    @Override
    public String toString() {
        return "ArtistItem(name=" + name + ", songCount=" + songCount + ")";
    }
}
