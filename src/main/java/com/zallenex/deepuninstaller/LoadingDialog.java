package com.zallenex.deepuninstaller;

import android.app.Dialog;
import android.content.Context;

import com.xiezai.shenduzj.R;

/**
 * Dialog themed by R.style.Dialog; no content is set here.
 */
public final class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.Dialog);
	}
}
