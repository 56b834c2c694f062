/*
 * Thin wrapper over the platform AlertDialog.Builder. Every setter forwards to one private
 * builder, so callers can set the title, body, list and buttons in any order. Calling show then
 * creates and displays the dialog from everything set so far.
 */
package com.zallenex.deepuninstaller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

import com.xiezai.shenduzj.R;

/**
 * 应用里所有提示对话框的构造器
 */
public final class AlertDialogBuilder {
	/**
	 * Holds all configuration until show is called. Each show call builds a new dialog from the
	 * same settings.
	 */
	private final AlertDialog.Builder builder;

	public AlertDialogBuilder(Context context) {
		builder = new AlertDialog.Builder(context);
	}

	public final void setTitle(int resId) {
		builder.setTitle(resId);
	}

	public final void setTitle(CharSequence title) {
		builder.setTitle(title);
	}

	public final void setCustomTitle(View view) {
		builder.setCustomTitle(view);
	}

	public final void setMessage(int resId) {
		builder.setMessage(resId);
	}

	public final void setMessage(CharSequence message) {
		builder.setMessage(message);
	}

	public final void setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
		builder.setItems(items, listener);
	}

	public final void setSingleChoiceItems(CharSequence[] items, int checked, DialogInterface.OnClickListener listener) {
		builder.setSingleChoiceItems(items, checked, listener);
	}

	public final void setAdapter(ListAdapter adapter) {
		// A null click listener is passed, so row taps reach no dialog callback. Any per-row
		// handling must come from the adapter's own views.
		builder.setAdapter(adapter, null);
	}

	public final void setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(resId, listener);
	}

	public final void setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(resId, listener);
	}

	public final void setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
		builder.setNeutralButton(text, listener);
	}

	/**
	 * 确认按钮 (不备份直接执行)
	 */
	public final void setOnConfirmListener(DialogInterface.OnClickListener listener) {
		// This uses the neutral button slot, so it and setNeutralButton overwrite each other on
		// the same builder. Whichever is called last decides that button.
		builder.setNeutralButton(R.string.dialog_confirm, listener);
	}

	public final AlertDialog show() {
		return builder.show();
	}
}
