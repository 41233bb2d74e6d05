/*
 * Wraps each server call the app makes in one presenter method. Each method builds its request
 * through dataManager's Retrofit interface, adding the Accept header and the token from
 * getAccessToken where the call takes them. It runs the request on an RxJava IO thread and
 * delivers the outcome on the Android main thread. On success the parsed body, or just a signal,
 * goes to a BaseView listener passed by the caller. On failure every method except setLogout and
 * SetTokenFireBase hands the Throwable to Paser_Error, which shows an error MSG_Dialog over the
 * top activity; uploads go through getRequestFiles, and each call subscribes on its own, so no
 * order between calls is enforced here.
 */
package co.quaneren.hamkelasi.base.mvp;

import android.os.Build;

import co.quaneren.hamkelasi.base.BaseObserver;
import co.quaneren.hamkelasi.base.MessageError;
import co.quaneren.hamkelasi.model.BadgesModel;
import co.quaneren.hamkelasi.model.ChatModel;
import co.quaneren.hamkelasi.model.CheckUserResponseModel;
import co.quaneren.hamkelasi.model.ChildClasses;
import co.quaneren.hamkelasi.model.ClassGradeInfoModel;
import co.quaneren.hamkelasi.model.ClassModel;
import co.quaneren.hamkelasi.model.CreateStudent;
import co.quaneren.hamkelasi.model.EditChild;
import co.quaneren.hamkelasi.model.EditStudent;
import co.quaneren.hamkelasi.model.FileModel;
import co.quaneren.hamkelasi.model.GroupModel;
import co.quaneren.hamkelasi.model.ImageFileModel;
import co.quaneren.hamkelasi.model.InfoContentModel;
import co.quaneren.hamkelasi.model.InitialModel;
import co.quaneren.hamkelasi.model.ListAnnouncementModel;
import co.quaneren.hamkelasi.model.ListContentModel;
import co.quaneren.hamkelasi.model.ListGroupModel;
import co.quaneren.hamkelasi.model.ListModel;
import co.quaneren.hamkelasi.model.LoginModel;
import co.quaneren.hamkelasi.model.RegisterModel;
import co.quaneren.hamkelasi.model.RegisterRequestModel;
import co.quaneren.hamkelasi.model.StoryModel;
import co.quaneren.hamkelasi.model.TeacherClass;
import co.quaneren.hamkelasi.model.TokenResponse;
import co.quaneren.hamkelasi.model.VerificationCode;
import co.quaneren.hamkelasi.model.VerificationModel;
import co.quaneren.hamkelasi.util.MSG_Dialog;
import co.quaneren.hamkelasi.util.RequestHeader;
import co.quaneren.hamkelasi.view.chat.Conversation;
import co.quaneren.hamkelasi.view.chat.ListMessagesConversationsModel;
import co.quaneren.hamkelasi.view.fragmentStudent.ListBadgesStudentModel;
import co.quaneren.hamkelasi.view.fragmentStudent.ProfileStudentModel;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Extends ParentBasePresenter, which supplies dataManager, getAccessToken, getClientID and
 * getClientSecret, since none of them is declared here. This class keeps no fields of its own, so
 * one instance can start any number of requests side by side.
 */
public class ApiService extends ParentBasePresenter {


    /**
     * Sends the logout request with the Accept header, the current token and the device IMEI from
     * PhoneUtils, and ignores the outcome. Both callbacks are empty, so the caller gets nothing to
     * wait on, and a failed logout shows no dialog.
     */
    public void setLogout() {
        // Every request below follows this chain: build the call, run it on Schedulers.io() so the
        // network work stays off the UI thread, then observe on the main thread. The BaseObserver
        // subclass receives the result there, which is what lets its callbacks touch views and
        // open MSG_Dialog.
        dataManager.getRetrofitServiceInterface()
                .setLogout(RequestHeader.Accept.toString(), getAccessToken(), PhoneUtils.getIMEI())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseBody>() {


                    @Override
                    protected void onSuccess(ResponseBody response) {


                    }

                    // Unlike the other calls, errors here do not go to Paser_Error, so no dialog
                    // appears when logout fails.
                    @Override
                    public void onError(Throwable error) {


                    }
                });
    }


    /**
     * Registers the given push token for this device together with a fixed true flag, the platform
     * string "android", a device string and the IMEI. Like setLogout, it drops both the result and
     * any error.
     */
    public void SetTokenFireBase(String token) {
        // The device string is "3.5.0," followed by Build.VERSION.SDK_INT and Build.MODEL, joined
        // by commas. On SDK 29 with a model reported as X, it reads "3.5.0,29,X".
        dataManager.getRetrofitServiceInterface()
                .SetTokenFireBase(RequestHeader.Accept.toString(), getAccessToken(),
                        token, true, "android",
                        "3.5.0," + Build.VERSION.SDK_INT + "," + Build.MODEL,
                        PhoneUtils.getIMEI())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TokenResponse>() {


                    @Override
                    protected void onSuccess(TokenResponse response) {


                    }

                    // No Paser_Error here either, so a failed token upload is silent, and this
                    // method does not retry it.
                    @Override
                    public void onError(Throwable error) {


                    }
                });
    }



    /**
     * Fetches the child list tied to the current token and hands the typed ListModel of UserModel
     * to the listener. On failure only the dialog appears, and onGetUserListModel is not called.
     */
    public void parentChildList(final BaseView.User.OnGetUserListModel userListModel){
        dataManager.getRetrofitServiceInterface()
                .parentChildList(RequestHeader.Accept.toString(),getAccessToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ListModel<InitialModel.UserModel>>() {
                    @Override
                    protected void onSuccess(ListModel<InitialModel.UserModel> model) {

                        userListModel.onGetUserListModel(model);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }


    /**
     * Lists the classes of the given child. The observer uses the raw ListModel type, so the
     * element type is not checked at compile time here, and the listener must know what the list
     * holds.
     */
    public void listClassChild(int childId,final BaseView.User.OnListClass baseView){
        dataManager.getRetrofitServiceInterface()
                .listClassChild(RequestHeader.Accept.toString(),getAccessToken(),childId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ListModel>() {
                    @Override
                    protected void onSuccess(ListModel model) {
                        baseView.onListChild(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });

    }


    /**
     * Checks a verification code for a mobile number and passes only the server's isValid flag to
     * the listener, not the whole VerificationCode object.
     */
    public void checkValidation(String code, String mobile, final BaseView.VerifyCode isValid) {
        // This request carries neither the Accept header nor an access token, only the code and
        // the mobile number.
        dataManager.getRetrofitServiceInterface()
                .validateCode(code, mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VerificationCode>() {
                    @Override
                    protected void onSuccess(VerificationCode model) {

                        isValid.verifyCode(model.isValid());

                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Creates a student in classId from the given fields and returns the server's CreateStudent to
     * the listener. The service takes the form fields first and the Accept header and token last,
     * the reverse of most calls here, so that order must be kept when parameters change.
     */
    public void createStudent(int classId, String firstName, String lastName , String mobile,String nationalCode , String birthDate,final BaseView.Class.OnCreateStudent onCreateStudent) {

        dataManager.getRetrofitServiceInterface()
                .createStudent(classId, firstName, lastName, mobile,nationalCode,birthDate, RequestHeader.Accept.toString(), getAccessToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CreateStudent>() {
                    @Override
                    protected void onSuccess(CreateStudent model) {


                        onCreateStudent.onCreateStudent(model);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * The names go with the parents' mobiles, as AddStudentDialog passes them; a null mobile is
     * left out of the form.
     */
    public void editStudent(int classId,int studentId, String firstName, String lastName,String motherMobile , String fatherMobile,final BaseView.Class.OnEditStudent onEditStudent) {

        // Here the headers come first, unlike createStudent, followed by the two ids and the four
        // name and mobile fields in the order the service declares.
        dataManager.getRetrofitServiceInterface()
                .editStudent(RequestHeader.Accept.toString(),getAccessToken(),classId,studentId, firstName, lastName, motherMobile, fatherMobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EditStudent>() {
                    @Override
                    protected void onSuccess(EditStudent model) {


                        onEditStudent.onEditStudent(model);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Loads the classes tied to the current token as a ListModel of ClassModel. The overload
     * below, which takes a class id, loads a single ClassModel instead.
     */
    public void teacherClass(final BaseView.Class.OnGetClassListModel classListModel) {
        dataManager.getRetrofitServiceInterface()
                .teacherClass(RequestHeader.Accept.toString(), getAccessToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ListModel<ClassModel>>() {
                    @Override
                    protected void onSuccess(ListModel<ClassModel> model) {
                        classListModel.onGetClassListModel(model);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * This overload loads one class: it sends the same headers plus classId. The ClassModel goes
     * to OnClass.onClass, the same callback teacherClassCreate uses, so a view taking both cannot
     * tell them apart by the callback alone.
     */
    public void teacherClass(int classId,final BaseView.Class.OnClass classListModel) {
        dataManager.getRetrofitServiceInterface()
                .teacherClass(RequestHeader.Accept.toString(), getAccessToken(),classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ClassModel>() {
                    @Override
                    protected void onSuccess(ClassModel model) {
                        classListModel.onClass(model);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Sends the whole TeacherClass object as the request data and passes the created ClassModel
     * back through OnClass.
     */
    public void teacherClassCreate(final TeacherClass teacherClass, final BaseView.Class.OnClass onClass) {
        dataManager.getRetrofitServiceInterface()
                .teacherClassCreate(RequestHeader.Accept.toString(), getAccessToken(),teacherClass)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ClassModel>() {
                    @Override
                    protected void onSuccess(ClassModel classModel) {

                        onClass.onClass(classModel);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });

    }

    /**
     * Updates a class's name, grade, subject, year and description by id. The returned ClassModel
     * is discarded and the view gets only onUpdate, so it has to reload the class to show what the
     * server stored.
     */
    public void teacherUpdateClass(int id, String name, String  grade, String  subject , String year,String description,final BaseView baseView) {
        dataManager.getRetrofitServiceInterface()
                .teacherClassUpdate(RequestHeader.Accept.toString(), getAccessToken(),id,name,grade,subject,year,description)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ClassModel>() {
                    @Override
                    protected void onSuccess(ClassModel model) {


                        baseView.onUpdate();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Fetches the first page of class stories of the given type. The literals "S" and "10" are
     * sent on every call, so callers cannot change them through this method. Later pages come from
     * teacherClassStoryNext, which feeds the same OnGetStoryListModel callback.
     */
    public void teacherClassStory(int id, String type,final BaseView.Story.OnGetStoryListModel storyListModel) {
        dataManager.getRetrofitServiceInterface()
                .teacherClassStory(RequestHeader.Accept.toString(), getAccessToken(),id,type,"S", "10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<co.quaneren.hamkelasi.model.Story>() {
                    @Override
                    protected void onSuccess(co.quaneren.hamkelasi.model.Story model) {
                        storyListModel.onGetStoryListModel(model);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Posts an announcement to the class with the title, description and a list of file strings,
     * always with the literal "A". On success the single created Results item goes to the
     * listener. On failure the dialog is shown first, and then error.onError is called.
     */
    public void teacherAnnou(int id, String description, String  title, final List<String> files , final BaseView.Annou.Annoucement annoucement,final BaseView.Error error) {
        dataManager.getRetrofitServiceInterface()
                .teacherAnnou(RequestHeader.Accept.toString(), getAccessToken(),id,description,title,"A",files)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ListAnnouncementModel.Results>() {
                    @Override
                    protected void onSuccess(ListAnnouncementModel.Results model) {


                        annoucement.onAnnoucement(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                        // e.getMessage() is the raw Throwable text, not the translated server
                        // message the dialog shows, and Throwable allows it to be null.
                        error.onError(e.getMessage());
                    }
                });
    }

    /**
     * Loads one page of the class's announcements. The page is passed as a String, not an int, and
     * the literal "A" is the same one teacherAnnou sends. Errors reach both the dialog and
     * error.onError.
     */
    public void getListAnnou(int id,String page,final BaseView.Annou.ListAnnoucement listannou,final BaseView.Error error) {
        dataManager.getRetrofitServiceInterface()
                .getListAnnou(RequestHeader.Accept.toString(), getAccessToken(),id,page,"A")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ListAnnouncementModel>() {
                    @Override
                    protected void onSuccess(ListAnnouncementModel model) {


                        listannou.onListAnnoucement(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                        error.onError(e.getMessage());
                    }
                });
    }

    /**
     * Loads a following page of stories from the id string it is given. Here the id comes before
     * the headers in the service call. The result reaches the same OnGetStoryListModel callback as
     * the first page, so the listener gets both kinds of page through one method and must tell
     * them apart itself.
     */
    public void teacherClassStoryNext(String id,final BaseView.Story.OnGetStoryListModel storyListModel) {
        dataManager.getRetrofitServiceInterface()
                .teacherClassStoryNext(id,RequestHeader.Accept.toString(), getAccessToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<co.quaneren.hamkelasi.model.Story>() {
                    @Override
                    protected void onSuccess(co.quaneren.hamkelasi.model.Story model) {
                        storyListModel.onGetStoryListModel(model);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * This overload creates a story for the class for the range fromDate to toDate, with the given
     * file strings and the literal "S". The StoryModel reply goes to OnStory, and failures reach
     * both the dialog and error.onError.
     */
    public void teacherClassStory(int classId, String fromDate, String toDate, final List<String> files, final BaseView.Story.OnStory onStory,final BaseView.Error error) {

        dataManager.getRetrofitServiceInterface()
                .teacherClassStory(RequestHeader.Accept.toString(), getAccessToken(),classId, fromDate, toDate,"S",files)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<StoryModel>() {
                    @Override
                    protected void onSuccess(StoryModel model) {

                        onStory.onStory(model);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                        error.onError(e.getMessage());
                    }
                });
    }

    /**
     * Takes the same arguments and literal as the creating teacherClassStory overload and differs
     * only in calling updateteacherClassStory. Both report a StoryModel to OnStory.onStory, so
     * that listener must accept results from either path.
     */
    public void updateTeacherClassStory(int classId, String fromDate, String toDate, final List<String> files,final BaseView.Story.OnStory onStory,final BaseView.Error error) {

        dataManager.getRetrofitServiceInterface()
                .updateteacherClassStory(RequestHeader.Accept.toString(), getAccessToken(),classId, fromDate, toDate,"S",files)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<StoryModel>() {
                    @Override
                    protected void onSuccess(StoryModel model) {

                        onStory.onStory(model);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                        error.onError(e.getMessage());
                    }
                });
    }

    /**
     * Deletes a post by id. This call passes the token first and the Content_Type header instead
     * of Accept, and it takes no listener. Success is silent, failure only shows the dialog, and
     * any list showing the post must be updated by the caller.
     */
    public void deletePost(int id) {
        dataManager.getRetrofitServiceInterface()
                .deletePost(
                        getAccessToken(),
                        RequestHeader.Content_Type.toString(),
                        id
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseBody>() {
                    @Override
                    protected void onSuccess(ResponseBody userModelResponse) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * The service receives oID before the poID array, the reverse of this method's parameter
     * order. Because the types differ (int and int[]), swapping them would not compile.
     */
    public void setShareContent(int[] poID, int oID,final BaseView baseView) {
        dataManager.getRetrofitServiceInterface()
                .setShareContent(RequestHeader.Accept.toString(), getAccessToken(),oID,poID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<Void>>() {

                    @Override
                    protected void onSuccess(Response<Void> voidResponse) {

                        // Success only triggers onUpdate, because the Response<Void> has no body
                        // to pass on.
                        baseView.onUpdate();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Deletes the class by id and calls onUpdate on success. On failure only the dialog appears,
     * and onUpdate is not called.
     */
    public void deleteClass(int classId, final BaseView baseView) {
        dataManager.getRetrofitServiceInterface()
                .deleteClass(RequestHeader.Accept.toString(), getAccessToken(),classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<Void>>() {
                    @Override
                    protected void onSuccess(Response<Void> model) {

                        baseView.onUpdate();

                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }



    /**
     * Sends the mobile and national code with the current token and returns the InitialModel to
     * OnInitial. Unlike initial below, errors also go to error.onError, which lets a form react to
     * the failure.
     */
    public void authInitial(String mobile, String nationalCode, final BaseView.Auth.OnInitial initialModel, final BaseView.Error error) {
        dataManager.getRetrofitServiceInterface()
                .authInitial(RequestHeader.Accept.toString(), getAccessToken(), mobile, nationalCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<InitialModel>() {
                    @Override
                    protected void onSuccess(InitialModel model) {
                        initialModel.onInitial(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                        error.onError(e.getMessage());
                    }
                });
    }

    /**
     * Loads the InitialModel with only the headers and the token. This method and authInitial
     * report to the same OnInitial callback. Here a failure shows only the dialog.
     */
    public void initial(final BaseView.Auth.OnInitial initialModel) {
        dataManager.getRetrofitServiceInterface()
                .initial(RequestHeader.Accept.toString(), getAccessToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<InitialModel>() {
                    @Override
                    protected void onSuccess(InitialModel model) {
                        initialModel.onInitial(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    public void authLogin(String username, String password, final BaseView.Auth.OnLogin loginResponse, final BaseView.Error error) {
        // Login sends the user's credentials with the fixed "password" grant plus the client id
        // and secret, and no access token. A failure shows the dialog, then the error callback
        // gets the Throwable's message, as in teacherAnnou.
        dataManager.getRetrofitServiceInterface()
                .authLogin(RequestHeader.Accept.toString(), username, password, "password",getClientID(), getClientSecret())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<LoginModel>() {
                    @Override
                    protected void onSuccess(LoginModel model) {
                        // The LoginModel is passed on as received, and this method stores nothing
                        // from it, so saving any part of the login result is up to the OnLogin
                        // listener.
                        loginResponse.onLogin(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                        error.onError(e.getMessage());
                    }
                });
    }

    /**
     * Registers a user from a RegisterRequestModel sent as the request data, with only the Accept
     * header and no token.
     */
    public void authRegister(RegisterRequestModel requestModel, final BaseView.Auth.OnRegister registerResponse,final BaseView baseView) {

        dataManager.getRetrofitServiceInterface()
                .authRegister(RequestHeader.Accept.toString(), requestModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<RegisterModel>() {
                    @Override
                    protected void onSuccess(RegisterModel model) {
                        registerResponse.onRegister(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                        // This is called only on failure, after the dialog, so here onUpdate
                        // signals a failed registration. That is the opposite of its meaning in
                        // most other methods; success goes to registerResponse instead.
                        baseView.onUpdate();
                    }
                });
    }

    /**
     * Sets a new password using the verification code, with isMobile sent as an int flag. The
     * listener receives the HTTP status code from Retrofit's Response, for example 200, and no
     * body.
     */
    public void authResetPassword(String password, String verificationCode, int isMobile, final BaseView.GetCode code) {

        dataManager.getRetrofitServiceInterface()
                .authResetPassword(RequestHeader.Accept.toString(), password, verificationCode, isMobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<Void>>() {
                    @Override
                    protected void onSuccess(Response<Void> model) {

                        code.getCode(model.code());

                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }
    /**
     * Asks the server to send a reset code to the mobile, without a token, and hands the
     * VerificationModel to OnVerified. Failures show only the dialog.
     */
    public void authResetPasswordSMS(String mobile, final BaseView.Auth.OnVerified verified) {

        dataManager.getRetrofitServiceInterface()
                .authResetPasswordSMS(RequestHeader.Accept.toString(), mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VerificationModel>() {
                    @Override
                    protected void onSuccess(VerificationModel model) {

                        verified.onVerified(model);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Joins the student to the class, whose id is passed as a String. Two BaseView listeners split
     * the outcome: baseView.onUpdate runs on success, and baseViewError.onUpdate runs after the
     * dialog on failure. Passing the same object for both would make onUpdate fire either way.
     */
    public void joinClassById(String classId, int studentId,final BaseView baseView,final BaseView baseViewError) {

        dataManager.getRetrofitServiceInterface()
                .joinClassById(RequestHeader.Accept.toString(), getAccessToken(), classId, studentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<co.quaneren.hamkelasi.model.Class>() {
                    @Override
                    protected void onSuccess(co.quaneren.hamkelasi.model.Class model) {
                        baseView.onUpdate();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                        baseViewError.onUpdate();
                    }
                });
    }


    /**
     * Asks the server about the given mobile and passes the CheckUserResponseModel on. Errors show
     * only the dialog.
     */
    public void authCheckMobileExist(String mobile, final BaseView.Auth.OnMobileExist onMobileExist) {
        dataManager.getRetrofitServiceInterface()
                .authCheckMobileExist(RequestHeader.Accept.toString(), getAccessToken(), mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CheckUserResponseModel>() {
                    @Override
                    protected void onSuccess(CheckUserResponseModel model) {

                        onMobileExist.onMobileExist(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Removes the student from the class. onUpdate is called on success only.
     */
    public void deleteStudent(int classId, int studentId,final BaseView baseView) {

        dataManager.getRetrofitServiceInterface()
                .deleteStudent(RequestHeader.Accept.toString(), getAccessToken(), classId, studentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<Void>>() {
                    @Override
                    protected void onSuccess(Response<Void> model) {
                        baseView.onUpdate();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Changes the password from oldPassword to newPassword. The response is read as model.Class,
     * but nothing in it is used. onUpdate is the only success signal, and any failure reaches only
     * the dialog.
     */
    public void authChangePassword(String oldPassword,String newPassword,final BaseView baseView) {

        dataManager.getRetrofitServiceInterface()
                .authChangePassword(RequestHeader.Accept.toString(), getAccessToken(),oldPassword,newPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<co.quaneren.hamkelasi.model.Class>() {
                    @Override
                    protected void onSuccess(co.quaneren.hamkelasi.model.Class model) {
                        baseView.onUpdate();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Sends the edited profile fields and the two boolean flags. The returned UserModel is
     * dropped, so after onUpdate the view must refresh its own copy of the profile.
     */
    public void authUpdateProfile(String firstName, String lastName,String nationalcode, String mobile, boolean isMaleGender, boolean showUserProfile , final BaseView baseView) {

        dataManager.getRetrofitServiceInterface()
                .authUpdateProfile(RequestHeader.Accept.toString(), getAccessToken(), firstName, lastName,nationalcode, mobile, isMaleGender, showUserProfile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<InitialModel.UserModel>() {
                    @Override
                    protected void onSuccess(InitialModel.UserModel model) {
                        baseView.onUpdate();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Sets the avatar by avatarID. The service signature also takes the gender and
     * profile-visibility flags, so those are resent with it. The UserModel reply is dropped.
     */
    public void updateProfileAvatar(String avatarID, boolean isMaleGender, boolean showUserProfile , final BaseView baseView) {

        dataManager.getRetrofitServiceInterface()
                .updateProfileAvatar(RequestHeader.Accept.toString(), getAccessToken(),avatarID, isMaleGender, showUserProfile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<InitialModel.UserModel>() {
                    @Override
                    protected void onSuccess(InitialModel.UserModel model) {
                        baseView.onUpdate();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Sends a comment with three boolean flags. Despite the UserModel response type, only onUpdate
     * reaches the view.
     */
    public void setRated(String comment, boolean rate , boolean previewOnly , boolean addToParent ,final BaseView baseView) {

        dataManager.getRetrofitServiceInterface()
                .setRated(RequestHeader.Accept.toString(), getAccessToken(),comment, rate, previewOnly,addToParent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<InitialModel.UserModel>() {
                    @Override
                    protected void onSuccess(InitialModel.UserModel model) {
                        baseView.onUpdate();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Uploads local files as multipart parts built by getRequestFiles, with fileType as an int
     * field and only the token, no Accept header. On success the listener gets the list from
     * getSaved_files_uuid, a List<String> of the same type as the files parameter of teacherAnnou
     * and the story calls.
     */
    public void filesUpload(int fileType , List<File> files, final BaseView.OnSuccess<List<String>> view, final BaseView.Error error) {

        // getRequestFiles runs on the calling thread when this argument is evaluated, before
        // subscribeOn takes effect. It only wraps the File objects; OkHttp reads their bytes when
        // the request body is written.
        dataManager.getRetrofitServiceInterface()
                .filesUpload(getAccessToken(),fileType, getRequestFiles(files))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<FileModel>() {
                    @Override
                    protected void onSuccess(FileModel  model) {

                        view.onSuccess(model.getSaved_files_uuid());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                        error.onError(e.getMessage());
                    }
                });
    }

    /**
     * Fetches image file info for the id with only the Accept header, no token, and passes the
     * list straight to Files.onGetFiles.
     */
    public void fileIcon(String id , final BaseView.Files<List<ImageFileModel>> files) {

        dataManager.getRetrofitServiceInterface()
                .fileIcon(RequestHeader.Accept.toString(),id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ImageFileModel>>() {
                    @Override
                    protected void onSuccess(List<ImageFileModel> model) {

                        files.onGetFiles(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Loads grade info and passes the list to the generic OnSuccess listener. filesUpload uses the
     * same listener type, with String elements instead.
     */
    public void classGradeInfo(final BaseView.OnSuccess<List<ClassGradeInfoModel>> view) {

        dataManager.getRetrofitServiceInterface()
                .classGradeInfo(RequestHeader.Accept.toString(),getAccessToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ClassGradeInfoModel>>() {
                    @Override
                    protected void onSuccess(List<ClassGradeInfoModel> model) {

                        view.onSuccess(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Creates a group with the given name in the class, with members from userId. The int array is
     * handed to the service unchanged, so it is sent exactly as the caller built it.
     */
    public void createNewGroup(int classId, String name , int[] userId ,final BaseView baseView) {

        dataManager.getRetrofitServiceInterface()
                .createNewGroup(RequestHeader.Accept.toString(), getAccessToken(),classId, name, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<Void>>() {
                    @Override
                    protected void onSuccess(Response<Void> model) {
                        baseView.onUpdate();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Lists the groups of a class as one ListGroupModel for OnListGroup.
     */
    public void getListGroup(int classId , final BaseView.Class.OnListGroup listgroup) {

        dataManager.getRetrofitServiceInterface()
                .getListGroup(RequestHeader.Accept.toString(), getAccessToken(),classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ListGroupModel>() {
                    @Override
                    protected void onSuccess(ListGroupModel model) {
                        listgroup.onListGroup(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Loads one group by id. The GroupModel goes to onListGroupMember, and the view reads the
     * members from it.
     */
    public void getGroup(int groupid ,  final BaseView.Class.OnListGroupMember listGroupMember){
        dataManager.getRetrofitServiceInterface()
                .getGroup(RequestHeader.Accept.toString(),getAccessToken(),groupid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GroupModel>() {
                    @Override
                    protected void onSuccess(GroupModel groupModel) {
                        listGroupMember.onListGroupMember(groupModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Sends the group's new name and the userId array in one request and calls onUpdate on
     * success. This method does not compare the array with the current members.
     */
    public void editGroup(int groupid , String name ,int[] userId , final BaseView baseView) {

        dataManager.getRetrofitServiceInterface()
                .editGroup(RequestHeader.Accept.toString(), getAccessToken(),groupid, name, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<Void>>() {
                    @Override
                    protected void onSuccess(Response<Void> model) {
                        baseView.onUpdate();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * onUpdate is called once the server has deleted the group. A failed delete goes to
     * Paser_Error, like the other calls, and onUpdate is not called.
     */
    public void deleteGroup(int groupId, final BaseView baseView) {
        dataManager.getRetrofitServiceInterface()
                .deleteGroup(RequestHeader.Accept.toString(), getAccessToken(),groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ListGroupModel>() {
                    // The ListGroupModel in the reply is not read, so the view gets only the
                    // signal and must reload its group list.
                    @Override
                    protected void onSuccess(ListGroupModel model) {
                        baseView.onUpdate();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Loads the class's badges through the service method getListBadges and passes the BadgesModel
     * to OnListBadges.
     */
    public void getBadgesInfo(int classId, final BaseView.Badges.OnListBadges badges) {
        dataManager.getRetrofitServiceInterface()
                .getListBadges(RequestHeader.Accept.toString(),getAccessToken(),classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BadgesModel>() {
                    @Override
                    protected void onSuccess(BadgesModel badgesModel) {
                        badges.onListBadges(badgesModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Loads one student's profile within a class and passes the ProfileStudentModel to
     * OnProfile.onGetProfile.
     */
    public void getProfileStudent(int classId, int studentId, final BaseView.Class.OnProfile onProfile) {
        dataManager.getRetrofitServiceInterface()
                .getProfileStudent(RequestHeader.Accept.toString(),getAccessToken(),classId,studentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ProfileStudentModel>() {
                    @Override
                    protected void onSuccess(ProfileStudentModel profileStudentModel) {
                        onProfile.onGetProfile(profileStudentModel);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Loads a child's badges as a plain List of ListBadgesStudentModel, keyed by child id.
     */
    public void getListBadgesChild(int childId, final BaseView.Badges.OnListBadgesStudent baseview) {
        dataManager.getRetrofitServiceInterface()
                .getListBadgesChild(RequestHeader.Accept.toString(),getAccessToken(),childId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ListBadgesStudentModel>>() {
                    @Override
                    protected void onSuccess(List<ListBadgesStudentModel> model) {
                        baseview.onListBadgesStudent(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Loads badge results keyed only by student id, with no class id, through
     * getInfoBadgesStudent.
     */
    public void getBadgesInfoStudent(int studentId,final BaseView.Badges.OnListBadgesStudentInfo badges) {
        dataManager.getRetrofitServiceInterface()
                .getInfoBadgesStudent(RequestHeader.Accept.toString(),getAccessToken(),studentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<BadgesModel.Results>>() {
                    @Override
                    protected void onSuccess(List<BadgesModel.Results> model) {
                        badges.onListBadgesStudentInfo(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Assigns badgeId to the student in the class. It takes no listener, so success is silent and
     * the caller must update any badge display itself; failures show only the dialog.
     */
    public void assginBadgesStudent(int classId , int studentId,int badgeId) {
        dataManager.getRetrofitServiceInterface()
                .assginBadgesStudent(RequestHeader.Accept.toString(),getAccessToken(),classId,studentId,badgeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<Void>>() {
                    @Override
                    protected void onSuccess(Response<Void> response) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Loads the conversations of a class. This method and getConversationsParent both return a
     * Conversation but call different listener methods, so one view can implement both.
     */
    public void getConversationsTeacher(int classId , final BaseView.Conversations.OnConversations conversations) {
        dataManager.getRetrofitServiceInterface()
                .getConversationsTeacher(RequestHeader.Accept.toString(),getAccessToken(),classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Conversation>() {
                    @Override
                    protected void onSuccess(Conversation conversation) {
                        conversations.onConversations(conversation);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Loads conversations keyed by child id and reports through onConversationsParent; otherwise
     * it matches getConversationsTeacher.
     */
    public void getConversationsParent(int childId , final BaseView.Conversations.OnConversationsParent conversationsParent) {
        dataManager.getRetrofitServiceInterface()
                .getConversationsParent(RequestHeader.Accept.toString(),getAccessToken(),childId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Conversation>() {
                    @Override
                    protected void onSuccess(Conversation conversation) {
                        conversationsParent.onConversationsParent(conversation);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Marks message id as seen. It takes no listener, so success is silent, but a failure still
     * shows the error dialog.
     */
    public void seeMessage(int id) {
        dataManager.getRetrofitServiceInterface()
                .seeMessage(RequestHeader.Accept.toString(),getAccessToken(),id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<Void>>() {
                    @Override
                    protected void onSuccess(Response<Void> response) {


                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Loads the content list with the token and passes the ListContentModel on.
     */
    public void getListContent(final BaseView.Content.ListContent listContent) {
        dataManager.getRetrofitServiceInterface()
                .getListContent(RequestHeader.Accept.toString(),getAccessToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ListContentModel>() {
                    @Override
                    protected void onSuccess(ListContentModel listContentModel) {
                        listContent.onListContent(listContentModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Loads one content page by pageID through getInfoContent and hands the InfoContentModel to
     * the listener.
     */
    public void getContent(int pageID, final BaseView.Content.InfoContent infoContent) {
        dataManager.getRetrofitServiceInterface()
                .getInfoContent(RequestHeader.Accept.toString(),getAccessToken(),pageID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<InfoContentModel>() {
                    @Override
                    protected void onSuccess(InfoContentModel infoContentModel) {
                        infoContent.onInfoContent(infoContentModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Sends msg to the user id reciver. The service takes the receiver before the text and also
     * gets a fixed last field. The ChatModel reply goes to OnNewMessage, and on failure
     * error.onError follows the dialog.
     */
    public void send_New_Message(String msg, int reciver ,final BaseView.Conversations.OnNewMessage baseView,final BaseView.Error error) {
        dataManager.getRetrofitServiceInterface()
                .sendNewMessage(RequestHeader.Accept.toString(),getAccessToken(),reciver,msg,"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ChatModel>() {
                    @Override
                    protected void onSuccess(ChatModel chatModel) {
                        baseView.onNewMessage(chatModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                        error.onError(e.getMessage());
                    }
                });
    }

    /**
     * The group version of assginBadgesStudent: it takes no class id and no listener, so success
     * is silent.
     */
    public void assginBadgesGroup(int groupId,int badgeID) {
        dataManager.getRetrofitServiceInterface()
                .assginBadgesGroup(RequestHeader.Accept.toString(),getAccessToken(),groupId,badgeID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<Void>>() {
                    @Override
                    protected void onSuccess(Response<Void> response) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Sends the like for postID with count passed through unchanged, then calls onUpdate on
     * success. Failures show only the dialog.
     */
    public void postLike(int postID, int count,final BaseView baseView) {
        dataManager.getRetrofitServiceInterface()
                .LikePost(RequestHeader.Accept.toString(),getAccessToken(),postID,count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<Void>>() {
                    @Override
                    protected void onSuccess(Response<Void> voidResponse) {

                        baseView.onUpdate();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });

    }

    /**
     * Marks several posts as seen in one request from the oID array. It takes no listener.
     */
    public void seePost(int[] oID) {
        dataManager.getRetrofitServiceInterface()
                .seeMultiPost(RequestHeader.Accept.toString(),getAccessToken(),oID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<Void>>() {
                    @Override
                    protected void onSuccess(Response<Void> response) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });

    }
    /**
     * Translate files to part for upload
     *
     * @return List<MultipartBody.Part>
     */
    private List<MultipartBody.Part> getRequestFiles(List<File> files) {
        // The result list starts empty and is returned as is when there are no files.
        List<MultipartBody.Part> requestfiles = new ArrayList<>();
        // An empty list skips the loop. The files list itself must not be null, because isEmpty is
        // called on it.
        if (!files.isEmpty()) {
            for (int i = 0; i < files.size(); i++) {
                // Every part is labelled image/jpeg, whatever the file holds, and the File is
                // wrapped rather than read here.
                RequestBody rb = RequestBody.create(MediaType.parse("image/jpeg"), files.get(i));
                // Part names carry the loop index. For the files a.png and b.jpg, the parts are
                // fileToUpload[0] with filename a.png and fileToUpload[1] with filename b.jpg.
                requestfiles.add(
                        MultipartBody.Part.createFormData("fileToUpload[" + String.valueOf(i) + "]", files.get(i).getName(), rb)
                );
            }
        }
        return requestfiles;
    }

    /**
     * This method will be use to paser error from server and show to user Like Dialog
     */
    private void Paser_Error(Throwable e) {
        // Only two kinds of Throwable lead to a dialog: HttpException, and a failed connection or
        // host lookup. Any other kind, such as a SocketTimeoutException, shows nothing here.
        if (e instanceof HttpException) {

            // errorBody is the raw body of the failed HTTP response. When it is null, the branch
            // below is skipped and no dialog appears at all.
            ResponseBody body = ((HttpException) e).response().errorBody();
            // A new Gson adapter for MessageError is built on each error, and only its message is
            // used.
            TypeAdapter<MessageError> adapter = new Gson().getAdapter(MessageError.class);

            if (body != null) {
                try {
                    // body.string() consumes the body, so it can be read only once. An IOException
                    // from reading the body or from the adapter goes to the fixed-message branch
                    // below.
                    MessageError error = adapter.fromJson(body.string());
                    // A body without a message (or "null") gets the fixed message below.
                    if (error == null || error.getMessage() == null)
                        throw new IOException("no message in the error body");
                    // The dialog opens on the activity from ActivityUtils.getTopActivity, and the
                    // server's message first passes through Translation.
                    new MSG_Dialog(
                            MSG_Dialog.Status.E,
                            ActivityUtils.getTopActivity(),
                            Translation(error.getMessage())
                    );

                } catch (IOException exception) {

                    // This fixed message is shown when reading the body throws an IOException or
                    // the body carries no message.
                    new MSG_Dialog(
                            MSG_Dialog.Status.E,
                            ActivityUtils.getTopActivity(),
                            "\u0627\u06cc\u062c\u0627\u062f \u062e\u0637\u0627\u06cc \u0646\u0627\u0634\u0646\u0627\u062e\u062a\u0647 \u0644\u0637\u0641\u0627 \u0645\u062c\u062f\u062f\u0627 \u0633\u0639\u06cc \u06a9\u0646\u06cc\u062f."
                    );
                }
            }

        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {

            // A ConnectException or UnknownHostException means no response came back, so a fixed
            // message is shown instead of a server one.
            new MSG_Dialog(
                    MSG_Dialog.Status.E,
                    ActivityUtils.getTopActivity(),
                    "\u0639\u062f\u0645 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0633\u0631\u0648\u0631."
            );
        }
    }


    /**
     * Translate server message to user friendly message
     */
    private String Translation(String message) {
        // The message is not null here, because Paser_Error checks it before calling, and a switch
        // on a null String would throw NullPointerException.
        switch (message) {
            // Only this one server code is replaced: "invalid_grant" becomes the fixed text below,
            // while any other message, such as "Not found", goes to the default branch and is
            // shown unchanged.
            case "invalid_grant":
                return "\u0631\u0645\u0632 \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u062f\u0631\u0633\u062a \u0646\u06cc\u0633\u062a.";

            default:
                return message;
        }
    }

    /**
     * Sends content to the group, with an explicit users array alongside groupId, and calls
     * onUpdate on success.
     */
    public void sendGroupMessage(int groupId, String content, int[] users, final BaseView baseView) {
        dataManager.getRetrofitServiceInterface()
                .sendGroupMessage(RequestHeader.Accept.toString(),getAccessToken(),groupId, content, users)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<Void>>() {
                    @Override
                    protected void onSuccess(Response<Void> model) {
                        baseView.onUpdate();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Requests a verification code for the mobile with no headers at all, like checkValidation,
     * and passes the VerificationModel to the listener.
     */
    public void getMobileVerificationCode(String mbile, final BaseView.GetVerificationCode getVerificationCode) {
        dataManager.getRetrofitServiceInterface()
                .getMobileVerificationCode(mbile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VerificationModel>() {
                    @Override
                    protected void onSuccess(VerificationModel model) {

                        getVerificationCode.getVerificationCode(model);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Creates a badge in the class from a name and a body. The model.Class reply is ignored, and
     * onUpdate signals success.
     */
    public void makeBadge(int classID, String badgeName, String badgeBody, final BaseView baseView) {
        dataManager.getRetrofitServiceInterface()
                .makeBadge(RequestHeader.Accept.toString(),getAccessToken(),classID,badgeName,badgeBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<co.quaneren.hamkelasi.model.Class>() {
                    @Override
                    protected void onSuccess(co.quaneren.hamkelasi.model.Class aClass) {
                        baseView.onUpdate();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Looks up a student by invite code, sending the client id and secret instead of a user token,
     * as authLogin does. The GetStudentByInviteCode result goes to the listener.
     */
    public void geStudentByInviteCode(String studentInviteCode, final BaseView.GetStudentByInviteCode getStudentCode) {
        dataManager.getRetrofitServiceInterface()
                .getStudentByInviteCode(RequestHeader.Accept.toString(),studentInviteCode,getClientID(), getClientSecret())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<co.quaneren.hamkelasi.model.GetStudentByInviteCode>() {
                    @Override
                    protected void onSuccess(co.quaneren.hamkelasi.model.GetStudentByInviteCode code) {
                        getStudentCode.getStudentByInviteCode(code);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Joins by the student's name, mobile and national code. Success hands the
     * GetStudentByInviteCode model to the listener, while failure shows the dialog and then calls
     * baseViewError.onUpdate, so there onUpdate marks an error.
     */
    public void joinClassByInformation(String Firstname, String lastname, String mobile ,
                                       String nationalCode,  final BaseView.JoinClassByInformation joinClassByInformation,final BaseView baseViewError) {
        dataManager.getRetrofitServiceInterface()
                .joinClassByInformation(RequestHeader.Accept.toString(),getAccessToken(),Firstname,lastname,mobile, nationalCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<co.quaneren.hamkelasi.model.GetStudentByInviteCode>() {
                    @Override
                    protected void onSuccess(co.quaneren.hamkelasi.model.GetStudentByInviteCode code) {
                        joinClassByInformation.joinClassByInformation(code);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                        baseViewError.onUpdate();
                    }
                });
    }

    /**
     * Edits a child's names, mobile and national code by id and passes the server's EditChild
     * model to the listener.
     */
    public void editChild(int id, String firstname, String lastname, String mobile , String nationalCode , final BaseView.EditChild editChildI) {
        dataManager.getRetrofitServiceInterface()
                .editChild(RequestHeader.Accept.toString(), getAccessToken(),id, firstname, lastname, mobile, nationalCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EditChild>() {
                    @Override
                    protected void onSuccess(EditChild model) {

                        editChildI.editChild(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Loads the messages of a conversation by id as a ListMessagesConversationsModel.
     */
    public void getMessages(int id , final BaseView.GetMessages getMessages) {
        dataManager.getRetrofitServiceInterface()
                .getMessages(RequestHeader.Accept.toString(),getAccessToken(),id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ListMessagesConversationsModel>() {
                    @Override
                    protected void onSuccess(ListMessagesConversationsModel model) {
                        getMessages.getMessages(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }

    /**
     * Loads the classes of the child with this id as a ChildClasses model. listClassChild above
     * also takes a child id but returns a raw ListModel, so the two calls are not interchangeable
     * for a listener.
     */
    public void getChildClasses(int id , final BaseView.GetChildClasses getChildClasses) {
        dataManager.getRetrofitServiceInterface()
                .getChildClasses(RequestHeader.Accept.toString(),getAccessToken(),id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ChildClasses>() {
                    @Override
                    protected void onSuccess(ChildClasses model) {
                        getChildClasses.getChildClasses(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Paser_Error(e);
                    }
                });
    }
}
