/*
 * A key and value pair; with no annotations, Gson fills each field from the JSON key of the same
 * name.
 */
package co.quaneren.hamkelasi.model;

public class ClassGradeInfoModel {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
