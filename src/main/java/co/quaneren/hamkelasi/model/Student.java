package co.quaneren.hamkelasi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A student of a class, as in ClassModel.students and a conversation's student. Serializable
 * because lists of students travel in bundles and ClassModel is Serializable. Two students are
 * equal when their ids are, so a selection still matches after the roster is reloaded.
 */
public class Student implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("first_name")
    @Expose
    private String first_name;
    @SerializedName("last_name")
    @Expose
    private String last_name;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("image_link")
    @Expose
    private String image_link;
    /**
     * Per student: the code a parent enters to join the class as this child.
     */
    @SerializedName("invite_code")
    @Expose
    private String invite_code;
    @SerializedName("badge_count")
    @Expose
    private int badge_count;

    public int getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getGender() {
        return gender;
    }

    public String getImage_link() {
        return image_link;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public int getBadge_count() {
        return badge_count;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return o instanceof Student && ((Student) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
