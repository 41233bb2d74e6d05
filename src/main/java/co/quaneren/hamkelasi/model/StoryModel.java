/*
 * Holds one story's data (likes, counters, title, dates, writer, class id, attached files) and
 * lets Android move it between components through a Parcel. CREATOR rebuilds an instance with the
 * private constructor, which reads values in exactly the order writeToParcel writes them.
 * klass_info is neither written nor read, so a parcelled copy returns null from getKlass_info.
 * Only id, title, create_date and my_like_count have setters; everything else is fixed once read.
 */
package co.quaneren.hamkelasi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StoryModel implements Parcelable {

    /**
     * Android looks up this static field by name to rebuild StoryModel objects; newArray only
     * allocates an empty typed array of the requested size.
     */
    public static final Creator<StoryModel> CREATOR = new Creator<StoryModel>() {
        @Override
        public StoryModel createFromParcel(Parcel in) {
            return new StoryModel(in);
        }

        @Override
        public StoryModel[] newArray(int size) {
            return new StoryModel[size];
        }
    };
    private List<Likes> likes;
    private int id, seen_count, my_like_count, like_count;
    private String title, create_date, description, type;
    private boolean has_seen;
    private int klass;
    /**
     * Not part of the parcel contract below, so it does not survive writeToParcel and
     * createFromParcel.
     */
    private Class klass_info;
    private InitialModel.UserModel writer;
    private List<ImageFileModel> files_link;

    /**
     * Each read must mirror writeToParcel one-to-one; adding a field to one side only shifts every
     * later read onto the wrong bytes.
     */
    private StoryModel(Parcel in) {
        likes = in.createTypedArrayList(Likes.CREATOR);
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        create_date = in.readString();
        writer = in.readParcelable(InitialModel.UserModel.class.getClassLoader());
        klass = in.readInt();
        // The boolean travels as one byte; any nonzero value reads back as true.
        has_seen = in.readByte() != 0;
        type = in.readString();
        seen_count = in.readInt();
        files_link = in.createTypedArrayList(ImageFileModel.CREATOR);
        my_like_count = in.readInt();
        like_count = in.readInt();
    }

    public List<Likes> getLikes() {
        return likes;
    }

    public void setMy_like_count(int my_like_count) {
        this.my_like_count = my_like_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public Class getKlass_info() {
        return klass_info;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public InitialModel.UserModel getWriter() {
        return writer;
    }

    public int getKlass() {
        return klass;
    }

    public boolean isHas_seen() {
        return has_seen;
    }

    public String getType() {
        return type;
    }

    public int getSeen_count() {
        return seen_count;
    }

    public List<ImageFileModel> getFiles_link() {
        return files_link;
    }

    public int getMy_like_count() {
        return my_like_count;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * This order is the format the private constructor reads back; change both together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(likes);
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(create_date);
        dest.writeParcelable(writer, flags);
        dest.writeInt(klass);
        // Writes 1 for true and 0 for false, matching the nonzero check on read.
        dest.writeByte((byte) (has_seen ? 1 : 0));
        dest.writeString(type);
        dest.writeInt(seen_count);
        dest.writeTypedList(files_link);
        dest.writeInt(my_like_count);
        dest.writeInt(like_count);
    }
}
