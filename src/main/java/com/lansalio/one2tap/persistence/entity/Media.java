/*
 * Room row for one media file, keyed by uuid, holding its remote url, descriptive fields such as
 * mime type, size, caption, file name and checksum, and localPath for a copy on the device.
 * ArticleWithMedia loads these rows for an article by following ArticleMedia join rows to this
 * uuid.
 */
package com.lansalio.one2tap.persistence.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Media {

    @NonNull
    protected Integer position;

    @PrimaryKey
    @NonNull
    protected String uuid;

    @NonNull
    protected String url;

    /**
     * Every field from here down is a nullable column, so readers must handle a missing type,
     * size, caption, file name, checksum or local path.
     */
    protected String mimeType;

    protected Integer size;

    protected String caption;

    protected String filename;

    protected String checksum;
    /**
     * Only a stored string; nothing in this class checks that the path exists on disk.
     */
    protected String localPath;

    public String getFilename() {
        return filename;
    }

    public String getCaption() {
        return caption;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getUrl() {
        return url;
    }

    @NonNull
    public Integer getPosition() {
        return position;
    }

    public String getUuid() {
        return uuid;
    }

    public String getLocalPath() {
        return localPath;
    }

    public Integer getSize() {
        return size;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPosition(@NonNull Integer position) {
        this.position = position;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setSize(Integer size) {
        this.size = size;
    }
}
