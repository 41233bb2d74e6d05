/*
 * Stores the signed-in user's session values in preferences through SharedPrefsHelper: the access,
 * refresh, notification and Backtory tokens, the chat id, the active-chat flag, a status marker,
 * and the teacher, parent and default-teacher role flags. Each setter writes one key, and each
 * getter reads it back with a default, so an unset key reads as null, 0 or false. isLogin builds
 * on getAccessToken, so a blank stored access token counts as logged out.
 */
package co.quaneren.hamkelasi.data.local;

import javax.inject.Inject;

public class LocalProfile {

    /**
     * These are the preference keys, and renaming one leaves any value saved under the old name
     * unread on devices that already hold it.
     */
    private static final String KEY_BACKTORY_TOKEN = "BACKTORY_TOKEN";
    private static final String KEY_ID_CHAT = "ID_CHAT";
    private static final String KEY_ACCESS_TOKEN = "ACCESS_TOKEN";
    private static final String KEY_NOTIFICATION_TOKEN = "NOTIFICATION_TOKEN";
    private static final String KEY_ACTIVE_CHAT = "ACTIVE_CHAT";
    private static final String KEY_STATUS_TOKEN = "STATUS_TOKEN";
    private static final String KEY_REFRESH_TOKEN = "REFRESH_TOKEN";
    private static final String KEY_IS_TEACHER = "IS_TEACHER";
    private static final String KEY_IS_PARENT = "IS_PARENT";
    private static final String KEY_IS_DEFAULT = "IS_DEFAULT";

    private SharedPrefsHelper sharedPrefsHelper;

    @Inject
    LocalProfile(SharedPrefsHelper sharedPrefsHelper) {
        this.sharedPrefsHelper = sharedPrefsHelper;
    }

    public String getAccessToken() {
        // Passing null selects the String overload of get, because the other two-argument
        // overloads take primitives.
        String tokenSaved = sharedPrefsHelper.get(KEY_ACCESS_TOKEN, null);
        if (tokenSaved == null || tokenSaved.isEmpty())
            return null;


        // The token is stored bare and returned with the scheme prefix, so a saved value of abc
        // reads back as Bearer abc. setAccessToken must therefore receive the token without the
        // prefix, or the prefix would appear twice.
        return "Bearer " + tokenSaved;
    }

    public void setAccessToken(String accessToken) {
        sharedPrefsHelper.put(KEY_ACCESS_TOKEN, accessToken);
    }


    public String getBacktoryToken() {
        String tokenSaved = sharedPrefsHelper.get(KEY_BACKTORY_TOKEN, null);
        if (tokenSaved == null || tokenSaved.isEmpty())
            return null;


        return tokenSaved;
    }

    public void setActiveChat(boolean status) {
        sharedPrefsHelper.put(KEY_ACTIVE_CHAT, status);
    }

    public Boolean getActiveChat() {
        return sharedPrefsHelper.get(KEY_ACTIVE_CHAT, false);

    }

    public void setIDChat(int id) {
        sharedPrefsHelper.put(KEY_ID_CHAT, id);
    }

    public int getIDChat() {
        // get(key) defaults to 0, so a chat id that was never set reads as 0, the same as a stored
        // id of 0.
        int id = sharedPrefsHelper.get(KEY_ID_CHAT);
        if (id == 0)
            return 0;

        return id;
    }

    public void setBacktoryToken(String token) {
        sharedPrefsHelper.put(KEY_BACKTORY_TOKEN, token);
    }


    public int getstatus_token() {
        int id = sharedPrefsHelper.get(KEY_STATUS_TOKEN);
        if (id == 0)
            return 0;

        return id;
    }

    /**
     * Always writes 1, so getstatus_token returns 0 until this has been called and 1 afterwards.
     */
    public void setstatus_token() {
        sharedPrefsHelper.put(KEY_STATUS_TOKEN, 1);

    }

    public String getNotificationToken() {
        String tokenSaved = sharedPrefsHelper.get(KEY_NOTIFICATION_TOKEN, null);
        if (tokenSaved == null || tokenSaved.isEmpty())
            return null;

        return tokenSaved;
    }

    public void setNotificationToken(String notificationToken) {
        sharedPrefsHelper.put(KEY_NOTIFICATION_TOKEN, notificationToken);
    }

    public String getRefreshToken() {
        String tokenSaved = sharedPrefsHelper.get(KEY_REFRESH_TOKEN, null);
        if (tokenSaved == null || tokenSaved.isEmpty())
            return null;

        return tokenSaved;
    }

    public void setRefreshToken(String refreshToken) {
        sharedPrefsHelper.put(KEY_REFRESH_TOKEN, refreshToken);
    }

    /**
     * Delegates to getAccessToken, so both a stored empty string and a missing key give false.
     */
    public boolean isLogin() {
        return getAccessToken() != null;
    }

    public boolean isParent() {
        return sharedPrefsHelper.get(KEY_IS_PARENT, false);
    }

    public void setParent(boolean isParent) {
        sharedPrefsHelper.put(KEY_IS_PARENT, isParent);
    }

    public boolean isTeacher() {
        return sharedPrefsHelper.get(KEY_IS_TEACHER, false);
    }

    public void setTeacher(boolean isTeacher) {
        sharedPrefsHelper.put(KEY_IS_TEACHER, isTeacher);
    }

    public boolean teacherIsDefault() {
        return sharedPrefsHelper.get(KEY_IS_DEFAULT, false);
    }

    public void setTeacherIsDefault(boolean isTeacher) {
        sharedPrefsHelper.put(KEY_IS_DEFAULT, isTeacher);
    }

}
