package uz.muloqot.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Avatar id and url, as in User.Avatar, that can be passed through a Parcel.
 */
public class AvatarData implements Parcelable {

    public int id;
    public String url;

    private AvatarData(Parcel in) {
        id = in.readInt();
        url = in.readString();
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Keep this order in step with the parcel constructor.
        parcel.writeInt(id);
        parcel.writeString(url);
    }

    public static final Parcelable.Creator<AvatarData> CREATOR = new Creator<AvatarData>() {
        @Override
        public AvatarData createFromParcel(Parcel parcel) {
            return new AvatarData(parcel);
        }

        @Override
        public AvatarData[] newArray(int size) {
            return new AvatarData[size];
        }
    };
}
