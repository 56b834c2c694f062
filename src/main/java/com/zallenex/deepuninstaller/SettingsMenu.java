/*
 * Builds the settings screen as a column of grouped, tappable rows and routes each tap to an
 * action on the owning DeepUninstallerActivity or to another activity. The constructor only
 * inflates the outer layout. build() must run before the view is shown or tapped, because it sets
 * prefs and revertText, which onClick relies on. Each row gets a string tag and this object as its
 * click listener from createItem, and onClick dispatches on that tag. The backup row shows a badge
 * driven by the tagReinstall1.3 preference, and tapping that row clears it.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallenex.deepuninstaller.apk.ApkManagerActivity;
import com.xiezai.shenduzj.R;

public final class SettingsMenu implements View.OnClickListener{
	DeepUninstallerActivity activity;
	/**
	 * Created in build(), not the constructor, so it is null until build() has run.
	 */
	BackupSettings prefs;
	/**
	 * Title of the backup row, kept so onClick can remove its badge without searching the view
	 * tree.
	 */
	TextView revertText;
	ViewGroup settingsView;
	LinearLayout baseLayout;
	
	public SettingsMenu(DeepUninstallerActivity activity) {
		this.activity = activity;
		// Inflated with no parent, so nothing is attached here; the caller places getView() in its
		// own hierarchy.
		settingsView = (ViewGroup) LayoutInflater.from(this.activity).inflate(R.layout.set_layout, null);
	}

	/**
	 * The tag is what onClick matches on. A null arrow hides imageView1, and a resId of 0 hides
	 * the left icon imageView2.
	 */
	private View createItem(String tag, String title, String desc, Drawable arrow, int resId){
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View item = inflater.inflate(R.layout.text_item, null, false);
		
		TextView titleView = (TextView)item.findViewById(R.id.textView1);
		titleView.setText(title);
		
		TextView descView = (TextView)item.findViewById(R.id.textView2);
		descView.setText(desc);
		
		ImageView iconView = (ImageView)item.findViewById(R.id.imageView1);
		if (arrow == null) {
			iconView.setVisibility(View.GONE);
		}
		ImageView imageView = (ImageView)item.findViewById(R.id.imageView2);
		if (resId == 0) {//说明该项不需要设置图标
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setImageResource(resId);
		}
		// The description stays visible only when the row has no icon and desc is non-empty. The
		// apk row has an icon, so its description is hidden. The log row passes "", so it is
		// hidden as well.
		if (!(resId == 0 && !TextUtils.isEmpty(desc))) {
			descView.setVisibility(View.GONE);
		}
		item.setTag(tag);
		item.setOnClickListener(this);
		return item;
	}
	
	private View createDivider() {
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root the attach flag has no effect, so the divider comes back unattached and
		// ready for addView.
		View divider = inflater.inflate(R.layout.divider_item, null, true);
		return divider;
	}
	
	private ViewGroup createGroup(){
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup group = (ViewGroup)inflater.inflate(R.layout.group_item, null, false);
		return group;
	}
	
	public final View getView() {
		return settingsView;
	}
	
	public final void build() {
		prefs = new BackupSettings(activity);
		
		// Every group and spacer below is appended here in order, which sets the on-screen order
		// of the sections.
		baseLayout = (LinearLayout)settingsView.findViewById(R.id.baseLayout);

		Resources resources = activity.getResources();
		Drawable arrow = resources.getDrawable(R.drawable.right_arrow);
		
		ViewGroup appGroup = createGroup();
		View appView = createItem("banjia", activity.getString(R.string.banjia), activity.getString(R.string.banjia), arrow, R.drawable.banjia);
		appGroup.addView(appView);
		baseLayout.addView(appGroup);

		View divider3 = new View(activity);
		divider3.setBackgroundColor(Color.TRANSPARENT);
		// Transparent spacer 8 dp tall; at density 2.0 that is round(16.0) = 16 px, and at 1.5 it
		// is 12 px.
		baseLayout.addView(divider3, new LayoutParams(LayoutParams.FILL_PARENT, Math
				.round(settingsView.getResources().getDisplayMetrics().density * 8)));
		
		ViewGroup apkGroup = createGroup();
		View apkView = createItem("apk", activity.getString(R.string.apk_manager), activity.getString(R.string.apk_manager_desc), arrow, R.drawable.set_apk);
		apkGroup.addView(apkView);
		baseLayout.addView(apkGroup);
		
		View divider = new View(activity);
		divider.setBackgroundColor(Color.TRANSPARENT);
		baseLayout.addView(divider,
				new LayoutParams(LayoutParams.FILL_PARENT, Math
						.round(settingsView.getResources()
								.getDisplayMetrics().density * 8)));
		
		ViewGroup backupGroup = createGroup();
		View backupItem = createItem("revert", activity.getString(R.string.backup_recover), activity.getString(R.string.backup_recover_desc), arrow, R.drawable.set_backup);
		// Looked up before the row is added, so the badge can be set just below and cleared later
		// in onClick.
		revertText = (TextView)backupItem.findViewById(R.id.textView1);
		backupGroup.addView(backupItem);
		backupGroup.addView(createDivider());
		backupGroup.addView(createItem("log", activity.getString(R.string.btn_uninstall_log), "", arrow, 0));
		// A true flag puts the new_point drawable at the right edge of the backup title; it
		// defaults to no badge.
		if (prefs.getBoolean("tagReinstall1.3", false)) {
			revertText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.new_point, 0);
        } 
		
		baseLayout.addView(backupGroup);
		
		View divider1 = new View(activity);
		divider1.setBackgroundColor(Color.TRANSPARENT);
		baseLayout.addView(divider1, new LayoutParams(LayoutParams.FILL_PARENT, Math
				.round(settingsView.getResources().getDisplayMetrics().density * 8)));

		ViewGroup cleanGroup = createGroup();
		View cleanItem = createItem("clean", activity.getString(R.string.clean), null, arrow, R.drawable.set_clean);
		cleanGroup.addView(cleanItem);
		baseLayout.addView(cleanGroup);
		
		View divider2 = new View(activity);
		divider2.setBackgroundColor(Color.TRANSPARENT);
		baseLayout.addView(divider2, new LayoutParams(LayoutParams.FILL_PARENT, Math
				.round(settingsView.getResources().getDisplayMetrics().density * 8)));
		
	
		ViewGroup rootGroup = createGroup();
		View checkRootItem = createItem("checkRoot", activity.getString(R.string.dialog_root_detect), "", arrow, 0);
		rootGroup.addView(checkRootItem);
		
		View divider4 = createDivider();
		rootGroup.addView(divider4);
		
		View whyRootItem = createItem("whyRoot", activity.getString(R.string.dialog_title_why_root), "", arrow, 0);
		rootGroup.addView(whyRootItem);
		
		View divider5 = createDivider();
		rootGroup.addView(divider5);
		
		View howToRoot = createItem("howToRoot", activity.getString(R.string.dialog_root_howto), "", arrow, 0);
		rootGroup.addView(howToRoot);
		baseLayout.addView(rootGroup);
		
		// Runs only after every row exists, so the activity's badge refresh sees the finished
		// menu.
		activity.updateNewPointBadge();
	}

	@Override
	public void onClick(View v) {
		// Tags come from createItem; a tag that matches no branch does nothing.
		String tag = (String)v.getTag();
		if ("checkRoot".equals(tag)) {
			activity.checkRootResult();
		} else if ("whyRoot".equals(tag)) {
			activity.showRootReason();
		} else if ("howToRoot".equals(tag)) {
			activity.searchRootHowto();
		} else if ("revert".equals(tag)) {
			BackupActivity.start(activity);
			// Clearing the stored flag keeps the badge from coming back on the next build(), and
			// the drawable is removed at once.
			prefs.putBoolean("tagReinstall1.3", false);
			revertText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else if ("clean".equals(tag)) {
			activity.startActivity(new Intent(activity, CleanActivity.class));
		} else if ("apk".equals(tag)) {
			Intent intent = new Intent();
			intent.setClass(activity, ApkManagerActivity.class);
			activity.startActivity(intent);
		}  else if ("banjia".equals(tag)) {
			Intent intent = new Intent();
			intent.setClass(activity, MoveAppActivity.class);
			activity.startActivity(intent);
		}
		else if ("log".equals(tag)) {
			LogActivity.start(activity);
		}
		else if ("app".equals(tag)) {
			
		}
		
	}

	private Handler handler = new SettingsMenuHandler(this);

}
