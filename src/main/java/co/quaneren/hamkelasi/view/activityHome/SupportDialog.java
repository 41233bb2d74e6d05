/*
 * A title-less dialog with a transparent background and two image buttons. Each button opens a
 * fixed support web address through an ACTION_VIEW intent, so any app that handles the link can
 * show it.
 */
package co.quaneren.hamkelasi.view.activityHome;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import co.quaneren.hamkelasi.R;

public class SupportDialog extends DialogFragment {

    public static SupportDialog newInstance() {
        return new SupportDialog();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_support, container, false);
        // The transparent background lets the layout's own shape show. The no-title feature must
        // be requested before the content is set.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ImageView imageViewTelegram = view.findViewById(R.id.imageViewTelegram);
        ImageView imageViewSorush = view.findViewById(R.id.imageViewSorush);
        // The listener's view1 parameter is unused. The address is the same on every tap.
        imageViewSorush.setOnClickListener(view1 -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://messenger-one.example/supportdesk")));
        });
        imageViewTelegram.setOnClickListener(view1 -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://messenger-two.example/supportdesk")));
        });

        return view;
    }
}
