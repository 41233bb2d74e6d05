package co.quaneren.hamkelasi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The content centre list: {count, results:[...]}. The adapter sizes itself by count, so count
 * must equal results.size(). Each entry's id opens the full InfoContentModel.
 */
public class ListContentModel {

    @SerializedName("count")
    @Expose
    private int count;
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
        /**
         * The key is spelled "summery", as the getter is.
         */
        @SerializedName("description_summery")
        @Expose
        private String description_summery;
        @SerializedName("cover")
        @Expose
        private String cover;
        @SerializedName("create_date")
        @Expose
        private String create_date;
        @SerializedName("has_seen")
        @Expose
        private boolean hasSeen;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription_summery() {
            return description_summery;
        }

        public String getCover() {
            return cover;
        }

        public String getCreate_date() {
            return create_date;
        }

        public boolean isHasSeen() {
            return hasSeen;
        }
    }
}
