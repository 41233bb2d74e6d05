/*
 * Shows a two-choice dialog and reports the choice to the fragment set as its target, through
 * OnGetStatusImage. The camera image sends 2, the gallery image sends 1, and then the dialog
 * closes. The tag the dialog is shown with sets its look: any tag other than "Story" relabels the
 * first choice and gives it a folder icon, and "support" also turns both choices into buttons that
 * open a web address. onAttach has to run before onCreateView, because it stores the context used
 * for drawables and the listener that the click handlers call.
 */
package co.quaneren.hamkelasi.view.fragmentStory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.BaseDialog;

public class StatusImageDialog extends BaseDialog {
    @BindView(R.id.img_camera)
    ImageView imgCamera;
    @BindView(R.id.txt_file)
    TextView txtFile;
    @BindView(R.id.txt_image)
    TextView txtImage;
    @BindView(R.id.img_gallery)
    ImageView imageViewGallery;

    private Context context;
    private Unbinder unbinder;
    private OnGetStatusImage getStatusImage;

    public interface OnGetStatusImage {
        void onStatusImage(int type);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // A target fragment that does not implement OnGetStatusImage makes this cast throw
        // ClassCastException while the dialog attaches.
        getStatusImage = (OnGetStatusImage) getTargetFragment();
    }

    public static StatusImageDialog newInstance() {
        return new StatusImageDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The transparent window background lets the inflated layout draw its own shape.
        // requestFeature is called before any content is set, because the window rejects feature
        // requests after that.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_status_image, container, false);
        // Binding fills the four annotated fields and attaches debounced listeners that call
        // submit_camera and submit_gallery. The returned Unbinder is kept so onDestroyView can
        // release them.
        unbinder = ButterKnife.bind(this, view);
        String tag = getTag();
        assert tag != null;
        // The "support" tag also passes this test, so it first gets the folder text and icon, and
        // initialSupport then replaces the icon and hides the text.
        if (!tag.equals("Story")) {
            txtFile.setText("فایل");
            imgCamera.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_folder));
        }
        if (getTag().equals("support")) {
            initialSupport();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views and detaches their click listeners. A second unbind on
        // the same Unbinder throws IllegalStateException.
        unbinder.unbind();
    }


    @OnClick(R.id.img_camera)
    void submit_camera() {
        // The target receives 2 for the camera choice and 1 for the gallery choice.
        getStatusImage.onStatusImage(2);
        dismiss();
    }

    @OnClick(R.id.img_gallery)
    void submit_gallery() {
        getStatusImage.onStatusImage(1);
        dismiss();
    }

    // Turns the two choices into support links instead of camera/gallery pickers
    private void initialSupport() {
        imgCamera.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.telegram));
        imageViewGallery.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sorush));
        txtFile.setVisibility(View.GONE);
        txtImage.setVisibility(View.GONE);
        // These listeners replace the ones installed by binding, so in support mode submit_camera
        // and submit_gallery never run. The target gets no callback, and the dialog stays open
        // after the address is opened.
        imageViewGallery.setOnClickListener(view -> {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://t.me/example_support")));
        });
        imgCamera.setOnClickListener(view -> {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://t.me/example_support")));
        });
    }
}
