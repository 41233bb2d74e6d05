/*
 * Shows the FAQ page by loading one fixed web address into a WebView with JavaScript turned on.
 */
package co.quaneren.hamkelasi.view.faq;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import co.quaneren.hamkelasi.R;

public class FAQFragment extends Fragment {

    /**
     * Needs no arguments because the page address is fixed.
     */
    public static FAQFragment newInstance() {
        return new FAQFragment();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faq, container, false);

        WebView webView = view.findViewById(R.id.webViewFAQFragment);
        // This call is what the SetJavaScriptEnabled suppression on this method covers.
        webView.getSettings().setJavaScriptEnabled(true);
        // No WebView state is saved, so the page loads again each time the view is created.
        webView.loadUrl("https://backend.school-app.example/faq/");

        return view;
    }
}
