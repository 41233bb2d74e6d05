/*
 * Runs the home screen for a user who may act as a teacher, a parent or both. initial() resets the
 * screen, reloads the init data through ApiService and fills a dashboard list and a drawer list
 * with the teacher's classes (with grade labels) or the parent's children. Tapping a row stores
 * the chosen classModel or userModel on the activity, pushes a fragment and inflates a
 * role-specific bottom menu; the menu's listener then swaps fragments in frameLayoutHomeActivity
 * based on those two shared fields. Drawer and toolbar entries open full-screen fragments through
 * goTo(), and onBackPressed either pops one level or rebuilds the home list.
 */
package co.quaneren.hamkelasi.view.activityHome;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.BaseActivity;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.ClassGradeInfoModel;
import co.quaneren.hamkelasi.model.ClassModel;
import co.quaneren.hamkelasi.model.InitialModel;
import co.quaneren.hamkelasi.util.GlideApp;
import co.quaneren.hamkelasi.util.MSG_Dialog;
import co.quaneren.hamkelasi.util.PersianUtil;
import co.quaneren.hamkelasi.util.SharedPreferencesHelper;
import co.quaneren.hamkelasi.util.Utils;
import co.quaneren.hamkelasi.view.activityProfile.ProfileFragment;
import co.quaneren.hamkelasi.view.chat.ChatFragment;
import co.quaneren.hamkelasi.view.classes.ClassesFragment;
import co.quaneren.hamkelasi.view.content.ContentListFragment;
import co.quaneren.hamkelasi.view.dialog.OptionDialog;
import co.quaneren.hamkelasi.view.faq.FAQFragment;
import co.quaneren.hamkelasi.view.fragmentAnnouncement.AnnouncementFragment;
import co.quaneren.hamkelasi.view.fragmentBadgeStudent.BadgesStudentFragment;
import co.quaneren.hamkelasi.view.fragmentStory.StoryFragment;
import co.quaneren.hamkelasi.view.fragmentStudent.EditChildDialog;
import co.quaneren.hamkelasi.view.fragmentStudent.StudentFragment;
import co.quaneren.hamkelasi.view.sign.GetInviteCodeFragment;
import co.quaneren.hamkelasi.view.sign.LoginActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.MessageFormat;
import java.util.List;

/**
 * Suppressed for the whole class because setNotification reaches into BottomNavigationMenuView and
 * BottomNavigationItemView, which come from the support library's internal package.
 */
@SuppressLint("RestrictedApi")

public class HomeeActivity extends BaseActivity {

    /**
     * Assigned in onCreate after initial() has run, so it holds the most recently created instance
     * and is null until the first onCreate.
     */
    public static HomeeActivity homeeActivity;

    private DrawerLayout drawerLayoutHomeActivity;
    private ImageView imageViewGoToContentMainActivity, imageViewMenuMainActivity, imageViewContactMainActivity;
    private LinearLayout drawerLinearLayoutSupport, drawerLinearLayoutFAQ,
            drawerLinearLayoutLogOut, drawerLinearLayoutTeacher, drawerLinearLayoutParent,
            drawerLinearLayoutContent,drawerLinearLayoutAddChild,drawerLinearLayoutInviteFriend;
    private RoundedImageView drawerImageViewAvatar;
    private ImageView  drawerImageViewProfile;
    private TextView drawerTextViewTitle,  drawerTextViewHeader, drawerTextViewVersion, drawerTextViewActiveAccount;
    public TextView textViewTitleHomeActivity;
    private TextView textViewNochildHomeActivity,textViewNotificationHomeActivity;
    /**
     * The class opened from a class row. It is null on the home list and while a child is open,
     * and the navigation listener and showNotification branch on it.
     */
    public ClassModel classModel;
    /**
     * Written both when a child row is bound and when it is tapped, so after a list is bound it
     * points at the last child bound until a tap replaces it.
     */
    public InitialModel.UserModel userModel;
    private RecyclerView recyclerViewHomeActivity, drawerRecyclerViewItems;
    private Button buttonAddChildAddClassActivity;
    private ApiService apiService;
    private BottomNavigationView navigationMainHomeActivity;
    private StoryFragment storyFragment;
    /**
     * Public flag set from outside. While it is true, the back key clears the student selection in
     * studentFragment instead of navigating.
     */
    public boolean studentsMultiSelect=false;
    private StudentFragment studentFragment;
    /**
     * Snapshot taken from apiService.getInit() on each initial() call. The drawer header, the
     * invite text, the rating check and the content badge all read it.
     */
    private InitialModel initialModel;
    private FloatingActionButton fabAddClassChild;

    /**
     * Does not create anything; it hands back the static reference set in onCreate.
     */
    public static HomeeActivity newInstance() {
        return homeeActivity;
    }

    /**
     * Called before each row tap stores its choice, so at most one of the class and the child is
     * set when a tab screen opens.
     */
    private void setUserClassNull() {
        classModel = null;
        userModel = null;
    }

    /**
     * Every selection first rebuilds storyFragment from the current userModel and classModel;
     * studentFragment is made by student() only where a class tab is shown, so it is the one on
     * screen. The FAB is hidden before the target fragment is chosen.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener
            = item -> {

        storyFragment = StoryFragment.newInstance(userModel, classModel);
        fabAddClassChild.setVisibility(View.GONE);
        // An id that no case matches falls through to return false, which tells
        // BottomNavigationView not to mark that item as selected.
        switch (item.getItemId()) {


            case R.id.menuItemClasses:
                // While this listener runs, getSelectedItemId() still holds the previously
                // selected item. Reselecting the current tab therefore skips the transaction but
                // still rebuilds storyFragment above.
                if (navigationMainHomeActivity.getSelectedItemId() != R.id.menuItemClasses) {
                    transaction(R.anim.slide_from_left, R.anim.slide_to_left, R.id.frameLayoutHomeActivity,
                            ClassesFragment.newInstance(userModel), "classesFragment");
                }
                return true;

            // A class screen shows that class's students through student(). With no class, the tab
            // shows the badges of the current child, so userModel must be non-null on that path.
            case R.id.menuItemClass:
                if (navigationMainHomeActivity.getSelectedItemId() != R.id.menuItemClass) {
                    if (classModel!=null) {
                        transaction(R.anim.slide_from_left, R.anim.slide_to_left, R.id.frameLayoutHomeActivity,
                                student(classModel), "classFragment");

                    }
                    else
                        transaction(R.anim.slide_from_left, R.anim.slide_to_left, R.id.frameLayoutHomeActivity,
                                BadgesStudentFragment.newInstance(userModel.getId()), "badgeFragment");
                }

                return true;

            // Uses the storyFragment rebuilt at the top of this listener, so it carries the
            // current child or class.
            case R.id.menuItemStory:
                if (navigationMainHomeActivity.getSelectedItemId() != R.id.menuItemStory) {

                    transaction(R.anim.slide_from_left, R.anim.slide_to_left, R.id.frameLayoutHomeActivity,
                            storyFragment, "storyFragment");

                }
                return true;

            case R.id.menuItemAnnouncement:

                if (navigationMainHomeActivity.getSelectedItemId() != R.id.menuItemAnnouncement) {
                    transaction(R.anim.slide_from_left, R.anim.slide_to_left, R.id.frameLayoutHomeActivity,
                            AnnouncementFragment.newInstance(userModel, classModel), "announcementFragment");

                }
                return true;

            // The chat fragment is keyed by a scope string and an id: "CHILD" with the child's id
            // when no class is open, otherwise "CLASS" with the class id.
            case R.id.menuItemChat:

                if (navigationMainHomeActivity.getSelectedItemId() != R.id.menuItemChat) {
                    if (classModel == null) {
                        transaction(R.anim.slide_from_left, R.anim.slide_to_left, R.id.frameLayoutHomeActivity,
                                ChatFragment.newInstance("CHILD", userModel.getId()), "ChatChildFragment");
                    }
                    else {
                        transaction(R.anim.slide_from_left, R.anim.slide_to_left, R.id.frameLayoutHomeActivity,
                                ChatFragment.newInstance("CLASS", classModel.getId()), "chatClassFragment");
                    }
                }
                return true;

        }
        return false;
    };

    @Override
    @SuppressLint("ResourceType")
    protected void onCreate(Bundle savedInstanceState) {
        // initialView() must run before initial(), because initial() reads and changes the views
        // it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homee);
        initialView();
        initial();
        homeeActivity = this;

        // The menu icon opens the drawer from its start edge, which is the right side in a
        // right-to-left layout.
        imageViewMenuMainActivity.setOnClickListener(view -> drawerLayoutHomeActivity.openDrawer(GravityCompat.START));

        drawerLinearLayoutSupport.setOnClickListener(view -> {
            drawerLayoutHomeActivity.closeDrawers();
            // The 300 ms delay lets the drawer finish closing before the support dialog is shown.
            new Handler().postDelayed(() -> SupportDialog.newInstance()
                    .show(fragmentManager, "support"), 300);
        });

        // The toolbar icons are hidden after goTo() returns, because goTo() calls initial(), which
        // makes them visible again.
        imageViewGoToContentMainActivity.setOnClickListener(view -> {
            goTo(ContentListFragment.newInstance(), getString(R.string.contentCenter), "contentFragment");
            imageViewGoToContentMainActivity.setVisibility(View.INVISIBLE);
            imageViewContactMainActivity.setVisibility(View.INVISIBLE);
            textViewNotificationHomeActivity.setVisibility(View.INVISIBLE);
        });

        drawerLinearLayoutFAQ.setOnClickListener(view -> {
            goTo(FAQFragment.newInstance(), getString(R.string.faq), "faqFragment");

        });

        drawerImageViewProfile.setOnClickListener(view -> {
            goTo(ProfileFragment.newInstance(), getString(R.string.profile), "profileFragment");
        });

        drawerImageViewAvatar.setOnClickListener(view -> {
            goTo(ProfileFragment.newInstance(), getString(R.string.profile), "profileFragment");

        });

        // Both role entries restart the activity through setDefaultUser with the chosen role.
        drawerLinearLayoutTeacher.setOnClickListener(view -> {
            setDefaultUser(true);
        });

        drawerLinearLayoutParent.setOnClickListener(view -> {
            setDefaultUser(false);

        });

        // Same as the toolbar content icon: goTo() first, then hide the icons that initial() just
        // made visible.
        drawerLinearLayoutContent.setOnClickListener(view -> {
            goTo(ContentListFragment.newInstance(), getString(R.string.contentCenter), "contentFragment");
            imageViewGoToContentMainActivity.setVisibility(View.INVISIBLE);
            textViewNotificationHomeActivity.setVisibility(View.INVISIBLE);
            imageViewContactMainActivity.setVisibility(View.INVISIBLE);

        });
        // The drawer entry and the empty-list button both open the invite-code screen without a
        // child id.
        drawerLinearLayoutAddChild.setOnClickListener(view -> {

            goTo(GetInviteCodeFragment.newInstance(), getString(R.string.addChild), "childAddToClass");
        });
        buttonAddChildAddClassActivity.setOnClickListener(view -> {

            goTo(GetInviteCodeFragment.newInstance(), getString(R.string.addChild), "childAddToClass");
        });

        // Shares a plain-text invitation through the system chooser. The text includes the user's
        // first and last name and their invite link from initialModel.
        drawerLinearLayoutInviteFriend.setOnClickListener(view -> {
            startActivity(Intent.createChooser(new Intent()

                    .setAction(Intent.ACTION_SEND)

                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT,

                            "سلام \n\n" +
                                    "می‌خوام یه ابزار ساده، امن، صمیمی و رایگان برای مدیریت کلاس، تعامل بین معلم و والدین و افزایش مشارکت دانش‌آموزان به شما معرفی کنم. مطمئنم اگه استفاده کنید، شما هم مثل من به هر معلم و پدر و مادری که می‌شناسید، پیشنهادش می‌کنید.\n" +
                                    "\n" +
                                    "از شما دعوت می‌کنم به خانواده «هم‌کلاسی» بپیوندید.\n" +
                                    "\n" +
                                    "\n" +
                                    initialModel.getUserModel().getFirstName() + " " + initialModel.getUserModel().getLastName() +
                                    "\n" +
                                    "\n" +
                                    "با استفاده از لینک زیر خیلی سریع و راحت عضو شوید:\n" +
                                    initialModel.getUserModel().getInviteLink()
                    ), "اشتراک گزاری با:"

            ));
        });

        // Calls setLogout, then clears the local access token and all shared preferences. It then
        // opens LoginActivity, and finishAffinity closes this task's activities beneath it.
        drawerLinearLayoutLogOut.setOnClickListener(view -> {

            apiService.setLogout();
            apiService.getLocalProfile().setAccessToken(null);
            apiService.dataManager.getSharedPrefsHelper().clearAll();
            startActivity(new Intent(this, LoginActivity.class));
            finishAffinity();
            new Utils().overridePendingTransitionExit(this);
        });

        // For a teacher, the button opens the class dialog with the current classModel. For any
        // other role, it opens the invite-code screen to add a child.
        fabAddClassChild.setOnClickListener(view -> {
            if (getDefaultUser().equals("teacher")) {
                ClassAddDialog.newInstance(classModel)
                        .show(fragmentManager, "AddClass");
            } else {
                goTo(GetInviteCodeFragment.newInstance(), getString(R.string.addChild), "childAddToClass");

            }
        });

        // Counts activity creations in the "rate" preference, starting from a default of 1. The
        // first creation stores 2 and the nth stores n+1. The dialog therefore shows only on the
        // 19th creation, when the stored value is exactly 20, and only if the user has not rated
        // yet. Later creations pass 20 and never match again.
        new SharedPreferencesHelper().put("rate", new SharedPreferencesHelper().get("rate",1)+1);
        if (new SharedPreferencesHelper().get("rate",1)==20&&!initialModel.getUserModel().isHasRatedInBazaar())
            OptionDialog.newInstance().show(fragmentManager,"rate");

        // Builds a two-button dialog from the tow_option layout each time the icon is tapped:
        // button one dials, button two dismisses.
        imageViewContactMainActivity.setOnClickListener(view -> {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.tow_option, null);
            TextView textViewHeaderOptionDialog = dialogView.findViewById(R.id.textViewHeaderOptionDialog);
            TextView textViewDescriptionOptionDialog = dialogView.findViewById(R.id.textViewDescriptionOptionDialog);
            Button buttonOptionTwoOptionDialog = dialogView.findViewById(R.id.buttonOptionTwoOptionDialog);
            Button buttonOptionOneOptionDialog = dialogView.findViewById(R.id.buttonOptionOneOptionDialog);
            textViewHeaderOptionDialog.setText("پشتیبانی تلفنی");
            textViewDescriptionOptionDialog.setText("برای برقراری تماس با پشتیبانی تلفنی هم‌کلاسی روی گزینه تماس کلیک کنید.");
            buttonOptionOneOptionDialog.setText("تماس");
            buttonOptionTwoOptionDialog.setText("انصراف");

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            AlertDialog dialog = builder.create();
            dialog.show();

            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            buttonOptionOneOptionDialog.setOnClickListener(view3 -> {
                startActivity(new Intent(Intent.ACTION_DIAL)
                        .setData(Uri.parse("tel:09000000000"))
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            });
            buttonOptionTwoOptionDialog.setOnClickListener(view1 -> {
                dialog.dismiss();
            });
        });
    }

    /**
     * Calls initial() first to clear the back stack and reset the home state. It then hides the
     * FAB, the bottom menu and the home list, which initial() had shown. The fragment goes onto
     * the back stack as the single "HomeActivity" entry, so one back press reaches the branch of
     * onBackPressed that rebuilds the home list.
     */
    private void goTo(Fragment fragment, String title, String tag) {

        initial();
        fabAddClassChild.setVisibility(View.GONE);
        navigationMainHomeActivity.setVisibility(View.GONE);
        recyclerViewHomeActivity.setVisibility(View.GONE);
        transactionAddToBackStack(android.R.anim.fade_in, android.R.anim.fade_out,
                R.id.frameLayoutHomeActivity, fragment, tag, "HomeActivity");

        textViewTitleHomeActivity.setText(title);
        drawerLayoutHomeActivity.closeDrawers();
    }

    /**
     * Starts a new instance in a cleared task, which replaces this one. The new activity is
     * created only after this click handler returns, so the role flag written on the next line is
     * already stored by then.
     */
    private void setDefaultUser(boolean defaultUserTeacher) {
        startActivity(new Intent(this, HomeeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        apiService.getLocalProfile().setTeacherIsDefault(defaultUserTeacher);
    }


    /**
     * Clearing and re-inflating the menu lets one view serve both the parent and the teacher
     * menus. A freshly inflated menu starts with its first item checked. setSelectedItemId then
     * runs the navigation listener, whose guards compare checkId against that first item. So
     * whether the listener also runs a transaction depends on whether checkId is the first item.
     * Badges are added last, onto the new item views.
     */
    public void setBottomNavigation(int visibility, int checkId, int menu) {

        navigationMainHomeActivity.getMenu().clear();
        navigationMainHomeActivity.inflateMenu(menu);
        navigationMainHomeActivity.setVisibility(visibility);
        navigationMainHomeActivity.setSelectedItemId(checkId);
        showNotification();
    }

    public void setBottomNavigationVisibility(int visibility) {
        navigationMainHomeActivity.setVisibility(visibility);

    }

    /**
     * The order matters. Selections and the back stack are cleared first, then the toolbar icons
     * are reset, a fresh ApiService is created and the init data is re-read. The listener is
     * attached again and the drawer header is refreshed, then the bottom menu is hidden and the
     * home list is shown. Only after that is the role-specific list requested.
     */
    public void initial() {
        setUserClassNull();
        clearStack();
        imageViewGoToContentMainActivity.setVisibility(View.VISIBLE);
        imageViewContactMainActivity.setVisibility(View.VISIBLE);
        textViewNotificationHomeActivity.setVisibility(View.VISIBLE);
        textViewNochildHomeActivity.setVisibility(View.GONE);
        buttonAddChildAddClassActivity.setVisibility(View.GONE);
        showDialog("", "");
        apiService = new ApiService();
        initialModel = apiService.getInit();
        // Re-attaching the listener after the ApiService and init data are reloaded keeps the
        // navigation working with the current state.
        navigationMainHomeActivity.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener);

        setNavigationDrawer();
        navigationMainHomeActivity.setVisibility(View.GONE);
        recyclerViewHomeActivity.setVisibility(View.VISIBLE);
        drawerLayoutHomeActivity.closeDrawers();
        switch (getDefaultUser()) {
            case "teacher":
                setTeacherTitle();
                drawerLinearLayoutAddChild.setVisibility(View.GONE);
                drawerLinearLayoutTeacher.setBackgroundColor(ContextCompat.getColor(this, R.color.pinkLight));
                drawerLinearLayoutParent.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                imageViewContactMainActivity.setVisibility(View.VISIBLE);
                // Grade labels are fetched inside the class callback, so both adapters get the
                // class list and the grade list together. DashboardAdapter and DrawerAdapter need
                // that non-null grade list for class rows.
                apiService.teacherClass(model ->
                        apiService.classGradeInfo(list -> {
                            drawerRecyclerViewItems.setAdapter(new DrawerAdapter<>(model.getResults(), list));
                            recyclerViewHomeActivity.setAdapter(new DashboardAdapter<>(model.getResults(), list));
                        })
                );

                break;

            case "parent":
                setParentTitle();
                drawerLinearLayoutAddChild.setVisibility(View.VISIBLE);
                drawerLinearLayoutTeacher.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                drawerLinearLayoutParent.setBackgroundColor(ContextCompat.getColor(this, R.color.pinkLight));
                imageViewContactMainActivity.setVisibility(View.GONE);
                // An empty child list shows the no-child message and the add button and hides the
                // list. Otherwise both adapters get the children and a null grade list, which
                // child rows never read.
                apiService.parentChildList(model -> {
                    if (model.getResults().size() == 0) {
                        textViewNochildHomeActivity.setVisibility(View.VISIBLE);
                        String value;
                        // A gender of "M" picks one greeting; any other value, including an empty
                        // one, picks the other.
                        if (initialModel.getUserModel().getGender().equals("M")) {
                            value = "پدر عزیز";
                        } else {
                            value = "مادر عزیز";
                        }
                        textViewNochildHomeActivity.setText(value + " هنوز فرزندی اظافه نکرده‌اید.");
                        buttonAddChildAddClassActivity.setVisibility(View.VISIBLE);
                        recyclerViewHomeActivity.setVisibility(View.GONE);
                    } else {
                        recyclerViewHomeActivity.setVisibility(View.VISIBLE);
                        textViewNochildHomeActivity.setVisibility(View.GONE);
                        buttonAddChildAddClassActivity.setVisibility(View.GONE);
                        drawerRecyclerViewItems.setAdapter(new DrawerAdapter<>(model.getResults(), null));
                        recyclerViewHomeActivity.setAdapter(new DashboardAdapter<>(model.getResults(), null));
                    }
                });
                break;

            // For a role other than teacher or parent, only the add-child entry is hidden, and no
            // list is requested.
            default:
                drawerLinearLayoutAddChild.setVisibility(View.GONE);
                break;
        }

        // dismissDialog runs here, right after the role switch, not inside the list callbacks.
        dismissDialog();
        // The content badge shows the new-content count in Persian digits when it is positive.
        // Otherwise it hides the badge that the start of this method had made visible.
        if (initialModel.getUserModel().getNewContentCount()>0)
        {
            textViewNotificationHomeActivity.setVisibility(View.VISIBLE);
            textViewNotificationHomeActivity.setText(PersianUtil.getNumberPersian(""+initialModel.getUserModel().getNewContentCount()));
        }else{
            textViewNotificationHomeActivity.setVisibility(View.GONE);

        }
    }

    /**
     * Each role entry shows only if the user has that role. The active-account label is only ever
     * made visible here, when the user is both teacher and parent.
     */
    private void setNavigationDrawer() {
        if (apiService.getInit().getUserModel().isParent())
            drawerLinearLayoutParent.setVisibility(View.VISIBLE);
        else
            drawerLinearLayoutParent.setVisibility(View.GONE);

        if (apiService.getInit().getUserModel().isTeacher())
            drawerLinearLayoutTeacher.setVisibility(View.VISIBLE);
        else
            drawerLinearLayoutTeacher.setVisibility(View.GONE);
        if (apiService.getInit().getUserModel().isTeacher()&&apiService.getInit().getUserModel().isParent())
            drawerTextViewActiveAccount.setVisibility(View.VISIBLE);


        // Loads the avatar through the application context, so the request is not tied to this
        // activity's lifecycle; a grey colour shows until it arrives.
        GlideApp.with(this.getApplicationContext())

                .load(initialModel.getUserModel().getImageLink())
                .placeholder(R.color.bg_gray)
                .into(drawerImageViewAvatar);

        drawerTextViewTitle.setText(MessageFormat.format("{0} {1}",
                initialModel.getUserModel().getFirstName(),
                initialModel.getUserModel().getLastName()));

        // The version label is a fixed string converted to Persian digits, not read from the
        // package info.
        drawerTextViewVersion.setText(PersianUtil.getNumberPersian("3.5.0"));
    }

    private void setParentTitle() {
        textViewTitleHomeActivity.setText(R.string.childList);
        drawerTextViewHeader.setText("فرزندان");
    }

    private void setTeacherTitle() {
        textViewTitleHomeActivity.setText(R.string.classList);
        drawerTextViewHeader.setText("کلاس");
    }

    /**
     * popBackStack only enqueues a pop, so the count stays the same inside the loop: with 3
     * entries, 3 pops are enqueued. Each fragment still attached is then removed in its own
     * commit, which also clears fragments added without a back-stack entry.
     */
    private void clearStack() {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                fragmentManager.popBackStack();
            }
        }
        if (fragmentManager.getFragments().size() > 0) {
            for (int i = 0; i < fragmentManager.getFragments().size(); i++) {

                Fragment mFragment = fragmentManager.getFragments().get(i);
                if (mFragment != null) {
                    fragmentManager.beginTransaction().remove(mFragment).commit();
                }
            }
        }

    }

    /**
     * Student multi-select is handled first. With more than one entry (a screen opened inside a
     * class or child), one entry is popped and the bottom menu comes back. With exactly one entry,
     * the default pop runs and initial() rebuilds the home list and shows the FAB. With no
     * entries, the default behaviour finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (studentsMultiSelect)
            studentFragment.Group_UnSelect();
        else if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
            navigationMainHomeActivity.setVisibility(View.VISIBLE);
        } else if (fragmentManager.getBackStackEntryCount() > 0) {
            super.onBackPressed();
            setUserClassNull();
            initial();
            fabAddClassChild.setVisibility(View.VISIBLE);

        } else super.onBackPressed();
    }

    /**
     * Looks up every view field once. onCreate calls it before initial() or any listener uses
     * those fields.
     */
    private void initialView() {
        drawerImageViewAvatar = findViewById(R.id.drawerImageViewAvatar);
        drawerTextViewTitle = findViewById(R.id.drawerTextViewTitle);
        drawerImageViewProfile = findViewById(R.id.drawerImageViewProfile);
        drawerLinearLayoutSupport = findViewById(R.id.drawerLinearLayoutSupport);
        drawerLinearLayoutFAQ = findViewById(R.id.drawerLinearLayoutFAQ);
        drawerTextViewActiveAccount = findViewById(R.id.drawerTextViewActiveAccount);
        drawerLinearLayoutTeacher = findViewById(R.id.drawerLinearLayoutTeacher);
        drawerLinearLayoutParent = findViewById(R.id.drawerLinearLayoutParent);
        drawerTextViewHeader = findViewById(R.id.DrawerTextViewHeader);
        drawerRecyclerViewItems = findViewById(R.id.drawerRecyclerViewItems);
        drawerTextViewVersion = findViewById(R.id.drawerTextViewVersion);
        drawerLayoutHomeActivity = findViewById(R.id.drawerLayoutHomeActivity);
        imageViewGoToContentMainActivity = findViewById(R.id.imageViewGoToContentMainActivity);
        imageViewMenuMainActivity = findViewById(R.id.imageViewMenuMainActivity);
        textViewTitleHomeActivity = findViewById(R.id.textViewTitleHomeActivity);
        navigationMainHomeActivity = findViewById(R.id.navigationMainHomeActivity);
        drawerLinearLayoutLogOut = findViewById(R.id.drawerLinearLayoutLogOut);
        buttonAddChildAddClassActivity = findViewById(R.id.buttonAddChildHomeActivity);
        textViewNochildHomeActivity = findViewById(R.id.textViewNoChildHomeActivity);
        recyclerViewHomeActivity = findViewById(R.id.recyclerViewHomeActivity);
        fabAddClassChild = findViewById(R.id.fabAddClassChild);
        textViewNotificationHomeActivity=  findViewById(R.id.textViewNotificationHomeActivity);

        setLinearLayoutForRecyclerView(drawerRecyclerViewItems);

        drawerLinearLayoutContent = findViewById(R.id.drawerLinearLayoutContent);
        drawerLinearLayoutAddChild = findViewById(R.id.drawerLinearLayoutAddChild);
        drawerLinearLayoutInviteFriend = findViewById(R.id.drawerLinearLayoutInviteFriend);

        // A span count of 1 lays the dashboard rows out in a single column.
        recyclerViewHomeActivity.setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 1));
        imageViewContactMainActivity = findViewById(R.id.imageViewContactMainActivity);
        Nav.disableShiftMode(navigationMainHomeActivity);
    }

    /**
     * Depends on the support library's internal structure: child 0 of the navigation view is the
     * menu view, and its children are the item views in menu order. Each call inflates and adds
     * another badge view. After 4000 ms only the badge's text is hidden; the badge view stays
     * attached.
     */
    private void setNotification(int place, String value) {
        BottomNavigationMenuView bottomNavigationMenuView =
                (BottomNavigationMenuView) navigationMainHomeActivity.getChildAt(0);
        View v = bottomNavigationMenuView.getChildAt(place);
        BottomNavigationItemView itemView = (BottomNavigationItemView) v;
        View badge = LayoutInflater.from(this)
                .inflate(R.layout.notification_badge, bottomNavigationMenuView, false);
        TextView textViewNotification = badge.findViewById(R.id.textViewNotification);
        textViewNotification.setText(String.valueOf(value));
        itemView.addView(badge);
        new Handler().postDelayed(() -> {
            textViewNotification.setVisibility(View.GONE);
        }, 4000);
    }

    /**
     * Badge positions are item indices in the inflated menu. In a class, unread messages go on
     * index 2. For a child, messages go on 3, announcements on 2 and stories on 1. On that path
     * userModel must be non-null. A count of 0 adds no badge.
     */
    public void showNotification() {
        if (classModel != null && classModel.getNew_message_count() != 0)
            setNotification(2, PersianUtil.getNumberPersian(classModel.getNew_message_count()));
        if (classModel == null && userModel.getNewMessageCount() != 0)
            setNotification(3, PersianUtil.getNumberPersian(userModel.getNewMessageCount()));
        if (classModel == null && userModel.getNewAnnouncementCount() != 0)
            setNotification(2, PersianUtil.getNumberPersian(userModel.getNewAnnouncementCount()));
        if (classModel == null && userModel.getNewStoryCount() != 0)
            setNotification(1, PersianUtil.getNumberPersian(userModel.getNewStoryCount()));
    }

    /**
     * Passes initial as the completion callback, so the home list reloads after the delete request
     * finishes.
     */
    public void deleteClass(int id) {
        new ApiService().deleteClass(id,this::initial);
    }

    /**
     * Binds dashboard rows for children (InitialModel.UserModel) or classes (ClassModel), chosen
     * by each item's runtime type. classGradeInfo supplies the grade labels and is read only for
     * class rows.
     */
    class DashboardAdapter<T> extends RecyclerView.Adapter<DashboardAdapter<T>.Holder> {

        private List<T> tList;
        private List<ClassGradeInfoModel> classGradeInfo;

        DashboardAdapter(List<T> tList, List<ClassGradeInfoModel> classGradeInfo) {
            this.tList = tList;
            this.classGradeInfo = classGradeInfo;
        }

        @NonNull
        @Override
        public DashboardAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_class, parent, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {

            // The row toolbar's menu is cleared first because holders are reused and each branch
            // inflates its own menu.
            final Object data = tList.get(holder.getAdapterPosition());
            holder.toolbarRowDashboard.getMenu().clear();

            if (data instanceof InitialModel.UserModel) {
                // Binding a child row also assigns the activity's userModel, so code that reads it
                // before any tap sees the last child bound.
                userModel = (InitialModel.UserModel) data;
                // Opening a child asks for the classes the child belongs to. If there is at least
                // one, storyFragment replaces the content. If there are none, an error dialog
                // opens on the top activity. setBottomNavigation below selects the story tab,
                // which runs the listener that rebuilds storyFragment from this userModel.
                holder.itemView.setOnClickListener(view -> {
                    setUserClassNull();
                    recyclerViewHomeActivity.setVisibility(View.GONE);
                    userModel = (InitialModel.UserModel) data;
                    drawerLayoutHomeActivity.closeDrawers();
                    new ApiService().listClassChild(userModel.getId(), response -> {
                        if (response.getCount() != 0) {
                            recyclerViewHomeActivity.setVisibility(View.GONE);
                            fragmentManager.beginTransaction()
                                    .replace(R.id.frameLayoutHomeActivity, storyFragment)
                                    .addToBackStack("HomeActivity")
                                    .commit();
                        }else{new MSG_Dialog(MSG_Dialog.Status.E,ActivityUtils.getTopActivity(),"این دانش آموز در هیچ کلاسی عضو نشده است.");
                        }
                    });

                    setBottomNavigation(View.VISIBLE,R.id.menuItemStory,R.menu.navigation_main_parent);
                    textViewTitleHomeActivity.setText(userModel.getFirstName());

                });

                // The counts are shown in Persian digits, and the fifth line is hidden because
                // child rows have no gender or grade line.
                holder.textView1RowDashboard.setText(((InitialModel.UserModel) data).getFirstName());
                holder.textView2RowDashboard.setText("پوشه های دیده نشده:" + " " +
                        PersianUtil.getNumberPersian(((InitialModel.UserModel) data).getNewAnnouncementCount()));
                holder.textView3RowDashboard.setText("داستان های دیده نشده:" + " " +
                        PersianUtil.getNumberPersian(((InitialModel.UserModel) data).getNewStoryCount()));
                holder.textView4RowDashboard.setText("پیام های خوانده نشده:" + " " +
                        PersianUtil.getNumberPersian(((InitialModel.UserModel) data).getNewMessageCount()));
                holder.textView5RowDashboard.setVisibility(View.GONE);

                GlideApp.with(getApplicationContext())
                        .load(((InitialModel.UserModel) data).getImageLink())
                        .placeholder(R.color.bg_gray)
                        .into(holder.imageViewRowDashboard);

                GlideApp.with(getApplicationContext())
                        .load(((InitialModel.UserModel) data).getBannerLink())
                        .placeholder(R.color.bg_gray)
                        .into(holder.imageViewBannerRowClass);


                // The row badge shows the sum of the three counts. For example, 2 messages, 1
                // story and 0 announcements show 3. It is hidden only when all three are 0.
                if (((InitialModel.UserModel) data).getNewMessageCount() != 0 ||
                        ((InitialModel.UserModel) data).getNewAnnouncementCount() != 0 ||
                        ((InitialModel.UserModel) data).getNewStoryCount() != 0) {

                    holder.textViewNotificationBadgeRowClass.setVisibility(View.VISIBLE);
                    holder.textViewNotificationBadgeRowClass.setText(PersianUtil.getNumberPersian(((InitialModel.UserModel) data).getNewMessageCount() +
                            ((InitialModel.UserModel) data).getNewStoryCount() +
                            ((InitialModel.UserModel) data).getNewAnnouncementCount()));
                } else
                    holder.textViewNotificationBadgeRowClass.setVisibility(View.GONE);


                // Tapping the avatar and choosing the edit menu item both open EditChildDialog
                // with the same id, gender, names and image.
                holder.imageViewRowDashboard.setOnClickListener(v -> {
                    EditChildDialog.newInstance(((InitialModel.UserModel) data).getId(),
                            ((InitialModel.UserModel) data).getGender(),
                            ((InitialModel.UserModel) data).getFirstName(),
                            ((InitialModel.UserModel) data).getLastName(),
                            ((InitialModel.UserModel) data).getImageLink())
                            .show(fragmentManager, "HomeFragment");
                });

                holder.toolbarRowDashboard.inflateMenu(R.menu.menu_edit);

                holder.toolbarRowDashboard.setOnMenuItemClickListener(item -> {

                    if (item.getItemId() == R.id.menuItemEditChildName) {
                        EditChildDialog.newInstance(((InitialModel.UserModel) data).getId(),
                                ((InitialModel.UserModel) data).getGender(),
                                ((InitialModel.UserModel) data).getFirstName(),
                                ((InitialModel.UserModel) data).getLastName(),
                                ((InitialModel.UserModel) data).getImageLink())
                                .show(fragmentManager, "HomeFragment");
                    }

                    // Returning false reports the click as not consumed, so the Toolbar may pass
                    // the event on.
                    return false;
                });

                // The add-class button opens the invite-code screen for this child's id, on a
                // back-stack entry named "childAddToClass", and hides the FAB.
                holder.buttonAddClassStudentFragment.setVisibility(View.VISIBLE);
                holder.buttonAddClassStudentFragment.setOnClickListener(view -> {

                    transactionAddToBackStack(android.R.anim.fade_in, android.R.anim.fade_out, R.id.frameLayoutHomeActivity,
                            GetInviteCodeFragment.newInstance(((InitialModel.UserModel) data).getId()),
                            "childAddToClass", "childAddToClass");
                    fabAddClassChild.setVisibility(View.GONE);

                });


            } else if (data instanceof ClassModel) {
                // A local: the activity's classModel is the class opened by a tap, not the last
                // row bound, so the add-class button still opens an empty dialog.
                final ClassModel classModel = (ClassModel) data;
                // The label is built from the school name, title and grade label. With a school
                // name, "SE" gives "SchoolA (Math)" and any other grade gives "SchoolA (grade
                // label)". Without a school name, "SE" gives just the title and other grades give
                // "Math (grade label)".
                final String className;
                if (classModel.getSchool_name() != null) {
                    if (classModel.getGrade().equals("SE"))
                        className = classModel.getSchool_name() + " (" + classModel.getTitle() + ")";
                    else
                        className = classModel.getSchool_name() + " (" + getGrade(classModel.getGrade()) + ")";
                } else {
                    if (!classModel.getGrade().equals("SE"))
                        className = classModel.getTitle() + " (" + getGrade(classModel.getGrade()) + ")";
                    else
                        className = classModel.getTitle();
                }
                // Only the unread-message count drives a class row's badge; its value is shown as
                // is, in Persian digits.
                if (classModel.getNew_message_count() > 0) {
                    holder.textViewNotificationBadgeRowClass.setVisibility(View.VISIBLE);
                    holder.textViewNotificationBadgeRowClass.setText(PersianUtil.getNumberPersian(classModel.getNew_message_count()));
                } else
                    holder.textViewNotificationBadgeRowClass.setVisibility(View.GONE);

                holder.toolbarRowDashboard.inflateMenu(R.menu.menu_edit_class);
                holder.toolbarRowDashboard.setOnMenuItemClickListener(item -> {

                    // Deleting is offered only when the class has fewer than one student.
                    // Otherwise an error dialog says the class cannot be deleted. Edit opens
                    // ClassAddDialog with this class to update it.
                    if (item.getItemId() == R.id.menuItemDeleteClass) {
                        if (((ClassModel) data).getStudents_count() < 1){
                            OptionDialog.newInstanceDeleteClass(((ClassModel) data).getId())
                                    .show(fragmentManager, "deleteClass");
                        }else {
                            new MSG_Dialog(MSG_Dialog.Status.E,ActivityUtils.getTopActivity(),"امکان حذف شدن این کلاس نیست");
                        }
                    } else if (item.getItemId() == R.id.menuItemEditClass)
                        ClassAddDialog.newInstance((ClassModel) data)
                                .show(fragmentManager, "updateClass");

                    return false;
                });

                // Opening a class stores it on the activity and pushes the student list under the
                // "storyFragment" tag on the "HomeActivity" entry. It then switches to the teacher
                // menu with the class tab selected and uses the built label as the screen title.
                holder.itemView.setOnClickListener(view -> {
                    setUserClassNull();
                    recyclerViewHomeActivity.setVisibility(View.GONE);
                    HomeeActivity.this.classModel = (ClassModel) data;
                    drawerLayoutHomeActivity.closeDrawers();
                    recyclerViewHomeActivity.setVisibility(View.GONE);
                    transactionAddToBackStack(R.anim.slide_from_right, R.anim.slide_left_out,
                            R.id.frameLayoutHomeActivity, student(classModel), "storyFragment", "HomeActivity");
                    setBottomNavigation(View.VISIBLE,R.id.menuItemClass,R.menu.navigation_main_teacher);
                    textViewTitleHomeActivity.setText(className);
                    fabAddClassChild.setVisibility(View.GONE);

                });


                holder.textView1RowDashboard.setText(className);
                // getGrade returns an empty string for an unknown grade key, so the line then
                // shows only its prefix.
                holder.textView2RowDashboard.setText("پایه:" + " " + getGrade(((ClassModel) data).getGrade()));

                // Zero students shows a fixed text. Otherwise MessageFormat builds the count text,
                // which groups digits for values of 1000 or more, and the result is converted to
                // Persian digits.
                if (((ClassModel) data).getStudents_count() == 0) {
                    holder.textView3RowDashboard.setText("بدون دانش آموز");
                } else
                    holder.textView3RowDashboard.setText(PersianUtil.getNumberPersian(MessageFormat.format("{0} دانش آموز", ((ClassModel) data).getStudents_count())));

                GlideApp.with(getApplicationContext())
                        .load(((ClassModel) data).getImage_link())
                        .placeholder(R.color.bg_gray)
                        .into(holder.imageViewRowDashboard);

                holder.textView4RowDashboard.setText("پیام های خوانده نشده:" + " " + PersianUtil.getNumberPersian(((ClassModel) data).getNew_message_count()));

                GlideApp.with(getApplicationContext())
                        .load(((ClassModel) data).getBanner_link())
                        .placeholder(R.color.bg_gray)
                        .into(holder.imageViewBannerRowClass);

                // The gender code picks one of three labels: "M", "F", or any other value.
                switch (((ClassModel) data).getGender()) {
                    case "M":
                        holder.textView5RowDashboard.setText("جنسیت: پسرانه");
                        break;
                    case "F":
                        holder.textView5RowDashboard.setText("جنسیت: دخترانه");
                        break;
                    default:
                        holder.textView5RowDashboard.setText("جنسیت: مختلط");
                        break;
                }

            }
            // The overflow icon is set on every bind, for both row types.
            holder.toolbarRowDashboard.setOverflowIcon(getResources().getDrawable(R.drawable.dots));

        }


        @Override
        public int getItemCount() {
            return tList.size();
        }

        class Holder extends RecyclerView.ViewHolder {

            Toolbar toolbarRowDashboard;
            RoundedImageView imageViewRowDashboard;
            TextView textView1RowDashboard, textView2RowDashboard, textView3RowDashboard, textView4RowDashboard,
                    textView5RowDashboard, textViewNotificationBadgeRowClass;
            ImageView imageViewBannerRowClass;
            Button buttonAddClassStudentFragment;

            Holder(View view) {
                super(view);
                toolbarRowDashboard = view.findViewById(R.id.toolbarRowDashboard);
                imageViewRowDashboard = view.findViewById(R.id.imageViewRowDashboard);
                textView1RowDashboard = view.findViewById(R.id.textView1RowDashboard);
                textView2RowDashboard = view.findViewById(R.id.textView2RowDashboard);
                textView3RowDashboard = view.findViewById(R.id.textView3RowDashboard);
                textView4RowDashboard = view.findViewById(R.id.textView4RowDashboard);
                textView5RowDashboard = view.findViewById(R.id.textView5RowDashboard);
                imageViewBannerRowClass = view.findViewById(R.id.imageViewBannerRowClass);
                textViewNotificationBadgeRowClass = view.findViewById(R.id.textViewNotificationRowClass);
                buttonAddClassStudentFragment = view.findViewById(R.id.buttonAddClassStudentFragment);
            }
        }

        /**
         * A linear scan in which the last matching key wins, with "" when none match. It requires
         * classGradeInfo to be non-null, which holds for the teacher lists built in initial().
         */
        private String getGrade(String grade) {
            String gradeType = "";
            for (int i = 0; i < classGradeInfo.size(); i++) {
                if (classGradeInfo.get(i).getKey().equals(grade))
                    gradeType = classGradeInfo.get(i).getValue();
            }
            return gradeType;
        }
    }

    /**
     * A smaller version of the dashboard binding for the drawer: an avatar and a label per child
     * or class, with the same tap behaviour as the dashboard rows.
     */
    private class DrawerAdapter<T> extends RecyclerView.Adapter<DrawerAdapter<T>.Holder> {

        private List<T> tList;
        /**
         * Scratch fields written by each bind and read at the end of it. They belong to the
         * adapter, not to a row.
         */
        private String name, image;
        private List<ClassGradeInfoModel> classGradeInfo;

        DrawerAdapter(List<T> tList, List<ClassGradeInfoModel> classGradeInfo) {
            this.tList = tList;
            this.classGradeInfo = classGradeInfo;
        }

        @NonNull
        @Override
        public DrawerAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater
                    .from(parent.getContext()).inflate(R.layout.row_drawer, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final Object data = tList.get(holder.getAdapterPosition());

            if (data instanceof InitialModel.UserModel) {
                // As in the dashboard, binding a child row also assigns the activity's userModel.
                userModel = (InitialModel.UserModel) data;
                name = userModel.getFirstName();
                image = ((InitialModel.UserModel) data).getImageLink();

                // Mirrors the dashboard's child tap: clear the selection, look up the child's
                // classes, then show storyFragment or an error dialog, and switch to the parent
                // menu on the story tab.
                holder.itemView.setOnClickListener(view -> {
                    setUserClassNull();
                    recyclerViewHomeActivity.setVisibility(View.GONE);
                    userModel = (InitialModel.UserModel) data;
                    drawerLayoutHomeActivity.closeDrawers();
                    new ApiService().listClassChild(userModel.getId(), response -> {
                        if (response.getCount() != 0) {
                            recyclerViewHomeActivity.setVisibility(View.GONE);
                            fragmentManager.beginTransaction()
                                    .replace(R.id.frameLayoutHomeActivity, storyFragment)
                                    .addToBackStack("HomeActivity")
                                    .commit();
                        }else{ new MSG_Dialog(MSG_Dialog.Status.E,ActivityUtils.getTopActivity(),"این دانش آموز در هیچ کلاسی عضو نشده است.");
                        }
                    });

                    setBottomNavigation(View.VISIBLE,R.id.menuItemStory,R.menu.navigation_main_parent);
                    textViewTitleHomeActivity.setText(userModel.getFirstName());

                });


            } else if (data instanceof ClassModel) {
                // Builds the same label as the dashboard's class rows, stored in the adapter field
                // name.
                final ClassModel classModel = (ClassModel) data;
                if (classModel.getSchool_name() != null) {
                    if (classModel.getGrade().equals("SE"))
                        name = classModel.getSchool_name() + " (" + classModel.getTitle() + ")";
                    else
                        name = classModel.getSchool_name() + " (" + getGrade(classModel.getGrade()) + ")";
                } else {
                    if (!classModel.getGrade().equals("SE"))
                        name = classModel.getTitle() + " (" + getGrade(classModel.getGrade()) + ")";
                    else
                        name = classModel.getTitle();
                }
                image = classModel.getImage_link();

                // Mirrors the dashboard's class tap. The title is the title alone when the school
                // name is null, the school name alone when the title is null, and otherwise this
                // row's label.
                holder.itemView.setOnClickListener(view -> {
                    setUserClassNull();
                    recyclerViewHomeActivity.setVisibility(View.GONE);
                    HomeeActivity.this.classModel = (ClassModel) data;
                    drawerLayoutHomeActivity.closeDrawers();
                    recyclerViewHomeActivity.setVisibility(View.GONE);
                    transactionAddToBackStack(R.anim.slide_from_right, R.anim.slide_left_out,
                            R.id.frameLayoutHomeActivity, student(classModel), "storyFragment", "HomeActivity");
                    setBottomNavigation(View.VISIBLE,R.id.menuItemClass,R.menu.navigation_main_teacher);
                    if (classModel.getSchool_name() == null)
                        textViewTitleHomeActivity.setText(classModel.getTitle());
                    else if (classModel.getTitle() == null)
                        textViewTitleHomeActivity.setText(classModel.getSchool_name());
                    else
                        textViewTitleHomeActivity.setText(holder.tvName.getText());
                    fabAddClassChild.setVisibility(View.GONE);

                });


            }
            // Both branches fill name and image before this point; a null image link shows only
            // the grey placeholder.
            holder.tvName.setText(name);

            GlideApp.with(getApplicationContext())
                    .load(image)
                    .placeholder(R.color.bg_gray)
                    .into(holder.ivAvatar);

        }


        @Override
        public int getItemCount() {
            return tList.size();
        }


        class Holder extends RecyclerView.ViewHolder {

            RoundedImageView ivAvatar;
            TextView tvName;

            Holder(View view) {
                super(view);

                ivAvatar = view.findViewById(R.id.iv_avatar);
                tvName = view.findViewById(R.id.tv_title);

            }
        }

        /**
         * Same lookup as the dashboard's getGrade: the last matching key wins, "" if none match,
         * and the grade list must be non-null.
         */
        private String getGrade(String grade) {
            String gradeType = "";
            for (int i = 0; i < classGradeInfo.size(); i++) {
                if (classGradeInfo.get(i).getKey().equals(grade))
                    gradeType = classGradeInfo.get(i).getValue();
            }
            return gradeType;
        }
    }

    /**
     * Records the fragment it creates so that onBackPressed can reach the student list shown for
     * the open class.
     */
    private StudentFragment student(ClassModel classModel){
        studentFragment = StudentFragment.newInstance(classModel);
        return studentFragment;
    }
}
