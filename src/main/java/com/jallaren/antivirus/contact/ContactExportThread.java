/*
 * Exports the device's contacts to a vCard file at filePath on a background thread and reports
 * start, total, per-contact progress and a final result code to a Handler. It follows the same
 * flow as CancellableContactExportThread: open the file, init a VcardExporter over a
 * VcardExportWriter, call exportNext() until done, cancelled or failed, then send a final message
 * in the finally block. Here the start message (6) is sent before the file is opened, so an open
 * failure still comes after a start message. A screen-dim wake lock is held during run().
 */
package com.jallaren.antivirus.contact;

import android.content.Context;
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
import java.io.OutputStream;

/**
 * 导出联系人线程类
 * 
 */
public class ContactExportThread extends Thread
{

    /**
     * Created in the constructor and acquired only in run().
     */
    private PowerManager.WakeLock wakeLock;

    private String filePath = null;

    /** 启动线程时的Context */
    private Context context = null;

    /** 接收导出消息的 handler */
    private Handler handler = null;

    /** 取消标志 */
    private boolean cancelled = false;

    /** 进度窗口 */
    ProgressTextDialog progressView = null;

    /** 已导出的联系人数量 */
    int exportedCount = 0;

    /** 0 - 正常,1 - 取消, 2 - 所有联系人导出完毕,3 - 其余错误情况 */
    private int status = 0;

    /**
     * Unlike the cancellable variant, this takes no dialog, and progressView stays null unless
     * assigned from elsewhere in the package.
     */
    public ContactExportThread(String filePath, Context context,Handler handler)
    {
        super();
        this.filePath = filePath;
        this.context = context;
        this.handler = handler;        
        exportedCount = 0;
        createWakeLock();
    }

    private void createWakeLock()
    {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen dimly on, and ON_AFTER_RELEASE resets the
        // user-activity timer when the lock is released.
        this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, this.getName());
    }

    /** 释放对象 */
    @Override
    public void finalize()
    {
        // Releases the lock if it is still held at collection time; the finally block in run()
        // normally releases it.
        if ( this.wakeLock != null && this.wakeLock.isHeld() )
        {
            this.wakeLock.release();
        }

    }

    /** 线程处理方法 */
    @Override
    public void run()
    {
        // Acquired before every early return, so the release in finally stays balanced.
        this.wakeLock.acquire();
        this.status = 0;

        String errMsg = "";
        VcardExporter exporter = null;
        OutputStream fos = null;
        exportedCount = 0;

        VcardExporter.reset();
       
        // 6 - 导出开始
        ChannelHelper.sendMessage(this.handler, 6);         

        try
        {
            try
            {
                // On failure the early return still reaches finally, which skips exporter.close()
                // because exporter is still null.
                fos = new FileOutputStream(this.filePath);
            }
            catch( FileNotFoundException e )
            {
                errMsg = this.context.getString(R.string.text_fail_open_file, filePath);
                this.status = 3;
                return;
            }

            exporter = new VcardExporter(this.context, "default", true);
            exporter.setWriter(new VcardExportWriter(exporter, fos));
            // The exporter's error text becomes obj of the final message.
            if (!exporter.init())
            {
                // 初始化失败
                errMsg = exporter.getErrorReason();
                this.status = 3;
                return;
            }

            int contactTotalCount = exporter.getCount();
            // An empty or negative count ends as status 3 with a "no exportable contact" text.
            if (contactTotalCount <= 0)
            {
                errMsg = this.context.getString(R.string.text_error_no_exportable_contact);
                this.status = 3;
                return;
            }
            
            // 8 - 联系人总数
            ChannelHelper.sendMessage(this.handler, 8, contactTotalCount);           

            // 循环导出
            while( true )
            {
                // isDone() is tested first, so a finished export is reported as complete (30) even
                // if the cancel flag is set.
                if (exporter.isDone())
                {
                    // 全部联系人导出完毕
                    this.status = 2;
                    break;
                }
                else if (cancelled)
                {
                    // cancelled is a plain field here, so a write from another thread may not be
                    // seen promptly.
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
                        // Posted only when a progress view exists; for example, after the 3rd of
                        // 50 contacts it shows "3/50".
                        this.handler.post(new ExportProgressRunnable(ContactExportThread.this,contactTotalCount));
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
        catch (Exception e)
        {
            // Any exception overrides errMsg with the generic failure text and status 3.
            errMsg = this.context.getString(R.string.text_backup_contact_fail);
            this.status = 3;
        }
        finally
        {
            if (exporter != null)
            {
                exporter.close();
            }

            // Released on every path before the final message is built.
            this.wakeLock.release();

            // 12 - 导出结束, arg1 为结果码, arg2 为已导出数量
            Message message = new Message();
            message.what = 12;
            message.arg2 = exportedCount;
            // status maps to arg1 as 1→25, 2→30 and 3→34 (with errMsg in obj); 0 or any other
            // value gives 21.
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
            // The final message is dropped when no handler was given.
            if (this.handler != null)
                this.handler.sendMessage(message);
        }
    }

}
