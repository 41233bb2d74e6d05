/*
 * Shows one content item fetched by id and picks its layout from the item's type code: an HTML web
 * view (optionally with an image slider), an image slider story, or a list of attached files that
 * download and install on tap. Each path also sets the title and decides what the bottom button
 * does by storing a mode in IsStatusBTN, which the click handler in onCreateView reads. Mode 1
 * goes back, mode 2 opens Url in an external viewer, and mode 3 opens a share dialog for the
 * content. The slider keeps its current image index in position and redraws itself when the left
 * or right arrow frame is tapped. The loading animation is stopped as soon as the response
 * arrives.
 */
package co.quaneren.hamkelasi.view.content;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.adapter.AnnouncementContentAdapter;
import co.quaneren.hamkelasi.base.BaseFragment;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.InfoContentModel;
import co.quaneren.hamkelasi.util.Downloader;
import co.quaneren.hamkelasi.util.GlideApp;
import co.quaneren.hamkelasi.util.GlobalFunction;
import co.quaneren.hamkelasi.util.MSG_Dialog;
import co.quaneren.hamkelasi.util.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ActivityUtils;

import java.io.File;

public class InfoContentFragment extends BaseFragment {
    /**
     * Stays 0 until the content loads, so a button click before then hits the default branch and
     * does nothing.
     */
    private int IsStatusBTN = 0;
    private String Url = null;
    /**
     * Read from the locally stored profile in initial(). setSliderStory appends it to each image
     * URL as the token query parameter.
     */
    private String Backtory_Token = null;
    /**
     * Set by setWebView before it calls setSliderStory. It keeps the slider from hiding the web
     * view and from repeating the description in the plain text view.
     */
    private Boolean IsWebViewActive = false;

    private WebView webViewContentFragment;
    private TextView textViewContentTitleContentFragment;
    private ImageView imageViewContentFragment;
    private FrameLayout FRMRight;
    private FrameLayout FRMLeft;
    private CardView cardViewContentFragment;
    private TextView textViewDescriptionContentFragment;
    private Button buttonShareContentFragment;
    private RecyclerView recyclerViewAnnouncementContentFragment;
    private LottieAnimationView lottieLoadingContentFragment;

    private int id_content;
    /**
     * Index of the slider image on screen. It starts at 0 and changes only through the arrow frame
     * clicks.
     */
    private int position = 0;
    private int contentId;
    private ApiService apiService;

    public static InfoContentFragment newInstance(int contentId) {
        InfoContentFragment infoContentFragment = new InfoContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("contentId", contentId);
        infoContentFragment.setArguments(bundle);
        return infoContentFragment;
    }

    private void initialView(View view) {
        textViewContentTitleContentFragment = view.findViewById(R.id.tv_title);
        webViewContentFragment = view.findViewById(R.id.web_show);
        imageViewContentFragment = view.findViewById(R.id.iv_image);
        FRMRight = view.findViewById(R.id.FRM_Right);
        FRMLeft = view.findViewById(R.id.FRM_Left);
        cardViewContentFragment = view.findViewById(R.id.cv_card);
        textViewDescriptionContentFragment = view.findViewById(R.id.tv_description);
        buttonShareContentFragment = view.findViewById(R.id.bt_link_share);
        lottieLoadingContentFragment = view.findViewById(R.id.frm_progress_content);
        recyclerViewAnnouncementContentFragment = view.findViewById(R.id.REC_Announcement);
        setLinearLayoutForRecyclerView(recyclerViewAnnouncementContentFragment, false, true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // contentId is read in onAttach, which runs before onCreateView calls initial(), so the
        // request already has its id.
        contentId = getArguments().getInt("contentId");
        apiService = new ApiService();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_content, container, false);
        initialView(view);
        initial();
        // Dispatches on the mode that the last layout method stored. Mode 2 relies on Url having
        // been set in the same branch that set the mode.
        buttonShareContentFragment.setOnClickListener(v -> {
         switch (IsStatusBTN) {
            case 1:
             getActivity().onBackPressed();
             break;
            case 2:
             getContext().startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(Url)));
             break;
            case 3:
                ShareDialog.newInstance(contentId).show(getChildFragmentManager(), "");
             break;
            default:
             break;
         }
        });
       
        return view;
    }

    private void initial() {
        apiService.getContent(contentId, model -> {
         //stop animation
            lottieLoadingContentFragment.setVisibility(View.GONE);
            lottieLoadingContentFragment.cancelAnimation();
         // WV goes to the web view. NS and SS go to the slider. SA and NA go to the file list. For
         // any other type only the loading animation stops and nothing else is filled in.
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
            default:
             break;
         }
        });
        Backtory_Token = apiService.getLocalProfile().getBacktoryToken();
    }

    /**
     * Wraps the description in the HTML layout from GlobalFunction with the two given colours. The
     * base URL points at the app's bundled assets, so relative references in the HTML resolve
     * there.
     */
    private void setWebView(InfoContentModel model) {
        //Description
        webViewContentFragment.loadDataWithBaseURL("file:///android_asset/",
                GlobalFunction.getInstance().getHtmlLayout(model.getDescription(),
                        "#000000", "#ef8200"), "text/html", "utf-8", null);

        //make webview visibe in screen
        webViewContentFragment.setVisibility(View.VISIBLE);

        // overscroll only when the content is scrollable
        webViewContentFragment.setOverScrollMode(WebView.OVER_SCROLL_IF_CONTENT_SCROLLS);

        // scrollbar drawn over the content at the view's edge
        webViewContentFragment.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        //if WebView have image slider
        if (model.getFiles_link() != null) {
            // The flag must be set before calling setSliderStory, which checks it to leave the web
            // view visible and skip the text description.
            IsWebViewActive = true;
            //make CardView visible in screen
            cardViewContentFragment.setVisibility(View.VISIBLE);
            setSliderStory(model);
        } else {
            this.IsWebViewActive = false;
            //hide CardView
            cardViewContentFragment.setVisibility(View.GONE);
        }

        //Title
        textViewContentTitleContentFragment.setText(model.getTitle());

        //button opens the link if there is one, otherwise closes the page
        if (model.getLink() == null) {
            // setSliderStory may already have set the button above. Because this block runs after
            // it, the web view's own choice is the one that stays.
            buttonShareContentFragment.setText(R.string.gotIt);
            this.IsStatusBTN = 1;
        } else {
            buttonShareContentFragment.setText(R.string.openTheLink);
            Url = model.getLink();
            IsStatusBTN = 2;
        }

    }

    /**
     * Renders the image at position and re-registers the arrow handlers, which call this method
     * again after moving position. Visibility of the card, description and button mode is also
     * decided here for story types.
     */
    private void setSliderStory(InfoContentModel model) {
        //Hide WebView if Not active
        if(!IsWebViewActive)
            webViewContentFragment.setVisibility(View.GONE);

        //make CardView visible in screen
        cardViewContentFragment.setVisibility(View.VISIBLE);
        textViewContentTitleContentFragment.setText(model.getTitle());
        if (model.getDescription() != null) {
            if (!IsWebViewActive) {
                //write Description into the text view
                textViewDescriptionContentFragment.setText(model.getDescription());
                //make description visibe in screen
                textViewDescriptionContentFragment.setVisibility(View.VISIBLE);
            }
        }

        //"SS" stories get the share button
        if (!model.getType().equals("SS")) {
            if (model.getLink() == null) {
                buttonShareContentFragment.setText(R.string.gotIt);
                this.IsStatusBTN = 1;
            } else {
                buttonShareContentFragment.setText(R.string.openTheLink);
                Url = model.getLink();
                IsStatusBTN = 2;
            }

        } else {
            buttonShareContentFragment.setText(R.string.shareInStory);
            IsStatusBTN = 3;
        }
        //If Story Had Imageslider
        if (model.getFiles_link() != null && !model.getFiles_link().isEmpty()) {
            // A single image hides both arrows. With several images the left arrow is hidden at
            // index 0 and the right arrow at the last index, which keeps position in range. For
            // example, with 3 images, position 0 shows only the right arrow, 1 shows both and 2
            // shows only the left.
            if (model.getFiles_link().size() == 1) {
                FRMRight.setVisibility(View.GONE);
                FRMLeft.setVisibility(View.GONE);

                // The image URL is the file link followed by its uuid and the stored token as
                // query parameters.
                String url = model.getFiles_link().get(0).getLink() + "?uuid=" +
                        model.getFiles_link().get(0).getUuid() + "&token=" +
                        Backtory_Token;
                imageViewContentFragment.setVisibility(View.VISIBLE);
                GlideApp.with(getContext()).load(url)
                        .placeholder(R.drawable.placeholder_image).into(imageViewContentFragment);
            } else {
                imageViewContentFragment.setVisibility(View.VISIBLE);
                if (position == 0)
                    FRMLeft.setVisibility(View.GONE);
                else
                    FRMLeft.setVisibility(View.VISIBLE);
                if (position == model.getFiles_link().size() - 1)
                    FRMRight.setVisibility(View.GONE);
                else
                    FRMRight.setVisibility(View.VISIBLE);
                InfoContentModel.Files_link files_link = model.getFiles_link().get(position);
                String url = files_link.getLink() + "?uuid=" + files_link.getUuid()
                        + "&token=" + Backtory_Token;
                GlideApp.with(getContext()).load(url)
                        .placeholder(R.drawable.placeholder_image).into(imageViewContentFragment);

            }

        } else {
            // Without any files the card is hidden entirely, including when setWebView had just
            // made it visible.
            cardViewContentFragment.setVisibility(View.GONE);
        }
        // Each call sets new listeners that replace the previous ones. A click moves position by
        // one and re-renders with the same model.
        FRMRight.setOnClickListener(v -> {
            position += 1;
            setSliderStory(model);
        });
        FRMLeft.setOnClickListener(v -> {
            position -= 1;
            setSliderStory(model);
        });
    }

    private void setListAnnouncement(InfoContentModel model) {
        //hide webView and Cardview , visible to Recycler
        webViewContentFragment.setVisibility(View.GONE);
        // The announcement layout uses only the title, the file list and the button. The web view
        // and slider card are hidden.
        cardViewContentFragment.setVisibility(View.GONE);
        recyclerViewAnnouncementContentFragment.setVisibility(View.VISIBLE);
        //Title
        textViewContentTitleContentFragment.setText(model.getTitle());

        //Adapter
        AnnouncementContentAdapter adapter = new AnnouncementContentAdapter(getContext(),
                model.getFiles_link(), position -> {
         try {
             // Starts a download of the tapped file under its original name. When the file's
             // location is reported, it is handed to Utils.onInstall with this fragment's activity
             // and context.
             new Downloader(getContext(),getActivity(),
                     model.getFiles_link().get(position).getLink(),
                     model.getFiles_link().get(position).getOrig_name()){
                 @Override
                 public void onAddresFile(File file) {
                     new Utils().onInstall(InfoContentFragment.this.getActivity(),file,InfoContentFragment.this.getContext());
                 }
             };
         } catch (Exception e) {
          e.printStackTrace();
          // If setting up the download throws, the stack trace is printed and an error dialog with
          // a fixed message is shown on the current top activity.
          new MSG_Dialog(MSG_Dialog.Status.E, ActivityUtils.getTopActivity(),
                  "فایل مورد نظر پیدا نشد");
         }
        });
        recyclerViewAnnouncementContentFragment.setAdapter(adapter);


        // Type NA uses the link/"got it" choice. Any other type reaching this method, SA in
        // initial(), gets the share button in mode 3.
        if (model.getType().equals("NA")) {
            if (model.getLink() == null) {
                buttonShareContentFragment.setText(R.string.gotIt);
                this.IsStatusBTN = 1;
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
