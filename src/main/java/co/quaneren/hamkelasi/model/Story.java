package co.quaneren.hamkelasi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of stories: {count, next, previous, results:[StoryModel]}. count may be larger than
 * this page's results.size(). next is the URL of the following page, or null on the last one.
 */
public class Story {

    @SerializedName("count")
    @Expose
    private int count;
    @SerializedName("next")
    @Expose
    private String next;
    @SerializedName("results")
    @Expose
    private List<StoryModel> storyModels;

    public int getCount() {
        return count;
    }

    public String getNext() {
        return next;
    }

    public List<StoryModel> getStoryModels() {
        return storyModels;
    }
}
