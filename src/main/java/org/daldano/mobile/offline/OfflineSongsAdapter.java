/*
 * Shows downloaded songs in a RecyclerView, each row with a title, an optional artist, a playing
 * highlight, a heart toggle and a delete button. submitList replaces the rows and clears every
 * heart. bind draws each row from state shared across all holders: the currently playing id and
 * the set of checked ids, both matched by server item id. Taps go to the three callbacks given at
 * construction, and setCurrentlyPlaying refreshes only the rows whose highlight changes.
 * getCheckedSongs maps the checked ids back to items in list order.
 */
package org.daldano.mobile.offline;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.daldano.mobile.R;

public final class OfflineSongsAdapter extends RecyclerView.Adapter<OfflineSongsAdapter.SongViewHolder> {
    private final boolean showArtistName;
    private final Function1<? super DownloadedItem, Unit> onSongClick;
    private final Function1<? super DownloadedItem, Unit> onDeleteClick;
    private final Function2<? super DownloadedItem, ? super Boolean, Unit> onSongCheckedChange;
    /**
     * Replaced wholesale by submitList; it starts as an empty list, so getItemCount is 0 before
     * the first submit.
     */
    private List<DownloadedItem> songs;
    /**
     * Server item ids whose heart is filled; as a set, songs sharing an id are checked and
     * unchecked together. It lives in the adapter rather than in the holders, so checks survive
     * row recycling.
     */
    private final Set<String> checkedSongs;
    /**
     * Server item id of the row to highlight, or null when nothing is highlighted.
     */
    @org.jetbrains.annotations.Nullable
    private String currentlyPlayingId;
    
    public OfflineSongsAdapter(boolean showArtistName, @org.jetbrains.annotations.NotNull
    Function1<? super DownloadedItem, Unit> onSongClick, @org.jetbrains.annotations.NotNull
    Function1<? super DownloadedItem, Unit> onDeleteClick, @org.jetbrains.annotations.NotNull
    Function2<? super DownloadedItem, ? super Boolean, Unit> onSongCheckedChange) {
        super();
        this.showArtistName = showArtistName;
        this.onSongClick = onSongClick;
        this.onDeleteClick = onDeleteClick;
        this.onSongCheckedChange = onSongCheckedChange;
        songs = Collections.emptyList();
        checkedSongs = new LinkedHashSet<>();
    }
    
    /**
     * Stores the new id before notifying, so the rebinds it triggers already see it. Only the
     * first row matching each id is refreshed. An id absent from the list is still stored and
     * highlights once a list holding it is submitted. If the old and new ids are equal, the same
     * row is notified twice.
     */
    public final void setCurrentlyPlaying(@org.jetbrains.annotations.Nullable
    String currentlyPlayingId) {
        String previousId = this.currentlyPlayingId;
        this.currentlyPlayingId = currentlyPlayingId;
        // Refresh the row that was playing before
        if (previousId != null) {
            // -1 marks "not found", so notifyItemChanged is never called with a position outside
            // the list.
            int previousIndex = -1;
            int index = 0;
            for (DownloadedItem item : songs) {
                if (Objects.equals(item.getServerItemId(), previousId)) {
                    previousIndex = index;
                    break;
                }
                index++;
            }
            if (previousIndex >= 0) {
                notifyItemChanged(previousIndex);
            }
        }
        // Refresh the row that is playing now
        if (currentlyPlayingId != null) {
            int currentIndex = -1;
            int index = 0;
            for (DownloadedItem item : songs) {
                if (Objects.equals(item.getServerItemId(), currentlyPlayingId)) {
                    currentIndex = index;
                    break;
                }
                index++;
            }
            if (currentIndex >= 0) {
                notifyItemChanged(currentIndex);
            }
        }
    }
    
    @Override
    public int getItemCount() {
        return songs.size();
    }
    
    @org.jetbrains.annotations.NotNull
    public final List<DownloadedItem> getCheckedSongs() {
        // Walks songs rather than the set, so the result follows list order and holds items, not
        // ids. Checked ids with no matching row are ignored, and an empty set gives an empty list.
        List<DownloadedItem> result = new ArrayList<>();
        for (DownloadedItem item : songs) {
            if (checkedSongs.contains(item.getServerItemId())) {
                result.add(item);
            }
        }
        return result;
    }
    
    public final void submitList(@org.jetbrains.annotations.NotNull
    List<DownloadedItem> newSongs) {
        // Clears every heart without calling onSongCheckedChange, so listeners are not told of the
        // reset. notifyDataSetChanged then rebinds all rows, since no diff is computed.
        songs = newSongs;
        checkedSongs.clear();
        notifyDataSetChanged();
    }
    
    @Override
    public void onBindViewHolder(@org.jetbrains.annotations.NotNull
    SongViewHolder holder, int position) {
        holder.bind(songs.get(position));
    }
    
    @org.jetbrains.annotations.NotNull
    @Override
    public SongViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull
    ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_song, parent, false);
        return new SongViewHolder(view);
    }
    
    /**
     * Looks up one row's views once per holder; as an inner class it reads the adapter's playing
     * id, checked set and callbacks at bind and click time.
     */
    public final class SongViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;
        private final ImageView playingIndicator;
        private final TextView titleText;
        private final TextView artistText;
        private final ImageButton heartButton;
        private final ImageButton deleteButton;
        
        public SongViewHolder(@org.jetbrains.annotations.NotNull
        View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.songContainer);
            playingIndicator = itemView.findViewById(R.id.playingIndicator);
            heartButton = itemView.findViewById(R.id.heartButton);
            titleText = itemView.findViewById(R.id.songTitle);
            artistText = itemView.findViewById(R.id.songArtist);
            deleteButton = itemView.findViewById(R.id.deleteButton);
        }
        
        private void updateHeartIcon(boolean checked) {
            if (checked) {
                heartButton.setImageResource(R.drawable.ic_heart_filled);
                return;
            }
            heartButton.setImageResource(R.drawable.ic_heart_outline);
        }
        
        public final void bind(@org.jetbrains.annotations.NotNull
        DownloadedItem song) {
            titleText.setText(song.getTitulo());
            if (showArtistName) {
                String artistaNombre = song.getArtistaNombre();
                // A null artist falls back to a fixed placeholder; with showArtistName off the
                // view is GONE and takes no space.
                artistText.setText(artistaNombre == null ? "Artista Desconocido" : artistaNombre);
                artistText.setVisibility(View.VISIBLE);
            } else {
                artistText.setVisibility(View.GONE);
            }
            // Both branches set the indicator, the background and the title color, because a
            // recycled holder may still show another song's highlight.
            if (Objects.equals(song.getServerItemId(), currentlyPlayingId)) {
                playingIndicator.setVisibility(View.VISIBLE);
                container.setBackgroundColor(Color.parseColor("#1A00A4DC"));
                titleText.setTextColor(Color.parseColor("#00A4DC"));
            } else {
                playingIndicator.setVisibility(View.GONE);
                container.setBackgroundColor(Color.TRANSPARENT);
                titleText.setTextColor(Color.parseColor("#FFFFFF"));
            }
            updateHeartIcon(checkedSongs.contains(song.getServerItemId()));
            // Listeners are replaced on each bind, so a recycled row acts on the song it now
            // shows, which each lambda captures.
            container.setOnClickListener(view -> onSongClick.invoke(song));
            heartButton.setOnClickListener(view -> {
                // Reads the set at tap time rather than at bind time, so repeated taps alternate.
                // The icon is updated directly, without notifying the adapter, and then the
                // callback receives the new state.
                boolean checked = !checkedSongs.contains(song.getServerItemId());
                if (checked) {
                    checkedSongs.add(song.getServerItemId());
                } else {
                    checkedSongs.remove(song.getServerItemId());
                }
                updateHeartIcon(checked);
                onSongCheckedChange.invoke(song, checked);
            });
            deleteButton.setOnClickListener(view -> onDeleteClick.invoke(song));
        }
    }
}
