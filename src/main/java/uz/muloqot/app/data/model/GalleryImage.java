/*
 * Immutable gallery entry holding an image id, a file path and a checked flag, and it can be
 * passed in a Parcel. writeToParcel and the Parcel constructor must keep the same order: long id,
 * path string, then a one-element boolean array holding the flag.
 */
package uz.muloqot.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GalleryImage implements Parcelable {

    private final long imgId;
    private final String imgPath;
    private final boolean markAsChecked;

    public GalleryImage(long imgId,
                        String imgPath,
                        boolean markAsChecked) {
        this.imgId = imgId;
        this.imgPath = imgPath;
        this.markAsChecked = markAsChecked;
    }

    private GalleryImage(Parcel in) {
        // Sized to match the single-element array written in writeToParcel
        boolean[] b = new boolean[1];
        imgId = in.readLong();
        imgPath = in.readString();
        in.readBooleanArray(b);
        markAsChecked = b[0];
    }

    public long getId() {
        return imgId;
    }

    public String getImgPath() {
        return imgPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isMarkAsChecked() {
        return markAsChecked;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(imgId);
        parcel.writeString(imgPath);
        // The flag goes out as a one-element array rather than a single value, and the reader
        // expects exactly that shape.
        parcel.writeBooleanArray(new boolean[]{markAsChecked});
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<GalleryImage> CREATOR = new Parcelable.Creator<GalleryImage>() {
        @Override
        public GalleryImage createFromParcel(Parcel in) {
            return new GalleryImage(in);
        }

        @Override
        public GalleryImage[] newArray(int size) {
            return new GalleryImage[size];
        }
    };

}
