/*
 * Collects a first name, last name, password, gender and avatar for a new account, then runs
 * registration, login and device initialization as a chain of callbacks. Picking a gender loads
 * that gender's avatars from the server into a horizontal list, and the list's adapter writes the
 * tapped avatar's uuid back into this fragment. The next button checks the form and sends the
 * register request. onRegister and onLogin are that chain's success callbacks: registering leads
 * to a login with the same mobile and password, and login stores tokens and initializes the device
 * before the home activity opens, first joining a class when a child's details were passed in. One
 * loading dialog stays up across the whole chain and is dismissed at its end or in any of its
 * failure callbacks.
 */
package co.quaneren.hamkelasi.view.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.BaseFragment;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.base.mvp.BaseView;
import co.quaneren.hamkelasi.model.ImageFileModel;
import co.quaneren.hamkelasi.model.LoginModel;
import co.quaneren.hamkelasi.model.RegisterModel;
import co.quaneren.hamkelasi.model.RegisterRequestModel;
import co.quaneren.hamkelasi.model.StudentDetail;
import co.quaneren.hamkelasi.util.GlideApp;
import co.quaneren.hamkelasi.util.MSG_Dialog;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;
import co.quaneren.hamkelasi.view.dialog.LoadingDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class AddDetailFragment extends BaseFragment implements BaseView.Auth.OnRegister, BaseView.Auth.OnLogin {
    /**
     * Role flags passed in through newInstance; onRegister copies them into the local profile only
     * when no child details were given.
     */
    private boolean roleAsParent;
    private boolean roleAsTeacher;
    private EditText editTextFirstnameAddDetailFragment;
    private EditText editTextLastnameAddDetailFragment;
    private EditText editTextPasswordAddDetaiLFragment;
    private Button buttonNextAddDetailFragment, buttonPreAddDetailFragment;
    private Spinner spinnerGender;
    /**
     * gender holds "M", "F" or null, and imageUUID stays null until an avatar is tapped; the next
     * button refuses to submit while imageUUID is null.
     */
    private String mobile, code, gender = null, imageUUID = null;
    private LoadingDialog loadingDialog;
    private ApiService apiService;
    /**
     * Stays null unless a child was passed in, and that null check picks the branch in the next
     * button, onRegister and onLogin.
     */
    private StudentDetail studentDetail;
    private RecyclerView recyclerViewAvatarParent;
    /**
     * Replaced by the server's list whenever a gender loads, so it and the current adapter share
     * one list object.
     */
    private List<ImageFileModel> imageFiles;
    private ImageFileAdapter imageFileAdapter;

    /**
     * studentDetail may be null; the bundle then carries no child and onAttach leaves the field
     * null.
     */
    public static AddDetailFragment newInstance(String mobile, String code, boolean asParent, boolean asTeacher, StudentDetail studentDetail) {
        Bundle args = new Bundle();
        args.putBoolean("roleAsParent", asParent);
        args.putBoolean("roleAsTeacher", asTeacher);
        args.putString("mobile", mobile);
        args.putString("code", code);
        args.putParcelable("child", studentDetail);
        AddDetailFragment fragment = new AddDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        roleAsParent = getArguments().getBoolean("roleAsParent");
        roleAsTeacher = getArguments().getBoolean("roleAsTeacher");
        code = getArguments().getString("code");
        mobile = getArguments().getString("mobile");
        apiService = new ApiService();
        // The child is only assigned when present, so a missing one keeps studentDetail null.
        if (getArguments().getParcelable("child")!=null)
        studentDetail = getArguments().getParcelable("child");

        imageFiles = new ArrayList<>();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_detail, container, false);
        // The instance is kept across configuration changes, so the entered fields, the chosen
        // avatar and the tokens in flight survive a rotation.
        setRetainInstance(true);
        initialView(view);

        ArrayAdapter<CharSequence> sAdapterGender = ArrayAdapter.createFromResource(getContext(),
                R.array.gender, android.R.layout.simple_spinner_item);
        sAdapterGender.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGender.setAdapter(sAdapterGender);

        // position 1 loads the male avatars, 2 the female ones, anything else clears the gender and
        // the chosen avatar
        spinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Before the request, the previous avatar choice is dropped and the shared list is
                // emptied with a refresh, so avatars of the other gender vanish while the new ones
                // load.
                if (i == 1) {
                    loadingDialog.show(getFragmentManager(), "loading");
                    recyclerViewAvatarParent.setVisibility(View.VISIBLE);
                    imageUUID=null;
                    gender = "M";
                    imageFiles.clear();
                    if (imageFileAdapter != null) imageFileAdapter.notifyDataSetChanged();

                    // The callback builds a fresh adapter over the returned list and only then
                    // closes the loading dialog opened above.
                    new ApiService().fileIcon("teacher_or_parents_male", images -> {
                        imageFiles = images;
                        imageFileAdapter = new ImageFileAdapter(imageFiles);
                        recyclerViewAvatarParent.setAdapter(imageFileAdapter);
                        loadingDialog.dismiss();

                    });


                } else if (i == 2) {
                    // Same steps as the male branch, but with the female avatar set and gender
                    // "F".
                    loadingDialog.show(getFragmentManager(), "loading");
                    recyclerViewAvatarParent.setVisibility(View.VISIBLE);
                    gender = "F";
                    imageUUID=null;
                    imageFiles.clear();
                    if (imageFileAdapter != null) imageFileAdapter.notifyDataSetChanged();

                    new ApiService().fileIcon("teacher_or_parents_female", images -> {
                        imageFiles = images;
                        imageFileAdapter = new ImageFileAdapter(imageFiles);
                        recyclerViewAvatarParent.setAdapter(imageFileAdapter);
                        loadingDialog.dismiss();

                    });
                } else {
                    // With no gender chosen, gender and imageUUID are both cleared, so the next
                    // button will report a missing avatar.
                    recyclerViewAvatarParent.setVisibility(View.GONE);
                    gender = null;
                    imageUUID = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The checks run in a fixed order: avatar, first name, last name, password. Only the first
        // one that fails shows its error dialog, and no request is sent.
        buttonNextAddDetailFragment.setOnClickListener(view1 -> {

            if (imageUUID != null) {


                // The length checks are strict, so names need at least three characters and the
                // password at least six: "Ali" passes, "Al" fails.
                if (editTextFirstnameAddDetailFragment.getText().toString().length() > 2) {
                    if (editTextLastnameAddDetailFragment.getText().toString().length() > 2) {
                        if (editTextPasswordAddDetaiLFragment.getText().toString().length() > 5) {
                            // The two requests differ only in the sixth constructor argument, true
                            // here and false when a child was passed in. Integer.parseInt throws
                            // NumberFormatException if code is not all digits.
                            if (studentDetail==null) {
                                loadingDialog.show(getFragmentManager(), "loading");
                                apiService.authRegister(new RegisterRequestModel(mobile,
                                                editTextPasswordAddDetaiLFragment.getText().toString(),
                                                editTextFirstnameAddDetailFragment.getText().toString(),
                                                editTextLastnameAddDetailFragment.getText().toString(),
                                                gender, true,
                                                true, Integer.parseInt(code), imageUUID), this,
                                        () -> loadingDialog.dismiss());
                            }else {
                                // The dialog shown here stays up through the chain and is
                                // dismissed only in its failure callbacks or at the end of
                                // onLogin.
                                loadingDialog.show(getFragmentManager(), "loading");
                                apiService.authRegister(new RegisterRequestModel(mobile,
                                                editTextPasswordAddDetaiLFragment.getText().toString(),
                                                editTextFirstnameAddDetailFragment.getText().toString(),
                                                editTextLastnameAddDetailFragment.getText().toString(),
                                                gender, false,
                                                true, Integer.parseInt(code), imageUUID), this,
                                        () -> loadingDialog.dismiss());
                            }


                        } else {
                            new MSG_Dialog(MSG_Dialog.Status.E, ActivityUtils.getTopActivity(), "لطفا رمز عبور خود را انتخاب کنید");
                        }
                    } else {
                        new MSG_Dialog(MSG_Dialog.Status.E, ActivityUtils.getTopActivity(), "لطفا نام\u200cخانوادگی خود را انتخاب کنید");
                    }
                } else {
                    new MSG_Dialog(MSG_Dialog.Status.E, ActivityUtils.getTopActivity(), "لطفا نام خود را انتخاب کنید");
                }
            } else {
                new MSG_Dialog(MSG_Dialog.Status.E, ActivityUtils.getTopActivity(), "لطفا آواتار خود را انتخاب کنید");

            }


        });
        // goBackStack comes from BaseFragment and runs when the back button is tapped.
        buttonPreAddDetailFragment.setOnClickListener(v -> goBackStack());
        return view;
    }


    /**
     * Finds every view and creates the loading dialog. onCreateView calls it before setting any
     * listener, since those listeners use these fields.
     */
    private void initialView(View view) {
        loadingDialog = LoadingDialog.newInstance("در حال پردازش", "لطفا صبر کنید...");
        spinnerGender = view.findViewById(R.id.spinnerGender);
        editTextFirstnameAddDetailFragment = view.findViewById(R.id.editTextFirstnameAddDetailFragment);
        editTextLastnameAddDetailFragment = view.findViewById(R.id.editTextLastnameAddDetailFragment);
        editTextPasswordAddDetaiLFragment = view.findViewById(R.id.editTextPasswordAddDetaiLFragment);
        buttonNextAddDetailFragment = view.findViewById(R.id.buttonNextAddDetailFragment);
        buttonPreAddDetailFragment = view.findViewById(R.id.buttonPreAddDetailFragment);
        recyclerViewAvatarParent = view.findViewById(R.id.recyclerViewAvatarParent);
        // The helper from BaseFragment gives the avatar list a horizontal layout.
        setHorizontalLinearLayoutForRecycler(recyclerViewAvatarParent);

        recyclerViewAvatarParent.setVisibility(View.VISIBLE);


    }


    @Override
    public void onRegister(RegisterModel registerModel) {
        // The password is read again from its field, so it must still hold the value that was
        // registered.
        if (studentDetail==null){
            apiService.getLocalProfile().setParent(roleAsParent);
            apiService.getLocalProfile().setTeacher(roleAsTeacher);
            apiService.authLogin(mobile, editTextPasswordAddDetaiLFragment.getText().toString(), this, message -> loadingDialog.dismiss());
        }else {
            // With a child passed in, the profile is fixed as parent and not teacher, whatever the
            // role flags say.
            apiService.getLocalProfile().setParent(true);
            apiService.getLocalProfile().setTeacher(false);
            apiService.authLogin(mobile, editTextPasswordAddDetaiLFragment.getText().toString(), this, message -> loadingDialog.dismiss());
        }


    }

    @Override
    public void onLogin(LoginModel loginModel) {
        // The tokens are stored before authInitial runs, so the initial call can use them.
        apiService.getLocalProfile().setRefreshToken(loginModel.getRefreshToken());
        apiService.getLocalProfile().setAccessToken(loginModel.getAccessToken());
        apiService.getLocalProfile().setBacktoryToken(loginModel.getBacktory_token());
        // The Firebase token is fetched again at each use, and the device model string goes to the
        // server with it.
        apiService.authInitial(FirebaseInstanceId.getInstance().getToken(), Build.MODEL, (initialModel) -> {
            apiService.setInit(initialModel);
            apiService.dataManager.getLocalProfile().setNotificationToken(FirebaseInstanceId.getInstance().getToken());
            apiService.getLocalProfile().setstatus_token();
            apiService.SetTokenFireBase(FirebaseInstanceId.getInstance().getToken());
            // Without a child, the home activity starts at once. The flags clear the task, so the
            // sign-up screens cannot be reached with back.
            if (studentDetail==null){
                loadingDialog.dismiss();
                startActivity(new Intent(getActivity(), HomeeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }else {
                // The child's invite code and details join a class for the new parent account, and
                // the home activity opens only when that succeeds.
                new ApiService().joinClassByInformation(
                        studentDetail.getInviteCode(),
                        studentDetail.getFirstName(),
                        studentDetail.getLastName(),
                        studentDetail.getGender(), myClassModel -> {
                            loadingDialog.dismiss();

                            startActivity(new Intent(getActivity(), HomeeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                        }, () -> {
                            // A failed join just closes the dialog and leaves the user on this
                            // screen, though already logged in.
                            loadingDialog.dismiss();
                        });

            }
        }, message -> {
            // A failed initialization likewise only closes the loading dialog.
            loadingDialog.dismiss();
        });


    }


    /**
     * An inner class, so a tap can write the chosen uuid straight into the fragment's imageUUID
     * field.
     */
    private class ImageFileAdapter extends RecyclerView.Adapter<ImageFileAdapter.Holder> {
        private List<ImageFileModel> childList;

        private ImageFileAdapter(List<ImageFileModel> childList) {
            this.childList = childList;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_big_avatar, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // The row's data is read at the holder's adapter position, and the click listener
            // below captures this same model.
            ImageFileModel model = childList.get(holder.getAdapterPosition());
            GlideApp.with(getContext())
                    .load(model.getLink())
                    .placeholder(R.drawable.placeholder_profile)
                    .into(holder.ivAvatar);
            // The selected avatar is drawn fully opaque and every other one at half opacity, so
            // exactly one stands out after a tap.
            if (model.isSelected())
                holder.ivAvatar.setAlpha(1.0f);
            else
                holder.ivAvatar.setAlpha(0.5f);

            // Single choice: every item is cleared, the tapped one is marked, and its uuid becomes
            // the one sent on register.
            holder.itemView.setOnClickListener(view -> {
                for (ImageFileModel imageFileModel : childList) {
                    imageFileModel.setSelected(false);
                }
                model.setSelected(true);
                imageUUID=null;
                imageUUID=model.getUuid();
                // Every row is rebound so the old selection dims. The uuid is then passed to
                // setLog from BaseFragment.
                notifyDataSetChanged();
                setLog(imageUUID);
            });


        }

        @Override
        public int getItemCount() {
            // Counts the current list, which is empty right after a gender change empties it.
            return childList.size();
        }

        /**
         * Holds the rounded avatar image for each row of the list.
         */
        class Holder extends RecyclerView.ViewHolder {
            private RoundedImageView ivAvatar;

            Holder(View view) {
                super(view);

                ivAvatar = view.findViewById(R.id.iv_avatar);
            }

        }
    }


}
