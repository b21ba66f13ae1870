/*
 * Wraps an AlertDialog whose custom view, inflated from the progressbardialog layout, holds a text
 * line and a progress bar, with the title set through the builder. The constructor looks up the
 * child views once and creates the dialog, so setProgress and setText can update the view before
 * the dialog shows or while it is showing. The show, dismiss and isShowing methods all guard
 * against a null dialog.
 */
package com.jallaren.antivirus.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallaren.dialog.DialogFactory;
import com.nqmobile.antivirus20.multilang.R;

public class ProgressBarDialog {
	
	private Context context = null;
	private View view = null;
	private AlertDialog dialog = null;
	private TextView titleView = null;
	private TextView textView = null;
	private ProgressBar progressBar = null;
	
	public ProgressBarDialog(Context context, String title, DialogInterface.OnCancelListener listener) {
		
		this.context = context;
		this.view = LayoutInflater.from(this.context).inflate(R.layout.progressbardialog, null);
		
		this.titleView = (TextView) this.view.findViewById(R.id.progressbardialog_title);
		this.textView = (TextView) this.view.findViewById(R.id.progressbardialog_text);
		this.progressBar = (ProgressBar) this.view.findViewById(R.id.progressbardialog_bar);
		
		AlertDialog.Builder builder = DialogFactory.createBuilder(this.context);
		builder.setTitle(title).setView(this.view);
		// The dialog is cancelable, so the back key cancels it and the supplied listener runs.
		builder.setCancelable(true);
		builder.setOnCancelListener(listener);
		dialog = builder.create();
	}
	
	public AlertDialog getDialog() {
		
		return this.dialog;
	}
	
	public void setProgress(int progress) {
		
		this.progressBar.setProgress(progress);
	}
	
	public void setText(String text) {
	    
		this.textView.setText(text);
	}
	
	public void dismiss() {
	    
		if (this.dialog != null) {
		    
			this.dialog.dismiss();
		}
	}
	
	public void show() {
	    
		if (this.dialog != null) {
		    
			this.dialog.show();
		}
	}
	
	public boolean isShowing() {
	    
		// Reports false instead of throwing when no dialog exists.
		return (this.dialog != null) ? this.dialog.isShowing() : false;
	}
}
