/*
 * Immutable view of an album picture: id, pixel size, URL, description, owning album and stats.
 * Album and stats may be null, so callers test hasAlbum and hasStats before using them.
 */
package uz.muloqot.app.data.model;

public class AlbumPicture {

    private final long id;
    private final int width, height;
    private final String url;
    private final String description;
    private final Album album;
    private final AlbumPictureMeta stats;

    public AlbumPicture(long id,
                        int width,
                        int height,
                        String url,
                        String description,
                        Album album,
                        AlbumPictureMeta stats) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.url = url;
        this.description = description;
        this.album = album;
        this.stats = stats;
    }

    public long getId() {
        return this.id;
    }

    public Album getAlbum() {
        return this.album;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        // A null description becomes an empty string, so callers can show it without a null check.
        return description != null
            ? this.description
            : "";
    }

    public AlbumPictureMeta getStats() {
        return stats;
    }

    /**
     * Only album and stats have presence checks; url has no such guard.
     */
    public boolean hasAlbum() {
        return this.album != null;
    }

    public boolean hasStats() {
        return this.stats != null;
    }

}
