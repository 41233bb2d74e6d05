// Stand-in for lib.kingja.switchbutton.SwitchMultiButton (SwitchMultiButton): a row of tabs, one selected, reporting switches.
package lib.kingja.switchbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Tabs come from the XML attribute app:switchTabs (a string-array), the first selection from
 * app:selectedTab; app:selectedColor, app:textSize, app:strokeWidth and app:strokeRadius style it.
 * The attributes are the app's own (declared in its attrs.xml), so they are found by name and read
 * through their resource ids. Each tab is a TextView child; tapping one selects it and calls the
 * OnSwitchListener with its position and text.
 */
public class SwitchMultiButton extends LinearLayout {
    public interface OnSwitchListener {
        void onSwitch(int position, String tabText);
    }

    private static final String[] ATTRS = {"switchTabs", "selectedTab", "selectedColor", "textSize", "strokeWidth", "strokeRadius"};

    private CharSequence[] tabs = new CharSequence[0];
    private int selectedTab;
    private int selectedColor = 0xFFEB7B00;
    private float textSize;
    private int strokeWidth;
    private float strokeRadius;
    private OnSwitchListener listener;

    public SwitchMultiButton(Context context) {
        this(context, null);
    }

    public SwitchMultiButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchMultiButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        strokeWidth = Math.round(density);
        strokeRadius = 4 * density;
        if (attrs != null) {
            readAttributes(context, attrs);
        }
        build();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Resource ids of the attributes present, in ascending order as obtainStyledAttributes wants.
        long[] found = new long[ATTRS.length];
        int count = 0;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            int which = Arrays.asList(ATTRS).indexOf(attrs.getAttributeName(i));
            int id = attrs.getAttributeNameResource(i);
            if (which >= 0 && id != 0) {
                found[count++] = ((long) id << 8) | which;
            }
        }
        Arrays.sort(found, 0, count);
        int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            ids[i] = (int) (found[i] >>> 8);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, ids);
        try {
            for (int i = 0; i < count; i++) {
                switch (ATTRS[(int) (found[i] & 0xFF)]) {
                    case "switchTabs":
                        CharSequence[] texts = a.getTextArray(i);
                        if (texts != null) {
                            tabs = texts;
                        }
                        break;
                    case "selectedTab":
                        selectedTab = a.getInt(i, 0);
                        break;
                    case "selectedColor":
                        selectedColor = a.getColor(i, selectedColor);
                        break;
                    case "textSize":
                        textSize = a.getDimension(i, textSize);
                        break;
                    case "strokeWidth":
                        strokeWidth = a.getDimensionPixelSize(i, strokeWidth);
                        break;
                    default:
                        strokeRadius = a.getDimension(i, strokeRadius);
                        break;
                }
            }
        } finally {
            a.recycle();
        }
    }

    private void build() {
        removeAllViews();
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setPadding(0, strokeWidth * 6, 0, strokeWidth * 6);
            tab.setOnClickListener(v -> {
                setSelectedTab(position);
                if (listener != null) {
                    listener.onSwitch(position, tabs[position].toString());
                }
            });
            // Each tab here is a child TextView taking an equal share of the width, whereas the
            // library paints all its tabs itself on a single view with no children.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        setSelectedTab(selectedTab);
    }

    public SwitchMultiButton setOnSwitchListener(OnSwitchListener onSwitchListener) {
        listener = onSwitchListener;
        return this;
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    /** Selects a tab without calling the listener (only a tap does). */
    public SwitchMultiButton setSelectedTab(int position) {
        selectedTab = tabs.length == 0 ? 0 : Math.max(0, Math.min(position, tabs.length - 1));
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == selectedTab;
            GradientDrawable background = new GradientDrawable();
            background.setColor(selected ? selectedColor : Color.TRANSPARENT);
            background.setStroke(strokeWidth, selectedColor);
            background.setCornerRadius(strokeRadius);
            tab.setBackground(background);
            tab.setTextColor(selected ? Color.WHITE : selectedColor);
            tab.setSelected(selected);
        }
        return this;
    }
}
