/*
 * Maps the app's startup response: user-guide flags, the signed-in user, and the Android version
 * and download fields. Gson fills it from JSON by reflection, using the @SerializedName keys. Any
 * key missing from the response leaves its field at the Java default: null for objects and
 * strings, false for booleans, 0 for ints. The nested UserModel can also travel between Android
 * components as a Parcelable, and it has its own parcel layout. Nothing in this file checks or
 * compares the values it holds.
 */
package co.quaneren.hamkelasi.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InitialModel {

    public UserGuide getUserGuideSeenState() {
        return userGuideSeenState;
    }

    /**
     * Nested object of per-screen guide flags. It is null when the response has no
     * user_guide_seen_state key, so callers of getUserGuideSeenState must handle null before
     * reading any flag.
     */
    @Expose
    @SerializedName("user_guide_seen_state")
    private UserGuide userGuideSeenState;

    public UserModel getUserModel() {
        return userModel;
    }

    /**
     * The signed-in user's profile and unread counters, read from the user key. It is also null
     * when that key is absent.
     */
    @Expose
    @SerializedName("user")
    private UserModel userModel;

    public String getLatestAndroidVersion() {
        return latestAndroidVersion;
    }

    /**
     * Kept as the raw string from JSON. Nothing here parses or orders versions, so any comparison
     * against the installed version happens in the caller.
     */
    @Expose
    @SerializedName("android_latest_ver")
    private String latestAndroidVersion;

    public String getDownload_android_link() {
        return download_android_link;
    }

    /**
     * The getter keeps the field's underscore name, while the JSON key is android_download_link.
     */
    @Expose
    @SerializedName("android_download_link")
    private String download_android_link;

    public String getAndroidMinValidVersion() {
        return androidMinValidVersion;
    }

    /**
     * Also a raw, unparsed string. It is null when android_min_valid_ver is missing.
     */
    @Expose
    @SerializedName("android_min_valid_ver")
    private String androidMinValidVersion;

    /**
     * Twelve booleans keyed by android_ screen names. The class has no setters, so values arrive
     * only through deserialization. A missing key leaves its flag false, and readers cannot tell
     * that apart from an explicit false.
     */
    public static class UserGuide {

        @Expose
        @SerializedName("android_drawer")
        private boolean android_drawer;

        @Expose
        @SerializedName("android_profile")
        private boolean android_profile;

        @Expose
        @SerializedName("android_teacher_dashboard")
        private boolean android_teacher_dashboard;

        @Expose
        @SerializedName("android_parent_dashboard")
        private boolean android_parent_dashboard;

        @Expose
        @SerializedName("android_parent_class")
        private boolean android_parent_class;

        @Expose
        @SerializedName("android_teacher_class")
        private boolean android_teacher_class;

        @Expose
        @SerializedName("android_teacher_class_story")
        private boolean android_teacher_class_story;

        @Expose
        @SerializedName("android_parent_class_story")
        private boolean android_parent_class_story;

        @Expose
        @SerializedName("android_parent_class_conversation")
        private boolean android_parent_class_conversation;

        @Expose
        @SerializedName("android_teacher_class_conversation")
        private boolean android_teacher_class_conversation;

        @Expose
        @SerializedName("android_teacher_class_announcement")
        private boolean android_teacher_class_announcement;

        @Expose
        @SerializedName("android_parent_class_announcement")
        private boolean android_parent_class_announcement;

        public boolean isAndroid_profile() {
            return android_profile;
        }

        public boolean isAndroid_drawer() {
            return android_drawer;
        }

        public boolean isAndroid_teacher_dashboard() {
            return android_teacher_dashboard;
        }

        public boolean isAndroid_parent_dashboard() {
            return android_parent_dashboard;
        }

        public boolean isAndroid_parent_class() {
            return android_parent_class;
        }

        public boolean isAndroid_teacher_class() {
            return android_teacher_class;
        }

        public boolean isAndroid_teacher_class_story() {
            return android_teacher_class_story;
        }

        public boolean isAndroid_parent_class_story() {
            return android_parent_class_story;
        }

        public boolean isAndroid_parent_class_conversation() {
            return android_parent_class_conversation;
        }

        public boolean isAndroid_teacher_class_conversation() {
            return android_teacher_class_conversation;
        }

        public boolean isAndroid_teacher_class_announcement() {
            return android_teacher_class_announcement;
        }

        public boolean isAndroid_parent_class_announcement() {
            return android_parent_class_announcement;
        }

    }

    /**
     * Carries the user both from JSON, through the no-arg constructor and reflection, and between
     * Android components as a Parcelable. The parcel form covers all fifteen fields, but in its
     * own fixed order rather than declaration order.
     */
    public static class UserModel implements Parcelable {

        @Expose
        @SerializedName("id")
        private int id;

        @Expose
        @SerializedName("first_name")
        private String firstName;

        @Expose
        @SerializedName("last_name")
        private String lastName;

        @Expose
        @SerializedName("gender")
        private String gender;

        @Expose
        @SerializedName("image_link")
        private String imageLink;

        @Expose
        @SerializedName("mobile")
        private String mobile;

        /**
         * Teacher and parent are separate flags, so a user may have both or neither. Nothing in
         * this class keeps them exclusive.
         */
        @Expose
        @SerializedName("is_teacher")
        private boolean isTeacher;

        @Expose
        @SerializedName("is_parent")
        private boolean isParent;

        /**
         * The four counters default to 0 when their keys are absent. The setters let callers
         * overwrite them locally.
         */
        @Expose
        @SerializedName("new_content_count")
        private int newContentCount;

        @Expose
        @SerializedName("new_message_count")
        private int newMessageCount;

        @Expose
        @SerializedName("new_story_count")
        private int newStoryCount;

        @Expose
        @SerializedName("new_announcement_count")
        private int newAnnouncementCount;

        @Expose
        @SerializedName("invite_link")
        private String inviteLink;

        @Expose
        @SerializedName("has_rated_in_bazaar")
        private boolean hasRatedInBazaar;

        @Expose
        @SerializedName("banner_link")
        private String bannerLink;

        /**
         * createFromParcel hands the parcel to the Parcel constructor, which must be positioned at
         * data written by writeToParcel. newArray returns an array of the requested size with
         * every slot null.
         */
        public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
            @Override
            public UserModel createFromParcel(Parcel in) {
                return new UserModel(in);
            }

            @Override
            public UserModel[] newArray(int size) {
                return new UserModel[size];
            }
        };

        /**
         * Leaves every field at its default (0, false, null) until setters or Gson fill it in.
         */
        public UserModel() {
        }

        /**
         * Returns the same static CREATOR instance and adds no behaviour of its own.
         */
        public static Creator<UserModel> getCREATOR() {
            return CREATOR;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBannerLink() {
            return bannerLink;
        }

        public int getNewMessageCount() {
            return newMessageCount;
        }

        public void setNewMessageCount(int newMessageCount) {
            this.newMessageCount = newMessageCount;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getImageLink() {
            return imageLink;
        }

        public void setImageLink(String imageLink) {
            this.imageLink = imageLink;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public boolean isTeacher() {
            return isTeacher;
        }

        public void setTeacher(boolean teacher) {
            isTeacher = teacher;
        }

        public boolean isParent() {
            return isParent;
        }

        public void setParent(boolean parent) {
            isParent = parent;
        }

        public int getNewStoryCount() {
            return newStoryCount;
        }

        public void setNewStoryCount(int newStoryCount) {
            this.newStoryCount = newStoryCount;
        }

        public int getNewAnnouncementCount() {
            return newAnnouncementCount;
        }

        public void setNewAnnouncementCount(int newAnnouncementCount) {
            this.newAnnouncementCount = newAnnouncementCount;
        }

        public String getInviteLink() {
            return inviteLink;
        }

        public void setInviteLink(String inviteLink) {
            this.inviteLink = inviteLink;
        }

        public boolean isHasRatedInBazaar() {
            return hasRatedInBazaar;
        }

        public void setHasRatedInBazaar(boolean hasRatedInBazaar) {
            this.hasRatedInBazaar = hasRatedInBazaar;
        }

        public void setBannerLink(String bannerLink) {
            this.bannerLink = bannerLink;
        }

        public int getNewContentCount() {
            return newContentCount;
        }

        public void setNewContentCount(int newContentCount) {
            this.newContentCount = newContentCount;
        }

        /**
         * Reads fifteen values in exactly writeToParcel's order: id, five strings, two flag bytes,
         * the story and announcement counts, the invite link, the rated flag, the banner link,
         * then the content and message counts. Reordering either side, or adding a field to only
         * one side, shifts every later read onto the wrong value.
         */
        public UserModel(Parcel in) {
            id = in.readInt();
            firstName = in.readString();
            lastName = in.readString();
            gender = in.readString();
            imageLink = in.readString();
            mobile = in.readString();
            // Each flag travels as one byte, and any nonzero byte reads back as true. So the 1
            // written for true becomes true again, and 0 becomes false.
            isTeacher = in.readByte() != 0;
            isParent = in.readByte() != 0;
            newStoryCount = in.readInt();
            newAnnouncementCount = in.readInt();
            inviteLink = in.readString();
            hasRatedInBazaar = in.readByte() != 0;
            bannerLink = in.readString();
            // The content and message counts come last here even though they are declared earlier,
            // matching the tail of writeToParcel.
            newContentCount = in.readInt();
            newMessageCount = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Strings may be null: Parcel.writeString records a null, so readString returns null
            // on the other side.
            dest.writeInt(id);
            dest.writeString(firstName);
            dest.writeString(lastName);
            dest.writeString(gender);
            dest.writeString(imageLink);
            dest.writeString(mobile);
            // For example, with isTeacher true and isParent false, this writes byte 1 and then
            // byte 0.
            dest.writeByte((byte) (isTeacher ? 1 : 0));
            dest.writeByte((byte) (isParent ? 1 : 0));
            dest.writeInt(newStoryCount);
            dest.writeInt(newAnnouncementCount);
            dest.writeString(inviteLink);
            dest.writeByte((byte) (hasRatedInBazaar ? 1 : 0));
            dest.writeString(bannerLink);
            dest.writeInt(newContentCount);
            dest.writeInt(newMessageCount);
        }

        /**
         * 0 means the flattened form holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }
    }

}
