/*
 * Builds a settings screen from rows in the layout. Checkbox rows are bound to boolean preference
 * keys, and action rows carry a tag that selects what onClick does. setupCheckItem stores the key
 * in the checkbox tag, so onCheckedChanged can save any row under its own key. Leaving through the
 * back button or the back key returns RESULT_OK carrying the cacheCleared flag.
 */
package com.zallenex.deepuninstaller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiezai.shenduzj.R;

public class SettingsActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	BackupSettings prefs;
	/**
	 * Set in onCreate; refreshUpdateBadge must not run before that.
	 */
	private View updateItem;
	/**
	 * Reported to the caller as the cacheCleared extra. It turns true only through
	 * markCacheCleared.
	 */
	boolean cacheCleared = false;
	Handler handler = new SettingsHandler(this);
	LinearLayout baseLayout;

	private View setupCheckItem(View itemView, String key,
			String title, String summary, boolean defaultValue) {
		((TextView) itemView.findViewById(R.id.textView1))
				.setText(title);
		TextView summaryText = (TextView) itemView
				.findViewById(R.id.textView2);
		summaryText.setText(summary);
		if (TextUtils.isEmpty(summary))
			summaryText.setVisibility(View.GONE);
		CheckBox checkBox = (CheckBox) itemView
				.findViewById(R.id.checkBox1);
		checkBox.setTag(key);
		// The stored value is loaded before the listener is attached, so filling the box does not
		// trigger a save. defaultValue applies only when the key is unset.
		checkBox.setChecked(this.prefs.getBoolean(key, defaultValue));
		checkBox.setOnCheckedChangeListener(this);
		// A click anywhere on the row toggles the checkbox through CheckBoxToggleListener.
		itemView.setOnClickListener(new CheckBoxToggleListener(this,
				checkBox));
		return itemView;
	}

	private View setupItem(View itemView, String tag,
			String title, String summary, Drawable drawable) {
		((TextView) itemView.findViewById(R.id.textView1))
				.setText(title);
		TextView summaryText = (TextView) itemView
				.findViewById(R.id.textView2);
		summaryText.setText(summary);
		ImageView iconView = (ImageView) itemView
				.findViewById(R.id.imageView1);
		// The icon view is hidden only when no drawable is given. The second image is always
		// hidden.
		if (drawable == null)
			iconView.setVisibility(View.GONE);
		((ImageView) itemView.findViewById(R.id.imageView2))
				.setVisibility(View.GONE);
		// A null or empty summary, as passed for the about row, hides the summary line.
		if (TextUtils.isEmpty(summary))
			summaryText.setVisibility(View.GONE);
		// onClick reads this tag to decide the action.
		itemView.setTag(tag);
		itemView.setOnClickListener(this);
		return itemView;
	}

	static void markCacheCleared(SettingsActivity activity) {
		activity.cacheCleared = true;
	}

	static void showUpdateDialog(SettingsActivity activity, and.ksgo.vavo.UpdateInfo update) {
		AlertDialogBuilder builder = new AlertDialogBuilder(activity);
		// The title includes the offered version name.
		builder.setTitle(activity.getString(R.string.dialog_title_update, update.versionName));
		builder.setMessage(update.description);
		builder.setNegativeButton(R.string.dialog_cancel, new UpdateCancelListener(activity));
		builder.setPositiveButton(R.string.dialog_update, new UpdateDownloadListener(activity, update));
		builder.show();
	}

	final void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Always reports RESULT_OK, with cacheCleared telling the caller whether a cache clear
	 * happened.
	 */
	final void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("cacheCleared", cacheCleared);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	public final void refreshUpdateBadge() {
	    // When the tagUpdate flag is set, the row shows the new-item dot and a red update notice
	    // in place of its arrow. Otherwise the dot and summary are hidden and the arrow is shown.
	    if (this.prefs.getBoolean("tagUpdate", false))
	    {
	      this.updateItem.findViewById(R.id.newpoint).setVisibility(View.VISIBLE);
	      this.updateItem.findViewById(R.id.imageView1).setVisibility(View.GONE);
	      TextView statusText = (TextView)this.updateItem.findViewById(R.id.textView2);
	      statusText.setVisibility(View.VISIBLE);
	      statusText.setTextColor(Color.RED);
	      statusText.setText(R.string.update_detected);
	      return;
	    }
	    this.updateItem.findViewById(R.id.newpoint).setVisibility(View.GONE);
	    this.updateItem.findViewById(R.id.imageView1).setVisibility(View.VISIBLE);
	    this.updateItem.findViewById(R.id.textView2).setVisibility(View.GONE);
	  }
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String tag = (String) buttonView.getTag();
		if ("showTip".equals(tag)) {
			// Besides being saved below, this also updates the in-memory flag held by
			// DeepUninstallerApp.
			DeepUninstallerApp.getInstance().tipsEnabled = isChecked;
		}
		if ("silentUninstall".equals(tag) && isChecked) {
			// If com.stericson.RootTools.RootTools.f() is false, the box is turned back off and nothing
			// is saved in this call. That setChecked(false) calls this method again with false,
			// which stores false.
			if (!com.stericson.RootTools.RootTools.f()) {
				// If RootTools.f() is false, the box is turned back off before anything is stored.
				buttonView.setChecked(false);
				return;
			}
		} else if ("checkMove".equals(tag)) {
		} else if ("autoBackUp".equals(tag)) {
		}
		// Stores the value under the checkbox's tag, which is the preference key set in
		// setupCheckItem.
		prefs.putBoolean(tag, isChecked);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backBtn) {
			finishWithResult();
		} else {
			String tag = (String) v.getTag();
			if ("SHORT_CUT".equals(tag)) {
				Intent intent = new Intent(this, DeepUninstallerActivity.class);
				intent.setAction(Intent.ACTION_MAIN);
				// The shortcut launches DeepUninstallerActivity with ACTION_MAIN.
				AppUtils.addShortcut(this, intent, getString(R.string.short_name2));
				showMessage(getString(R.string.shortcut_done));
			} else if ("reload_app".equals(tag)) {
				showMessage(getString(R.string.reload_app_doing));
				// Reloading runs on its own thread. Only the start message is shown here.
				new ReloadAppsThread(this).start();
			} else if ("feedBack".equals(tag)) {
				com.feedback.a_2.a(this);
			} else if ("checkUpdate".equals(tag)) {
				showMessage(getString(R.string.update_doing));
				// The result comes back through UpdateCheckListener.
				and.ksgo.vavo.UpdateChecker.getInstance(this).check(this, new UpdateCheckListener(this));
			} else if ("starRate".equals(tag)) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Opens this app's own store page, using its package name.
				intent.setData(Uri.parse("market://details?id=" + getPackageName()));
				startActivity(intent);
			} else if ("shareFriend".equals(tag)) {
				String subject = getString(R.string.share_title, getString(R.string.app_name));
				String body = getString(R.string.share_content, prefs.getShareLink());
				AppUtils.shareText(this, subject, body);
			} else if ("aboutUs".equals(tag)) {
				AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(
						this);
				alertDialogBuilder.setTitle(R.string.about);
				alertDialogBuilder.setMessage(getString(R.string.about_content,
						getString(R.string.app_name)));
				alertDialogBuilder.setNegativeButton(R.string.dialog_back, null);
				alertDialogBuilder.show();
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		findViewById(R.id.backBtn).setOnClickListener(this);
		Drawable arrowDrawable = getResources().getDrawable(
				R.drawable.right_arrow);
		prefs = new BackupSettings(this);
		baseLayout = ((LinearLayout) findViewById(R.id.baseLayout));
		// Each default comes from the matching BackupSettings getter and applies only when the key
		// has no stored value.
		setupCheckItem(baseLayout.findViewById(R.id.clear), "checkClear", getString(R.string.clear_cache), getString(R.string.clear_cache_desc), this.prefs.isCheckClearEnabled());
		setupCheckItem(baseLayout.findViewById(R.id.shake), "openShakeDetector", getString(R.string.shake_detector), getString(R.string.shake_detector_desc), this.prefs.isShakeDetectorEnabled());
		setupCheckItem(baseLayout.findViewById(R.id.silent), "silentUninstall", getString(R.string.silent_uninstall), getString(R.string.silent_uninstall_desc), this.prefs.isSilentUninstallEnabled());
		setupCheckItem(baseLayout.findViewById(R.id.checkmove), "checkMove", getString(R.string.check_move), getString(R.string.check_move_desc), this.prefs.isCheckMoveEnabled());
		// The tip box shows checked only when both the stored preference and the in-memory app
		// flag are true.
		setupCheckItem(baseLayout.findViewById(R.id.tip), "showTip", getString(R.string.show_tip), "", this.prefs.isShowTipEnabled() && DeepUninstallerApp.getInstance().tipsEnabled);
		setupItem(baseLayout.findViewById(R.id.shortcut), "SHORT_CUT", getString(R.string.create_shortcut), getString(R.string.create_shortcut_desc), arrowDrawable);
		setupItem(baseLayout.findViewById(R.id.reload), "reload_app", getString(R.string.reload_app), getString(R.string.reload_app_desc), arrowDrawable);
		setupItem(baseLayout.findViewById(R.id.share), "shareFriend", getString(R.string.share_desc), "", arrowDrawable);
		setupItem(baseLayout.findViewById(R.id.feedback), "feedBack", getString(R.string.feedback), "", arrowDrawable);
		// The update row is built by hand instead of through setupItem and kept in updateItem, so
		// refreshUpdateBadge can change it later.
		View updateView = baseLayout.findViewById(R.id.update);
		String updateTitle = getString(R.string.update);
		String updateSummary = getString(R.string.update_desc);
		((TextView) updateView.findViewById(R.id.textView1)).setText(updateTitle);
		((TextView) updateView.findViewById(R.id.textView2)).setText(updateSummary);
		ImageView updateIcon = (ImageView) updateView.findViewById(R.id.imageView1);
		if (arrowDrawable == null) {
			updateIcon.setVisibility(View.GONE);
		}
		updateView.findViewById(R.id.imageView2).setVisibility(View.GONE);
		updateView.setTag("checkUpdate");
		updateView.setOnClickListener(this);
		this.updateItem = updateView;
		setupItem(baseLayout.findViewById(R.id.rate), "starRate", getString(R.string.rate), "", arrowDrawable);
		setupItem(baseLayout.findViewById(R.id.about), "aboutUs", getString(R.string.about), null, arrowDrawable);
		// Runs last, after updateItem is assigned.
		refreshUpdateBadge();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first press, so holding back does not finish
		// again on key repeats.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finishWithResult();
		}
		return super.onKeyDown(keyCode, event);
	}
}
