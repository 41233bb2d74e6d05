/*
 * Parses a FAQ listing: a total count and a list of question and answer entries, each with an
 * order number.
 */
package co.quaneren.hamkelasi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FaqModel {

    public int getCount() {
        return count;
    }

    public List<Results> getResults() {
        return results;
    }

    @SerializedName("count")
    @Expose
    private int count;
    /**
     * Null when the JSON has no results key.
     */
    @SerializedName("results")
    @Expose
    private List<Results> results;

    /**
     * Each entry carries its order value, but nothing here sorts the list; it keeps the order of
     * the JSON array.
     */
    public  static class Results{
        @SerializedName("order")
        @Expose
        private int order;
        @SerializedName("answer")
        @Expose
        private String answer;
        @SerializedName("question")
        @Expose
        private String question;

        public int getOrder() {
            return order;
        }

        public String getAnswer() {
            return answer;
        }

        public String getQuestion() {
            return question;
        }
    }



}
