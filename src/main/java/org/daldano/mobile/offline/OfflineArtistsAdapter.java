/*
 * Shows offline artists in a RecyclerView with a name-keyed heart selection, working like the
 * album list but with a one-argument click callback and no getter for the selection. Rows are
 * bound from the list given to submitList. Heart taps toggle the shared set and report through
 * onArtistCheckedChange, while the view button and the row itself both send the artist name to
 * onArtistClick. submitList and clearSelection both empty the set and rebind every row.
 */
package org.daldano.mobile.offline;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.daldano.mobile.R;

public final class OfflineArtistsAdapter extends RecyclerView.Adapter<OfflineArtistsAdapter.ArtistViewHolder> {

    public final class ArtistViewHolder extends RecyclerView.ViewHolder {

        private final ImageButton heartButton;

        private final TextView nameText;

        private final TextView songCountText;

        private final ImageView viewButton;

        private final ImageButton deleteButton;

        public ArtistViewHolder(View itemView) {
            super(itemView);
            this.heartButton = itemView.findViewById(R.id.heartButton);
            this.nameText = itemView.findViewById(R.id.artistName);
            this.songCountText = itemView.findViewById(R.id.artistSongCount);
            this.viewButton = itemView.findViewById(R.id.viewSongsButton);
            this.deleteButton = itemView.findViewById(R.id.deleteButton);
        }

        /**
         * Flips the name's membership and repaints this row only. The callback receives the new
         * state, for example (name, true) on the first tap and (name, false) on the next.
         */
        private static final void heartClick(OfflineArtistsAdapter offlineArtistsAdapter, ArtistItem artistItem, ArtistViewHolder artistViewHolder, View view) {
            boolean contains = offlineArtistsAdapter.checkedArtists.contains(artistItem.getName());
            boolean checked = !contains;
            if (!contains) {
                offlineArtistsAdapter.checkedArtists.add(artistItem.getName());
            } else {
                offlineArtistsAdapter.checkedArtists.remove(artistItem.getName());
            }
            artistViewHolder.updateHeartIcon(checked);
            offlineArtistsAdapter.onArtistCheckedChange.invoke(artistItem.getName(), checked);
        }

        /**
         * Taps on the view button and on the whole row both come down to onArtistClick with just
         * the name.
         */
        private static final void viewClick(OfflineArtistsAdapter offlineArtistsAdapter, ArtistItem artistItem, View view) {
            offlineArtistsAdapter.onArtistClick.invoke(artistItem.getName());
        }

        private static final void deleteClick(OfflineArtistsAdapter offlineArtistsAdapter, ArtistItem artistItem, View view) {
            offlineArtistsAdapter.onDeleteClick.invoke(artistItem);
        }

        private static final void itemClick(OfflineArtistsAdapter offlineArtistsAdapter, ArtistItem artistItem, View view) {
            offlineArtistsAdapter.onArtistClick.invoke(artistItem.getName());
        }

        private final void updateHeartIcon(boolean isChecked) {
            this.heartButton.setImageResource(isChecked ? R.drawable.ic_heart_filled : R.drawable.ic_heart_outline);
        }

        /**
         * Listeners are reset on every bind because holders are recycled and each lambda captures
         * the artist it was bound with. The heart is read back from the set so a reused row shows
         * this artist's state.
         */
        public final void bind(final ArtistItem artist) {
            this.nameText.setText(artist.getName());
            this.songCountText.setText(artist.getSongCount() + " canciones");
            updateHeartIcon(checkedArtists.contains(artist.getName()));
            this.heartButton.setOnClickListener(view -> heartClick(OfflineArtistsAdapter.this, artist, this, view));
            this.viewButton.setOnClickListener(view -> viewClick(OfflineArtistsAdapter.this, artist, view));
            this.deleteButton.setOnClickListener(view -> deleteClick(OfflineArtistsAdapter.this, artist, view));
            this.itemView.setOnClickListener(view -> itemClick(OfflineArtistsAdapter.this, artist, view));
        }
    }

    private final Function2<String, Boolean, Unit> onArtistCheckedChange;

    private final Function1<String, Unit> onArtistClick;

    private final Function1<ArtistItem, Unit> onDeleteClick;

    /**
     * Checked state lives here by artist name rather than in the holders, so it survives recycling
     * and outlives a row scrolling away.
     */
    private final Set<String> checkedArtists = new LinkedHashSet<>();

    /**
     * Empty until submitList, giving an item count of 0.
     */
    private List<ArtistItem> artists = Collections.emptyList();

    public OfflineArtistsAdapter(Function1<String, Unit> onArtistClick, Function2<String, Boolean, Unit> onArtistCheckedChange, Function1<ArtistItem, Unit> onDeleteClick) {
        this.onArtistClick = onArtistClick;
        this.onArtistCheckedChange = onArtistCheckedChange;
        this.onDeleteClick = onDeleteClick;
    }

    /**
     * Empties the selection without reporting each removal through onArtistCheckedChange, then
     * rebinds all rows so every heart shows the outline icon.
     */
    public final void clearSelection() {
        this.checkedArtists.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.artists.size();
    }

    /**
     * Keeps the caller's list, drops all checked names without calling any callback, and rebinds
     * every row.
     */
    public final void submitList(List<ArtistItem> newArtists) {
        this.artists = newArtists;
        this.checkedArtists.clear();
        notifyDataSetChanged();
    }

    @Override
    public ArtistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_artist, parent, false);
        return new ArtistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ArtistViewHolder holder, int position) {
        holder.bind(this.artists.get(position));
    }
}
