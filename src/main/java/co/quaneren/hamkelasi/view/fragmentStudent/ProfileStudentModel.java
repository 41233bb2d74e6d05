package co.quaneren.hamkelasi.view.fragmentStudent;

import co.quaneren.hamkelasi.model.ListGroupModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A student's profile in a class: {student, parent, badges_by_count:[{badge_id, count}],
 * groups:[...]}. Both lists must be present (empty rather than missing), because the screen calls
 * size() on them.
 */
public class ProfileStudentModel {

    @SerializedName("student")
    @Expose
    private Student student;
    @SerializedName("parent")
    @Expose
    private Parent parent;
    @SerializedName("badges_by_count")
    @Expose
    private List<Badges_by_count> badges_by_count;
    @SerializedName("groups")
    @Expose
    private List<Groups> groups;

    public Student getStudent() {
        return student;
    }

    public Parent getParent() {
        return parent;
    }

    public List<Badges_by_count> getBadges_by_count() {
        return badges_by_count;
    }

    public List<Groups> getGroups() {
        return groups;
    }

    /**
     * The student, with the keys of model.Student.
     */
    public static class Student extends co.quaneren.hamkelasi.model.Student {
    }

    /**
     * The student's parent. No member is read, so any keys are ignored.
     */
    public static class Parent {
    }

    /**
     * How many times the student holds one class badge; badge_id is a BadgesModel.Results id.
     */
    public static class Badges_by_count {

        @SerializedName("badge_id")
        @Expose
        private int badge_id;
        @SerializedName("count")
        @Expose
        private int count;

        public int getBadge_id() {
            return badge_id;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * A group the student is in, with the keys of a group list entry (id, title, ...).
     */
    public static class Groups extends ListGroupModel.Results {
    }
}
