/*
 * Maps a paged list of groups: count, next and previous describe paging. Each Results entry
 * carries its creator, a few recent members, the member count and the class id. The fields are
 * public and have @SerializedName but no @Expose. A Gson instance built to exclude unexposed
 * fields would therefore leave them all unset.
 */
package co.quaneren.hamkelasi.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListGroupModel {

    @SerializedName("results")
    public List<Results> results;

    public List<Results> getResults() {
        return results;
    }

    @SerializedName("count")
    public int count;

    /**
     * next and previous have no getters and are read directly from the public fields. They stay
     * null when the response omits them.
     */
    @SerializedName("next")
    public String next;

    @SerializedName("previous")
    public String previous;


    public int getCount() {
        return count;
    }


    public static class Results {

        @SerializedName("creator")
        public Creator creator;

        /**
         * Filled from taken_badges_count, so the field and getter names differ from the key.
         */
        @SerializedName("taken_badges_count")
        public int badget_group;

        public int getBadget_group() {
            return badget_group;
        }

        @SerializedName("id")
        public int id;

        public int getId() {
            return id;
        }

        @SerializedName("recent_members")
        public List<Recent_members> recent_members;

        @SerializedName("create_date")
        public String create_date;

        /**
         * Here klass is an int from the klass key, unlike the klass_info object in
         * ListAnnouncementModel.
         */
        @SerializedName("klass")
        public int klass;

        @SerializedName("title")
        public String title;

        public String getTitle() {
            return title;
        }

        public int getKlass() {
            return klass;
        }

        public String getCreate_date() {
            return create_date;
        }

        public Creator getCreator() {
            return creator;
        }

        @SerializedName("member_count")
        public int member_count;

        public int getMember_count() {
            return member_count;
        }

    }


    /**
     * Same shape as Creator but with getters. gender again comes from classGender.
     */
    public static class Recent_members {

        @SerializedName("first_name")
        public String first_name;

        @SerializedName("classGender")
        public String gender;

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getGender() {
            return gender;
        }

        public String getImage_link() {
            return image_link;
        }

        public int getId() {
            return id;
        }

        @SerializedName("image_link")
        public String image_link;

        @SerializedName("last_name")
        public String last_name;


        @SerializedName("id")
        public int id;

    }

    /**
     * This nested Creator is unrelated to Parcelable.Creator; inside this file the name resolves
     * to the nested class.
     */
    public static class Creator {

        @SerializedName("first_name")
        public String first_name;

        @SerializedName("classGender")
        public String gender;

        @SerializedName("image_link")
        public String image_link;

        @SerializedName("last_name")
        public String last_name;

        @SerializedName("id")
        public int id;

    }

}
