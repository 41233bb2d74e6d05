/*
 * Defines the callback contracts through which results reach views. BaseView itself requires only
 * onUpdate. Each nested leaf interface declares a single method taking one model, list, flag or
 * int, so a caller can pass any of them as a lambda. Related callbacks are grouped under container
 * interfaces such as Auth, Class, User, Badges and Conversations, which declare no methods of
 * their own. Error is separate from every success callback, so code that needs both failure and
 * result notification takes two callback objects.
 */
package co.quaneren.hamkelasi.base.mvp;

import co.quaneren.hamkelasi.model.BadgesModel;
import co.quaneren.hamkelasi.model.ChatModel;
import co.quaneren.hamkelasi.model.CheckUserResponseModel;
import co.quaneren.hamkelasi.model.ChildClasses;
import co.quaneren.hamkelasi.model.ClassModel;
import co.quaneren.hamkelasi.model.CreateStudent;
import co.quaneren.hamkelasi.model.EditStudent;
import co.quaneren.hamkelasi.model.GroupModel;
import co.quaneren.hamkelasi.model.InfoContentModel;
import co.quaneren.hamkelasi.model.InitialModel;
import co.quaneren.hamkelasi.model.LikesModel;
import co.quaneren.hamkelasi.model.ListAnnouncementModel;
import co.quaneren.hamkelasi.model.ListContentModel;
import co.quaneren.hamkelasi.model.ListGroupModel;
import co.quaneren.hamkelasi.model.ListModel;
import co.quaneren.hamkelasi.model.LoginModel;
import co.quaneren.hamkelasi.model.RegisterModel;
import co.quaneren.hamkelasi.model.StoryModel;
import co.quaneren.hamkelasi.model.Student;
import co.quaneren.hamkelasi.model.UnreadCountModel;
import co.quaneren.hamkelasi.model.VerificationModel;
import co.quaneren.hamkelasi.view.chat.Conversation;
import co.quaneren.hamkelasi.view.chat.ListConversationsModel;
import co.quaneren.hamkelasi.view.chat.ListMessagesConversationsModel;
import co.quaneren.hamkelasi.view.fragmentStudent.ListBadgesStudentModel;
import co.quaneren.hamkelasi.view.fragmentStudent.ProfileStudentModel;

import java.util.List;

public interface BaseView {
    interface Error {
        void onError(String error);
    }
    /**
     * This is the only method a class implementing BaseView must provide. The nested interfaces
     * are independent member types and are not implemented just by implementing BaseView.
     */
    void onUpdate();

    interface EditChild {
        /**
         * The model type is fully qualified because, inside this interface, the simple name
         * EditChild resolves to the interface itself.
         */
        void editChild(co.quaneren.hamkelasi.model.EditChild editChild);
    }

    interface Content {
        interface ListContent {
            void onListContent(ListContentModel listContentModel);
        }

        interface InfoContent {
            void onInfoContent(InfoContentModel infoContentModel);
        }
    }

    interface Conversations {
        interface OnListConversations {
            void onListConversations(ListConversationsModel listConversationsModel);
        }

        interface OnConversations {
            void onConversations(Conversation conversation);
        }

        interface OnConversationsParent {
            void onConversationsParent(Conversation conversation);
        }

        interface OnNewMessage {
            void onNewMessage(ChatModel chatModel);
        }
    }

    /**
     * Generic success callback: whoever declares the parameter fixes T, so this one interface can
     * carry any result type.
     */
    interface OnSuccess<T> {
        void onSuccess(T object);
    }

    interface Annou {
        interface ListAnnoucement {
            void onListAnnoucement(ListAnnouncementModel listAnnouncementModel);
        }

        interface Annoucement {
            void onAnnoucement(ListAnnouncementModel.Results result);
        }
    }

    interface VerifyCode {
        void verifyCode(boolean verify);
    }

    /**
     * Generic like OnSuccess. T is chosen at the use site, so the payload shape of a file listing
     * is not fixed here.
     */
    interface Files<T> {
        void onGetFiles(T t);
    }

    interface JoinClassByInformation {
        /**
         * Fully qualified because the nested interface BaseView.GetStudentByInviteCode below would
         * shadow the model class's simple name.
         */
        void joinClassByInformation(co.quaneren.hamkelasi.model.GetStudentByInviteCode returnData);
    }

    interface Story {
        interface OnGetStoryListModel {
            /**
             * The model Story is named in full because the enclosing interface is also called
             * Story.
             */
            void onGetStoryListModel(co.quaneren.hamkelasi.model.Story story);
        }

        interface OnStory {
            void onStory(StoryModel storyModel);
        }

    }

    interface GetMessages {
        void getMessages(ListMessagesConversationsModel listMessagesConversationsModel);
    }

    interface Auth {
        interface OnLogin {
            void onLogin(LoginModel loginModel);
        }

        interface OnInitial {
            void onInitial(InitialModel initialModel);
        }

        interface OnMobileExist {
            void onMobileExist(CheckUserResponseModel checkUserResponseModel);
        }

        interface OnVerified {
            void onVerified(VerificationModel verificationModel);
        }

        interface OnRegister {
            void onRegister(RegisterModel registerModel);
        }
    }

    interface UpdateStudent {
        void updateStudent(Student student);
    }

    interface GetStudentByInviteCode {
        /**
         * The parameter type is the model class, not this interface, so its full package name is
         * required here.
         */
        void getStudentByInviteCode(co.quaneren.hamkelasi.model.GetStudentByInviteCode getStudentByInviteCode);
    }

    interface GetStudentInfo {
        void getStudentInfo(Student studentInfo);
    }

    /**
     * Inside BaseView, the simple name Class refers to this container interface, not
     * java.lang.Class.
     */
    interface Class {
        interface OnListGroupMember {
            void onListGroupMember(GroupModel groupModel);
        }

        interface OnListGroup {
            void onListGroup(ListGroupModel listGroupModel);
        }

        interface OnClass {
            void onClass(ClassModel classModel);
        }

        interface OnGetClassListModel {
            void onGetClassListModel(ListModel<ClassModel> objectListModel);
        }

        interface OnProfile {
            void onGetProfile(ProfileStudentModel profileStudentModel);
        }

        interface OnEditStudent {
            void onEditStudent(EditStudent editStudent);
        }

        interface OnCreateStudent {
            void onCreateStudent(CreateStudent createStudent);
        }

    }

    interface User {
        interface OnListLike {
            void onLike(LikesModel likesModel);
        }

        interface OnUser {
            void onUser(InitialModel.UserModel userModel);
        }

        interface OnListClass {
            /**
             * Takes a raw ListModel, so the element type is unchecked, unlike the typed ListModel
             * callbacks next to it.
             */
            void onListChild(ListModel listModel);
        }

        interface OnGetUserListModel {
            void onGetUserListModel(ListModel<InitialModel.UserModel> objectListModel);
        }
    }

    interface GetChildClasses {
        void getChildClasses(ChildClasses childClasses);
    }

    interface GetVerificationCode {
        void getVerificationCode(VerificationModel verificationModel);
    }

    /**
     * Delivers a bare int rather than a model, so the caller decides what the number means.
     */
    interface GetCode {
        void getCode(int code);
    }

    interface Badges {
        interface OnListBadges {
            void onListBadges(BadgesModel badgesModel);
        }

        interface OnListBadgesStudent {
            void onListBadgesStudent(List<ListBadgesStudentModel> listBadges);
        }

        interface OnListBadgesStudentInfo {
            void onListBadgesStudentInfo(List<BadgesModel.Results> listBadges);
        }

        interface OnUnRead {
            void onReadCount(UnreadCountModel unreadCount);
        }
    }

}
