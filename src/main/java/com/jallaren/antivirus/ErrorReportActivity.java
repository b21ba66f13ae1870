/*
 * Asks the user whether to mail the error report file named by the file_name extra, and finishes
 * at once if that extra is missing. On creation it saves its own process id in private shared
 * preferences, which getErrorReportPid reads back as -99 when nothing is stored. Sending tries the
 * Gmail composer class, then the generic mail composer, attaching the file and a subject built
 * from app version, OS release, model and device id. If both attempts throw, ChannelHelper handles
 * the failure and the file is deleted.
 */
package com.jallaren.antivirus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.Window;

import com.jallaren.antivirus.common.AppSettings;
import com.jallaren.antivirus.common.ChannelHelper;
import com.jallaren.antivirus.common.DeviceInfo;
import com.jallaren.antivirus.prefs.DebugLog;
import com.jallaren.dialog.DialogFactory;
import com.nqmobile.antivirus20.multilang.R;

import java.io.File;

public class ErrorReportActivity extends Activity {

    /**
     * Path taken from the file_name extra. onCreate shows the dialog only when it is non-null, and
     * the send and delete methods rely on that.
     */
    private String filePath;

    public static int getErrorReportPid(Context context){
        // -99 is the value returned when no pid has been saved in this preferences file.
        int pid = context.getSharedPreferences("pref_error_report_id_filename", Context.MODE_PRIVATE).getInt("pref_error_report_id", -99);
        DebugLog.info("ErrorReportActivity", "pref error pid:" + pid);
        return pid;
    }

    final void deleteReportFile(){
        // File.delete signals failure by returning false, so the catch only covers exceptions such
        // as a null path.
        try{
        new File(filePath).delete();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void saveErrorReportPid(Context context,int pid){
        // commit writes synchronously, so the pid is stored before onCreate goes on.
        context.getSharedPreferences("pref_error_report_id_filename",Context.MODE_PRIVATE).edit().putInt("pref_error_report_id",pid).commit();
    }

    private void sendReportByEmail(String gmailName){
        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        mailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Naming the component explicitly makes startActivity throw when that composer class is
        // absent. That exception is what lets sendReport move on to the next composer.
        mailIntent.setClassName("com.google.android.gm",gmailName);
        mailIntent.setType("application/octet-stream");

        File emailfile = new File(filePath);
        // A file URI built from the raw path, attached as the stream extra.
        Uri uri = Uri.fromFile(emailfile);

        mailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "feedback@support.example" });
        mailIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
        mailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,getString(R.string.feedback_gmail_title,
                AppSettings.appVersion, Build.VERSION.RELEASE, Build.MODEL,
                DeviceInfo.getDeviceId(this)));

        mailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.feedback_gmail_desc));
        startActivity(mailIntent);
    }

    private void showReportDialog(){
        AlertDialog.Builder builder = DialogFactory.createBuilder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(getString(R.string.error_report_dialog_desc));
        builder.setPositiveButton(R.string.error_report_dialog_button,
                new ErrorReportSendListener(this));
        builder.setNegativeButton(R.string.traffic_adjust_succeed_setting_later,
                new ErrorReportLaterListener(this));
        builder.setOnCancelListener(new ErrorReportCancelListener(this));
        builder.show();
    }

    /**
     * If the Gmail compose class is missing, the first call throws and the generic composer is
     * tried. The file is removed only when both attempts throw, so a composer that did start still
     * has the file to attach.
     */
    final void sendReport(){
        // try the Gmail composer first, then the generic mail composer
        try{
            sendReportByEmail("com.google.android.gm.ComposeActivityGmail");
        }catch (Exception gmailEx){
            try{
                sendReportByEmail("com.android.mail.compose.ComposeActivity");
            }catch (Exception mailEx){
                ChannelHelper.handleSendFailure(this);
                deleteReportFile();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The pid is saved before the extra is checked, so it is recorded even when the activity
        // finishes immediately.
        int pid = Process.myPid();
        DebugLog.info("ErrorReportActivity", "error report pid:" + pid);
        saveErrorReportPid(this,pid);
        filePath = getIntent().getStringExtra("file_name");
        if(filePath!=null){
            showReportDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
