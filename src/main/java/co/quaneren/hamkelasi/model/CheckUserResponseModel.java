/*
 * Gson fills already_registered from the JSON key of that name, and isExist returns it.
 */
package co.quaneren.hamkelasi.model;

public class CheckUserResponseModel {
    private boolean already_registered;

    public boolean isExist() {
        return already_registered;
    }
}
