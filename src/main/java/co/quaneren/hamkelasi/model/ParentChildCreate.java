/*
 * Immutable child record built in one constructor call, with getters only and no setters. Fields
 * carry no @SerializedName, so a serializer that uses field names emits first_name, last_name,
 * gender and image_uuid.
 */
package co.quaneren.hamkelasi.model;

public class ParentChildCreate {

    public String getFirst_name() {
        return first_name;
    }

    private String first_name;

    public String getLast_name() {
        return last_name;
    }

    private String last_name;

    public String getGender() {
        return gender;
    }

    private String gender;

    public String getImage_uuid() {
        return image_uuid;
    }

    private String image_uuid;

    public ParentChildCreate(String first_name,String last_name, String gender, String image_uuid){
        this.first_name = first_name;
        this.last_name = last_name;
        this.gender = gender;
        this.image_uuid = image_uuid;
    }

}
