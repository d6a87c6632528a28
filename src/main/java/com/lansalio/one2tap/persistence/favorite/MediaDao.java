package com.lansalio.one2tap.persistence.favorite;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lansalio.one2tap.persistence.entity.Media;

import java.util.List;

/**
 * DAO para la tabla media (fotos u otros recursos de los articulos)
 */
@Dao
public abstract class MediaDao {

    /**
     * Insercion de medios
     * @param medias medios a guardar
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertMedia(List<Media> medias);

    /**
     * Query para obtener los medios de un articulo
     * @param articleUuid articulo
     * @return lista de medios de la noticia
     */
    @Query("SELECT * FROM media " +
            "INNER JOIN articleMediaCrossRef ON mediaUuid = media.uuid " +
            "WHERE articleUuid = :articleUuid " +
            "ORDER BY articleMediaCrossRef.`order` ASC")
    protected abstract List<Media> queryMediaForArticle(String articleUuid);

}
