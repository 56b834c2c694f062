package com.zallenex.deepuninstaller;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiezai.shenduzj.R;

/**
 * Dialog themed by R.style.Dialog; ProgressDialogBuilder sets its content.
 */
public final class LoadingDialog extends Dialog {
	private TextView messageView;
	private ProgressBar progressBar;

	public LoadingDialog(Context context) {
		super(context, R.style.Dialog);
	}

	/**
	 * max < 0 shows a spinner instead of the horizontal bar.
	 */
	final void setup(String title, String message, int max) {
		setContentView(R.layout.progress_dialog);
		((TextView) findViewById(R.id.title)).setText(title);
		messageView = (TextView) findViewById(R.id.message);
		messageView.setText(message);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		if (max < 0) {
			progressBar.setVisibility(View.GONE);
			findViewById(R.id.loadingimg).setVisibility(View.VISIBLE);
		} else {
			progressBar.setMax(max);
		}
	}

	public final void setMessage(String message) {
		messageView.setText(message);
	}

	/**
	 * Advances the bar by n steps.
	 */
	public final void incrementProgress(int n) {
		progressBar.incrementProgressBy(n);
	}
}
