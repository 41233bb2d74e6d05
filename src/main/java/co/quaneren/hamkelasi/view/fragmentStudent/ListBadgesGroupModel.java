package co.quaneren.hamkelasi.view.fragmentStudent;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A group's badge assignments, one page: {count, results:[...]}. The adapter sizes itself by
 * count, so count must equal results.size().
 */
public class ListBadgesGroupModel {

    @SerializedName("count")
    public int count;
    @SerializedName("results")
    public List<Results> results;

    public int getCount() {
        return count;
    }

    public List<Results> getResults() {
        return results;
    }

    /**
     * One assignment, with the keys of ListBadgesStudentModel (badge, group, assigner,
     * assign_date).
     */
    public static class Results extends ListBadgesStudentModel {
    }
}
