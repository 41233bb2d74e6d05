/*
 * Immutable set of display strings for a teacher's class; implementing Serializable lets Java
 * serialization write and restore it.
 */
package co.quaneren.hamkelasi.model;

import java.io.Serializable;

public class TeacherClass implements Serializable {

    private String gender, title, grade, school_name, image_uuid;

    /**
     * The parameter order (school_name, grade, title, gender, image_uuid) differs from the field
     * order, so callers must follow this signature.
     */
    public TeacherClass(String school_name, String grade, String title, String gender, String image_uuid) {
        this.school_name = school_name;
        this.grade = grade;
        this.gender = gender;
        this.title = title;
        this.image_uuid = image_uuid;
    }

    public String getGender() {
        return gender;
    }


    public String getTitle() {
        return title;
    }


    public String getGrade() {
        return grade;
    }


    public String getSchool_name() {
        return school_name;
    }

    public String getImage_uuid() {
        return image_uuid;
    }

}
