/*
 * Dialog on the dialog_input layout, set up for one of two modes by the tag it is shown with,
 * AddClass or initialAddChildToClass; both modes keep only the first text field. onAttach captures
 * the host activity, an ApiService and the optional userModel from the arguments. onCreateView
 * sets up the window, inflates the layout, finds the views through initialView and makes cancel
 * dismiss. It then applies the mode's header, description, hint and button texts. A tag matching
 * neither mode leaves the layout's texts untouched.
 */
package co.quaneren.hamkelasi.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.BaseDialog;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.InitialModel;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;

public class InputDialog extends BaseDialog {

    private ApiService apiService;
    private ImageView imageViewHeaderInputDialog;
    private TextView textViewHeaderInputDialog, textViewDescriptionInputDialog;
    private EditText editTextInputDialog1, editTextInputDialog2, editTextInputDialog3;

    private Button buttonOkInputDialog, buttonCancelDialog;

    private InitialModel.UserModel userModel;
    HomeeActivity homeeActivity;

    /**
     * Creates the dialog with an empty arguments bundle, so onAttach reads a null userModel.
     */
    public static InputDialog newInstance() {
        Bundle args = new Bundle();
        InputDialog fragment = new InputDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance, but carries userModel as a Parcelable under the key that onAttach
     * reads.
     */
    public static InputDialog newInstanceAddClass(InitialModel.UserModel userModel) {
        Bundle args = new Bundle();
        args.putParcelable("userModel", userModel);
        InputDialog fragment = new InputDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the hosting activity to be a HomeeActivity; any other host throws
        // ClassCastException here.
        homeeActivity = (HomeeActivity) getActivity();
        apiService = new ApiService();
        // getParcelable returns null when the key is absent, as it is for newInstance.
        userModel = getArguments().getParcelable("userModel");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_input, container, false);
        // initialView must run before the listener and mode setup below, because they use the
        // fields it assigns.
        initialView(view);

        buttonCancelDialog.setOnClickListener(v -> {
            dismiss();
        });

        // The tag given when the dialog is shown selects the mode; a switch on a null String
        // throws NullPointerException, so the dialog must be shown with a tag.
        switch (getTag()) {
            case "initialAddChildToClass":
                initialAddChildToClass();
                break;
            case "AddClass":
                initialAddClass();
                break;
        }

        return view;
    }


    private void initialView(View view) {
        imageViewHeaderInputDialog = view.findViewById(R.id.imageViewHeaderInputDialog);
        textViewHeaderInputDialog = view.findViewById(R.id.textViewHeaderInputDialog);
        editTextInputDialog1 = view.findViewById(R.id.editText1InputDialog);
        editTextInputDialog2 = view.findViewById(R.id.editText2InputDialog);
        editTextInputDialog3 = view.findViewById(R.id.editText3InputDialog);
        buttonOkInputDialog = view.findViewById(R.id.buttonOkInputDialog);
        buttonCancelDialog = view.findViewById(R.id.buttonCancelDialog);
        textViewDescriptionInputDialog = view.findViewById(R.id.textViewDescriptionInputDialog);
    }

    private void initialAddClass() {
        imageViewHeaderInputDialog.setVisibility(View.GONE);
        textViewHeaderInputDialog.setText("اضافه کردن کلاس");
        textViewDescriptionInputDialog.setText("کد دریافت شده از طرف معلم را وارد نمایید");
        editTextInputDialog1.setHint("کد دعوت");
        buttonOkInputDialog.setText("تایید");
        buttonCancelDialog.setText("انصراف");
        editTextInputDialog2.setVisibility(View.GONE);
        editTextInputDialog3.setVisibility(View.GONE);
    }

    /**
     * Same steps as initialAddClass, differing only in the header text; fields 2 and 3 are hidden
     * so a single input remains.
     */
    private void initialAddChildToClass() {
        imageViewHeaderInputDialog.setVisibility(View.GONE);
        textViewHeaderInputDialog.setText("اضافه کردن فرزند به کلاس");
        textViewDescriptionInputDialog.setText("کد دریافت شده از طرف معلم را وارد نمایید");
        editTextInputDialog1.setHint("کد دعوت");
        buttonOkInputDialog.setText("تایید");
        buttonCancelDialog.setText("انصراف");
        editTextInputDialog2.setVisibility(View.GONE);
        editTextInputDialog3.setVisibility(View.GONE);
    }
}
