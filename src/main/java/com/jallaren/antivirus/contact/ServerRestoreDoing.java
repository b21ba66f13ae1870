/*
 * Downloads a contact backup from the server into a private file and imports it, showing progress
 * and result dialogs. onCreate either starts the download at once or asks first with a dialog.
 * startDownload shows progress and calls sendRestoreRequest, which starts transfer 902 with the
 * target file path. When the transfer reports state 10, ServerRestoreUnpackRunnable receives the
 * downloaded file on a new thread. Later outcomes arrive as handler messages handled by arg1 in
 * handleMessage. resultReceived, reset on each request and set once a result arrives, decides
 * whether releaseResources still cancels work.
 */
package com.jallaren.antivirus.contact;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.jallaren.antivirus.antilost.ui.AntiLostPassword;
import com.jallaren.antivirus.common.ChannelHelper;
import com.jallaren.antivirus.common.DeviceInfo;
import com.jallaren.antivirus.common.ProgDlgActivity;
import com.jallaren.antivirus.common.ProgressTextDialog;
import com.jallaren.antivirus.log.LogEvents;
import com.jallaren.antivirus.log.LogStatistics;
import com.jallaren.antivirus.prefs.ContactBackupKey;
import com.jallaren.antivirus.prefs.DebugLog;
import com.jallaren.antivirus.prefs.LogReporter;
import com.jallaren.antivirus.prefs.PrefStore;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.antivirus.remote.contact.ContactProcessor;
import com.jallaren.antivirus.remote.contact.TransferListener;
import com.jallaren.dialog.DialogFactory;
import com.nqmobile.antivirus20.multilang.R;

import java.io.IOException;

//从服务器恢复过程Activity
public class ServerRestoreDoing extends ProgDlgActivity implements TransferListener 
{
	// 为true时启动后先询问是否从网络恢复
	public static boolean pendingRestoreTip = false;


	
	// 请求参数
	private ContentValues requestValues;
	/**
	 * Static text that onCreateDialog reads for dialogs 20, 27, 30, 35 and 36; it is assigned
	 * before each matching showDialog call.
	 */
	private static String dialogMessage = "";
	/**
	 * When true, releaseResources leaves taskRunner and restoreTask running.
	 */
	private boolean resultReceived;
	
	private ContactProcessor taskRunner = null;
	/**
	 * Cancelled and cleared by releaseResources (only while no result has arrived) and by the Back
	 * key.
	 */
	VcardImportThread restoreTask = null;
	
	/**
	 * Canonical path of the download in private storage. After state 10 it gains the "_final"
	 * suffix.
	 */
	String downloadPath;

	final DialogInterface.OnCancelListener cancelListener = new ServerRestoreCancelListener(this);
	
	private PrefStore settings;
	
   
	private void showMessageDialog(String message)
	{
		if (taskRunner != null) {
			taskRunner.cancel();
		}
		ChannelHelper.sendMessage(handler, 10);
		dialogMessage = message;
		
		showDialog(27);
	}
	
	final void startDownload()
	{
		progressDialog = new ProgressTextDialog(this, R.string.text_downloading_contact1, handler);
		progressDialog.setLeftVisibility(View.VISIBLE);
		progressDialog.setFlipperVisibility(View.VISIBLE);
		// The from and to images are the reverse of the backup screen's, so the animation runs
		// from the contact image toward the phone.
		progressDialog.setFromImageRes(R.drawable.animation_contact);
		progressDialog.setToImageRes(R.drawable.animation_mobile);
		
		ChannelHelper.sendMessage(handler, 6);
		
		// Any exception from building or starting the request, including IOException from
		// resolving the path, becomes an error in dialog 27.
		try
		{
			sendRestoreRequest();
		}
		catch (Exception e)
		{
			showMessageDialog(getString(R.string.SEND_RECEIVE_ERROR));
		} 
	}
	
	private void sendRestoreRequest() throws IOException {
		resultReceived = false;
		requestValues.clear();
		requestValues.put("IMEI", ChannelHelper.getImei(this));
    	requestValues.put("IMSI", ChannelHelper.getImsi(this));
		requestValues.put("ContentType", "AV_VCARD");
		requestValues.put("Username", settings.getString(ContactBackupKey.user));
    	requestValues.put("Password", settings.getSecureString(ContactBackupKey.password));
    	requestValues.put("UID", DeviceInfo.getUid(this));
    	
    	// getFileStreamPath resolves the name inside the app's private files directory;
    	// getCanonicalPath may throw IOException, which the method declares.
    	downloadPath = this.getFileStreamPath("contacts_network_down.vcf").getCanonicalPath();
    	requestValues.put("DownloadFileName", downloadPath);
		
		// Code 902 starts the download; the backup screen uses 901.
		taskRunner.start(902, requestValues);
	}

	final void closeDialogs()
	{
		// The progress and wait dialogs are dismissed before the activity finishes.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (waitDialog != null) {
			waitDialog.dismiss();
		}
		finish();
	}
	
	final void openContacts()
	{
		// If no app can show the contacts URI, the exception's message appears as a toast instead.
		finish();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, com.jallaren.antivirus.contact.vcard.VcardConstants.CONTACTS_URI));
		} catch (ActivityNotFoundException e) {
			
			Toast toast = Toast.makeText(getApplicationContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 100);
			toast.show();
		}
	}
	
	private void openAntiLostPassword()
	{
		ChannelHelper.sendMessage(handler, 10);
		finish();
		Intent intent = new Intent(this, AntiLostPassword.class);
		// Type 2 marks the restore flow; the backup screen passes type 1.
		intent.putExtra("type", 2);
		intent.putExtra("title", 0);
		this.startActivity(intent);
	}
	
	@Override
	public void onStateChanged(int src, int state) {
		taskRunner.cancel();
		
		if (state == 10) {
			// The same progress dialog stays open and its title changes to the import text.
			progressDialog.getTitleView().setText(R.string.text_importing_contact2);
			
			// Captures the downloaded file before downloadPath moves to the "_final" name. The
			// unpack runnable gets the original file, and later code sees the new name.
			String srcFile = downloadPath;
	        downloadPath = downloadPath + "_final";
			new Thread(new ServerRestoreUnpackRunnable(this, srcFile)).start();
		}
		else if (state == 8)
		{//下载过程中断
			
			// Logs code 24. Dialog 36 lets the user start the download again through
			// downloadListener.
			ContactUtils.writeLog(24, getFilesDir().getPath());
			ChannelHelper.sendMessage(handler, 10);
			dialogMessage = getString(R.string.text_downloading_fail);
			showDialog(36);
		}
		else
		{
			showMessageDialog(getString(R.string.SEND_RECEIVE_ERROR));
		}
	}
	
	@Override
	public void onErrorReceived(int src, int errCode, String msg) {
		// Error 102 leaves this flow for AntiLostPassword; any other error shows the server's
		// message text.
		if (errCode == 102)
		{
			openAntiLostPassword();
		}
		else
		{
			showMessageDialog(msg);
		}
	}
	
	@Override
	public void onSizeKnown(int src, long size) {
		progressDialog.getTitleView().setText(R.string.text_downloading_contact1);
		progressText = "0%";
		// The total size is narrowed to int for the message argument.
		ChannelHelper.sendMessage(handler, 8, (int) size);
	}
	
	@Override
	public void onProgress(int src, long progress, long size) {
		// A zero total is treated as 1 to avoid dividing by zero. For example, 300 of 1200 bytes
		// gives 30000 / 1200 = 25, shown as "25%".
		if (size == 0) {
			size = 1;
		}
		progressText = (int) ((100 * progress) / size) + "%";
		ChannelHelper.sendMessage(handler, 9, (int) progress);
	}
	
	@Override
	protected void handleMessage(Message msg) {
		// Cases are chosen by arg1; arg2 carries the contact count where one is used.
		int status = msg.arg1;
		
		switch (status)
		{
			case 25:
				closeDialogs();
				
				String cancel = getString(R.string.text_restore_cantact_cancel, msg.arg2);
				Toast toast = Toast.makeText(getApplicationContext(), cancel, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 100);
				toast.show();
				
	            // Result code "2" is logged, with arg2 as the count.
	            LogReporter.logEvent(LogEvents.contactRestore, "1", "2", Integer.toString(msg.arg2));
				
				break;
				
			case 30:
			
				// Marked before the dialog so releaseResources no longer cancels the finished
				// work.
				resultReceived = true;
				ContactUtils.writeLog(23,  getFilesDir().getPath());
				ChannelHelper.sendMessage(handler, 10);
				
				// The restore message shows the restored count (arg2) together with the number of
				// contacts now on the device.
				int availableNum = ContactUtils.getContactCount(this);
				
				// The same check in onCreateDialog decides whether dialog 30 gets a button that
				// opens the contacts list.
				if (ContactUtils.isIntentAvailable(new Intent(Intent.ACTION_VIEW, com.jallaren.antivirus.contact.vcard.VcardConstants.CONTACTS_URI), getPackageManager()))
				{
					dialogMessage = getString(R.string.text_resotre_network_contact_succ_result, new Object[] {
							Integer.valueOf(msg.arg2),
		    				availableNum});
				}
				else
				{
					dialogMessage = getString(R.string.text_resotre_network_contact_succ_result_noview, new Object[] {
							Integer.valueOf(msg.arg2),
			    				availableNum});
				}
				
				showDialog(30);

	            LogReporter.logEvent(LogEvents.contactRestore, "1", "3", Integer.toString(msg.arg2));
	            LogStatistics.logEvent(this, "2102", "1", "3", Integer.toString(msg.arg2));
				break;
			
			case 43:
				// The progress reset runs on the UI thread; ServerRestoreStartRunnable is then
				// posted to the handler.
				runOnUiThread(new ServerRestoreResetProgressRunnable(this));
				handler.post(new ServerRestoreStartRunnable(this));
				break;
				
			case 27:
				// 记录错误日志
				resultReceived = true;
				ContactUtils.writeLog(24,  getFilesDir().getPath());
				ChannelHelper.sendMessage(handler, 10);
				
				dialogMessage = (String) msg.obj;
				showDialog(27);

	            // A failure is logged as result code "1" with a count of "0".
	            LogReporter.logEvent(LogEvents.contactRestore, "1", "1", "0");
				break;
				
			case 35:
				resultReceived = true;
				ContactUtils.writeLog(24,  getFilesDir().getPath());
				ChannelHelper.sendMessage(handler, 10);
				
				dialogMessage = (String) msg.obj;
				
				showDialog(35);
				break;
				
			case 38:
				if (taskRunner != null) {
					taskRunner.cancel();
				}
				closeDialogs();
				break;
				
			// Unlike the backup screen, an unknown arg1 here does not cancel the transfer before
			// dialog 20 is shown.
			default:
				dialogMessage = getString(R.string.text_unprocess_message, new Object[] {
						Integer.valueOf(status)});
				
				showDialog(20);
		}
	}

	@Override
	protected void releaseResources() {
		// Once a result has arrived the work is left alone; before that, both the transfer and the
		// import task are cancelled.
		if (!resultReceived) {
			if (taskRunner != null) {
				taskRunner.cancel();
			}
			if (restoreTask != null) {
				restoreTask.cancel();
				restoreTask = null;
			}
		}
		super.releaseResources();
	}
	

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
         
        DebugLog.logPage(this, "恢复通讯录", 1);
        
    	requestValues = new ContentValues();
		taskRunner = new ContactProcessor(getApplicationContext(), this);
        settings = SettingsManager.getInstance(this).contactPrefs;

        
        // Both checks below can pass in the same onCreate; each flag is cleared so it triggers
        // only once.
        if (ContactGuide.restoreSignupPending) {
    		ContactGuide.restoreSignupPending = false;
    		startDownload();
    	}
    	
    	if (pendingRestoreTip)
    	{
            pendingRestoreTip = false;
            dialogMessage = "";
            // The string resource id serves as the dialog id and matches the first case in
            // onCreateDialog.
            showDialog(R.string.text_is_restore_from_network);
    	}
		ChannelHelper.onActivityCreated(getApplicationContext());
    }
	
    @Override
    protected Dialog onCreateDialog(int id) {
        if (dialogsDisabled) {
            return null;
        }

        DialogInterface.OnClickListener closeListener = new ServerRestoreCloseListener(this);
        DialogInterface.OnKeyListener keyListener = new ServerRestoreKeyListener(this);
        DialogInterface.OnClickListener viewContactsListener = new ServerRestoreViewContactsListener(this);
        DialogInterface.OnClickListener downloadListener = new ServerRestoreDownloadListener(this);
        DialogInterface.OnClickListener dismissListener = new ServerRestoreDismissListener(this);
        
        AlertDialog.Builder builder = DialogFactory.createBuilder(this);
        builder.setOnCancelListener(cancelListener);
        
        switch (id) {
            case R.string.text_is_restore_from_network:
            	builder.setTitle(R.string.app_name);
            	builder.setMessage(R.string.text_is_restore_from_network);
            	builder.setPositiveButton(R.string.label_ok, downloadListener);
            	builder.setNegativeButton(R.string.label_cancel, closeListener);
            	builder.setOnKeyListener(keyListener);
            	return builder.create();
            	
            case 20:
            	builder.setTitle(R.string.app_name);
            	builder.setMessage(dialogMessage);
            	builder.setPositiveButton(R.string.label_ok, closeListener);
            	builder.setOnKeyListener(keyListener);
            	return builder.create();
            	
            case 30:
            	builder.setTitle(R.string.label_restore_success_tip);
            	builder.setMessage(dialogMessage);
            	// If a contacts viewer exists, "now" opens it and "later" dismisses; otherwise the
            	// single button only dismisses.
            	if (ContactUtils.isIntentAvailable(new Intent(Intent.ACTION_VIEW, com.jallaren.antivirus.contact.vcard.VcardConstants.CONTACTS_URI),
            			 getPackageManager()))
            	{
            		builder.setPositiveButton(R.string.label_now, viewContactsListener);
        	    	builder.setNegativeButton(R.string.label_later, dismissListener);
            	}
            	else
            	{
            		builder.setPositiveButton(R.string.label_now, dismissListener);
            	}
            	
            	builder.setOnKeyListener(keyListener);
            	return builder.create();
            	
            case 35:
            	builder.setTitle(R.string.app_name);
            	builder.setMessage(dialogMessage);
            	builder.setPositiveButton(R.string.label_ok, closeListener);
            	builder.setOnKeyListener(keyListener);
            	return builder.create();
            	
            case 27:
            	builder.setTitle(R.string.app_name);
            	builder.setMessage(dialogMessage);
            	builder.setPositiveButton(R.string.label_ok, closeListener);
            	builder.setOnKeyListener(keyListener);
            	return builder.create();
            	
            // OK starts the download again through downloadListener; Cancel closes the screen.
            case 36:
            	builder.setTitle(R.string.app_name);
            	builder.setMessage(dialogMessage);
            	builder.setPositiveButton(R.string.label_ok, downloadListener);
            	builder.setNegativeButton(R.string.label_cancel, closeListener);
            	builder.setOnKeyListener(keyListener);
            	return builder.create();
        }
        return super.onCreateDialog(id);

    }
	
	@Override
	protected void onDestroy() {
		ChannelHelper.onActivityDestroyed(getApplicationContext());
		super.onDestroy();
		
        DebugLog.logPage(this, "恢复通讯录", 0);
	}
	
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	// Back cancels both tasks but, unlike the backup screen, posts no message; the key
	        	// still goes to the base class.
	        	backEnabled = false;
	        	
	            if (taskRunner != null){
	            	taskRunner.cancel();
	            }
	            
				if (restoreTask != null) {
					restoreTask.cancel();
					restoreTask = null;
		        }
	        }
	        return super.onKeyDown(keyCode, event);
	 }
}
