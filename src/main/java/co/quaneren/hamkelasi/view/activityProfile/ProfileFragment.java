/*
 * Shows the user's profile (names, gender, parent and teacher roles, avatar) and lets the user
 * edit it or open the password dialog. onCreateView binds the views, creates the service, fills
 * uuid_image from the cached init model, and makes the avatar open a chooser dialog. Each onResume
 * reloads the profile from the server, copies it into the cached model and the views, and sets the
 * local default-teacher flag. The edit button checks the form, sends the update, reloads the full
 * init data and restarts the home activity. uuid_image is shared: onCreateView and the server
 * reload write it, and saving reads it.
 */
package co.quaneren.hamkelasi.view.activityProfile;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import java.util.Objects;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.BaseFragment;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.InitialModel;
import co.quaneren.hamkelasi.util.GlideApp;
import co.quaneren.hamkelasi.util.MSG_Dialog;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;
import co.quaneren.hamkelasi.view.dialog.ListDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class ProfileFragment extends BaseFragment {
    @BindView(R.id.iv_avatar)
    RoundedImageView ivAvatar;
    @BindView(R.id.ti_firstName)
    EditText tiFirstName;
    @BindView(R.id.ti_lastName)
    EditText tiLastName;
    @BindView(R.id.rb_man)
    RadioButton rbMan;
    @BindView(R.id.rb_woman)
    RadioButton rbWoman;
    @BindView(R.id.cb_parent)
    CheckBox cbParent;
    @BindView(R.id.cb_teacher)
    CheckBox cbTeacher;

    private ApiService service;
    /**
     * Segments of the avatar link split on "/"; only the last one, the file name, is used when
     * saving.
     */
    private String[] uuid_image;
    /**
     * Set just before saving to "M" or "F".
     */
    String gender;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);

        service = new ApiService();
        // The cached avatar until the server's answer replaces it, so a save before that keeps it.
        uuid_image = service.getInit().getUserModel().getImageLink().split("/");

        ivAvatar.setOnClickListener(v -> {
            ListDialog dialog = ListDialog.newInstanceChooseAvatar(service.getInit().getUserModel().getGender());
            // The chooser is given this fragment as its target with request code 1.
            dialog.setTargetFragment(ProfileFragment.this, 1);
            dialog.show(Objects.requireNonNull(getFragmentManager()), "ChooseAvatarProfileFragment");
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload runs on every resume, including a return from the chooser or password
        // dialogs.
        getFromServer();
    }

    private void getFromServer() {
        // Six fields are copied into the cached model instead of replacing it, so its other cached
        // data is kept.
        service.initial(initialModel -> {
            InitialModel model = service.getInit();
            model.getUserModel().setFirstName(initialModel.getUserModel().getFirstName());
            model.getUserModel().setLastName(initialModel.getUserModel().getLastName());
            model.getUserModel().setImageLink(initialModel.getUserModel().getImageLink());
            model.getUserModel().setGender(initialModel.getUserModel().getGender());
            model.getUserModel().setTeacher(initialModel.getUserModel().isTeacher());
            model.getUserModel().setParent(initialModel.getUserModel().isParent());
            service.setInit(model);

            // For a link ending in "a/b/abc123.png" the last segment is "abc123.png", which saving
            // cuts to "abc123".
            uuid_image = initialModel.getUserModel().getImageLink().split("/");
            GlideApp.with(ProfileFragment.this)
                    .load(initialModel.getUserModel().getImageLink())
                    .placeholder(R.drawable.placeholder_profile).into(ivAvatar);
            tiFirstName.setText(initialModel.getUserModel().getFirstName());
            tiLastName.setText(initialModel.getUserModel().getLastName());
            cbParent.setChecked(initialModel.getUserModel().isParent());
            cbTeacher.setChecked(initialModel.getUserModel().isTeacher());

            // Together with the teacher check below, teacherIsDefault ends up false only when
            // parent is checked and teacher is not; every other combination gives true.
            if (cbParent.isChecked()) {
                service.getLocalProfile().setTeacherIsDefault(false);
            } else
                service.getLocalProfile().setTeacherIsDefault(true);

            if (cbTeacher.isChecked()) {
                service.getLocalProfile().setTeacherIsDefault(true);
            }

            // A gender other than "M" or "F" leaves both radio buttons as they were.
            switch (initialModel.getUserModel().getGender()) {
                case "M":
                    rbMan.setChecked(true);
                    break;
                case "F":
                    rbWoman.setChecked(true);
                    break;
            }
        });
    }

    @OnClick({R.id.bt_editProfile, R.id.bt_changePassword})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_editProfile:
                String firstName = tiFirstName.getText().toString().trim();
                String lastName = tiLastName.getText().toString().trim();

                // Errors are reset first so the check below sees only this attempt's errors.
                tiFirstName.setError(null);
                tiLastName.setError(null);

                if (firstName.isEmpty())
                    tiFirstName.setError("نام را وارد نمایید");
                if (lastName.isEmpty())
                    tiLastName.setError("نام خانوادگی را وارد نمایید");

                // Both empty names are flagged before the method returns.
                if (tiFirstName.getError() != null || tiLastName.getError() != null)
                    return;

                // At least one role has to be chosen.
                if (!cbParent.isChecked() && !cbTeacher.isChecked()) {
                    new MSG_Dialog(MSG_Dialog.Status.E, ActivityUtils.getTopActivity(), "نقش خود را انتخاب کنید.");
                    return;
                }

                // Image file name without its four-character extension
                String avatar = uuid_image[uuid_image.length - 1].substring(0, uuid_image[uuid_image.length - 1].length() - 4);
                // Any state other than man checked, including neither being checked, sends "F".
                if (rbMan.isChecked())
                    gender = "M";
                else
                    gender = "F";

                // After the update succeeds, authInitial runs with an empty first argument and the
                // device model to reload all init data, which replaces the cached model. The role
                // flags are then stored locally and home is started; the error callback does
                // nothing.
                service.authUpdateProfile(firstName, lastName, avatar, gender, cbTeacher.isChecked(), cbParent.isChecked(), () -> service.authInitial("", Build.MODEL, initial -> {
                    service.setInit(initial);
                    service.getLocalProfile().setParent(cbParent.isChecked());
                    service.getLocalProfile().setTeacher(cbTeacher.isChecked());
                    // NEW_TASK together with CLEAR_TASK makes home the only activity left, so Back
                    // does not return to this screen.
                    startActivity(new Intent(getActivity(), HomeeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }, error -> {
                }));

                break;
            case R.id.bt_changePassword:
                // Each click creates a new dialog instance.
                ChangePasswordDialog changePasswordDialog = new ChangePasswordDialog();
                changePasswordDialog.show(Objects.requireNonNull(getFragmentManager()), "changePassword");
                break;
        }
    }
}
