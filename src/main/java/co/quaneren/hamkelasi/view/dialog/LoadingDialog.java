/*
 * Shows a loading popup with an animation view and optional header and description lines, all
 * taken from the fragment arguments. newInstance stores both strings. onCreateView sets up the
 * window, inflates the layout, binds the views through initialView and then fills them through
 * initial. Each line is hidden when its argument is empty.
 */
package co.quaneren.hamkelasi.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.BaseDialog;

import com.airbnb.lottie.LottieAnimationView;

public class LoadingDialog extends BaseDialog {

    private LottieAnimationView lottieLoadingDialog;
    private TextView
            textViewDecLoadingDialog,
            textViewHeaderLoadingDialog;



    public LoadingDialog() {
    }


    /**
     * An empty string for either argument hides the matching text view. Both values are read back
     * under these same keys in initial.
     */
    public static LoadingDialog newInstance(String header, String dec) {
        Bundle args = new Bundle();
        args.putString("header", header);
        args.putString("dec", dec);
        LoadingDialog fragment = new LoadingDialog();
        fragment.setArguments(args);
        return fragment;
    }


    private void initialView(View view) {
        lottieLoadingDialog = view.findViewById(R.id.lottieLoadingDialog);
        textViewHeaderLoadingDialog = view.findViewById(R.id.textViewHeaderLoadingDialog);
        textViewDecLoadingDialog = view.findViewById(R.id.textViewDecLoadingDialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both window changes run in onCreateView, before the dialog gets its content view, which
        // requestFeature requires. The transparent background leaves only the inflated layout
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Back press cannot dismiss it, so only calling code can close the dialog. Set on the
        // fragment, which hands it to the dialog again when the dialog is set up.
        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_loading, container, false);
        initialView(view);
        initial();

        // The listener returns false for every key, including back, so it consumes nothing and key
        // handling falls through to the dialog.
        this.getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return false;
            }
            return false;
        });

        return view;
    }

    /**
     * The text is set first, and then any view whose argument is the empty string is set to GONE
     * so it takes no space. For example, newInstance("Loading", "") shows only the header.
     */
    private void initial() {
        textViewHeaderLoadingDialog.setText(getArguments().getString("header"));
        textViewDecLoadingDialog.setText(getArguments().getString("dec"));
        if (getArguments().getString("header").equals("")) {
            textViewHeaderLoadingDialog.setVisibility(View.GONE);
        }
        if (getArguments().getString("dec").equals("")) {
            textViewDecLoadingDialog.setVisibility(View.GONE);
        }
    }
}
