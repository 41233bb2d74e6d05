package co.quaneren.hamkelasi.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The child a parent signs up for: the invite code entered and the child's names and gender as
 * reviewed (usually taken from the GetStudentByInviteCode answer). Sent on as the invite_code,
 * first_name, last_name and gender of classes/parent/join/by-info/.
 */
public class StudentDetail implements Parcelable {

    @SerializedName("invite_code")
    @Expose
    private String inviteCode;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("gender")
    @Expose
    private String gender;

    public StudentDetail(String inviteCode, String firstName, String lastName, String gender) {
        this.inviteCode = inviteCode;
        this.firstName = firstName;
        this.lastName = lastName;
        this.gender = gender;
    }

    /**
     * Reads the four strings in the order writeToParcel writes them.
     */
    protected StudentDetail(Parcel in) {
        inviteCode = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        gender = in.readString();
    }

    public static final Creator<StudentDetail> CREATOR = new Creator<StudentDetail>() {
        @Override
        public StudentDetail createFromParcel(Parcel in) {
            return new StudentDetail(in);
        }

        @Override
        public StudentDetail[] newArray(int size) {
            return new StudentDetail[size];
        }
    };

    public String getInviteCode() {
        return inviteCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGender() {
        return gender;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(inviteCode);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(gender);
    }
}
