/*
 * Holds one class record parsed by Gson: ids, title, school, grade and its caption, gender,
 * description, creation date, and banner and image links. Every field is read-only through its
 * getter.
 */
package co.quaneren.hamkelasi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Within this package the simple name Class refers to this model, so code here that needs the
 * reflection type must write java.lang.Class.
 */
public class Class {



    @SerializedName("banner_link")
    @Expose
    private String banner_link;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image_link")
    @Expose
    private String imageLink;
    @SerializedName("school_name")
    @Expose
    private String schoolName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("grade")
    @Expose
    private String grade;
    /**
     * Kept as the raw string from JSON; nothing here parses it into a date.
     */
    @SerializedName("create_date")
    @Expose
    private String createDate;
    @SerializedName("grade_caption")
    @Expose
    private String gradeCaption;

    /**
     * An int, so a missing owner_id reads as 0.
     */
    @SerializedName("owner_id")
    @Expose
    private int ownerId;

    @SerializedName("gender")
    @Expose
    private String gender;

    public String getGender() { return gender;}

    public String getBanner_link() {
        return banner_link;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getDescription() {
        return description;
    }

    public String getGrade() {
        return grade;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getGradeCaption() {
        return gradeCaption;
    }

    public int getOwnerId() {
        return ownerId;
    }
}
