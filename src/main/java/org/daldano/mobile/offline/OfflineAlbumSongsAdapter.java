/*
 * Shows the songs of an offline album in a RecyclerView and highlights the one whose serverItemId
 * equals the stored playing id. submitList swaps in a whole new list and redraws every row, while
 * setCurrentlyPlaying redraws only the rows of the old and the new playing song. Each redraw goes
 * through onBindViewHolder into SongViewHolder.bind, which reads the adapter's playing id and
 * wires row and delete-button taps to the two callbacks given to the constructor.
 */
package org.daldano.mobile.offline;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.daldano.mobile.R;

public final class OfflineAlbumSongsAdapter extends RecyclerView.Adapter<OfflineAlbumSongsAdapter.SongViewHolder> {

    private final Function1<DownloadedItem, Unit> onSongClick;
    private final Function1<DownloadedItem, Unit> onDeleteClick;
    /**
     * Starts as the shared empty list so getItemCount works before the first submitList.
     */
    private List<DownloadedItem> songs = Collections.emptyList();

    /**
     * Compared against DownloadedItem.getServerItemId, not getId; null means no row is
     * highlighted.
     */
    private String currentlyPlayingId;

    public OfflineAlbumSongsAdapter(Function1<DownloadedItem, Unit> onSongClick, Function1<DownloadedItem, Unit> onDeleteClick) {
        this.onSongClick = onSongClick;
        this.onDeleteClick = onDeleteClick;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public final void setCurrentlyPlaying(String songId) {
        // The field is updated before any notification, so the rows redrawn afterwards read the
        // new value in bind; example: with rows a, b, c and a playing, passing c notifies rows 0
        // and 2 only, and an id not in the list notifies nothing for that id.
        String previousId = currentlyPlayingId;
        currentlyPlayingId = songId;

        if (previousId != null) {
            int prevIndex = -1;
            for (int i = 0; i < songs.size(); i++) {
                // Only the first row with a matching serverItemId is refreshed; a later duplicate
                // keeps its old look until it is rebound.
                if (Objects.equals(songs.get(i).getServerItemId(), previousId)) {
                    prevIndex = i;
                    break;
                }
            }
            if (prevIndex >= 0) {
                notifyItemChanged(prevIndex);
            }
        }
        
        if (songId != null) {
            int currentIndex = -1;
            for (int i = 0; i < songs.size(); i++) {
                if (Objects.equals(songs.get(i).getServerItemId(), songId)) {
                    currentIndex = i;
                    break;
                }
            }
            if (currentIndex >= 0) {
                notifyItemChanged(currentIndex);
            }
        }
    }

    public final void submitList(List<DownloadedItem> newSongs) {
        songs = newSongs;
        // Every row is rebound because the old and new lists are not compared.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, int position) {
        DownloadedItem song = songs.get(position);
        holder.bind(song);
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies the layout parameters.
        View view = inflater.inflate(R.layout.item_offline_album_song, parent, false);
        return new SongViewHolder(view);
    }

    /**
     * Inner class, so bind reads currentlyPlayingId and the callbacks of its enclosing adapter.
     */
    public final class SongViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout songContainer;
        private final ImageView playingIndicator;
        private final TextView musicIcon;
        private final TextView titleText;
        private final ImageButton deleteButton;

        public SongViewHolder(View itemView) {
            super(itemView);
            this.songContainer = itemView.findViewById(R.id.songContainer);
            this.playingIndicator = itemView.findViewById(R.id.playingIndicator);
            this.musicIcon = itemView.findViewById(R.id.musicIcon);
            this.titleText = itemView.findViewById(R.id.songTitle);
            this.deleteButton = itemView.findViewById(R.id.deleteButton);
        }

        public final void bind(DownloadedItem song) {
            titleText.setText(song.getTitulo());

            // Both branches set all four view properties because holders are reused for other
            // positions; skipping one would leave a recycled row with the previous song's look.
            if (!Objects.equals(song.getServerItemId(), currentlyPlayingId)) {
                playingIndicator.setVisibility(View.GONE);
                musicIcon.setVisibility(View.VISIBLE);
                titleText.setTextColor(Color.WHITE);
                songContainer.setBackgroundColor(Color.TRANSPARENT);
            } else {
                playingIndicator.setVisibility(View.VISIBLE);
                musicIcon.setVisibility(View.GONE);
                Context context = itemView.getContext();
                titleText.setTextColor(ContextCompat.getColor(context, R.color.jellyfin_accent));
                songContainer.setBackgroundColor(0x1A00A4DC); // ~10% alpha highlight
            }

            // Listeners are replaced on every bind so taps report the song now shown in this
            // holder, not one it showed before.
            songContainer.setOnClickListener(v -> onSongClick.invoke(song));
            deleteButton.setOnClickListener(v -> onDeleteClick.invoke(song));
        }
    }
}
