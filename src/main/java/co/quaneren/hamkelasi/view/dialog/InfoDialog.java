/*
 * Dialog on the dialog_input layout whose setup is chosen by a status string passed to
 * newInstance. onAttach reads the status back from the arguments. onCreateView makes the window
 * transparent and untitled and inflates the layout. Only for the status initialAddChildToClass
 * does it fill in the header, description and button labels; any other status leaves the layout as
 * inflated.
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

public class InfoDialog extends BaseDialog {

    private ImageView imageViewHeaderInputDialog;
    private TextView textViewHeaderInputDialog, textViewDescriptionInputDialog;
    private EditText editTextRow1InfoDialog, editTextRow2InfoDialog, editTextRow3InfoDialog;

    private Button buttonOkInputDialog, buttonCancelDialog;

    private String status;

    public static InfoDialog newInstance(String status) {
        Bundle args = new Bundle();
        args.putString("status", status);
        InfoDialog fragment = new InfoDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Expects the dialog to come from newInstance: status must be non-null, because
        // onCreateView calls equals on it.
        status = getArguments().getString("status");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Requested before the inflated view becomes the dialog's content, because window features
        // must be set before content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_input, container, false);
        initialView(view);
        if (status.equals("initialAddChildToClass"))
            initialAddChildToClass();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initialView(View view) {
    }

    private void initialAddChildToClass() {
        imageViewHeaderInputDialog.setVisibility(View.GONE);
        textViewHeaderInputDialog.setText("اطلاعات فرزند شما");
        textViewDescriptionInputDialog.setText("در صورت ");
        buttonOkInputDialog.setText("تایید");
        buttonCancelDialog.setText("انصراف");
    }
}
