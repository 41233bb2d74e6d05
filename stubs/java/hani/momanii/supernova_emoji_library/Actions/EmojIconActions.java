// Stand-in for hani.momanii.supernova_emoji_library.Actions.EmojIconActions (SuperNova-Emoji): the emoji button toggles a small emoji panel typing into the field.
package hani.momanii.supernova_emoji_library.Actions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

/**
 * After {@link #ShowEmojIcon()}, tapping the emoji button opens (or closes) a PopupWindow at the
 * bottom of the root view: one scrollable row of emoji; tapping one replaces the field's selection
 * with it (or inserts it at the cursor, or at the end when the field has no cursor). The panel
 * closes when the root view leaves the window.
 */
public class EmojIconActions {
    private static final String[] EMOJI = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18",
            "\uD83D\uDE0E", "\uD83E\uDD14", "\uD83D\uDE22", "\uD83D\uDE2E", "\uD83D\uDE21",
            "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83D\uDCAA", "\u2764\uFE0F",
            "\uD83C\uDF39", "\uD83C\uDF89", "\uD83D\uDCDA", "\u270F\uFE0F", "\u2B50"};

    private final Context context;
    private final View rootView;
    private final EmojiconEditText editText;
    private final ImageView emojiButton;
    private PopupWindow popup;

    public EmojIconActions(Context context, View rootView, EmojiconEditText editText, ImageView emojiButton) {
        this.context = context;
        this.rootView = rootView;
        this.editText = editText;
        this.emojiButton = emojiButton;
    }

    public void ShowEmojIcon() {
        emojiButton.setOnClickListener(v -> toggle());
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (popup != null) {
                    popup.dismiss();
                }
            }
        });
    }

    private void toggle() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return;
        }
        if (popup == null) {
            popup = new PopupWindow(panel(rootView.getContext() != null ? rootView.getContext() : context),
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popup.setOutsideTouchable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
        popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    private View panel(Context ctx) {
        LinearLayout row = new LinearLayout(ctx);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, ctx.getResources().getDisplayMetrics());
        for (String emoji : EMOJI) {
            TextView key = new TextView(ctx);
            key.setText(emoji);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            key.setPadding(pad, pad, pad, pad);
            key.setOnClickListener(v -> type(emoji));
            row.addView(key);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(ctx);
        scroll.addView(row);
        return scroll;
    }

    private void type(String emoji) {
        Editable text = editText.getText();
        int a = editText.getSelectionStart();
        int b = editText.getSelectionEnd();
        int start = a < 0 || b < 0 ? text.length() : Math.min(a, b);
        int end = a < 0 || b < 0 ? text.length() : Math.max(a, b);
        text.replace(start, end, emoji);
    }
}
