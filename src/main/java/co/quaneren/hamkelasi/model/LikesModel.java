/*
 * Maps a paged response listing who liked something. results holds one entry per user together
 * with that user's like count, and count comes straight from the response's own count key. No
 * setters exist, so values are set only by deserialization.
 */
package co.quaneren.hamkelasi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LikesModel {

    @Expose
    @SerializedName("results")
    private List<Results> results;

    public List<Results> getResults() {
        return results;
    }

    @Expose
    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }

    /**
     * like_count belongs to this entry, not to the nested User. It stays 0 if the key is missing.
     */
    public static class Results {
        @Expose
        @SerializedName("user")
        private User user;

        public User getUser() {
            return user;
        }

        @Expose
        @SerializedName("like_count")
        private int like_count;

        public int getLike_count() {
            return like_count;
        }

    }

    public static class User {
        @Expose
        @SerializedName("first_name")
        private String first_name;

        /**
         * The gender field is filled from the JSON key classGender, not from gender.
         */
        @Expose
        @SerializedName("classGender")
        private String gender;

        @Expose
        @SerializedName("image_link")
        private String image_link;

        public String getImage_link() {
            return image_link;
        }

        public String getGender() {
            return gender;
        }

        @Expose
        @SerializedName("last_name")
        private String last_name;

        public String getLast_name() {
            return last_name;
        }

        /**
         * Stays 0 when the response has no id for the user.
         */
        @Expose
        @SerializedName("id")
        private int id;

        public String getFirst_name() {
            return first_name;
        }

        public int getId() {
            return id;
        }
    }

}
