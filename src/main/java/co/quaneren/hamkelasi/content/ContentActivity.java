/*
 * Shows one content item whose id arrives in the content_id intent extra. onCreate binds the views
 * and then fetches the item, which is rendered by its type code as an HTML web view, an image
 * slider, or a list of downloadable files. The renderers share the fields position,
 * IsWebViewActive, Url and IsStatusBTN. IsStatusBTN decides whether the bottom button closes the
 * screen, opens Url in a browser, or opens the share dialog.
 */
package co.quaneren.hamkelasi.content;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.adapter.AnnouncementContentAdapter;
import co.quaneren.hamkelasi.base.BaseActivity;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.InfoContentModel;
import co.quaneren.hamkelasi.util.Downloader;
import co.quaneren.hamkelasi.util.GlideApp;
import co.quaneren.hamkelasi.util.GlobalFunction;
import co.quaneren.hamkelasi.util.MSG_Dialog;
import co.quaneren.hamkelasi.util.Utils;
import co.quaneren.hamkelasi.view.content.ShareDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ActivityUtils;

import java.io.File;

public class ContentActivity extends BaseActivity {

    /**
     * Index into the item's file list for the slider. The left and right frames change it, and it
     * survives each re-render.
     */
    private int position = 0;

    private TextView textViewContentTitleContentFragment, textViewDescriptionContentFragment;
    private ImageView imageViewContentFragment;
    private Button buttonShareContentFragment;
    private FrameLayout FRMRight, FRMLeft;
    private CardView cardViewContentFragment;
    private RecyclerView recyclerViewAnnouncementContentFragment;
    private LottieAnimationView lottieLoadingContentFragment;
    private WebView webViewContentFragment;
    private int id_content;
    private int contentId;
    /**
     * Button mode: 0 does nothing on click, 1 closes the screen, 2 opens Url, and 3 shows the
     * share dialog. Each renderer sets it.
     */
    private int IsStatusBTN = 0;
    private String Url = null;
    private String Backtory_Token = null;
    /**
     * Set by setWebView when the item has files, so that setSliderStory keeps the web view visible
     * and leaves the description to the HTML.
     */
    private Boolean IsWebViewActive = false;
    private ApiService apiService;

    private void initialView() {
        Log.i("TAGAGAAA", "hiii");
        Log.i("TAGAGAAA", String.valueOf(contentId));

        textViewContentTitleContentFragment = findViewById(R.id.tv_title);
        webViewContentFragment = findViewById(R.id.web_show);
        imageViewContentFragment = findViewById(R.id.iv_image);
        FRMRight = findViewById(R.id.FRM_Right);
        FRMLeft = findViewById(R.id.FRM_Left);
        cardViewContentFragment = findViewById(R.id.cv_card);
        textViewDescriptionContentFragment = findViewById(R.id.tv_description);
        buttonShareContentFragment = findViewById(R.id.bt_link_share);
        lottieLoadingContentFragment = findViewById(R.id.frm_progress_content);
        recyclerViewAnnouncementContentFragment = findViewById(R.id.REC_Announcement);

        setLinearLayoutForRecyclerView(recyclerViewAnnouncementContentFragment);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        apiService = new ApiService();

        // Falls back to 1 when the extra is missing.
        contentId = getIntent().getIntExtra("content_id", 1);

        // initialView must run first, because both initial's callback and the click listener below
        // use the views it looks up.
        initialView();
        initial();

        buttonShareContentFragment.setOnClickListener(v -> {
            switch (IsStatusBTN) {
                case 1:
                    onBackPressed();
                    break;
                case 2:
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(Url)));
                    break;
                case 3:
                    ShareDialog.newInstance(contentId).show(getSupportFragmentManager(), "");
                    break;
            }
        });

    }

    private void initial() {
        // Type codes: WV goes to the web view, NS and SS to the slider, and SA and NA to the file
        // list. Any other code only hides the loading animation.
        apiService.getContent(contentId, model -> {
            lottieLoadingContentFragment.setVisibility(View.GONE);
            switch (model.getType()) {
                case "WV":
                    setWebView(model);

                    break;
                case "NS":
                    setSliderStory(model);

                    break;
                case "SS":
                    setSliderStory(model);

                    break;
                case "SA":
                    setListAnnouncement(model);

                    break;
                case "NA":
                    setListAnnouncement(model);
                    break;
            }
        });

        // Read after the request is issued. The slider's image URLs embed this value, so they
        // carry the token only if this line runs before the response callback fires.
        Backtory_Token = apiService.getLocalProfile().getBacktoryToken();
    }

    private void setWebView(InfoContentModel model) {
        String mimeType = "text/html";
        String encoding = "utf-8";
        // Wraps the description in an HTML page using the two given colours. The asset base URL
        // lets that page refer to files in the app's assets folder.
        String htmlText = GlobalFunction.getInstance().getHtmlLayout(model.getDescription(), "#000000", "#ef8200");
        webViewContentFragment.loadDataWithBaseURL("file:///android_asset/", htmlText, mimeType, encoding, null);
        webViewContentFragment.setVisibility(View.VISIBLE);
        webViewContentFragment.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        webViewContentFragment.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // A non-null file list also shows the image slider under the HTML. IsWebViewActive is set
        // first so that setSliderStory keeps the web view and skips the plain-text description.
        if (model.getFiles_link() != null) {
            IsWebViewActive = true;
            cardViewContentFragment.setVisibility(View.VISIBLE);
            setSliderStory(model);
        } else {
            IsWebViewActive = false;
            cardViewContentFragment.setVisibility(View.GONE);
        }

        textViewContentTitleContentFragment.setText(model.getTitle());

        // With no link the button just closes the screen; otherwise it opens that link.
        if (model.getLink() == null) {
            buttonShareContentFragment.setText(R.string.gotIt);
            IsStatusBTN = 1;
        } else {
            buttonShareContentFragment.setText(R.string.openTheLink);
            Url = model.getLink();
            IsStatusBTN = 2;
        }
    }

    private void setSliderStory(InfoContentModel model) {
        // When called directly for NS or SS items, IsWebViewActive is still false, so the web view
        // is hidden and the description appears as plain text.
        if (!IsWebViewActive)
            webViewContentFragment.setVisibility(View.GONE);

        cardViewContentFragment.setVisibility(View.VISIBLE);

        textViewContentTitleContentFragment.setText(model.getTitle());

        if (model.getDescription() != null && !IsWebViewActive) {
            textViewDescriptionContentFragment.setText(model.getDescription());
            textViewDescriptionContentFragment.setVisibility(View.VISIBLE);
        }

        // Only SS items get the share button. NS items, and WV items passing through here, get
        // close or open-link depending on whether a link exists.
        if (!model.getType().equals("SS")) {
            if (model.getLink() == null) {
                buttonShareContentFragment.setText(R.string.gotIt);
                IsStatusBTN = 1;
            } else {
                buttonShareContentFragment.setText(R.string.openTheLink);
                Url = model.getLink();
                IsStatusBTN = 2;
            }
        } else {
            buttonShareContentFragment.setText(R.string.shareInStory);
            IsStatusBTN = 3;
        }

        InfoContentModel.Files_link files_link;
        if (!model.getFiles_link().isEmpty()) {
            // A single file hides both arrows and shows that file. Example with three files:
            // position 0 hides the left arrow, position 2 hides the right one, and position 1
            // shows both.
            if (model.getFiles_link().size() == 1) {
                FRMRight.setVisibility(View.GONE);
                FRMLeft.setVisibility(View.GONE);
                files_link = model.getFiles_link().get(0);
                // The image URL is the file link with its uuid and the stored token appended as
                // query parameters.
                String url = files_link.getLink() + "?uuid=" + files_link.getUuid() + "&token=" + Backtory_Token;
                imageViewContentFragment.setVisibility(View.VISIBLE);
                GlideApp
                        .with(this)
                        .load(url)
                        .placeholder(R.drawable.placeholder_image)
                        .into(imageViewContentFragment);
            } else {
                imageViewContentFragment.setVisibility(View.VISIBLE);
                if (position == 0) {
                    FRMLeft.setVisibility(View.GONE);
                } else {
                    FRMLeft.setVisibility(View.VISIBLE);
                }
                if (position == (model.getFiles_link().size() - 1)) {
                    FRMRight.setVisibility(View.GONE);
                } else {
                    FRMRight.setVisibility(View.VISIBLE);
                }

                files_link = model.getFiles_link().get(position);
                String url = files_link.getLink() + "?uuid=" + files_link.getUuid() + "&token=" + Backtory_Token;

                GlideApp
                        .with(this)
                        .load(url)
                        .placeholder(R.drawable.placeholder_image)
                        .into(imageViewContentFragment);


            }

        } else {
            cardViewContentFragment.setVisibility(View.GONE);
        }

        // Each tap moves position by one and re-renders the whole slider, which re-registers these
        // listeners and recomputes arrow visibility. Hiding the arrow at either end is what stops
        // position from leaving the list's range.
        FRMRight.setOnClickListener(v -> {
            position++;
            setSliderStory(model);
        });


        FRMLeft.setOnClickListener(v -> {
            position--;
            setSliderStory(model);
        });

    }

    private void setListAnnouncement(InfoContentModel model) {
        webViewContentFragment.setVisibility(View.GONE);
        cardViewContentFragment.setVisibility(View.GONE);
        recyclerViewAnnouncementContentFragment.setVisibility(View.VISIBLE);

        textViewContentTitleContentFragment.setText(model.getTitle());

        // The lambda's position is the tapped row and shadows the slider field. Tapping a row
        // downloads that file under its original name, and once the download hands back the file,
        // Utils.onInstall is run on it.
        AnnouncementContentAdapter adapter = new AnnouncementContentAdapter(this, model.getFiles_link(), position -> {
            try {
                new Downloader(ContentActivity.this, ContentActivity.this, model.getFiles_link().get(position).getLink(), model.getFiles_link().get(position).getOrig_name()) {
                    @Override
                    public void onAddresFile(File file) {
                        new Utils().onInstall(ContentActivity.this, file, ContentActivity.this.getApplicationContext());
                    }
                };
            } catch (Exception e) {
                e.printStackTrace();
                new MSG_Dialog(MSG_Dialog.Status.E, ActivityUtils.getTopActivity(), "فایل مورد نظر پیدا نشد");
            }
        });
        recyclerViewAnnouncementContentFragment.setAdapter(adapter);

        // NA items get close or open-link depending on the link; SA items get the
        // share-in-announcement button.
        if (model.getType().equals("NA")) {
            if (model.getLink() == null) {
                buttonShareContentFragment.setText(R.string.gotIt);
                IsStatusBTN = 1;
            } else {
                buttonShareContentFragment.setText(R.string.openTheLink);
                Url = model.getLink();
                IsStatusBTN = 2;
            }
        } else {
            buttonShareContentFragment.setText(R.string.shareInAnnouncement);
            IsStatusBTN = 3;
        }
    }
}
