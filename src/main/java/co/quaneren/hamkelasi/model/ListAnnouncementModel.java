/*
 * Maps a paged announcements response: results holds one Results per announcement, and count is
 * the response's count key. Each Results carries a writer, attachments, likes and seen state,
 * while the nested Writer, Files_link and Meta classes model the nested JSON objects.
 * Results.likes reuses the Parcelable Likes type. setResults is the only mutator, and it prepends
 * one announcement to a list that has already been deserialized.
 */
package co.quaneren.hamkelasi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListAnnouncementModel {

    @Expose
    @SerializedName("results")
    private List<Results> results;

    public List<Results> getResults() {
        return results;
    }

    /**
     * Inserts at index 0 rather than replacing the list; for example, [A, B] becomes [C, A, B].
     * results must already be non-null, which holds only after a response that carried a results
     * key. count is left unchanged, so it no longer matches the list size afterwards.
     */
    public void setResults(Results result) {
        results.add(0,result);
    }

    @Expose
    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }

    public static class Results {

        @Expose
        @SerializedName("id")
        private int id;

        public int getId() {
            return id;
        }

        @Expose
        @SerializedName("create_date")
        private String create_date;

        public String getCreate_date() {
            return create_date;
        }

        @Expose
        @SerializedName("description")
        private String description;

        public String getDescription() {
            return description;
        }

        @Expose
        @SerializedName("title")
        private String title;

        public String getTitle() {
            return title;
        }

        /**
         * Filled from the klass_info key.
         */
        @Expose
        @SerializedName("klass_info")
        private Class klass;

        public Class getKlass() {
            return klass;
        }

        @Expose
        @SerializedName("writer")
        private Writer writer;

        public Writer getWriter() {
            return writer;
        }

        /**
         * Emoji_count declares no fields, so Gson builds an empty instance and drops whatever keys
         * the emoji_count object holds. A JSON null leaves this field null.
         */
        @Expose
        @SerializedName("emoji_count")
        private Emoji_count emoji_count;

        public Emoji_count getEmoji_count() {
            return emoji_count;
        }

        /**
         * False both when the user has not seen the announcement and when the key is missing.
         */
        @Expose
        @SerializedName("has_seen")
        private boolean has_seen;

        public boolean isHas_seen() {
            return has_seen;
        }

        @Expose
        @SerializedName("files_link")
        private List<Files_link> files_link;

        public List<Files_link> getFiles_link() {
            return files_link;
        }

        /**
         * Read from a key separate from like_count below, and nothing here relates the two values.
         */
        @Expose
        @SerializedName("my_like_count")
        private int my_like_count;

        public int getMy_like_count() {
            return my_like_count;
        }


        @Expose
        @SerializedName("type")
        private String type;

        public String getType() {
            return type;
        }

        @Expose
        @SerializedName("seen_count")
        private int seen_count;

        public int getSeen_count() {
            return seen_count;
        }

        @Expose
        @SerializedName("like_count")
        private int like_count;

        public int getLike_count() {
            return like_count;
        }

        @Expose
        @SerializedName("likes")
        private List<Likes> likes;

        public List<Likes> getLikes() {
            return likes;
        }
    }

    public static class Writer {
        @Expose
        @SerializedName("first_name")
        private String first_name;

        /**
         * Read from the classGender key.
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

    public static class Emoji_count {

    }

    public static class Files_link {
        @Expose
        @SerializedName("meta")
        private Meta meta;

        public Meta getMeta() {
            return meta;
        }

        /**
         * orig_name, link and uuid are independent strings; none is derived from another here.
         */
        @Expose
        @SerializedName("orig_name")
        private String orig_name;

        public String getOrig_name() {
            return orig_name;
        }

        @Expose
        @SerializedName("link")
        private String link;

        public String getLink() {
            return link;
        }

        @Expose
        @SerializedName("uuid")
        private String uuid;

        public String getUuid() {
            return uuid;
        }
    }

    /**
     * FileSize is kept as the string exactly as sent, with no unit conversion here.
     */
    public static class Meta {
        @Expose
        @SerializedName("FileSize")
        private String FileSize;

        public String getFileSize() {
            return FileSize;
        }

    }


}
