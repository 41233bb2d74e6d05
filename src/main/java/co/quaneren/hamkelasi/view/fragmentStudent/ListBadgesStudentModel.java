/*
 * Gson maps the JSON keys badge, group, assigner and assign_date onto the public fields of the
 * same names. The date is kept as a plain string and is not parsed here.
 */
package co.quaneren.hamkelasi.view.fragmentStudent;

import com.google.gson.annotations.SerializedName;

public class ListBadgesStudentModel {

    @SerializedName("badge")
    public int badge;
    @SerializedName("group")
    public String group;
    @SerializedName("assigner")
    public int assigner;
    @SerializedName("assign_date")
    public String assign_date;

    public int getBadge() {
        return badge;
    }

    public String getGroup() {
        return group;
    }

    public int getAssigner() {
        return assigner;
    }

    public String getAssign_date() {
        return assign_date;
    }
}
