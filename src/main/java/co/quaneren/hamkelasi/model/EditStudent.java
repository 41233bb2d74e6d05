/*
 * Holds a student's editable details and the links to the parent records: names, gender, the
 * mother's and father's ids and mobile numbers, and the student id.
 */
package co.quaneren.hamkelasi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EditStudent {

    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * motherId and fatherId are primitive ints that read as 0 when their keys are missing, so an
     * absent parent id looks the same as 0.
     */
    @SerializedName("mother_id")
    @Expose
    private int motherId;
    @SerializedName("father_id")
    @Expose
    private int fatherId;
    @SerializedName("mother_mobile")
    @Expose
    private String motherMobile;
    @SerializedName("father_mobile")
    @Expose
    private String fatherMobile;
    /**
     * Declared last, but the order does not matter: Gson matches the serialized name, not the
     * field's position.
     */
    @SerializedName("student_id")
    @Expose
    private int studentId;

    public int getStudentId() {
        return studentId;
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

    public int getMotherId() {
        return motherId;
    }

    public int getFatherId() {
        return fatherId;
    }

    public String getMotherMobile() {
        return motherMobile;
    }

    public String getFatherMobile() {
        return fatherMobile;
    }
}
