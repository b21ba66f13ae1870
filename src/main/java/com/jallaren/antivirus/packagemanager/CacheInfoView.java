package com.jallaren.antivirus.packagemanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.Serializable;

/**
 * The details screen's size text. PackageSizeObserver hands it to the UI thread inside a Bundle,
 * hence Serializable.
 */
public class CacheInfoView extends TextView implements Serializable {

    public CacheInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
