package com.jallaren.antivirus.packagemanager;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nqmobile.antivirus20.multilang.R;

/**
 * The actions popup that an expanded row opens under its expand icon: one or two buttons
 * (popup_first, popup_second) reported to the listener. Closing it gives the row its expand
 * icon back.
 */
class RowPopup implements PopupWindow.OnDismissListener {
    private final View row;

    private RowPopup(View row) {
        this.row = row;
    }

    /** secondText 0 leaves out the second button. */
    static PopupWindow show(View row, int firstText, int secondText, View.OnClickListener listener) {
        View content = LayoutInflater.from(row.getContext()).inflate(R.layout.package_popup, null);
        Button first = (Button) content.findViewById(R.id.popup_first);
        first.setText(firstText);
        first.setOnClickListener(listener);
        Button second = (Button) content.findViewById(R.id.popup_second);
        if (secondText == 0) {
            second.setVisibility(View.GONE);
        } else {
            second.setText(secondText);
            second.setOnClickListener(listener);
        }
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // a background lets a touch outside close it
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOnDismissListener(new RowPopup(row));
        popup.showAsDropDown(row.findViewById(R.id.expand_icon));
        return popup;
    }

    @Override
    public void onDismiss() {
        ((ImageView) row.findViewById(R.id.expand_icon)).setImageResource(R.drawable.package_expand_icon);
    }
}
