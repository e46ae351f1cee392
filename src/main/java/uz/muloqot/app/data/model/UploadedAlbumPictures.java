/*
 * Bundles uploaded remote file ids with a target album id, an access level and access tags, and
 * carries them between Android components as a Parcelable. writeToParcel and the private parcel
 * constructor must keep the same field order, and hasFiles reports whether any file id is present.
 */
package uz.muloqot.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadedAlbumPictures implements Parcelable {

    protected final String[] remoteFileIds;
    protected final long albumId;
    protected final int accessLevel;
    protected final String[] accessTags;

    public UploadedAlbumPictures(String[] fileIds, long albumId, int accessLevel, String[] tags) {
        this.remoteFileIds = fileIds;
        this.albumId = albumId;
        this.accessLevel = accessLevel;
        this.accessTags = tags;
    }

    /**
     * Reads in writeToParcel's order: string array, long, int, string array.
     */
    private UploadedAlbumPictures(Parcel in) {
        remoteFileIds = in.createStringArray();
        albumId = in.readLong();
        accessLevel = in.readInt();
        accessTags = in.createStringArray();
    }

    public String[] getFileIds() {
        return remoteFileIds;
    }

    public long getAlbumId() {
        return albumId;
    }

    public int getAccessLevel() {
        return accessLevel;
    }

    public String[] getAccessTags() {
        return accessTags;
    }

    public boolean hasFiles() {
        // A null array and a zero-length array both give false, and an array holding one id gives
        // true.
        return (remoteFileIds != null) && (remoteFileIds.length != 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringArray(remoteFileIds);
        parcel.writeLong(albumId);
        parcel.writeInt(accessLevel);
        parcel.writeStringArray(accessTags);
    }

    public static final Creator<UploadedAlbumPictures> CREATOR = new Creator<UploadedAlbumPictures>() {
        public UploadedAlbumPictures createFromParcel(Parcel in) {
            return new UploadedAlbumPictures(in);
        }

        public UploadedAlbumPictures[] newArray(int size) {
            return new UploadedAlbumPictures[size];
        }
    };
}
