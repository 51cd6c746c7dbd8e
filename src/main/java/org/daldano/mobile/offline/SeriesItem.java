/*
 * Immutable value describing a series by its name, episode count and total size, with equals,
 * hashCode and toString all built from those three fields.
 */
package org.daldano.mobile.offline;

import java.util.Objects;

public final class SeriesItem {
    @org.jetbrains.annotations.NotNull
    private final String name;
    private final int episodeCount;
    private final long totalSize;
    
    public SeriesItem(@org.jetbrains.annotations.NotNull
    String name, int episodeCount, long totalSize) {
        super();
        this.name = name;
        this.episodeCount = episodeCount;
        this.totalSize = totalSize;
    }
    
    @org.jetbrains.annotations.NotNull
    public final String getName() {
        return name;
    }
    
    public final int getEpisodeCount() {
        return episodeCount;
    }
    
    public final long getTotalSize() {
        return totalSize;
    }
    
    /**
     * True only for another SeriesItem matching in all three fields; null and other types give
     * false. This agrees with hashCode.
     */
    @Override
    public boolean equals(@org.jetbrains.annotations.Nullable
    Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SeriesItem)) {
            return false;
        }
        SeriesItem item = (SeriesItem) other;
        if (!Objects.equals(name, item.name)) {
            return false;
        }
        if (episodeCount != item.episodeCount) {
            return false;
        }
        return totalSize == item.totalSize;
    }
    
    @Override
    public int hashCode() {
        // Combines the fields with multiplier 31. The long is folded by XORing its high half into
        // its low half before the int cast. For example, totalSize 4294967301 (2^32 + 5)
        // contributes 5 ^ 1 = 4.
        int result = (name.hashCode() * 31 + episodeCount) * 31;
        return result + (int) (totalSize ^ totalSize >>> 32);
    }
    
    @org.jetbrains.annotations.NotNull
    @Override
    public String toString() {
        return new StringBuilder("SeriesItem(name=").append(name).append(", episodeCount=")
                .append(episodeCount).append(", totalSize=").append(totalSize).append(")").toString();
    }
}
