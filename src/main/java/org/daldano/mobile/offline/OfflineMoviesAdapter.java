/*
 * Shows downloaded movies in a RecyclerView, one row per item with its title, genre and file size.
 * The owner passes the items to submitList and a size map keyed by server item id to setFileSizes.
 * Each call redraws all rows, so they may come in any order. Play and delete taps on a row pass
 * that row's item to the callbacks given at construction.
 */
package org.daldano.mobile.offline;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import java.util.List;
import java.util.Map;

import org.daldano.mobile.R;

public final class OfflineMoviesAdapter extends RecyclerView.Adapter<OfflineMoviesAdapter.MovieViewHolder> {

    private final Function1<DownloadedItem, Unit> onPlayClick;
    private final Function1<DownloadedItem, Unit> onDeleteClick;
    private List<DownloadedItem> movies = CollectionsKt.emptyList();
    /**
     * An id without an entry here is bound as size 0, so its row shows the placeholder until sizes
     * arrive.
     */
    private Map<String, Long> fileSizes = MapsKt.emptyMap();

    public OfflineMoviesAdapter(
        @NonNull Function1<DownloadedItem, Unit> onPlayClick,
        @NonNull Function1<DownloadedItem, Unit> onDeleteClick
    ) {
        this.onPlayClick = onPlayClick;
        this.onDeleteClick = onDeleteClick;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setFileSizes(@NonNull Map<String, Long> sizes) {
        this.fileSizes = sizes;
        // Every row is redrawn because any visible row may depend on the new sizes.
        this.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void submitList(@NonNull List<DownloadedItem> newMovies) {
        // The list is kept by reference and not copied. Every row is then rebound, since no diff
        // is computed.
        this.movies = newMovies;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MovieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_offline_movie, parent, false);
        return new MovieViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MovieViewHolder holder, int position) {
        DownloadedItem movie = this.movies.get(position);
        // A null lookup result becomes 0, the value that formatFileSize treats as unknown.
        Long fileSize = this.fileSizes.get(movie.getServerItemId());
        holder.bind(movie, fileSize != null ? fileSize.longValue() : 0L);
    }

    @Override
    public int getItemCount() {
        return this.movies.size();
    }

    public final class MovieViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleText;
        private final TextView infoText;
        private final Button playButton;
        private final ImageButton deleteButton;

        public MovieViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.movieTitle);
            infoText = itemView.findViewById(R.id.movieInfo);
            playButton = itemView.findViewById(R.id.playButton);
            deleteButton = itemView.findViewById(R.id.deleteButton);
        }

        private static void playClick(OfflineMoviesAdapter adapter, DownloadedItem movie, View view) {
            adapter.onPlayClick.invoke(movie);
        }

        private static void deleteClick(OfflineMoviesAdapter adapter, DownloadedItem movie, View view) {
            adapter.onDeleteClick.invoke(movie);
        }

        @NonNull
        private String formatFileSize(long bytes) {
            if (bytes <= 0) {
                return "Calculando...";
            }
            double mb = ((double) bytes) / 1048576.0d;
            if (mb < 1024.0d) {
                return String.format("%.1f MB", mb);
            }
            return String.format("%.2f GB", mb / 1024.0d);
        }

        public final void bind(@NonNull DownloadedItem movie, long fileSize) {
            this.titleText.setText(movie.getTitulo());
            String genre = movie.getGenero();
            // Movies without a genre show a fixed label instead, so the info line never contains
            // "null".
            if (genre == null) {
                genre = "Película";
            }
            String fileSizeText = formatFileSize(fileSize);
            this.infoText.setText(genre + " • " + fileSizeText);
            // Listeners are replaced on each bind because recycled holders would otherwise still
            // report the item they showed before.
            this.playButton.setOnClickListener(view -> playClick(OfflineMoviesAdapter.this, movie, view));
            this.deleteButton.setOnClickListener(view -> deleteClick(OfflineMoviesAdapter.this, movie, view));
        }
    }

}
