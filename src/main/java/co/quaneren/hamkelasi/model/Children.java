/*
 * Wraps one page of child records from a paged JSON list: a total count, next and previous markers
 * and the results array. @Expose only takes effect when Gson is built to exclude unannotated
 * fields.
 */
package co.quaneren.hamkelasi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Children {


    @SerializedName("count")
    @Expose
    private int count;
    @SerializedName("next")
    @Expose
    private int next;
    @SerializedName("previous")
    @Expose
    private int previous;
    @SerializedName("results")
    @Expose
    private List<ChildrenResult> childrenResults = null;

    public int getCount() {
        return count;
    }

    public int getNext() {
        return next;
    }

    public int getPrevious() {
        return previous;
    }

    public List<ChildrenResult> getChildrenResults() {
        return childrenResults;
    }
}
