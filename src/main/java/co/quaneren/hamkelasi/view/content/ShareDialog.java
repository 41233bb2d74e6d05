/*
 * Lets the user pick one or more classes and share with them the content item whose id was passed
 * to newInstance. onAttach creates the ApiService, and onCreateView inflates the layout and binds
 * the share button. init then loads the teacher's classes and, inside that callback, the class
 * grade info before it builds the adapter. The adapter reports each tap through onShareContent,
 * which toggles ids in Class_id, and submit_share sends the collected ids. Class_id stays null
 * until both loads have returned, so taps before then are dropped and a submit shows the error
 * message.
 */
package co.quaneren.hamkelasi.view.content;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.adapter.ShareContentAdapter;
import co.quaneren.hamkelasi.base.BaseDialog;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.util.MSG_Dialog;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BaseDialog implements ShareContentAdapter.SelectShareContent {

    private static final String KEY_IDCONTENT = "CONTENT";
    int id_content;
    RecyclerView rv_share;
    ShareContentAdapter adapter;
    /**
     * Class ids picked in the adapter, in tap order; null until init's nested callback creates it.
     */
    List<Integer> Class_id;
    private Context context;
    ApiService apiService;

    public ShareDialog() {

    }

    /**
     * Stores the content id in the arguments bundle, where init reads it back under KEY_IDCONTENT.
     */
    public static ShareDialog newInstance(int contentId) {
        ShareDialog dialog = new ShareDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_IDCONTENT, contentId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = activity;
        apiService = new ApiService();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The no-title feature is requested here, before the inflated view becomes the
            // dialog's content, because a window's features must be requested before its content
            // is set.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_share, container, false);

        rv_share = view.findViewById(R.id.rv_share);
        ButterKnife.bind(this, view);

        init();

        return view;
    }

    private void init() {
        id_content = getArguments().getInt(KEY_IDCONTENT);
        rv_share.setLayoutManager(new LinearLayoutManager(context));
        // The two requests are chained: classGradeInfo is only issued once teacherClass has
        // returned, so the adapter receives both results together.
        apiService.teacherClass(model -> {
                    apiService.classGradeInfo(list -> {
                        adapter = new ShareContentAdapter(model.getResults(), list, context, ShareDialog.this);
                        rv_share.setAdapter(adapter);
                        Class_id = new ArrayList<>();
                    });
                }
        );
    }

    @OnClick(R.id.bt_share)
    void submit_share() {
        // An empty selection, or one not yet created, sends nothing and shows the Status.E message
        // instead.
        if (Class_id != null && Class_id.size() != 0) {
            // Unboxes the list into the int[] that setShareContent takes; for example [7, 3]
            // becomes {7, 3}.
            int[] class_ids = new int[Class_id.size()];
            for (int i = 0; i < Class_id.size(); i++) {
                class_ids[i] = Class_id.get(i);
            }
            apiService.setShareContent(class_ids, id_content,
                    () -> {
                        // On success the selection is emptied before the dialog closes.
                        Class_id.clear();
                        new MSG_Dialog(MSG_Dialog.Status.I, getActivity(), "عملیات با موفقیت انجام شد.");
                        ShareDialog.this.dismiss();
                    });
        } else
            new MSG_Dialog(MSG_Dialog.Status.E, getActivity(), "لطفا یکی از موارد را جهت اشتراک گذاری انتخاب کنید.");

    }

    @Override
    public void onShareContent(int id) {

        if (Class_id != null) {
            int index;
            // Toggles the id: an id already present is removed and any other id is appended.
            // remove(int) takes a position, so the id is first turned into its index; for example
            // [7, 3] with id 3 gives index 1 and leaves [7], while id 5 gives [7, 3, 5].
            if (Class_id.contains(id)) {
                index = Class_id.indexOf(id);
                Class_id.remove(index);
            } else
                Class_id.add(id);

        }
    }


}
