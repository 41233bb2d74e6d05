/*
 * Holds one user's like entry. Gson fills it from keys such as user and like_count, and it passes
 * between Android components as a Parcelable. The protected Parcel constructor and writeToParcel
 * share one fixed order of five values, and CREATOR rebuilds instances through that constructor.
 */
package co.quaneren.hamkelasi.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Likes implements Parcelable {

    /**
     * The JSON key user maps to a plain int id here, not to a nested object.
     */
    @Expose
    @SerializedName("user")
    private int userId;

    @Expose
    @SerializedName("user_image_link")
    private String userImageLink;

    @Expose
    @SerializedName("like_count")
    private int likeCount;

    @Expose
    @SerializedName("user_last_name")
    private String userLastName;

    @Expose
    @SerializedName("user_first_name")
    private String firstName;

    /**
     * Reads int, string, int, string, string, the same order writeToParcel uses; any mismatch
     * misassigns every later field. Because the constructor is protected, code outside the package
     * or subclasses reaches it only through CREATOR.
     */
    protected Likes(Parcel in) {
        userId = in.readInt();
        userImageLink = in.readString();
        likeCount = in.readInt();
        userLastName = in.readString();
        firstName = in.readString();
    }

    /**
     * Android finds this by the name CREATOR.
     */
    public static final Creator<Likes> CREATOR = new Creator<Likes>() {
        @Override
        public Likes createFromParcel(Parcel in) {
            return new Likes(in);
        }

        @Override
        public Likes[] newArray(int size) {
            return new Likes[size];
        }
    };

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserImageLink() {
        return userImageLink;
    }

    public void setUserImageLink(String userImageLink) {
        this.userImageLink = userImageLink;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(userImageLink);
        dest.writeInt(likeCount);
        dest.writeString(userLastName);
        dest.writeString(firstName);
    }
}
