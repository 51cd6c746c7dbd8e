/*
 * Immutable record of one entry of the `downloads` table; DownloadDao_Impl reads its sixteen
 * getters in declaration order to fill the insert statement and uses only getId for deletes. The
 * Integer fields and the strings that the insert checks for null may be absent, while id,
 * duracion, fechaDescarga, progreso and visto are primitives and always hold a value. A second
 * constructor fills defaults chosen by a bit mask, and equals and hashCode cover every field in
 * the same order, so equal items hash alike.
 */
package org.daldano.mobile.offline;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DownloadedItem {
    /**
     * Defaults to 0 through mask bit 1, and the insert turns 0 into NULL via nullif.
     */
    private final long id;

    private final String serverItemId;
    private final String titulo;
    private final String tipo;
    private final String serieNombre;
    /**
     * Boxed so a missing value stays null and takes the null branch of the insert binding, unlike
     * the primitive numeric fields.
     */
    private final Integer temporada;
    private final Integer episodio;
    private final String genero;
    private final long duracion;
    private final String rutaVideo;
    private final String rutaThumbnail;
    /**
     * Set to System.currentTimeMillis() at construction when mask bit 2048 is set, so in that case
     * it holds epoch milliseconds.
     */
    private final long fechaDescarga;
    private final int progreso;
    /**
     * Written by the insert as 1 or 0.
     */
    private final boolean visto;
    
    // Campos para albumes/artistas de música
    private final String artistaNombre;
    private final String albumNombre;

    public DownloadedItem(long id, String serverItemId, String titulo, String tipo, String serieNombre, Integer temporada, Integer episodio, String genero, long duracion, String rutaVideo, String rutaThumbnail, long fechaDescarga, int progreso, boolean visto, String artistaNombre, String albumNombre) {
        this.id = id;
        this.serverItemId = serverItemId;
        this.titulo = titulo;
        this.tipo = tipo;
        this.serieNombre = serieNombre;
        this.temporada = temporada;
        this.episodio = episodio;
        this.genero = genero;
        this.duracion = duracion;
        this.rutaVideo = rutaVideo;
        this.rutaThumbnail = rutaThumbnail;
        this.fechaDescarga = fechaDescarga;
        this.progreso = progreso;
        this.visto = visto;
        this.artistaNombre = artistaNombre;
        this.albumNombre = albumNombre;
    }

    public final long getId() {
        return this.id;
    }

    public final String getServerItemId() {
        return this.serverItemId;
    }

    public final String getTitulo() {
        return this.titulo;
    }

    public final String getTipo() {
        return this.tipo;
    }

    public final String getSerieNombre() {
        return this.serieNombre;
    }

    public final Integer getTemporada() {
        return this.temporada;
    }

    public final Integer getEpisodio() {
        return this.episodio;
    }

    public final String getGenero() {
        return this.genero;
    }

    public final long getDuracion() {
        return this.duracion;
    }

    public final String getRutaVideo() {
        return this.rutaVideo;
    }

    public final String getRutaThumbnail() {
        return this.rutaThumbnail;
    }

    public final long getFechaDescarga() {
        return this.fechaDescarga;
    }

    public final int getProgreso() {
        return this.progreso;
    }

    public final boolean getVisto() {
        return this.visto;
    }

    public final String getArtistaNombre() {
        return this.artistaNombre;
    }

    public final String getAlbumNombre() {
        return this.albumNombre;
    }

    // Each set bit in defaultsMask selects the default value for the matching parameter
    public DownloadedItem(long id, String serverItemId, String titulo, String tipo, String serieNombre, Integer temporada, Integer episodio, String genero, long duracion, String rutaVideo, String rutaThumbnail, long fechaDescarga, int progreso, boolean visto, String artistaNombre, String albumNombre, int defaultsMask, DefaultConstructorMarker marker) {
        // Bits 2, 4, 8 and 512 are never tested, so serverItemId, titulo, tipo and rutaVideo
        // always come from the caller; example: mask 2049 (1 + 2048) gives id 0 and fechaDescarga
        // the current time, while every other argument passes through.
        this((defaultsMask & 1) != 0 ? 0L : id, serverItemId, titulo, tipo, (defaultsMask & 16) != 0 ? null : serieNombre, (defaultsMask & 32) != 0 ? null : temporada, (defaultsMask & 64) != 0 ? null : episodio, (defaultsMask & 128) != 0 ? null : genero, (defaultsMask & 256) != 0 ? 0L : duracion, rutaVideo, (defaultsMask & 1024) != 0 ? null : rutaThumbnail, (defaultsMask & 2048) != 0 ? System.currentTimeMillis() : fechaDescarga, (defaultsMask & 4096) != 0 ? 0 : progreso, (defaultsMask & 8192) != 0 ? false : visto, (defaultsMask & 16384) != 0 ? null : artistaNombre, (defaultsMask & 32768) != 0 ? null : albumNombre);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadedItem)) {
            return false;
        }
        DownloadedItem downloadedItem = (DownloadedItem) obj;
        // Compares primitives with != and reference fields with Objects.equals, so two nulls in
        // the same field count as equal.
        if (this.id != downloadedItem.id || !Objects.equals(this.serverItemId, downloadedItem.serverItemId) || !Objects.equals(this.titulo, downloadedItem.titulo) || !Objects.equals(this.tipo, downloadedItem.tipo) || !Objects.equals(this.serieNombre, downloadedItem.serieNombre) || !Objects.equals(this.temporada, downloadedItem.temporada) || !Objects.equals(this.episodio, downloadedItem.episodio) || !Objects.equals(this.genero, downloadedItem.genero) || this.duracion != downloadedItem.duracion || !Objects.equals(this.rutaVideo, downloadedItem.rutaVideo) || !Objects.equals(this.rutaThumbnail, downloadedItem.rutaThumbnail) || this.fechaDescarga != downloadedItem.fechaDescarga || this.progreso != downloadedItem.progreso || this.visto != downloadedItem.visto || !Objects.equals(this.artistaNombre, downloadedItem.artistaNombre) || !Objects.equals(this.albumNombre, downloadedItem.albumNombre)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Longs are folded as (int)(v ^ (v >>> 32)), the same value Long.hashCode gives;
        // serverItemId, titulo, tipo and rutaVideo are hashed directly, so they must be non-null
        // when hashCode is called.
        int baseHash = (((((int) (id ^ (id >>> 32))) * 31 + this.serverItemId.hashCode()) * 31 + this.titulo.hashCode()) * 31 + this.tipo.hashCode()) * 31;
        // Each nullable field adds 0 when null before the running value is multiplied by 31; for
        // example, a null serieNombre leaves baseHash unchanged ahead of the multiply.
        int serieHash = (baseHash + (serieNombre == null ? 0 : serieNombre.hashCode())) * 31;
        int temporadaHash = (serieHash + (temporada == null ? 0 : temporada.hashCode())) * 31;
        int episodioHash = (temporadaHash + (episodio == null ? 0 : episodio.hashCode())) * 31;
        int generoHash = (episodioHash + (genero == null ? 0 : genero.hashCode())) * 31;
        int rutaVideoHash = (((generoHash + ((int) (duracion ^ (duracion >>> 32)))) * 31) + this.rutaVideo.hashCode()) * 31;
        int thumbnailHash = (rutaVideoHash + (rutaThumbnail == null ? 0 : rutaThumbnail.hashCode())) * 31;
        // visto contributes 1231 when true and 1237 when false, matching Boolean.hashCode.
        int artistaHash = (((((((thumbnailHash + ((int) (fechaDescarga ^ (fechaDescarga >>> 32)))) * 31) + this.progreso) * 31) + (this.visto ? 1231 : 1237)) * 31) + (this.artistaNombre == null ? 0 : this.artistaNombre.hashCode())) * 31;
        return artistaHash + (albumNombre != null ? albumNombre.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Null fields appear as the text null in the output.
        return "DownloadedItem(id=" + id + ", serverItemId=" + serverItemId + ", titulo=" + titulo + ", tipo=" + tipo
                + ", serieNombre=" + serieNombre + ", temporada=" + temporada + ", episodio=" + episodio + ", genero="
                + genero + ", duracion=" + duracion + ", rutaVideo=" + rutaVideo + ", rutaThumbnail=" + rutaThumbnail
                + ", fechaDescarga=" + fechaDescarga + ", progreso=" + progreso + ", visto=" + visto
                + ", artistaNombre=" + artistaNombre + ", albumNombre=" + albumNombre + ")";
    }
}
