/*
 * Builds a title-less dialog from the progress_text layout, with a title, a progress bar, left and
 * right text views and an optional row of image flippers. Setters called before the dialog is
 * first created store visibility, image and progress values in fields, and onCreate applies them
 * when it looks up the views. The view getters therefore return null until onCreate has run. Back
 * presses are reported to the supplied Handler as a message with what 12 and arg1 38, and stopping
 * passes 11 to ChannelHelper.sendMessage, so the owner can react to both.
 */
package com.jallaren.antivirus.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nqmobile.antivirus20.multilang.R;

public class ProgressTextDialog extends Dialog {

	private Handler handler = null;
	
	private int titleRes;
	private TextView titleView = null;
	private ProgressBar progressBar = null;
	
	private TextView leftView = null;
	private TextView rightView = null;
	
	private int progressValue = 0;

	/**
	 * A value of -1 means no image; onCreate shows the image only for a positive resource id, and
	 * otherwise it animates the matching flipper instead.
	 */
	private int fromImageRes = -1;
	private int toImageRes = - 1;
	
	/**
	 * By default the left text is hidden but keeps its space (INVISIBLE), and the flipper row is
	 * removed entirely (GONE).
	 */
	private int leftVisibility = View.INVISIBLE;
	private LinearLayout flipperLayout = null;
	private int flipperVisibility = View.GONE;
	
	private ViewFlipper fromFlipper = null;
	private ViewFlipper toFlipper = null;
	private ViewFlipper middleFlipper = null;

	public ProgressTextDialog(Context context, int titleId, Handler handler) {
		super(context);
		
		titleRes = titleId;
		this.handler = handler;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public void setLeftVisibility(int leftVisible) {
		leftVisibility = leftVisible;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setFlipperVisibility(int flipperVisible) {
		flipperVisibility = flipperVisible;
	}

	public TextView getLeftView() {
		return leftView;
	}

	public void setFromImageRes(int fromImageId) {
		fromImageRes = fromImageId;
	}

	public TextView getRightView() {
		return rightView;
	}

	public void setToImageRes(int toImageId) {
		toImageRes = toImageId;
	}

	/** The bar's value once the dialog shows. */
	public void setProgressValue(int value) {
		progressValue = value;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call must come before setContentView, because requesting a window feature after the
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progress_text);

		titleView = (TextView) findViewById(R.id.progress_text_title);
		// titleRes is a string resource id, so setText resolves it to text.
		titleView.setText(titleRes);

		progressBar = (ProgressBar) findViewById(R.id.progress_text_bar);
		progressBar.setProgress(progressValue);

		leftView = (TextView) findViewById(R.id.progress_text_left);
		rightView = (TextView) findViewById(R.id.progress_text_right);

		leftView.setVisibility(leftVisibility);

		flipperLayout = (LinearLayout) findViewById(R.id.progress_text_flipper_layout);
		middleFlipper = (ViewFlipper) findViewById(R.id.progress_text_flipper_vf_middle);
		fromFlipper = (ViewFlipper) findViewById(R.id.progress_text_flipper_vf_from);
		toFlipper = (ViewFlipper) findViewById(R.id.progress_text_flipper_vf_to);
		flipperLayout.setVisibility(flipperVisibility);

		// The visibility is read back from the view; only VISIBLE starts the animations, so
		// INVISIBLE stops all three flippers just as GONE does.
		if (flipperLayout.getVisibility() == View.VISIBLE) {
			ImageView fromImage = (ImageView) findViewById(R.id.progress_text_flipper_from);
			// For example, a positive fromImageRes shows that static image and stops the from
			// flipper, while the default -1 hides the image and animates the flipper; the to side
			// below works the same way.
			if (fromImageRes > 0) {
				fromImage.setImageResource(fromImageRes);
				fromImage.setVisibility(View.VISIBLE);
				fromFlipper.setVisibility(View.GONE);
				fromFlipper.stopFlipping();
			} else {
				fromFlipper.setVisibility(View.VISIBLE);
				fromFlipper.startFlipping();
				fromImage.setVisibility(View.GONE);
			}

			// The middle flipper always animates whenever the row is visible.
			middleFlipper.startFlipping();

			ImageView toImage = (ImageView) findViewById(R.id.progress_text_flipper_to);
			if (toImageRes > 0) {
				toImage.setImageResource(toImageRes);
				toImage.setVisibility(View.VISIBLE);
				toFlipper.setVisibility(View.GONE);
				toFlipper.stopFlipping();
			} else {
				toFlipper.setVisibility(View.VISIBLE);
				toFlipper.startFlipping();
				toImage.setVisibility(View.GONE);
			}
		} else {
			middleFlipper.stopFlipping();
			fromFlipper.stopFlipping();
			toFlipper.stopFlipping();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The key is still passed to super afterwards, so the dialog's default back handling still
		// applies after the handler is told.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (handler != null) {
				// tell the handler that the back key was pressed
				Message msg = new Message();
				msg.what = 12;
				msg.arg1 = 38;
				handler.sendMessage(msg);
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStop() {
	    
		// Dialog.onStop runs when the dialog is dismissed or cancelled, so the handler hears of
		// every close, including one that follows a back press.
		if (handler != null) {
		    
			// tell the handler that the dialog has closed
			ChannelHelper.sendMessage(handler, 11);
		}
		
		super.onStop();
	}
}
