/*
 * Shows one reusable dialog with a header, a description and three buttons, whose text and actions
 * depend on the tag it is shown with: "rate", "studentWarning" or "deleteClass". onAttach caches
 * the host activity and the target fragment, and the button handlers call back into them.
 * onCreateView inflates and binds the views, then picks one setup method by tag. Any other tag
 * leaves all three buttons without click handlers.
 */
package co.quaneren.hamkelasi.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.BaseDialog;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.util.SharedPreferencesHelper;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;
import co.quaneren.hamkelasi.view.sign.StudentDetailReviewFragment;

public class OptionDialog extends BaseDialog {
    TextView
            textViewDescriptionOptionDialog,
            textViewHeaderOptionDialog;
    Button
            buttonOptionOneOptionDialog,
            buttonOptionThreeOptionDialog,
            buttonOptionTwoOptionDialog;
    String status;
    /**
     * Set in onAttach and used by the rate and delete-class handlers.
     */
    private HomeeActivity homeActivity;
    /**
     * Set in onAttach from the target fragment and used only by the duplicate-child handler.
     */
    private StudentDetailReviewFragment studentDetailReviewFragment;

    public OptionDialog() {
    }

    /**
     * An empty Bundle is still attached so that getArguments in onAttach does not return null.
     */
    public static OptionDialog newInstance() {
        Bundle args = new Bundle();
        OptionDialog fragment = new OptionDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private void initialView(View view) {
        textViewHeaderOptionDialog = view.findViewById(R.id.textViewHeaderOptionDialog);
        textViewDescriptionOptionDialog = view.findViewById(R.id.textViewDescriptionOptionDialog);
        buttonOptionOneOptionDialog = view.findViewById(R.id.buttonOptionOneOptionDialog);
        buttonOptionTwoOptionDialog = view.findViewById(R.id.buttonOptionTwoOptionDialog);
        buttonOptionThreeOptionDialog = view.findViewById(R.id.buttonOptionThreeOptionDialog);
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        status = getArguments().getString("status");
        // The cast requires the host to be a HomeeActivity; any other host throws
        // ClassCastException on attach.
        homeActivity = (HomeeActivity) getActivity();
        // This stays null unless the caller used setTargetFragment, and the "studentWarning" setup
        // needs it.
        studentDetailReviewFragment = (StudentDetailReviewFragment) getTargetFragment();
    }

    /**
     * The id is kept under "id" and passed to homeActivity.deleteClass only when the user confirms
     * in initialDeleteClass.
     */
    public static OptionDialog newInstanceDeleteClass(int Id) {
        Bundle args = new Bundle();
        args.putInt("id",Id);
        OptionDialog fragment = new OptionDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Only a touch outside is blocked here; each button closes the dialog itself.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_option, container, false);
        initialView(view);

        // The tag given to show() selects the setup; the three checks are separate, but a tag can
        // match at most one of them.
        if (getTag().equals("rate")) {
            initialRate();
        }

        if (getTag().equals("studentWarning")) {
            initialAddChildProblem();
        }

        if (getTag().equals("deleteClass")) {
            initialDeleteClass();
        }

        return view;
    }


    private void initialRate() {
        buttonOptionOneOptionDialog.setText("امتیاز می‌دهم");
        buttonOptionTwoOptionDialog.setText("بعداً");
        buttonOptionThreeOptionDialog.setText("بی‌خیال");
        textViewHeaderOptionDialog.setText("به هم‌کلاسی امتیاز دهید.");
        textViewDescriptionOptionDialog.setText("با دادن امتیاز و نظر در بهتر شدن هم‌کلاسی کمک کنید.");

        // setPackage limits the intent to that one store app. The server is told the user rated
        // even though the store screen was opened first.
        buttonOptionOneOptionDialog.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setData(Uri.parse("bazaar://details?id=co.quaneren.hamkelasi"));
            intent.setPackage("com.farsitel.bazaar");
            startActivity(intent);
            // The first argument is characters 46 to 81 of the user's image link, which is 36
            // characters, so the link must be at least 82 characters long or substring throws.
            // When ApiService runs the callback, it refreshes the home activity and closes the
            // dialog.
            new ApiService().setRated(new ApiService().getInit().getUserModel().getImageLink().substring(46, 82),
                    true, true, true, () -> {
                        homeActivity.initial();
                        this.dismiss();
                    });
        });

        buttonOptionTwoOptionDialog.setOnClickListener(view -> {
            // Stores 1 under "rate" and closes without any server call.
            new SharedPreferencesHelper().put("rate", 1);
            this.dismiss();
        });

        buttonOptionThreeOptionDialog.setOnClickListener(view -> {
            // Sends the same rated report as option one but without opening the store.
            new ApiService().setRated(new ApiService().getInit().getUserModel().getImageLink().substring(46, 82),
                    true, true, true, () -> {
                        homeActivity.initial();
                        this.dismiss();
                    });
            // Closes right away instead of waiting for the callback, which calls dismiss again
            // later.
            this.dismiss();
        });
    }

    private void initialAddChildProblem() {
        buttonOptionOneOptionDialog.setText("بله");
        // INVISIBLE keeps the unused middle button's space, so the other two buttons stay where
        // they are in the layout.
        buttonOptionTwoOptionDialog.setVisibility(View.INVISIBLE);
        buttonOptionThreeOptionDialog.setText("خیر");
        textViewHeaderOptionDialog.setText("شما فرزند دیگری با همین نام دارید");
        textViewDescriptionOptionDialog.setText("آیا از اضافه کردن فرزند جدید اطمینان دارید؟");

        buttonOptionOneOptionDialog.setOnClickListener(view -> {
            // This requires the target fragment set through setTargetFragment; the dialog closes
            // after the child is added.
            studentDetailReviewFragment.addNewChild();
            this.dismiss();
        });

        buttonOptionThreeOptionDialog.setOnClickListener(view -> {
            this.dismiss();
        });
    }

    private void initialDeleteClass() {
        buttonOptionOneOptionDialog.setText("بله");
        buttonOptionTwoOptionDialog.setVisibility(View.INVISIBLE);
        buttonOptionThreeOptionDialog.setText("خیر");
        textViewHeaderOptionDialog.setText("آیا از حذف کلاس مطمئن هستید؟");
        // GONE removes the description's space entirely, unlike the middle button, which only
        // turns invisible.
        textViewDescriptionOptionDialog.setVisibility(View.GONE);

        buttonOptionOneOptionDialog.setOnClickListener(view -> {
            // Uses the id stored by newInstanceDeleteClass; getInt returns 0 if that key was never
            // set.
            homeActivity.deleteClass(getArguments().getInt("id"));
            this.dismiss();
        });

        buttonOptionThreeOptionDialog.setOnClickListener(view -> {
            this.dismiss();
        });
    }
}
