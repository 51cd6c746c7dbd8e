/*
 * Shows downloaded series in a RecyclerView, one row per series with its name, episode count and
 * total size. The owner replaces the rows through submitList. Sizes come from each SeriesItem's
 * total, with no separate size map. The view button and a tap anywhere on the row both send the
 * series name to onSeriesClick. The delete button sends the whole SeriesItem to onDeleteClick.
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
import kotlin.jvm.functions.Function1;

import java.util.List;

import org.daldano.mobile.R;

public final class OfflineSeriesAdapter extends RecyclerView.Adapter<OfflineSeriesAdapter.SeriesViewHolder> {

    /**
     * Receives only the series name, not the item, so the caller must find episodes by name.
     */
    private final Function1<String, Unit> onSeriesClick;
    private final Function1<SeriesItem, Unit> onDeleteClick;
    private List<SeriesItem> seriesList = CollectionsKt.emptyList();

    public OfflineSeriesAdapter(
        @NonNull Function1<String, Unit> onSeriesClick,
        @NonNull Function1<SeriesItem, Unit> onDeleteClick
    ) {
        this.onSeriesClick = onSeriesClick;
        this.onDeleteClick = onDeleteClick;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void submitList(@NonNull List<SeriesItem> newSeriesList) {
        // The list is kept by reference, and every row is rebound because no diff is computed.
        this.seriesList = newSeriesList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SeriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_offline_series, parent, false);
        return new SeriesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SeriesViewHolder holder, int position) {
        SeriesItem series = this.seriesList.get(position);
        holder.bind(series);
    }

    @Override
    public int getItemCount() {
        return this.seriesList.size();
    }

    public final class SeriesViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleText;
        private final TextView episodeCountText;
        private final Button viewButton;
        private final ImageButton deleteButton;

        public SeriesViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.seriesTitle);
            episodeCountText = itemView.findViewById(R.id.seriesEpisodeCount);
            viewButton = itemView.findViewById(R.id.viewEpisodesButton);
            deleteButton = itemView.findViewById(R.id.deleteButton);
        }

        private static void seriesClick(OfflineSeriesAdapter adapter, SeriesItem series, View view) {
            adapter.onSeriesClick.invoke(series.getName());
        }

        private static void deleteClick(OfflineSeriesAdapter adapter, SeriesItem series, View view) {
            adapter.onDeleteClick.invoke(series);
        }

        /**
         * Has the same effect as seriesClick, so the callback cannot tell a row tap from a button
         * tap.
         */
        private static void itemClick(OfflineSeriesAdapter adapter, SeriesItem series, View view) {
            adapter.onSeriesClick.invoke(series.getName());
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

        public final void bind(@NonNull SeriesItem series) {
            this.titleText.setText(series.getName());
            // A count of 1 gives "1 episodio". Every other count, including 0, takes the plural,
            // for example "3 episodios".
            String episodeText = series.getEpisodeCount() == 1 ? "1 episodio" : series.getEpisodeCount() + " episodios";
            // A total size of 0 shows the placeholder text, as in the other offline adapters.
            String fileSizeText = formatFileSize(series.getTotalSize());
            this.episodeCountText.setText(episodeText + " • " + fileSizeText);
            // All three listeners are set again on each bind so a recycled holder reports the
            // series it now shows.
            this.viewButton.setOnClickListener(view -> seriesClick(OfflineSeriesAdapter.this, series, view));
            this.deleteButton.setOnClickListener(view -> deleteClick(OfflineSeriesAdapter.this, series, view));
            this.itemView.setOnClickListener(view -> itemClick(OfflineSeriesAdapter.this, series, view));
        }
    }

}
