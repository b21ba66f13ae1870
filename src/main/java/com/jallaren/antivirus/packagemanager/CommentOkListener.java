package com.jallaren.antivirus.packagemanager;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

/** Sends the comment, with the user's earlier rating, to the cloud; an empty comment is not sent. */
class CommentOkListener implements DialogInterface.OnClickListener {
    final ApkInfoActivity activity;
    final EditText editText;

    CommentOkListener(ApkInfoActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        activity.comment = text;
        activity.actionType = "1";
        activity.cancelled = false;
        activity.showDialog(3);
        activity.submitRating();
    }
}
