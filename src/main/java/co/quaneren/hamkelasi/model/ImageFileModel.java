/*
 * Describes one image file by its link, uuid and original name, plus a selection flag, and can
 * travel between Android components as a Parcelable. The Parcel constructor reads the three
 * strings in the order that writeToParcel writes them.
 */
package co.quaneren.hamkelasi.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageFileModel implements Parcelable {

    /**
     * The only declared constructor; its reads must stay in writeToParcel's order.
     */
    protected ImageFileModel(Parcel in) {
        link = in.readString();
        uuid = in.readString();
        orig_name = in.readString();
    }

    public static final Creator<ImageFileModel> CREATOR = new Creator<ImageFileModel>() {
        @Override
        public ImageFileModel createFromParcel(Parcel in) {
            return new ImageFileModel(in);
        }

        @Override
        public ImageFileModel[] newArray(int size) {
            return new ImageFileModel[size];
        }
    };

    public String getOrig_name() {
        return orig_name;
    }

    private String link;
    private String uuid;
    private String orig_name;
    /**
     * Not parcelled, so a copy rebuilt from a Parcel starts with selected set to false.
     */
    private boolean selected;


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getLink() {
        return link;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(link);
        dest.writeString(uuid);
        dest.writeString(orig_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
