package co.quaneren.hamkelasi.model;

public class RegisterRequestModel {

    /**
     * code comes eighth, after both role flags, even though it is declared third, so callers must
     * follow this parameter order. With no getters, the private fields are read only by
     * reflection-based serialization.
     */
    public RegisterRequestModel(String mobile, String password, String first_name, String last_name, String gender, boolean is_teacher, boolean is_parent, int code, String image_uuid) {
        this.mobile = mobile;
        this.password = password;
        this.first_name = first_name;
        this.last_name = last_name;
        this.gender = gender;
        this.is_teacher = is_teacher;
        this.is_parent = is_parent;
        this.code = code;
        this.image_uuid = image_uuid;

    }

    private String mobile;

    private String password;

    private int code;

    private String first_name;

    private String last_name;

    private String gender;

    private boolean is_teacher;

    private boolean is_parent;

    private String image_uuid;
}
