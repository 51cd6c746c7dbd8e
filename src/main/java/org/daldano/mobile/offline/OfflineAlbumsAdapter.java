/*
 * Shows offline albums in a RecyclerView and keeps a heart-style selection of them keyed by album
 * name. Callers pass three callbacks at construction, fill the rows through submitList and read
 * the selection back with getCheckedAlbums. Each bind fills a recycled row from the current list
 * and reattaches click listeners. Those listeners either toggle the shared selection set or
 * forward the album to a callback. Replacing the list clears the selection and rebinds every row.
 */
package org.daldano.mobile.offline;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.daldano.mobile.R;

public final class OfflineAlbumsAdapter extends RecyclerView.Adapter<OfflineAlbumsAdapter.AlbumViewHolder> {

    /**
     * Inner rather than static, so bind and the click handlers can reach the adapter's selection
     * set and callbacks.
     */
    public final class AlbumViewHolder extends RecyclerView.ViewHolder {

        private final ImageButton heartButton;

        private final TextView nameText;

        private final TextView songCountText;

        private final ImageView viewButton;

        private final ImageButton deleteButton;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            this.heartButton = itemView.findViewById(R.id.heartButton);
            this.nameText = itemView.findViewById(R.id.albumName);
            this.songCountText = itemView.findViewById(R.id.albumSongCount);
            this.viewButton = itemView.findViewById(R.id.viewAlbumButton);
            this.deleteButton = itemView.findViewById(R.id.deleteButton);
        }

        /**
         * Toggles the album's name in the shared set and repaints only this row, with no adapter
         * notify. Example: a name absent from the set is added, checked becomes true, the heart
         * turns filled and the callback gets (name, true). A second tap removes the name and sends
         * (name, false).
         */
        private static final void heartClick(OfflineAlbumsAdapter offlineAlbumsAdapter, AlbumItem albumItem, AlbumViewHolder albumViewHolder, View view) {
            boolean contains = offlineAlbumsAdapter.checkedAlbums.contains(albumItem.getName());
            boolean checked = !contains;
            if (!contains) {
                offlineAlbumsAdapter.checkedAlbums.add(albumItem.getName());
            } else {
                offlineAlbumsAdapter.checkedAlbums.remove(albumItem.getName());
            }
            albumViewHolder.updateHeartIcon(checked);
            offlineAlbumsAdapter.onAlbumCheckedChange.invoke(albumItem.getName(), checked);
        }

        /**
         * Does the same as itemClick: both pass the artist name, then the album name, to
         * onAlbumClick.
         */
        private static final void viewClick(OfflineAlbumsAdapter offlineAlbumsAdapter, AlbumItem albumItem, View view) {
            offlineAlbumsAdapter.onAlbumClick.invoke(albumItem.getArtistName(), albumItem.getName());
        }

        private static final void deleteClick(OfflineAlbumsAdapter offlineAlbumsAdapter, AlbumItem albumItem, View view) {
            offlineAlbumsAdapter.onDeleteClick.invoke(albumItem);
        }

        private static final void itemClick(OfflineAlbumsAdapter offlineAlbumsAdapter, AlbumItem albumItem, View view) {
            offlineAlbumsAdapter.onAlbumClick.invoke(albumItem.getArtistName(), albumItem.getName());
        }

        private final void updateHeartIcon(boolean isChecked) {
            this.heartButton.setImageResource(isChecked ? R.drawable.ic_heart_filled : R.drawable.ic_heart_outline);
        }

        /**
         * Runs on every bind of a recycled holder, so the heart is recomputed from the set and all
         * four listeners are replaced. The lambdas capture this album, and stale ones would act on
         * the row's previous album.
         */
        public final void bind(final AlbumItem album) {
            this.nameText.setText(album.getName());
            this.songCountText.setText(album.getSongCount() + " canciones");
            updateHeartIcon(checkedAlbums.contains(album.getName()));
            this.heartButton.setOnClickListener(view -> heartClick(OfflineAlbumsAdapter.this, album, this, view));
            this.viewButton.setOnClickListener(view -> viewClick(OfflineAlbumsAdapter.this, album, view));
            this.deleteButton.setOnClickListener(view -> deleteClick(OfflineAlbumsAdapter.this, album, view));
            this.itemView.setOnClickListener(view -> itemClick(OfflineAlbumsAdapter.this, album, view));
        }
    }

    private final Function2<String, Boolean, Unit> onAlbumCheckedChange;

    private final Function2<String, String, Unit> onAlbumClick;

    private final Function1<AlbumItem, Unit> onDeleteClick;

    /**
     * Selection is keyed by name, not by position or object, so albums sharing a name are checked
     * together. LinkedHashSet keeps names in the order they were checked.
     */
    private final Set<String> checkedAlbums = new LinkedHashSet<>();

    /**
     * Starts as the shared empty list, so getItemCount returns 0 before the first submitList.
     */
    private List<AlbumItem> albums = Collections.emptyList();

    public OfflineAlbumsAdapter(Function2<String, String, Unit> onAlbumClick, Function2<String, Boolean, Unit> onAlbumCheckedChange, Function1<AlbumItem, Unit> onDeleteClick) {
        this.onAlbumClick = onAlbumClick;
        this.onAlbumCheckedChange = onAlbumCheckedChange;
        this.onDeleteClick = onDeleteClick;
    }

    /**
     * Walks the current list in order and returns a new list of the albums whose name is in the
     * set. Names no longer in the list are ignored, and albums with duplicate names each appear.
     */
    public final List<AlbumItem> getCheckedAlbums() {
        ArrayList<AlbumItem> checked = new ArrayList<>();
        for (AlbumItem album : this.albums) {
            if (this.checkedAlbums.contains(album.getName())) {
                checked.add(album);
            }
        }
        return checked;
    }

    @Override
    public int getItemCount() {
        return this.albums.size();
    }

    /**
     * Stores the given list itself and clears the selection without calling onAlbumCheckedChange,
     * so state kept through that callback is not reset here. notifyDataSetChanged then rebinds all
     * rows with outline hearts.
     */
    public final void submitList(List<AlbumItem> newAlbums) {
        this.albums = newAlbums;
        this.checkedAlbums.clear();
        notifyDataSetChanged();
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_album, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        holder.bind(this.albums.get(position));
    }
}
