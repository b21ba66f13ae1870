/*
 * Dialog-only activity started with extras for title, message, notification id and dialog type.
 * onCreate uses the type to pick one of four builders: OK, rate, confirm or choice. For every type
 * except the confirm one it also records a dialog event with both LogReporter and LogStatistics.
 * Each builder wraps the message in a black-text HTML div inside a white WebView and builds the
 * AlertDialog through DialogFactory. It then wires button and cancel listeners, each of a separate
 * class built with this activity and the notification id.
 */
package com.jallaren.antivirus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jallaren.antivirus.common.AppConfig;
import com.jallaren.antivirus.log.LogEvents;
import com.jallaren.antivirus.log.LogStatistics;
import com.jallaren.antivirus.prefs.LogReporter;
import com.jallaren.dialog.DialogFactory;
import com.nqmobile.antivirus20.multilang.R;

public class DialogActivity extends Activity {

    /**
     * 提示弹出对话框
     */
    private void showOkDialog(String b_title, String b_message, final int notificationId) {
        // Unlike the other three builders, this one creates its WebView with the activity rather
        // than the application context.
        WebView wv = new WebView(this);
        WebSettings webSettings = wv.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");

        wv.setBackgroundColor(Color.WHITE);
        StringBuffer sb = new StringBuffer();
        // The message is appended as is, so any HTML inside it is rendered. A null message appends
        // the text "null".
        sb.append("<div style=\"color: #000000\">").append(b_message)
                .append("</div>");
        // With a null base URL and history URL the markup loads as a standalone page. The UTF-8
        // argument matches the default encoding set above.
        wv.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
        AlertDialog.Builder builder = DialogFactory.createBuilder(this);
        builder.setTitle(b_title);
        builder.setView(wv);
        // The OK dialog has only a positive button. Dismissing it with back goes through
        // OkDialogCancelListener instead.
        builder.setPositiveButton(R.string.label_ok,
                new OkDialogPositiveListener(this, notificationId));
        builder.setOnCancelListener(new OkDialogCancelListener(this, notificationId));
        builder.show();
    }

    /**
     * 评分弹出对话框
     */
    private void showScoreDialog(String b_title, String b_message, final int notificationId) {
        // Same HTML wrapping as the OK dialog, with the WebView built on the application context.
        WebView wv = new WebView(getApplicationContext());
        WebSettings webSettings = wv.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");

        wv.setBackgroundColor(Color.WHITE);
        StringBuffer sb = new StringBuffer();
        sb.append("<div style=\"color: #000000\">").append(b_message)
                .append("</div>");
        wv.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
        AlertDialog.Builder builder = DialogFactory.createBuilder(this);
        builder.setTitle(b_title);
        builder.setView(wv);
        // The positive button offers an immediate rating and the negative one cancels. Both
        // listeners and the cancel listener get the notification id.
        builder.setPositiveButton(R.string.text_immediately_score,
                new ScoreDialogPositiveListener(this, notificationId));
        builder.setNegativeButton(getString(R.string.label_cancel),
                new ScoreDialogNegativeListener(this, notificationId));
        builder.setOnCancelListener(new ScoreDialogCancelListener(this, notificationId));

        builder.show();
    }

    /**
     * 确认对话框
     */
    private void showConfirmDialog(String b_title, String b_message, final int notificationId) {
        WebView wv = new WebView(getApplicationContext());
        WebSettings webSettings = wv.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");

        wv.setBackgroundColor(Color.WHITE);
        StringBuffer sb = new StringBuffer();
        sb.append("<div style=\"color: #000000\">").append(b_message)
                .append("</div>");
        wv.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
        AlertDialog.Builder builder = DialogFactory.createBuilder(this);
        builder.setTitle(b_title);
        builder.setView(wv);
        // Yes and no labels. The choice dialog below has the same layout and labels and differs
        // only in its listener classes.
        builder.setPositiveButton(R.string.label_yes,
                new ConfirmDialogPositiveListener(this, notificationId));
        builder.setNegativeButton(getString(R.string.label_no),
                new ConfirmDialogNegativeListener(this, notificationId));
        builder.setOnCancelListener(new ConfirmDialogCancelListener(this, notificationId));

        builder.show();
    }

    /**
     * Builds the same yes/no dialog as the confirm one but with the Choice listener classes.
     * onCreate logs a choice event for it, while the confirm path logs nothing.
     */
    private void showChoiceDialog(String b_title, String b_message, final int notificationId) {
        WebView wv = new WebView(getApplicationContext());
        WebSettings webSettings = wv.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");

        wv.setBackgroundColor(Color.WHITE);
        StringBuffer sb = new StringBuffer();
        sb.append("<div style=\"color: #000000\">").append(b_message)
                .append("</div>");
        wv.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
        AlertDialog.Builder builder = DialogFactory.createBuilder(this);
        builder.setTitle(b_title);
        builder.setView(wv);
        builder.setPositiveButton(R.string.label_yes,
                new ChoiceDialogPositiveListener(this, notificationId));
        builder.setNegativeButton(getString(R.string.label_no),
                new ChoiceDialogNegativeListener(this, notificationId));
        builder.setOnCancelListener(new ChoiceDialogCancelListener(this, notificationId));

        builder.show();
    }

    /**
     * Opens this app's store page through a market: URI. If starting that activity throws, for
     * example when no app handles the URI, it opens the home page URL from resources instead and
     * prints the exception.
     */
    final void openMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=com.nqmobile.antivirus20.multilang");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        } catch (Exception e) {
            Uri uri = Uri.parse(this.getString(R.string.nq_home_url));
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Requested before any dialog is built, so the host window has no title bar behind the
        // dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        String b_title = intent.getStringExtra("dialogtitle");
        String b_message = intent.getStringExtra("dialogmessage");
        // The notification id defaults to 0 and the dialog type to AppConfig.statusNone. A type
        // that matches none of the branches below shows no dialog.
        int id = intent.getIntExtra("notificationID", 0);
        int dialogtype = intent.getIntExtra("dialogType", AppConfig.statusNone);
        // A missing or empty title is replaced by the app's label string. The message gets no such
        // fallback.
        if (b_title == null || b_title.length() == 0)
            b_title = this.getString(R.string.label_jallaren_antivirus_pro);
        // Types three and four both show the OK dialog and differ only in the event they log.
        if (dialogtype == AppConfig.statusThree) {
            showOkDialog(b_title, b_message, id);
            LogReporter.logEvent(LogEvents.dialogCategory, LogEvents.dialogStatusThree);
            LogStatistics.logEvent(DialogActivity.this, LogEvents.dialogCategory, LogEvents.dialogStatusThree);
        } else if (dialogtype == AppConfig.statusFour) {
            showOkDialog(b_title, b_message, id);
            LogReporter.logEvent(LogEvents.dialogCategory, LogEvents.dialogStatusFour);
            LogStatistics.logEvent(DialogActivity.this, LogEvents.dialogCategory, LogEvents.dialogStatusFour);
        } else if (dialogtype == AppConfig.statusRate) {
            showScoreDialog(b_title, b_message, id);
            LogReporter.logEvent(LogEvents.dialogCategory, LogEvents.dialogScore);
            LogStatistics.logEvent(DialogActivity.this, LogEvents.dialogCategory, LogEvents.dialogScore);
        } else if (dialogtype == AppConfig.statusTwo) {
            showConfirmDialog(b_title, b_message, id);
        } else if (dialogtype == AppConfig.statusEight) {
            showChoiceDialog(b_title, b_message, id);
            LogReporter.logEvent(LogEvents.dialogCategory, LogEvents.dialogChoice);
            LogStatistics.logEvent(DialogActivity.this, LogEvents.dialogCategory, LogEvents.dialogChoice);
        }
    }

}
