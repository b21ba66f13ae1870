/*
 * Exports the device's contacts to a backup file and uploads it to a server through a
 * ContactProcessor, showing progress and result dialogs along the way. onCreate either starts the
 * export at once or asks first with dialog 41. Later steps arrive as handler messages whose arg1
 * selects a case in handleMessage: cases 30 and 33 record the contact count, name the upload file
 * and lead to sendBackupRequest, which starts transfer 901. The processor reports back through the
 * TransferListener callbacks. On success, onStateChanged stores the backup details in preferences;
 * otherwise it opens a retry or error dialog. The static instance lets several exit paths finish
 * the activity.
 */
package com.jallaren.antivirus.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.jallaren.antivirus.ScheduleTaskManager;
import com.jallaren.antivirus.antilost.ui.AntiLostPassword;
import com.jallaren.antivirus.common.ChannelHelper;
import com.jallaren.antivirus.common.DeviceInfo;
import com.jallaren.antivirus.common.ProgDlgActivity;
import com.jallaren.antivirus.common.ProgressTextDialog;
import com.jallaren.antivirus.log.LogEvents;
import com.jallaren.antivirus.log.LogStatistics;
import com.jallaren.antivirus.log.LogWriter;
import com.jallaren.antivirus.prefs.ContactBackupKey;
import com.jallaren.antivirus.prefs.DebugLog;
import com.jallaren.antivirus.prefs.LogReporter;
import com.jallaren.antivirus.prefs.PrefStore;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.antivirus.remote.contact.ContactProcessor;
import com.jallaren.antivirus.remote.contact.TransferListener;
import com.jallaren.dialog.DialogFactory;
import com.nqmobile.antivirus20.multilang.R;

import java.util.Calendar;

// 备份到服务器过程Activity
public class ServerBackupDoing extends ProgDlgActivity implements TransferListener {
    
    // 为true时启动后先询问是否立即备份
    public static boolean pendingAtOnceTip = false;
    // Set by the security report's back-up button; it asks like pendingAtOnceTip.
    public static boolean fromSecurityReport = false;
    /**
     * Set at the end of onCreate. closeDialogs, enableAutoBackup, handleFirstBackup and
     * openAntiLostPassword finish it and reset it to null, so a later path does not finish it a
     * second time.
     */
    public static Activity instance = null;

	// 请求参数
	private ContentValues requestValues;
	
	/**
	 * Static text that onCreateDialog reads for dialogs 20, 27, 30, 34 and 36, so it is assigned
	 * before each matching showDialog call.
	 */
	private static String dialogMessage = "";
	
	/**
	 * Created in onCreate with this activity as its TransferListener, so its size, progress, state
	 * and error callbacks all land in this class.
	 */
	private ContactProcessor taskRunner = null;
	
	/**
	 * Cancelled and cleared by releaseResources and by the Back key.
	 */
	CancellableContactExportThread backupTask = null;
	/**
	 * Taken from arg2 of message 30 or 33. It is stored as contacts_network_num on success and
	 * sent with both log events.
	 */
	private int contactCount = 0;
	
	String backupFilePath = "";//备份文件名称
	/**
	 * Set in cases 30 and 33 to backupFilePath plus "_final" and sent as UploadFileName.
	 */
	String uploadFileName = "";//上传文件名称

    /**
     * Attached to every dialog built in onCreateDialog.
     */
    final DialogInterface.OnCancelListener cancelListener = new ServerBackupCancelListener(this);
    
    private PrefStore settings;
	
	//显示信息对话框
	private void showMessageDialog(String message)
	{
		// Stops any transfer that is still running, then shows the text in dialog 27.
		if (taskRunner != null) {
			taskRunner.cancel();
		}
		ChannelHelper.sendMessage(handler, 10);
		dialogMessage = message;
		
		showDialog(27);
	}
	
	//发送备份文件到网络
	private void sendBackupRequest() {
		// Rebuilt on every call, so a retry through case 42 re-reads the stored user name and
		// password and drops keys left from an earlier request.
		requestValues.clear();
		requestValues.put("IMEI", ChannelHelper.getImei(this));
    	requestValues.put("IMSI", ChannelHelper.getImsi(this));
		requestValues.put("ContentType", "AV_VCARD");
		requestValues.put("Username", settings.getString(ContactBackupKey.user));
    	requestValues.put("Password", settings.getSecureString(ContactBackupKey.password));
    	requestValues.put("IsAutoBackup", false);
    	requestValues.put("UploadFileName", uploadFileName);
    	requestValues.put("UID", DeviceInfo.getUid(this));
	
		// Code 901 starts the upload; the restore screen uses 902. Results come back through
		// onSizeKnown, onProgress, onStateChanged and onErrorReceived.
		taskRunner.start(901, requestValues);
	}
	
	//导出备份文件
	final void startExport()
	{
		//获取备份文件路径
		backupFilePath = ContactUtils.getBackupFilePath(this);
		
		// With no usable path only an alert is shown; no progress dialog is built and no export
		// starts.
		if (TextUtils.isEmpty(backupFilePath))
		{//没有读取到备份保存路径
			DialogFactory.showAlert(this, getString(R.string.text_fail_create_file, new Object[] {backupFilePath}), R.string.app_name, R.string.label_ok);
		}
		else 
		{
			progressDialog = new ProgressTextDialog(this, R.string.text_exporting_contact1, handler);
			progressDialog.setFlipperVisibility(View.VISIBLE);
			progressDialog.setFromImageRes(R.drawable.animation_mobile);
			progressDialog.setToImageRes(R.drawable.animation_contact);
			progressDialog.setLeftVisibility(View.VISIBLE);
			
			progressDialog.setOnKeyListener(new ServerBackupBlockKeyListener(this));
			
			// Posting to the handler runs ServerBackupStartRunnable after startExport returns,
			// once progressDialog and its key listener are in place.
			handler.post(new ServerBackupStartRunnable(this));
		}
	}
	
	//关闭界面和对话框
	final void closeDialogs()
	{
		// The static instance may be this same activity; clearing it stops a later path from
		// finishing it again.
		finish();
		
        if (instance != null) {
            instance.finish();
            instance = null;
        }
        
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        
		if (waitDialog != null) {
			waitDialog.dismiss();
		}
	}
	
	//显示上传进度框
	final void startUpload()
	{
		progressDialog = new ProgressTextDialog(this, R.string.text_uploading_contact2, handler);
		progressDialog.setFlipperVisibility(View.VISIBLE);
		progressDialog.setFromImageRes(R.drawable.animation_mobile);
		progressDialog.setToImageRes(R.drawable.animation_contact);
		progressDialog.setLeftVisibility(View.VISIBLE);
		
		// The upload goes through handleMessage case 33 rather than a direct call. The current
		// contactCount rides in arg2, and case 33 copies it back.
		ChannelHelper.sendMessage(handler, 6);
		
		Message msg = new Message();
		msg.what = 12;
        msg.arg1 = 33;
        msg.arg2 = contactCount;
        handler.sendMessage(msg);
	}
	
	//开启自动备份并关闭界面
	final void enableAutoBackup()
	{
		// Setting need_auto_backup before finishing means the next check in handleFirstBackup
		// takes the finish branch.
		settings.putBoolean(ContactBackupKey.need_auto_backup, true);
		
		finish();
		
        if (instance != null) {
            instance.finish();
            instance = null;
        }
	}
	
	//第一次备份之后提示是否开启自动备份
	final void handleFirstBackup()
	{
		// is_first_backup defaults to true when unset, so the first completed backup offers auto
		// backup (dialog 37) unless it is already on. The flag is then cleared, so the offer
		// appears at most once.
		if (settings.getBoolean(ContactBackupKey.is_first_backup, true))
		{
			if (!settings.getBoolean(ContactBackupKey.need_auto_backup, false))
			{
				
				showDialog(37);
				
			}
			else
			{
				finish();
			}
			
			settings.putBoolean(ContactBackupKey.is_first_backup, false);
		
		}
		else
		{
			finish();
			
	        if (instance != null) {
	            instance.finish();
	            instance = null;
	        }
		}
	}
	
	private void openAntiLostPassword()
	{
		ChannelHelper.sendMessage(handler, 10);
		
		instance.finish();
		instance = null;
		
		Intent intent = new Intent(this, AntiLostPassword.class);
		// Type 1 marks the backup flow; the restore screen passes type 2.
		intent.putExtra("type", 1);
		intent.putExtra("title", 0);
		this.startActivity(intent);
	}
	
	@Override
	public void onStateChanged(int src, int state) {
		// The transfer has reported a final state, so the runner is stopped before the result is
		// handled.
		taskRunner.cancel();
		
		//设置失败原因和备注信息，用来上传服务器端记录日志
		String failReason = "3";
		
		if (state == 10) {
		    
			LogWriter.write(20, "",  getFilesDir().getPath());
			ChannelHelper.sendMessage(handler, 10);
			
			settings.putString(ContactBackupKey.contacts_network_num, Integer.toString(contactCount));
			settings.putString(ContactBackupKey.contacts_backup_time, ContactUtils.getCurrentTimeString());
			settings.putBoolean(ContactBackupKey.contactChanged, false);
			Calendar cal = Calendar.getInstance();
			// 604800000 ms is 7 × 24 × 60 × 60 × 1000, so the next reminder falls one week after
			// this successful upload.
			settings.putLong(ContactBackupKey.next_remind_time, cal.getTimeInMillis()+604800000L);
			ScheduleTaskManager scheduleTaskManager = ScheduleTaskManager.getInstance(this);
			// Task 9 is rescheduled after next_remind_time changes.
			scheduleTaskManager.rescheduleTask(9);
			
			dialogMessage = getString(R.string.text_backup_contact_to_network_succ_result, new Object[] {
							    				Integer.valueOf(contactCount)});
			
			showDialog(30);
		}
		else if (state == 8)
		{//上传过程中断
			failReason = "1";
			
			ContactUtils.writeLog(21, getFilesDir().getPath());
			ChannelHelper.sendMessage(handler, 10);
			
			dialogMessage = getString(R.string.text_uploading_fail);
			// Dialog 36's OK button uses retryListener; Cancel uses dismissListener.
			showDialog(36);
		}
		else
		{
		    
			showMessageDialog(getString(R.string.SEND_RECEIVE_ERROR));
			failReason = "1";
		}
		
		// 记录日志
		LogReporter.logEvent(LogEvents.contactBackup, "1", failReason, Integer.toString(contactCount));
        // Both loggers receive the same result code and contact count, so the two records match.
        LogStatistics.logEvent(this, "2101", "1", failReason, Integer.toString(contactCount));
	}
	
	@Override
	public void onErrorReceived(int src, int errCode, String msg) {
		// Error 102 leaves this flow for AntiLostPassword; any other error shows the server's
		// message text in dialog 27.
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
		progressDialog.getTitleView().setText(R.string.text_uploading_contact2);
		progressText = "0%";
		// The total size is narrowed to int for the message argument.
		ChannelHelper.sendMessage(handler, 8, (int) size);
	}
	
	@Override
	public void onProgress(int src, long progress, long size) {
	    
		// A zero total is treated as 1 to avoid dividing by zero. For example, 512 of 2048 bytes
		// gives 51200 / 2048 = 25, shown as "25%"; the multiplication happens in long before the
		// int cast.
		if (size == 0) {
			
			size = 1;
		}
		progressText = (int) ((100 * progress) / size) + "%";
		ChannelHelper.sendMessage(handler, 9, (int) progress);
	}
	
	@Override
	protected void handleMessage(Message msg) {
	    
		// Cases are chosen by arg1, not by what; the messages this class sends itself use what 12.
		int status = msg.arg1;
		
		switch (status)
		{
		    // Resends with the uploadFileName already set by case 30 or 33. A failure to build or
		    // start the request is logged with code 21 and shown as an error.
		    case 42://重新上传文件
		    	try {
					sendBackupRequest();
				} catch (Exception e) {
					
					//记录错误日志
					ContactUtils.writeLog(21, getFilesDir().getPath());
					showMessageDialog(getString(R.string.SEND_RECEIVE_ERROR));
				}
		    	break;
		
			// An unexpected arg1 cancels the transfer and puts the number into the text of dialog
			// 20.
			default:
				if (taskRunner != null) {
					taskRunner.cancel();
				}
				ChannelHelper.sendMessage(handler, 4);
				ChannelHelper.sendMessage(handler, 10);
				
				dialogMessage = getString(R.string.text_unprocess_message, new Object[] {
						Integer.valueOf(status)});
				
				showDialog(20);
				break;
				
			// Sent by onKeyDown on Back. That message sets no arg2, so arg2 is 0 there and the
			// toast reports 0.
			case 38:
				if (taskRunner != null) {
					taskRunner.cancel();
				}
				closeDialogs();
				
				String cancel = getResources().getString(R.string.text_backup_cantact_cancel, Integer.valueOf(msg.arg2));
				Toast toast = Toast.makeText(getApplicationContext(), cancel, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 100);
				toast.show();
				break;
			// Cases 27 and 34 both log code 21 and show the String carried in msg.obj.
			case 27:
				ContactUtils.writeLog(21, getFilesDir().getPath());
				showMessageDialog((String) msg.obj);
				break;
			// Cases 33 and 30 both take the count from arg2 and name the upload backupFilePath +
			// "_final". Case 33 sends on this thread, while case 30 hands off to
			// ServerBackupPackRunnable on a new thread.
			case 33:
				contactCount = msg.arg2;
				uploadFileName = backupFilePath + "_final";
				
				try {
					sendBackupRequest();
				} catch (Exception e) {
					
					// 记录错误日志
					ContactUtils.writeLog(21, getFilesDir().getPath());
					showMessageDialog(getString(R.string.SEND_RECEIVE_ERROR));
				}
				break;
			case 30://备份导出文件成功后，开始上传文件
				contactCount = msg.arg2;
				uploadFileName = backupFilePath + "_final";
				// ServerBackupPackRunnable runs on a new thread, not on the handler's thread.
				new Thread(new ServerBackupPackRunnable(this)).start();
				break;

				
			case 34:
				ContactUtils.writeLog(21, getFilesDir().getPath());
				showMessageDialog((String) msg.obj);
				break;
		}
	}

	@Override
	protected void releaseResources() {
	    
		// Stops both the network transfer and the export task before the base class releases its
		// own resources.
		if (taskRunner != null) {
			taskRunner.cancel();
		}
		if (backupTask != null) {
			
			backupTask.cancel();
			backupTask = null;
		}
		
		super.releaseResources();
	}
	

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        DebugLog.logPage(this, "备份通讯录", 1);
         
        // These must exist before startExport below or the dialog 41 listeners can use them.
        requestValues = new ContentValues();
		taskRunner = new ContactProcessor(getApplicationContext(), this);
        settings = SettingsManager.getInstance(this).contactPrefs;

        
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        // Locks the orientation the screen has at launch; for example, a 800×480 display is locked
        // to landscape.
        if (dm.widthPixels > dm.heightPixels)
        {//横屏
             setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //是否立即开始备份
        if (ContactGuide.backupSignupPending) {
    		ContactGuide.backupSignupPending = false;
    		startExport();
    	}
        if (pendingAtOnceTip || fromSecurityReport)
        {
            pendingAtOnceTip = false;
            fromSecurityReport = false;
            dialogMessage = "";
            showDialog(41);
        }
        
        // Set after the start-up steps, so code running inside startExport does not yet see this
        // activity as instance.
        instance = this;
        
		ChannelHelper.onActivityCreated(getApplicationContext());
    }
	
    @Override
    protected Dialog onCreateDialog(int id) {
        // When dialogsDisabled is true, no dialog is built.
        if (dialogsDisabled) {
            return null;
        }

        // New listener objects are built for each dialog and each holds this activity.
        DialogInterface.OnClickListener okListener = new ServerBackupOkListener(this);
        DialogInterface.OnClickListener dismissListener = new ServerBackupDismissListener(this);
        DialogInterface.OnKeyListener keyListener = new ServerBackupKeyListener(this);
        DialogInterface.OnClickListener retryListener = new ServerBackupRetryListener(this);
        DialogInterface.OnClickListener doneListener = new ServerBackupDoneListener(this);
        DialogInterface.OnClickListener autoBackupListener = new ServerBackupAutoBackupListener(this);
        
        AlertDialog.Builder builder = DialogFactory.createBuilder(this);
        builder.setOnCancelListener(cancelListener);
        
        // 41 asks whether to back up now, 30 reports success, 37 offers auto backup, 36 offers a
        // retry, and 20, 27 and 34 show dialogMessage with a single OK button. Any other id goes
        // to the base class.
        switch (id) {
            case 41:
            	builder.setTitle(R.string.app_name);
            	builder.setMessage(R.string.text_is_backup_to_network_atonce);
            	builder.setPositiveButton(R.string.label_ok, okListener);
            	builder.setNegativeButton(R.string.label_cancel, dismissListener);
            	builder.setOnKeyListener(keyListener);
            	return builder.create();
            	
            case 20:
            	builder.setTitle(R.string.app_name);
            	builder.setMessage(dialogMessage);
            	builder.setPositiveButton(R.string.label_ok, dismissListener);
            	builder.setOnKeyListener(keyListener);
            	return builder.create();
            	
            case 30:
            	builder.setTitle(R.string.label_backup_success_tip);
            	builder.setMessage(dialogMessage);
            	builder.setPositiveButton(R.string.label_ok, doneListener);
            	builder.setOnKeyListener(keyListener);
            	return builder.create();
            	
            case 37:
            	builder.setTitle(R.string.worm_tip);
            	builder.setMessage(getString(R.string.auto_backup_under_wifi));
            	builder.setPositiveButton(R.string.label_yes, autoBackupListener);
            	builder.setNegativeButton(R.string.label_no, dismissListener);
            	builder.setOnKeyListener(keyListener);
            	return builder.create();
            	
            case 36:
            	builder.setTitle(R.string.label_backup_break_off_tip);
            	builder.setMessage(dialogMessage);
            	builder.setPositiveButton(R.string.label_ok, retryListener);
            	builder.setNegativeButton(R.string.label_cancel, dismissListener);
            	builder.setOnKeyListener(keyListener);
            	return builder.create();
            	
            case 27:
            	builder.setTitle(R.string.app_name);
            	builder.setMessage(dialogMessage);
            	builder.setPositiveButton(R.string.label_ok, dismissListener);
            	builder.setOnKeyListener(keyListener);
            	return builder.create();
            	
            case 34:
            	builder.setTitle(R.string.app_name);
            	builder.setMessage(dialogMessage);
            	builder.setPositiveButton(R.string.label_ok, dismissListener);
            	builder.setOnKeyListener(keyListener);
            	return builder.create();

        }
        return super.onCreateDialog(id);

    }

	@Override
	protected void onDestroy() {
	    
		// The channel is told the activity is gone before the base class tears it down.
		ChannelHelper.onActivityDestroyed(getApplicationContext());
		super.onDestroy();

        DebugLog.logPage(this, "备份通讯录", 0);
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            
        	// Back stops both tasks and posts message 38, which closes the dialogs and shows the
        	// cancel toast. The key is still passed to the base class.
        	backEnabled = false;
        	
            if (taskRunner != null){
            	taskRunner.cancel();
            }
            
			if (backupTask != null) {
				
				backupTask.cancel();
				backupTask = null;
	        }
			
			Message msg = new Message();
			msg.what = 12;
	        msg.arg1 = 38;
	        handler.sendMessage(msg);
        }
        return super.onKeyDown(keyCode, event);
    }
}
