/*
 * Builds two statement adapters for the `downloads` table once, in the constructor: one writes a
 * whole DownloadedItem with INSERT OR REPLACE, the other deletes a row by id. Each adapter pairs a
 * query string with a bind method that fills the numbered placeholders from the entity's getters,
 * so the column order in createQuery and the positions used in bind must stay in step. The nested
 * Companion offers getRequiredConverters, which returns w_2.q unchanged.
 */
package org.daldano.mobile.offline;

import bc.w_2;

import f7.c_2;
import f7.d0_2;
import f7.d_2;

import java.util.List;

import qc.e_2;

import wc.b_2;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class DownloadDao_Impl implements DownloadDao {
  public static final Companion Companion = new Companion(null);

  private final d0_2 __db;

  private final d_2<DownloadedItem> __insertAdapterOfDownloadedItem;

  private final c_2<DownloadedItem> __deleteAdapterOfDownloadedItem;

  public DownloadDao_Impl(final d0_2 __db) {
    this.__db = __db;
    this.__insertAdapterOfDownloadedItem = new d_2<DownloadedItem>() {
      @Override
      public String createQuery() {
        // The sixteen columns match the sixteen placeholders in order; nullif(?, 0) turns an id of
        // 0 into NULL before it reaches the table, and OR REPLACE replaces a row that conflicts on
        // a unique constraint instead of failing the insert.
        return "INSERT OR REPLACE INTO `downloads` (`id`,`serverItemId`,`titulo`,`tipo`,`serieNombre`,`temporada`,`episodio`,`genero`,`duracion`,`rutaVideo`,`rutaThumbnail`,`fechaDescarga`,`progreso`,`visto`,`artistaNombre`,`albumNombre`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final p7.c_2 statement,
          final DownloadedItem entity) {
        statement.e(1, entity.getId());
        statement.G(entity.getServerItemId(), 2);
        statement.G(entity.getTitulo(), 3);
        statement.G(entity.getTipo(), 4);
        final String _tmpSerieNombre = entity.getSerieNombre();
        // A null value takes a separate call with only the position; the same pattern repeats for
        // positions 6, 7, 8, 11, 15 and 16, while the other positions are filled without a null
        // check.
        if (_tmpSerieNombre == null) {
          statement.f(5);
        } else {
          statement.G(_tmpSerieNombre, 5);
        }
        final Integer _tmpTemporada = entity.getTemporada();
        if (_tmpTemporada == null) {
          statement.f(6);
        } else {
          statement.e(6, _tmpTemporada);
        }
        final Integer _tmpEpisodio = entity.getEpisodio();
        if (_tmpEpisodio == null) {
          statement.f(7);
        } else {
          statement.e(7, _tmpEpisodio);
        }
        final String _tmpGenero = entity.getGenero();
        if (_tmpGenero == null) {
          statement.f(8);
        } else {
          statement.G(_tmpGenero, 8);
        }
        statement.e(9, entity.getDuracion());
        statement.G(entity.getRutaVideo(), 10);
        final String _tmpRutaThumbnail = entity.getRutaThumbnail();
        if (_tmpRutaThumbnail == null) {
          statement.f(11);
        } else {
          statement.G(_tmpRutaThumbnail, 11);
        }
        statement.e(12, entity.getFechaDescarga());
        statement.e(13, entity.getProgreso());
        // The boolean goes into position 14 as an integer, 1 for true and 0 for false.
        final int _tmp = entity.getVisto() ? 1 : 0;
        statement.e(14, _tmp);
        final String _tmpArtistaNombre = entity.getArtistaNombre();
        if (_tmpArtistaNombre == null) {
          statement.f(15);
        } else {
          statement.G(_tmpArtistaNombre, 15);
        }
        final String _tmpAlbumNombre = entity.getAlbumNombre();
        if (_tmpAlbumNombre == null) {
          statement.f(16);
        } else {
          statement.G(_tmpAlbumNombre, 16);
        }
      }
    };
    this.__deleteAdapterOfDownloadedItem = new c_2<DownloadedItem>() {
      @Override
      public String createQuery() {
        return "DELETE FROM `downloads` WHERE `id` = ?";
      }

      @Override
      public void bind(final p7.c_2 statement,
          final DownloadedItem entity) {
        // Only the id fills the single placeholder, so the other fields of the entity do not
        // affect which row is deleted.
        statement.e(1, entity.getId());
      }
    };
  }

  public static final class Companion {
    /**
     * Ignores its argument and delegates to the private constructor.
     */
    public Companion(e_2 marker) {
      this();
    }

    private Companion() {
    }

    public final List<b_2> getRequiredConverters() {
      return w_2.q;
    }
  }
}
