/*
 * Collects dialog settings and applies them all in build, which creates, configures, shows and
 * returns a LoadingDialog.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 进度对话框的构造器, build() 显示并返回对话框
 */
public final class ProgressDialogBuilder {
	private final Context context;
	private String title;
	private String message;
	private int max;
	private boolean horizontal;
	private boolean cancelable;
	private DialogInterface.OnCancelListener cancelListener;

	public ProgressDialogBuilder(Context context) {
		this.context = context;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final void setMax(int max) {
		this.max = max;
		// Order matters: the last call among setMax, setIndeterminate and setHorizontal decides
		// the style, and setHorizontal without setMax leaves max at 0.
		horizontal = true;
	}

	// 转圈, 不显示进度
	public final void setIndeterminate() {
		horizontal = false;
	}

	// 横向进度条
	public final void setHorizontal() {
		horizontal = true;
	}

	public final void setCancelable() {
		cancelable = true;
	}

	public final void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		cancelListener = listener;
	}

	public final LoadingDialog build() {
		LoadingDialog dialog = new LoadingDialog(context);
		// A spinner is requested by passing -1 as max; for example, setMax(50) followed by
		// setIndeterminate() gives -1.
		dialog.setup(title, message, horizontal ? max : -1);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
