/*
 * Exports the device's contacts to a vCard file at filePath on a background thread, reports to a
 * Handler, and stops early when the progress dialog is cancelled. run() opens the file and wraps
 * the stream in a VcardExportWriter for a VcardExporter, then calls exportNext() once per contact
 * until the exporter is done, the cancel flag is seen, or a call fails. After each contact it
 * sends a progress message and, if a dialog was given, posts a CancellableExportProgressRunnable
 * that reads exportedCount from this object on the handler's thread. A screen-dim wake lock is
 * held during run(), and the finally block closes the exporter and stream and sends one final
 * message whose result code follows status.
 */
package com.jallaren.antivirus.contact;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.jallaren.antivirus.common.ChannelHelper;
import com.jallaren.antivirus.common.ProgressTextDialog;
import com.jallaren.antivirus.contact.vcard.VcardExporter;
import com.jallaren.antivirus.contact.vcard.VcardExportWriter;
import com.nqmobile.antivirus20.multilang.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 导出联系人线程类 该类实现了接口DialogInterface.OnCancelListener,当用户取消进度条的时候,
 * CancellableContactExportThread对象可以设置退出标志,在每次导出联系人的时候检测该标志就可以终止导出过程
 * 
 */
public class CancellableContactExportThread extends Thread implements DialogInterface.OnCancelListener
{

    /**
     * Built in the constructor, so it exists before run() acquires it, and tagged with the
     * thread's name.
     */
    private PowerManager.WakeLock wakeLock;

    private String filePath = null;

    /** 启动线程时的Context */
    private Context context = null;

    /** 接收导出消息的 handler */
    private Handler handler = null;

    /** 取消标志 */
    private volatile boolean cancelled = false;

    /** 进度窗口 */
    ProgressTextDialog progressView = null;

    /** 已导出的联系人数量 */
    int exportedCount = 0;

    /** 0- 正常,1-已取消, 2-所有联系人导出完毕, 3-其余错误情况 */
    private int status = 0;

    /**
     * Only stores references and builds the wake lock; nothing is held until run(). progressView
     * may be null, in which case no progress text is posted.
     */
    public CancellableContactExportThread(String filePath, Context context,
            Handler handler, ProgressTextDialog progressView)
    {
        super();
        this.filePath = filePath;
        this.context = context;
        this.handler = handler;
        this.progressView = progressView;
        exportedCount = 0;
        createWakeLock();
    }

    private void createWakeLock()
    {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on but dimmed during the export, and
        // ON_AFTER_RELEASE resets the user-activity timer on release, so the screen stays on a
        // little longer afterwards.
        this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, this.getName());
    }

    /** 设置退出标志 */
    public void cancel()
    {
        // Once every contact has been exported (status 2), a late cancel must not change the
        // result that the final message reports.
        if (this.status == 2)
        {
            return;
        }
        // run() checks this flag before each exportNext(), so a cancel takes effect after the
        // contact being written, not in the middle of one.
        this.cancelled = true;
        this.status = 1;
    }

    /** 释放对象 */
    @Override
    public void finalize()
    {
        // Releases the lock if it is still held when the object is collected; run()'s finally
        // block normally releases it first.
        if ( this.wakeLock != null && this.wakeLock.isHeld() )
        {
            this.wakeLock.release();
        }

    }

    /**
     * Runs on the dialog's thread while run() works on the export thread, which is why cancelled
     * is volatile.
     */
    @Override
    public void onCancel(DialogInterface dialog)
    {
        // 用户单击后退键,取消联系人导出进度窗口 ,当前导出线程退出
        this.cancel();
    }

    /** 线程处理方法 */
    @Override
    public void run()
    {
        // Acquired before any early return, so the release() in the finally block is paired with
        // it on every path.
        this.wakeLock.acquire();
        this.status = 0;
        exportedCount = 0;

        String errMsg = "";
        VcardExporter.reset();

        VcardExporter exporter = null;
        OutputStream fos = null;
        try
        {
            try
            {
                // If this fails, the early return still runs the finally block; exporter is still
                // null there, so only the lock release and final message happen.
                fos = new FileOutputStream(this.filePath);
            }
            catch (FileNotFoundException e)
            {
                errMsg = this.context.getString(R.string.text_fail_open_file,filePath);
                this.status = 3;
                return;
            }
           
            exporter = new VcardExporter(this.context, "default", true);
            exporter.setWriter(new VcardExportWriter(exporter,fos));                
           
            // On failure, the exporter's own reason text becomes the final message's obj.
            if (!exporter.init())
            {
                // 初始化失败
                errMsg = exporter.getErrorReason();
                this.status = 3;
                return;
            }
            
            int contactTotalCount = exporter.getCount();
            // A count of zero or less is treated as an error (status 3, result code 34) and not as
            // a completed export (30).
            if (contactTotalCount <= 0 )
            {
                // 需要导出的联系人为空
                errMsg = this.context.getString(R.string.text_error_no_exportable_contact);
                this.status = 3;
                return;
            }
            
            // 6 - 导出开始, 8 - 联系人总数
            ChannelHelper.sendMessage(this.handler, 6);          
            // Sent only once the count is known, so receivers get the total before the first
            // progress message (9).
            ChannelHelper.sendMessage(this.handler, 8, contactTotalCount);          

            // 循环导出
            while (true)
            {
               
                // isDone() is tested before the cancel flag, so if a cancel arrives right after
                // the last contact, the result is still reported as complete.
                if (exporter.isDone())
                {
                    // 全部联系人导出完毕
                    this.status = 2;
                    break;
                }
                else if (this.cancelled)
                {
                    this.status = 1;
                    break;
                }
                else if (exporter.exportNext())
                {
                    // 导出一联系人,增加已导出联系人数量
                    exportedCount++;
                    // 9 - 导出进度
                    ChannelHelper.sendMessage(this.handler, 9, exportedCount);          

                    if (progressView != null)
                    {
                        // For example, with 120 contacts the post after the 5th export shows
                        // "5/120". The runnable reads exportedCount when it runs, so it may show a
                        // higher value.
                        handler.post(new CancellableExportProgressRunnable(CancellableContactExportThread.this,contactTotalCount));
                    }

                }
                else
                {
                    // 导出错误
                    errMsg = exporter.getErrorReason();
                    this.status = 3;
                    break;
                }
            }

        }        
        catch (Exception ex)
        {
            // Any unexpected exception turns into status 3 and replaces errMsg with the generic
            // backup-failure text.
            errMsg = this.context.getString(R.string.text_backup_contact_fail);
            this.status = 3;
        }
        finally
        {
            if (exporter != null)
            {
                exporter.close();
            }

            // Released before the stream is closed and the final message is sent.
            this.wakeLock.release();

            // 关闭文件流
            if (fos != null)
            {
                try
                {
                    // A close error is only printed and does not change status or the reported
                    // result.
                    fos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            // 12 - 导出结束, arg1 为结果码, arg2 为已导出数量
            Message message = new Message();
            message.what = 12;
            message.arg2 = exportedCount;
            // For example, cancelling after 40 of 100 contacts gives status 1 and a message with
            // what=12, arg1=25, arg2=40. Only status 3 attaches errMsg as obj.
            switch (this.status)
            {
                case 0:
                    message.arg1 = 21;
                    break;
                case 1:
                    message.arg1 = 25;
                    break;
                case 2:
                    message.arg1 = 30;
                    break;
                case 3:
                    message.arg1 = 34;
                    message.obj = errMsg;
                    break;
                default:
                    message.arg1 = 21;
                    break;
            }

            // With no handler the final result is not delivered anywhere.
            if (this.handler != null)
                this.handler.sendMessage(message);
        }
    }

}
