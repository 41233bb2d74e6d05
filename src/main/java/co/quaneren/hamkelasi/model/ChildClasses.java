package co.quaneren.hamkelasi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The classes of one child. The response is the page {count, next, previous, results:[Class]}
 * (the same URL is also read as a raw ListModel), so the list behind getKlass() is the "results"
 * key. The page keys are not read.
 */
public class ChildClasses {

    @SerializedName("results")
    @Expose
    private List<Class> klass;

    /**
     * Null when the response has no "results" key.
     */
    public List<Class> getKlass() {
        return klass;
    }
}
