package co.quaneren.hamkelasi.util;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

/**
 * The word of an icon-only control that the screens show and hide: the control is the view named
 * by android:labelFor in the nearest enclosing layout, and the label takes its visibility before
 * each draw. Each label has an android:id of its own: a label without one gets a generated id,
 * whose resource name Calligraphy fails to look up.
 */
public class ControlLabel extends AppCompatTextView implements ViewTreeObserver.OnPreDrawListener {

    public ControlLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onPreDraw() {
        View control = null;
        for (ViewParent parent = getParent(); control == null && parent instanceof View; parent = parent.getParent())
            control = ((View) parent).findViewById(getLabelFor());
        if (control == null || control.getVisibility() == getVisibility())
            return true;
        setVisibility(control.getVisibility());
        return false;
    }
}
