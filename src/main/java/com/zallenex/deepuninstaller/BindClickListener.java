/*
 * Tries to open info.url in any app that handles VIEW and ignores failures such as a missing
 * handler. It then records the page as shown, through markBindShown and the bindShowed preference,
 * and swaps the bind layout for the main one.
 */
package com.zallenex.deepuninstaller;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.xiezai.shenduzj.R;

import and.ksgo.vavo.BindInfo;

/**
 * 绑定页的按钮: 打开绑定链接, 记住已显示过, 回到主界面
 */
final class BindClickListener implements View.OnClickListener {
	final DeepUninstallerActivity activity;
	final BindInfo info;

	BindClickListener(DeepUninstallerActivity activity, BindInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public final void onClick(View v) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url)));
		} catch (Exception e) {
		}
		DeepUninstallerActivity.markBindShown(activity);
		activity.prefs.edit().putBoolean("bindShowed", true).commit();
		activity.findViewById(R.id.bindlayout).setVisibility(View.GONE);
		activity.findViewById(R.id.main).setVisibility(View.VISIBLE);
	}
}
