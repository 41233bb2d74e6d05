/*
 * Holds the list of saved-file uuid strings read from the JSON key saved_files_uuid.
 */
package co.quaneren.hamkelasi.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FileModel {

    @SerializedName("saved_files_uuid")
    public List<String> saved_files_uuid;

    public List<String> getSaved_files_uuid() {
        return saved_files_uuid;
    }
}
