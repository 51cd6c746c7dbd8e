/*
 * Shows downloaded episodes in a RecyclerView, one row per item with its title, a season and
 * episode label, and its file size. The owner supplies the items through submitList and a map of
 * sizes keyed by server item id through setFileSizes. Either call can come first, because each one
 * redraws every row. Play and delete taps pass the row's item to the callbacks given at
 * construction, and the adapter only replaces its list through submitList.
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

public final class OfflineEpisodesAdapter extends RecyclerView.Adapter<OfflineEpisodesAdapter.EpisodeViewHolder> {

    private final Function1<DownloadedItem, Unit> onPlayClick;
    private final Function1<DownloadedItem, Unit> onDeleteClick;
    private List<DownloadedItem> episodes = CollectionsKt.emptyList();
    /**
     * Sizes are keyed by server item id. An item with no entry is bound with 0, which shows the
     * placeholder text instead of a size.
     */
    private Map<String, Long> fileSizes = MapsKt.emptyMap();

    public OfflineEpisodesAdapter(
        @NonNull Function1<DownloadedItem, Unit> onPlayClick,
        @NonNull Function1<DownloadedItem, Unit> onDeleteClick
    ) {
        this.onPlayClick = onPlayClick;
        this.onDeleteClick = onDeleteClick;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setFileSizes(@NonNull Map<String, Long> sizes) {
        this.fileSizes = sizes;
        // Every row is redrawn because any visible row may use the new sizes and no diff against
        // the old map is computed.
        this.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void submitList(@NonNull List<DownloadedItem> newEpisodes) {
        this.episodes = newEpisodes;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_offline_episode, parent, false);
        return new EpisodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EpisodeViewHolder holder, int position) {
        DownloadedItem episode = this.episodes.get(position);
        // The lookup returns null for items whose size is not known yet. Null becomes 0, so bind
        // always gets a plain long.
        Long fileSize = this.fileSizes.get(episode.getServerItemId());
        holder.bind(episode, fileSize != null ? fileSize.longValue() : 0L);
    }

    @Override
    public int getItemCount() {
        return this.episodes.size();
    }

    public final class EpisodeViewHolder extends RecyclerView.ViewHolder {

        private final TextView episodeTitleText;
        private final TextView episodeInfoText;
        private final Button playButton;
        private final ImageButton deleteButton;

        public EpisodeViewHolder(@NonNull View itemView) {
            super(itemView);
            episodeTitleText = itemView.findViewById(R.id.episodeTitleText);
            episodeInfoText = itemView.findViewById(R.id.episodeInfoText);
            playButton = itemView.findViewById(R.id.playButton);
            deleteButton = itemView.findViewById(R.id.deleteButton);
        }

        private static void playClick(OfflineEpisodesAdapter adapter, DownloadedItem episode, View view) {
            adapter.onPlayClick.invoke(episode);
        }

        private static void deleteClick(OfflineEpisodesAdapter adapter, DownloadedItem episode, View view) {
            adapter.onDeleteClick.invoke(episode);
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

        public final void bind(@NonNull DownloadedItem episode, long fileSize) {
            this.episodeTitleText.setText(episode.getTitulo());
            Integer season = episode.getTemporada();
            Integer episodeNumber = episode.getEpisodio();
            // Season 2 and episode 5, for example, give "T2:E5".
            String episodeInfo = "T" + season + ":E" + episodeNumber;
            String fileSizeText = formatFileSize(fileSize);
            this.episodeInfoText.setText(episodeInfo + " • " + fileSizeText);
            // Listeners are set again on every bind because holders are recycled. Each lambda
            // captures the item bound now, so a tap reports the row currently shown.
            this.playButton.setOnClickListener(view -> playClick(OfflineEpisodesAdapter.this, episode, view));
            this.deleteButton.setOnClickListener(view -> deleteClick(OfflineEpisodesAdapter.this, episode, view));
        }
    }

}
