package co.quaneren.hamkelasi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A class's badge catalogue, one page: {count, results:[{id, title, image_link}]}. Results is also
 * the element type of the child's badge list.
 */
public class BadgesModel {

    /**
     * Public because adapters read it directly as a loop bound over results, so it must not exceed
     * results.size().
     */
    @SerializedName("count")
    @Expose
    public int count;
    @SerializedName("results")
    @Expose
    private List<Results> results;

    public int getCount() {
        return count;
    }

    public List<Results> getResults() {
        return results;
    }

    public static class Results {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("image_link")
        @Expose
        private String image_link;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage_link() {
            return image_link;
        }
    }
}
