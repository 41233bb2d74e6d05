/*
 * Carries one class with its details, invite code, student list and counters, and can pass between
 * Android components as a Parcelable or a Serializable. The Parcel constructor and writeToParcel
 * form a matched pair: writeToParcel writes the fields in a fixed order, the constructor reads
 * them back in that same order, and CREATOR links the two for the framework. Setters let callers
 * change any field after the object is built.
 */
package co.quaneren.hamkelasi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ClassModel implements Parcelable, Serializable {
    private int id;
    private String title;
    private String school_name;
    private String grade;
    private String description;
    private String create_date;
    private String invite_code;
    private String gender;
    private String image_link;
    /**
     * Not written to or read from the Parcel, so a copy rebuilt through CREATOR has students set
     * to null; students_count travels separately.
     */
    private List<Student> students;
    private int students_count;
    private String grade_caption;
    private int new_message_count;
    private String banner_link;

    /**
     * The only declared constructor; it rebuilds a copy from a Parcel. Each read must match the
     * type and position of its write, because reading a String where writeToParcel put an int
     * shifts every field after it.
     */
    protected ClassModel(Parcel in) {
        id = in.readInt();
        title = in.readString();
        school_name = in.readString();
        grade = in.readString();
        description = in.readString();
        create_date = in.readString();
        invite_code = in.readString();
        gender = in.readString();
        image_link = in.readString();
        students_count = in.readInt();
        grade_caption = in.readString();
        new_message_count = in.readInt();
        banner_link = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild ClassModel objects and arrays
     * from a Parcel.
     */
    public static final Creator<ClassModel> CREATOR = new Creator<ClassModel>() {
        @Override
        public ClassModel createFromParcel(Parcel in) {
            return new ClassModel(in);
        }

        @Override
        public ClassModel[] newArray(int size) {
            // Returns an array of the requested length with every slot null.
            return new ClassModel[size];
        }
    };

    public static Creator<ClassModel> getCREATOR() {
        return CREATOR;
    }

    public int getNew_message_count() {
        return new_message_count;
    }

    public String getBanner_link() {
        return banner_link;
    }

    public void setBanner_link(String banner_link) {
        this.banner_link = banner_link;
    }

    public void setNew_message_count(int new_message_count) {
        this.new_message_count = new_message_count;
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

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getImage_link() {
        return image_link;
    }

    public void setImage_link(String image_link) {
        this.image_link = image_link;
    }

    public List<Student> getStudents() {
        return students;
    }

    public void setStudents(List<Student>  students) {
        this.students = students;
    }

    public int getStudents_count() {
        return students_count;
    }

    public void setStudents_count(int students_count) {
        this.students_count = students_count;
    }

    public String getGrade_caption() {
        return grade_caption;
    }

    public void setGrade_caption(String grade_caption) {
        this.grade_caption = grade_caption;
    }

    @Override
    public int describeContents() {
        // 0 tells Android that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 13 values: id, eight Strings, students_count, grade_caption, new_message_count
        // and banner_link. A new field must be added both here and in the Parcel constructor, at
        // the same position.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(school_name);
        dest.writeString(grade);
        dest.writeString(description);
        dest.writeString(create_date);
        dest.writeString(invite_code);
        dest.writeString(gender);
        dest.writeString(image_link);
        dest.writeInt(students_count);
        dest.writeString(grade_caption);
        dest.writeInt(new_message_count);
        dest.writeString(banner_link);
    }
}
