/*
 * Declares remote HTTP endpoints as a Retrofit interface whose methods return RxJava Observables;
 * Retrofit generates the implementation, and a request is sent only when the returned Observable
 * is subscribed. Almost every method takes the Accept or Content_Type and Authorization header
 * values as arguments, so callers keep the token and pass it on each request. The endpoints cover
 * sign-in and profile, classes and files, posts, contents, groups and chat, parent and child data,
 * badges, verification and device registration. Methods typed Response<Void> or ResponseBody hand
 * back the raw HTTP result, while the others have their body converted into the named model.
 * Password reset takes two calls: the SMS request by mobile, then the form PUT carrying the code.
 */
package co.quaneren.hamkelasi.data.remote;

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
import co.quaneren.hamkelasi.model.GetStudentByInviteCode;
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
import co.quaneren.hamkelasi.model.Story;
import co.quaneren.hamkelasi.model.StoryModel;
import co.quaneren.hamkelasi.model.TeacherClass;
import co.quaneren.hamkelasi.model.TokenResponse;
import co.quaneren.hamkelasi.model.VerificationCode;
import co.quaneren.hamkelasi.model.VerificationModel;
import co.quaneren.hamkelasi.view.chat.Conversation;
import co.quaneren.hamkelasi.view.chat.ListMessagesConversationsModel;
import co.quaneren.hamkelasi.view.fragmentStudent.ListBadgesStudentModel;
import co.quaneren.hamkelasi.view.fragmentStudent.ProfileStudentModel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit maps each annotated method to one HTTP call relative to the base URL of the Retrofit
 * instance that creates this interface. Header arguments are sent exactly as given, so any scheme
 * prefix on the Authorization value must already be part of the string; a null header argument is
 * left out of the request. With the RxJava call adapter, a non-2xx status reaches plain
 * Observable<T> subscribers as an error, but is emitted as a normal item when the type is wrapped
 * in Response.
 */
public interface RetrofitServiceInterface {

    // Auth

    @POST("init/")
    Observable<InitialModel> initial(@Header("Accept") String accept,
                                     @Header("Authorization") String authorization);

    /**
     * Posts to the same init/ path as initial, but as a form body that also carries the
     * push-notification token and the device name.
     */
    @FormUrlEncoded
    @POST("init/")
    Observable<InitialModel> authInitial(@Header("Accept") String accept,
                                         @Header("Authorization") String bearerToken,
                                         @Field("tokenNotification") String tokenNotification,
                                         @Field("DeviceName") String deviceName);


    /**
     * Shares the users/profile/ PUT with authUpdateProfile and setRated; the string passed as
     * userId is sent as the image_uuid field. The two primitive booleans are always sent as "true"
     * or "false".
     */
    @FormUrlEncoded
    @PUT("users/profile/")
    Observable<InitialModel.UserModel> updateProfileAvatar(@Header("Accept") String accept,
                                                           @Header("Authorization") String authorization,
                                                           @Field("image_uuid") String userId,
                                                           @Field("is_teacher") boolean is_teacher,
                                                           @Field("is_parent") boolean is_parent);

    /**
     * The result type is written fully qualified because every Java file implicitly imports
     * java.lang.Class, so the simple name would not name the model class.
     */
    @FormUrlEncoded
    @PUT("users/change-password/")
    Observable<co.quaneren.hamkelasi.model.Class> authChangePassword(@Header("Accept") String accept,
                                         @Header("Authorization") String authorization,
                                         @Field("current_password") String current_password,
                                         @Field("new_password") String new_password);

    /**
     * Takes no Authorization header, since this call is what yields the login model; the field
     * names follow the OAuth 2.0 token request form, with client credentials sent in the body.
     */
    @FormUrlEncoded
    @POST("oauth/token/")
    Observable<LoginModel> authLogin(@Header("Accept") String accept,
                                     @Field("username") String username,
                                     @Field("password") String password,
                                     @Field("grant_type") String grant_type,
                                     @Field("client_id") String client_id,
                                     @Field("client_secret") String client_secret
    );

    /**
     * The mobile string is URL-encoded into the path segment, so characters such as "+" cannot
     * break the route.
     */
    @GET("users/already-registered/mobile/{mobile}/")
    Observable<CheckUserResponseModel> authCheckMobileExist(
            @Header("Accept") String accept,
            @Header("Authorization") String authorization,
            @Path("mobile") String mobile
    );


    /**
     * Unlike most calls here, the request is a whole object serialized by the converter registered
     * on the Retrofit instance, not form fields, and no Authorization header is sent.
     */
    @POST("users/signup/")
    Observable<RegisterModel> authRegister(@Header("Accept") String accept,
                                           @Body RegisterRequestModel registerRequest
    );


    /**
     * Wrapped in Response<Void> so the caller reads the status code directly and an error status
     * does not end the stream with an exception. The int code is sent as its decimal text.
     */
    @FormUrlEncoded
    @PUT("users/reset-password/mobile/")
    Observable<Response<Void>> authResetPassword(@Header("Accept") String accept,
                                                 @Field("mobile") String mobile,
                                                 @Field("password") String password,
                                                 @Field("code") int code
    );


    //Reset password Step One
    @POST("users/reset-password/mobile/{mobile}/")
    Observable<VerificationModel> authResetPasswordSMS(@Header("Accept") String accept,
                                                       @Path("mobile") String mobile);


    /**
     * Full profile update on users/profile/; a null string argument is dropped from the form body,
     * so unset names or image are simply not sent, while both role flags always are.
     */
    @FormUrlEncoded
    @PUT("users/profile/")
    Observable<InitialModel.UserModel> authUpdateProfile(@Header("Accept") String accept,
                                                         @Header("Authorization") String authorization,
                                                         @Field("first_name") String first_name,
                                                         @Field("last_name") String last_name,
                                                         @Field("image_uuid") String image_uuid,
                                                         @Field("gender") String gender,
                                                         @Field("is_teacher") boolean is_teacher,
                                                         @Field("is_parent") boolean is_parent
    );


    // Class
    @GET("classes/teacher/")
    Observable<ListModel<ClassModel>> teacherClass(@Header("Accept") String accept,
                                                   @Header("Authorization") String authorization);

    /**
     * Creates a class from a TeacherClass body and returns the stored class model.
     */
    @POST("classes/teacher/")
    Observable<ClassModel> teacherClassCreate(@Header("Accept") String accept,
                                              @Header("Authorization") String authorization,
                                              @Body TeacherClass teacherClass);

    /**
     * Overload of teacherClass; Java picks this one when a class id is passed, fetching a single
     * class instead of the list.
     */
    @GET("classes/teacher/{class}/")
    Observable<ClassModel> teacherClass(@Header("Accept") String accept,
                                        @Header("Authorization") String authorization,
                                        @Path("class") int class_id);


    /**
     * PATCH with form fields; any field passed as null is omitted, so a caller can send only the
     * values it changes.
     */
    @PATCH("classes/teacher/{class}/")
    @FormUrlEncoded
    Observable<ClassModel> teacherClassUpdate(@Header("Accept") String accept,
                                              @Header("Authorization") String authorization,
                                              @Path("class") int class_id,
                                              @Field("school_name") String school_name,
                                              @Field("title") String title,
                                              @Field("gender") String gender,
                                              @Field("grade") String grade,
                                              @Field("image_uuid") String image_uuid
    );

    /**
     * Multipart upload scoped to a class; each MultipartBody.Part already carries its own name and
     * content headers, so the List part needs no name in the annotation. No Accept header is set
     * here.
     */
    @Multipart
    @POST("files/class/{class}/")
    Observable<FileModel> filesUpload(@Header("Authorization") String authorization,
                                      @Path("class") int class_id,
                                      @Part List<MultipartBody.Part> file);

    /**
     * Public icon list needing no token; if category is null Retrofit omits the cat query
     * parameter entirely.
     */
    @GET("files/public/icons/")
    Observable<List<ImageFileModel>> fileIcon(@Header("Accept") String accept, @Query("cat") String category);


    @GET("posts/{role}/{id}/")
    Observable<ListAnnouncementModel> getListAnnou(@Header("Accept") String accept,
                                                   @Header("Authorization") String authorization,
                                                   @Path("id") int id,
                                                   @Path("role") String role,
                                                   @Query("type") String type);


    /**
     * Marks a conversation as seen; only the status matters, so the body is discarded.
     */
    @POST("conversations/{conversationsId}/see/")
    Observable<Response<Void>> seeMessage(@Header("Accept") String accept,
                                          @Header("Authorization") String authorization,
                                          @Path("conversationsId") int id);

    /**
     * An int[] field is written as one pair per element, so {3, 8} becomes post_ids=3&post_ids=8,
     * and an empty array sends no post_ids pair at all.
     */
    @FormUrlEncoded
    @POST("posts/see/")
    Observable<Response<Void>> seeMultiPost(@Header("Content_Type") String Content_Type,
                                            @Header("Authorization") String authorization,
                                            @Field("post_ids") int[] post_id);

    /**
     * First page of posts for a role and id, with the page size passed as text in limit; the same
     * path as getListAnnou but parsed into Story.
     */
    @GET("posts/{role}/{id}/")
    Observable<Story> teacherClassStory(@Header("Accept") String accept,
                                        @Header("Authorization") String authorization,
                                        @Path("id") int id,
                                        @Path("role") String role,
                                        @Query("type") String type,
                                        @Query("limit") String limit);

    @GET
    Observable<Story> teacherClassStoryNext(@Url String url,
                                            @Header("Accept") String accept,
                                            @Header("Authorization") String authorization);

    /**
     * Same endpoint as the POST overload of teacherClassStory, differing only in which model the
     * response is parsed into; the files_uuid list is sent as one pair per element.
     */
    @FormUrlEncoded
    @POST("posts/teacher/class/{class}/")
    Observable<ListAnnouncementModel.Results> teacherAnnou(@Header("Accept") String accept,
                                                           @Header("Authorization") String authorization,
                                                           @Path("class") int class_id,
                                                           @Field("title") String title,
                                                           @Field("description") String description,
                                                           @Field("type") String type,
                                                           @Field("files_uuid") List<String> file);

    /**
     * Overloads the GET teacherClassStory by argument list; this one creates a post in a class and
     * parses the reply as a StoryModel.
     */
    @FormUrlEncoded
    @POST("posts/teacher/class/{class}/")
    Observable<StoryModel> teacherClassStory(@Header("Accept") String accept,
                                             @Header("Authorization") String authorization,
                                             @Path("class") int class_id,
                                             @Field("title") String title,
                                             @Field("description") String description,
                                             @Field("type") String type,
                                             @Field("files_uuid") List<String> file);

    /**
     * The int passed as class_id fills the {post_id} segment, so it must be the id of the post
     * being edited; null fields are left out of the PATCH body.
     */
    @FormUrlEncoded
    @PATCH("posts/teacher/{post_id}/")
    Observable<StoryModel> updateteacherClassStory(@Header("Accept") String accept,
                                                   @Header("Authorization") String authorization,
                                                   @Path("post_id") int class_id,
                                                   @Field("title") String title,
                                                   @Field("description") String description,
                                                   @Field("type") String type,
                                                   @Field("files_uuid") List<String> file);

    /**
     * Returns the raw ResponseBody; the Authorization and Content-Type headers come first in the
     * argument list here, unlike most methods.
     */
    @DELETE("posts/teacher/{post_id}/")
    Observable<ResponseBody> deletePost(
            @Header("Authorization") String auth,
            @Header("Content-Type") String type,
            @Path("post_id") int id
    );

    /**
     * Deletes a class and exposes only the HTTP result through Response<Void>.
     */
    @DELETE("classes/teacher/{classId}/")
    Observable<Response<Void>> deleteClass(@Header("Accept") String accept,
                                           @Header("Authorization") String authorization,
                                           @Path("classId") int classId
    );

    /**
     * Lists contents; the first header argument is sent under the name Content_Type, exactly as
     * written.
     */
    @GET("contents/")
    Observable<ListContentModel> getListContent(@Header("Content_Type") String Content_Type,
                                                @Header("Authorization") String authorization);


    /**
     * Fetches one content item by its numeric id in the path.
     */
    @GET("contents/{id_content}/")
    Observable<InfoContentModel> getInfoContent(@Header("Content_Type") String Content_Type,
                                                @Header("Authorization") String authorization,
                                                @Path("id_content") int id_content);


    /**
     * Shares one content item to several classes; class_ids repeats once per array element, so an
     * empty array sends none.
     */
    @FormUrlEncoded
    @POST("contents/{id_content}/share/")
    Observable<Response<Void>> setShareContent(@Header("Content_Type") String Content_Type,
                                               @Header("Authorization") String authorization,
                                               @Path("id_content") int id_content,
                                               @Field("class_ids") int[] class_id
    );

    /**
     * Another users/profile/ PUT, this time adding has_rated_in_bazaar; all three booleans are
     * primitives and therefore always present in the body.
     */
    @FormUrlEncoded
    @PUT("users/profile/")
    Observable<InitialModel.UserModel> setRated(@Header("Accept") String accept,
                                                @Header("Authorization") String authorization,
                                                @Field("image_uuid") String image_uuid,
                                                @Field("is_parent") boolean is_parent,
                                                @Field("is_teacher") boolean is_teacher,
                                                @Field("has_rated_in_bazaar") boolean has_rated_in_bazaar
    );


    // Group

    @POST("groups/class/{classId}/")
    @FormUrlEncoded
    Observable<Response<Void>> createNewGroup(@Header("Accept") String accept,
                                              @Header("Authorization") String authorization,
                                              @Path("classId") int classId,
                                              @Field("title") String title,
                                              @Field("new_members") int[] new_members
    );

    /**
     * Lists the groups of a class; the group id from this list is what getGroup, editGroup and
     * deleteGroup take.
     */
    @GET("groups/class/{classId}/")
    Observable<ListGroupModel> getListGroup(@Header("Accept") String accept,
                                            @Header("Authorization") String authorization,
                                            @Path("classId") int classId);

    /**
     * Reads one group under the admin path; the GET path has no trailing slash, unlike the PUT and
     * DELETE on the same group.
     */
    @GET("groups/{groupId}/admin")
    Observable<GroupModel> getGroup(@Header("Accept") String accept,
                                    @Header("Authorization") String authorization,
                                    @Path("groupId") int groupId
    );

    /**
     * The argument named classId fills {groupId}; updated_members is repeated once per member id
     * in the array.
     */
    @FormUrlEncoded
    @PUT("groups/{groupId}/admin/")
    Observable<Response<Void>> editGroup(@Header("Accept") String accept,
                                         @Header("Authorization") String authorization,
                                         @Path("groupId") int classId,
                                         @Field("title") String title,
                                         @Field("updated_members") int[] new_members
    );

    /**
     * Deletes a group and parses the reply as a group list model.
     */
    @DELETE("groups/{groupId}/admin/")
    Observable<ListGroupModel> deleteGroup(@Header("Accept") String accept,
                                           @Header("Authorization") String authorization,
                                           @Path("groupId") int groupId);


    /**
     * Posts a message to a conversation; a null text or file_uuid is omitted, so a call can send
     * text only or a file only.
     */
    @FormUrlEncoded
    @POST("conversations/{conversationsId}/")
    Observable<ChatModel> sendNewMessage(@Header("Accept") String accept,
                                         @Header("Authorization") String authorization,
                                         @Path("conversationsId") int id,
                                         @Field("text") String text,
                                         @Field("file_uuid") String file_uuid);


    /**
     * Teacher view of the conversations of a class, parsed into the same Conversation type as the
     * parent call below.
     */
    @GET("conversations/class/{classId}/")
    Observable<Conversation> getConversationsTeacher(@Header("Accept") String accept,
                                                     @Header("Authorization") String authorization,
                                                     @Path("classId") int id);

    /**
     * Parent view of conversations; the argument named classId fills the segment after
     * conversations/child/.
     */
    @GET("conversations/child/{classId}/")
    Observable<Conversation> getConversationsParent(@Header("Accept") String accept,
                                                    @Header("Authorization") String authorization,
                                                    @Path("classId") int id);

    /**
     * Loads the messages of one conversation by its id.
     */
    @GET("conversations/{chatId}/")
    Observable<ListMessagesConversationsModel> getMessages(@Header("Content_Type") String Content_Type,
                                                           @Header("Authorization") String authorization,
                                                           @Path("chatId") int id);

// Parent apis

    @GET("users/parent/childes/")
    Observable<ListModel<InitialModel.UserModel>> parentChildList(@Header("Accept") String accept,
                                                     @Header("Authorization") String authorization);

    /**
     * Returns a plain list of grade information, with no path parameters.
     */
    @GET("classes/grade-info/")
    Observable<List<ClassGradeInfoModel>> classGradeInfo(@Header("Accept") String accept,
                                                         @Header("Authorization") String authorization);

    /**
     * Uses the raw ListModel with no type argument, so elements come back untyped; getChildClasses
     * calls the same URL but parses into ChildClasses.
     */
    @GET("classes/parent/childes/{childId}/")
    Observable<ListModel> listClassChild(@Header("Accept") String accept,
                                         @Header("Authorization") String authorization,
                                         @Path("childId") int child_id);

    // community api

    // request: invite_code _ child_id /// returns: class object
    @FormUrlEncoded
    @POST("classes/parent/join/by-id/")
    Observable<co.quaneren.hamkelasi.model.Class> joinClassById(@Header("Accept") String accept,
                                    @Header("Authorization") String authorization,
                                    @Field("invite_code") String invite_code,
                                    @Field("child_id") int child_id
    );

    // request: invite_code _ first_name _ last_name _ gender /// returns: student object
    @FormUrlEncoded
    @POST("classes/parent/join/by-info/")
    Observable<GetStudentByInviteCode> joinClassByInformation(@Header("Content_Type") String Content_Type,
                                                              @Header("Authorization") String authorization,
                                                              @Field("invite_code") String invite_code,
                                                              @Field("first_name") String first_name,
                                                              @Field("last_name") String last_name,
                                                              @Field("gender") String gender
    );


    // teacher apis

    @POST("classes/teacher/{classId}/student/")
    @FormUrlEncoded
    Observable<CreateStudent> createStudent(@Path("classId") int classId,
                                            @Field("first_name") String first_name,
                                            @Field("last_name") String last_name,
                                            @Field("gender") String gender,
                                            @Field("mother_mobile") String mother_mobile,
                                            @Field("father_mobile") String father_mobile,
                                            @Header("Accept") String accept,
                                            @Header("Authorization") String token
    );

    /**
     * PATCH of a student within a class; unlike createStudent it sends no gender, and null fields
     * are omitted.
     */
    @FormUrlEncoded
    @PATCH("classes/teacher/{classId}/student/{studentId}/")
    Observable<EditStudent> editStudent(@Header("Accept") String accept,
                                        @Header("Authorization") String authorization,
                                        @Path("classId") int classId,
                                        @Path("studentId") int studentId,
                                        @Field("first_name") String first_name,
                                        @Field("last_name") String last_name,
                                        @Field("mother_mobile") String mother_mobile,
                                        @Field("father_mobile") String father_mobile
    );

    /**
     * Deletes a student from a class; both ids are needed because the student path sits under the
     * class.
     */
    @DELETE("classes/teacher/{classId}/student/{studentId}/")
    Observable<Response<Void>> deleteStudent(@Header("Accept") String accept,
                                             @Header("Authorization") String authorization,
                                             @Path("classId") int classId,
                                             @Path("studentId") int studentId
    );

    /**
     * Sends no Authorization header; the request is identified by the invite code in the path plus
     * the client_id and client_secret form fields.
     */
    @FormUrlEncoded
    @POST("classes/parent/invite-code/{inviteCode}/android/")
    Observable<GetStudentByInviteCode> getStudentByInviteCode(@Header("Accept") String accept,
                                                              @Path("inviteCode") String invite_code,
                                                              @Field("client_id") String client_id,
                                                              @Field("client_secret") String client_secret
    );


    // Teacher Badges api

    @FormUrlEncoded
    @POST("badges/class/{classId}/")
    Observable<co.quaneren.hamkelasi.model.Class> makeBadge(@Header("Content_Type") String Content_Type,
                                @Header("Authorization") String authorization,
                                @Path("classId") int classId,
                                @Field("title") String title,
                                @Field("image_uuid") String image_uuid
    );

    /**
     * GET on the same path that makeBadge POSTs to, returning the badges defined for a class.
     */
    @GET("badges/class/{classId}/")
    Observable<BadgesModel> getListBadges(@Header("Accept") String accept,
                                          @Header("Authorization") String authorization,
                                          @Path("classId") int classId
    );

    /**
     * Gives one badge, by its numeric id, to one student in a class.
     */
    @FormUrlEncoded
    @POST("badges/class/{classId}/student/{studentId}/")
    Observable<Response<Void>> assginBadgesStudent(@Header("Accept") String accept,
                                                   @Header("Authorization") String authorization,
                                                   @Path("classId") int classId,
                                                   @Path("studentId") int studentId,
                                                   @Field("badge") int badge
    );

    /**
     * Gives a badge to a whole group, addressed only by group id.
     */
    @FormUrlEncoded
    @POST("badges/group/{groupId}/")
    Observable<Response<Void>> assginBadgesGroup(@Header("Accept") String accept,
                                                 @Header("Authorization") String authorization,
                                                 @Path("groupId") int groupId,
                                                 @Field("badge") int badge
    );


    // Parent Badges api

    @GET("badges/parent/child/{childId}/")
    Observable<List<ListBadgesStudentModel>> getListBadgesChild(@Header("Accept") String accept,
                                                                @Header("Authorization") String authorization,
                                                                @Path("childId") int childId
    );

    /**
     * Same child path as getListBadgesChild plus badge-list/, parsed as a list of
     * BadgesModel.Results instead of student badge models.
     */
    @GET("badges/parent/child/{childId}/badge-list/")
    Observable<List<BadgesModel.Results>> getInfoBadgesStudent(@Header("Accept") String accept,
                                                               @Header("Authorization") String authorization,
                                                               @Path("childId") int childId
    );


    /**
     * Requests an activation code for a mobile number; there are no headers or body, and Retrofit
     * still sends an empty body because POST requires one.
     */
    @POST("users/activation-code/mobile/{mobile}/")
    Observable<VerificationModel> getMobileVerificationCode(@Path("mobile") String phoneNumber);


    /**
     * Checks the activation code against the mobile number without any Authorization header.
     */
    @FormUrlEncoded
    @POST("users/validate-activation-code/")
    Observable<VerificationCode> validateCode(@Field("activation_code") String code, @Field("mobile") String phoneNumber);


    /**
     * Sends a like for a post with a numeric count field.
     */
    @FormUrlEncoded
    @POST("posts/like/{idpost}/")
    Observable<Response<Void>> LikePost(@Header("Content_Type") String Content_Type,
                                        @Header("Authorization") String authorization,
                                        @Path("idpost") int id_post,
                                        @Field("count") int count
    );


    /**
     * Registers a push-notification registration id for the device; the active flag is always
     * sent, while type, name and device_id are dropped if null.
     */
    @FormUrlEncoded
    @POST("notifications/devices/")
    Observable<TokenResponse> SetTokenFireBase(@Header("Accept") String accept,
                                               @Header("Authorization") String authorization,
                                               @Field("registration_id") String registration_id,
                                               @Field("active") boolean active,
                                               @Field("type") String type,
                                               @Field("name") String name,
                                               @Field("device_id") String device_id
    );

    /**
     * Logs out by device id and returns the raw body rather than a parsed model.
     */
    @FormUrlEncoded
    @POST("logout/")
    Observable<ResponseBody> setLogout(@Header("Accept") String accept,
                                       @Header("Authorization") String authorization,
                                       @Field("device_id") String device_id
    );

    /**
     * The int passed as teacherId fills the segment after classes/teacher/, followed by the
     * student id, to load a student profile.
     */
    @GET("classes/teacher/{teacherId}/student/{studentId}/profile/")
    Observable<ProfileStudentModel> getProfileStudent(@Header("Accept") String accept,
                                                      @Header("Authorization") String authorization,
                                                      @Path("teacherId") int teacherId,
                                                      @Path("studentId") int studentId
    );

    /**
     * Same URL as listClassChild, but the reply is parsed into the typed ChildClasses model.
     */
    @GET("classes/parent/childes/{childId}/")
    Observable<ChildClasses> getChildClasses(@Header("Content_Type") String Content_Type,
                                             @Header("Authorization") String authorization,
                                             @Path("childId") int childId
    );

    /**
     * Sends one text to several students of a class; students_id is repeated once per array
     * element.
     */
    @FormUrlEncoded
    @POST("conversations/send-group-message/class/{classId}/")
    Observable<Response<Void>> sendGroupMessage(@Header("Accept") String accept,
                                                @Header("Authorization") String authorization,
                                                @Path("classId") int classId,
                                                @Field("text") String text,
                                                @Field("students_id") int[] students_id
    );

    /**
     * PUT of a child record; a null string argument is omitted from the form body while the path
     * id is always required.
     */
    @FormUrlEncoded
    @PUT("users/parent/childes/{childId}/")
    Observable<EditChild> editChild(@Header("Content_Type") String Content_Type,
                                    @Header("Authorization") String authorization,
                                    @Path("childId") int childId,
                                    @Field("first_name") String first_name,
                                    @Field("last_name") String last_name,
                                    @Field("gender") String gender,
                                    @Field("image_uuid") String image_uuid
    );

}
