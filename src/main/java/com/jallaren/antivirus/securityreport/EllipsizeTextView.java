package com.jallaren.antivirus.securityreport;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** A one-line text that ends in "…" when it is too long for its width. */
public class EllipsizeTextView extends TextView {

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetEllipsize();
    }

    /** Sets the cut again, so that the next setText is measured and cut afresh. */
    public void resetEllipsize() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        requestLayout();
    }
}
