package co.quaneren.hamkelasi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One group as its admin endpoint answers it: the keys of a group list entry (id, title, klass,
 * create_date, member_count, taken_badges_count, creator, recent_members) plus the full member
 * list.
 */
public class GroupModel extends ListGroupModel.Results {

    @SerializedName("members")
    @Expose
    private List<Member> members;

    public List<Member> getMembers() {
        return members;
    }

    /**
     * A group member is a student: its id is the student's id. It has the keys of a
     * recent_members entry (id, first_name, last_name, image_link, classGender).
     */
    public static class Member extends ListGroupModel.Recent_members {
    }
}
