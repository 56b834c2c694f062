/*
 * Lists installed apps that can be moved between internal storage and the SD card, and lets the
 * user move, back up, share, open or search for them, one at a time or as a checked batch.
 * onCreate wires the list to a MovableAppAdapter, starts ScanAppsTask to fill it and attaches
 * listener classes that call back into this activity. In batch mode an item click toggles a check;
 * otherwise it opens an action dialog. A move goes through confirmMove, which may warn about
 * boot-start or widget apps, and then moveApps, which either opens each app's details screen or
 * runs MoveRunnable on a worker thread behind a horizontal progress dialog. Fields such as
 * handler, progressDialog and progressCount are package-visible, so helper classes given this
 * activity can reach them.
 */
package com.zallenex.deepuninstaller;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiezai.shenduzj.R;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MoveAppActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ToolbarListener {
	private EditText keyWordEdit;
	private BatchToolbar batchToolbar;
	private HeaderHolder headerHolder;
	/**
	 * Fallback icon, loaded in onCreate from the platform's default app icon.
	 */
	Drawable defaultIcon;
	ListView listView;
	MovableAppAdapter adapter;
	TextView loadingText;
	BackupSettings prefs;
	/**
	 * Starts false for each new activity instance and is only set to true through
	 * markMoveTipShown.
	 */
	boolean moveTipShown = false;
	/**
	 * Holds the most recent dialog built by createProgressDialog; each call replaces it.
	 */
	LoadingDialog progressDialog;
	Handler handler = new MoveMessageHandler(this);
	/**
	 * Starts at 0; nothing in this class changes it.
	 */
	int progressCount = 0;

	/**
	 * Walks the adapter's positions from getCount()-1 down to 0, reading each through
	 * getFilteredItem, and counts the checked ones; returns 0 while the adapter is null.
	 */
	private int getCheckedCount()
	  {
	    int count = 0;
	    if (this.adapter != null)
	    {
	      int position = this.adapter.getCount() - 1;
	      while (position >= 0)
	      {
	        if (this.adapter.getFilteredItem(position).checked) {
	          count++;
	        }
	        position--;
	      }
	    }
	    return count;
	  }

	/**
	 * Returns 0 when the package neither starts on boot nor provides a widget,
	 * 1 when it starts on boot, 2 when it provides a widget and 3 for both.
	 */
	private static int getAutoStartState(Context context, String packageName)
	  {
	    PackageManager packageManager = context.getPackageManager();
	    boolean hasWidget = false;
	    try
	    {
	      // Without the meta data flag, receivers carry no metaData and no widget would ever be found.
	      PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_RECEIVERS | PackageManager.GET_META_DATA);
	      boolean startsOnBoot;
	      // Holding the boot permission alone counts as starting on boot;
	      // no boot receiver is looked for.
	      if (packageManager.checkPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED, packageName) == PackageManager.PERMISSION_GRANTED)
	        startsOnBoot = true;
	      else
	        startsOnBoot = false;
	      // Null when the package declares no receivers, which leaves hasWidget false.
	      ActivityInfo[] receivers = packageInfo.receivers;
	      if (receivers != null)
	      {
	        for (int index = 0; index < receivers.length; index++)
	        {
	          Bundle metaData = receivers[index].metaData;
	          if (metaData != null && metaData.containsKey("android.appwidget.provider"))
	          {
	            hasWidget = true;
	            break;
	          }
	        }
	      }
	      // For example, if the boot permission is granted and one receiver has the widget
	      // provider key, both flags are true and the result is 3.
	      if ((startsOnBoot) && (hasWidget))
	        return 3;
	      if (startsOnBoot)
	        return 1;
	      if (hasWidget)
	        return 2;
	      return 0;
	    }
	    catch (PackageManager.NameNotFoundException e)
	    {
	    }
	    // An unknown package (NameNotFoundException) yields 0, which confirmMove treats as needing
	    // no warning, so it moves the app directly.
	    return 0;
	  }

	  /**
	   * Builds and stores a horizontal progress dialog whose maximum is the number of items to
	   * process; for example, 5 apps give a bar that runs from 0 to 5.
	   */
	  final LoadingDialog createProgressDialog(String title, String message, int max)
	  {
	    ProgressDialogBuilder progressDialogBuilder = new ProgressDialogBuilder(this);
	    progressDialogBuilder.setTitle(title);
	    progressDialogBuilder.setMessage(message);
	    progressDialogBuilder.setMax(max);
	    progressDialogBuilder.setHorizontal();
	    this.progressDialog = progressDialogBuilder.build();
	    return this.progressDialog;
	  }

	/**
	 * The dialog title is formatted with the app's label, and ShareWayListener handles the index
	 * picked from the share_ways array.
	 */
	static void showShareDialog(MoveAppActivity activity, AppInfo appInfo) {
		AlertDialogBuilder builder = new AlertDialogBuilder(activity);
		builder.setTitle(activity.getString(R.string.share_title, appInfo.label));
		builder.setItems(activity.getResources().getStringArray(R.array.share_ways),
				new ShareWayListener(activity, appInfo));
		builder.show();
	}

	// Tries the Bluetooth share activities of the stock, Broadcom and MediaTek stacks in turn.
	static void sendByBluetooth(MoveAppActivity activity, String path) {
		// The hint is shown before any attempt. The failure message appears only after all three
		// launches have thrown.
		activity.showMessageRes(R.string.bt_send_hint);
		Uri uri = Uri.fromFile(new File(path));
		try {
			// Each attempt targets an explicit component. If that component is not installed,
			// startActivity throws and control drops into the next catch.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("*/*");
			intent.setClassName("com.android.bluetooth", "com.android.bluetooth.opp.BluetoothOppLauncherActivity");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			activity.startActivity(intent);
		} catch (Exception e) {
			try {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("*/*");
				intent.setClassName("com.android.bluetooth", "com.broadcom.bt.app.opp.OppLauncherActivity");
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				activity.startActivity(intent);
			} catch (Exception e1) {
				e1.printStackTrace();
				try {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("*/*");
					intent.setClassName("com.mediatek.bluetooth",
							"com.mediatek.bluetooth.BluetoothShareGatewayActivity");
					intent.putExtra(Intent.EXTRA_STREAM, uri);
					activity.startActivity(intent);
				} catch (Exception e2) {
					e2.printStackTrace();
					activity.showMessageRes(R.string.bt_send_fail);
				}
			}
		}
	}

	/**
	 * The progress dialog is created on the calling thread before the worker starts, so
	 * progressDialog is already set when MoveBackupRunnable runs. onDone is handed to the
	 * runnable.
	 */
	static void backupApps(MoveAppActivity activity, List list, Runnable onDone) {
		activity.createProgressDialog(activity.getString(R.string.dialog_title_backup_progress),
				activity.getString(R.string.dialog_title_wait), list.size());
		new Thread(new MoveBackupRunnable(activity, list, onDone)).start();
	}

	static void markMoveTipShown(MoveAppActivity activity) {
		activity.moveTipShown = true;
	}

	/**
	 * The positive button only dismisses the dialog. The negative button goes to
	 * NoMoreAlertListener.
	 */
	static void showNoSdWarning(MoveAppActivity activity) {
		AlertDialogBuilder builder = new AlertDialogBuilder(activity);
		builder.setTitle(R.string.dialog_title_warn);
		builder.setMessage(R.string.no_sd_warn);
		builder.setPositiveButton(R.string.dialog_ack, null);
		builder.setNegativeButton(R.string.dialog_nomore_alert, new NoMoreAlertListener(activity));
		builder.show();
	}

	  public final void moveApps(ArrayList<AppInfo> appInfos)
	  {
	    // A null or empty list does nothing.
	    if ((appInfos == null) || (appInfos.size() <= 0))
	      return;
	    // When com.stericson.RootTools.RootTools.f() is false, no progress dialog is shown. Each app's
	    // details screen (AppUtils.getDetailsIntent) is started in turn, and any that fail are
	    // skipped.
	    if (!com.stericson.RootTools.RootTools.f())
	    {
	      for (AppInfo appInfo : appInfos)
	      {
	        try
	        {
	          startActivity(AppUtils.getDetailsIntent(appInfo.packageName));
	        }
	        catch (Exception e)
	        {
	        }
	      }
	      return;
	    }
	    // The progress maximum equals the number of apps. The actual moves run on a new thread in
	    // MoveRunnable.
	    createProgressDialog(getString(R.string.dialog_title_move_progress), getString(R.string.dialog_title_wait), appInfos.size());
	    new Thread(new MoveRunnable(this, appInfos)).start();
	  }

	@Override
	public void showSortDialog() {
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setTitle(R.string.dialog_title_sort_way);
		// The preselected entry is the stored index from prefs.getSortOrder(false).
		// SortClickListener applies the new choice.
		builder.setSingleChoiceItems(getResources().getTextArray(R.array.sort_array_app),
				prefs.getSortOrder(false), new SortClickListener(this));
		builder.show();
	}

	/**
	 * ScanAppsTask is given the loading image view and runs asynchronously, so the list fills
	 * after onCreate returns.
	 */
	final void startScan() {
		View loadingImage = findViewById(R.id.loadingimg);
		new ScanAppsTask(this, loadingImage).execute();
	}
	
	final void showMessageRes(int resId)
	  {
	    Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	  }
	
	/**
	 * Builds a URL for the chosen engine. For two engines, non-breaking spaces (U+00A0) are
	 * removed from the keyword before encoding. The market engine appends the keyword unencoded as
	 * a package id. The single-argument URLEncoder.encode uses the platform default charset.
	 */
	final void openSearch(SearchEngine engine, String keyword) {
		StringBuilder url = new StringBuilder();
		if (engine == SearchEngine.baidu) {
			url.append("http://m.baidu.com/s?from=1588a&word=").append(
					URLEncoder.encode(keyword.replaceAll("\u00a0", "")));
		} else if (engine == SearchEngine.google) {
			url.append("http://www.google.com.hk/search?q=").append(
					URLEncoder.encode(keyword.replaceAll("\u00a0", "")));
		} else if (engine == SearchEngine.market) {
			url.append("market://details?id=").append(keyword);
		} else if (engine == SearchEngine.easou) {
			url.append("http://wap.easou.com/?q=").append(
					URLEncoder.encode(keyword));
		} else if (engine == SearchEngine.soso) {
			url.append(
					"http://fwd.3g.qq.com:8080/forward.jsp?bid=735&cd_f=72061&key=")
					.append(URLEncoder.encode(keyword));
		}
		// Any exception from launching the URL, such as no app handling it, is swallowed, and the
		// event call is skipped.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url.toString()));
			startActivity(intent);
			com.a.a.a_2.a(this, "search", "type_" + engine);
		} catch (Exception e) {
		}

	}
	final void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	
	public final void confirmMove(String name, ArrayList<AppInfo> appInfos)
	  {
	    // An empty list returns at once. An empty name falls back to the R.string.app text.
	    if (appInfos.size() == 0)
	      return;
	    if (TextUtils.isEmpty(name))
	      name = getString(R.string.app);
	    String message;
	    // Only a single app is checked for boot start and widgets. For example, state 2 selects
	    // the widget warning, while state 0 skips the dialog entirely.
	    if (appInfos.size() == 1)
	    {
	      int state = getAutoStartState(this, appInfos.get(0).packageName);
	      if (state == 0)
	      {
	        moveApps(appInfos);
	        return;
	      }
	      if (state == 1)
	        message = getString(R.string.move_warning_self_start, name);
	      else if (state == 2)
	        message = getString(R.string.move_warning_widget, name);
	      else
	        message = getString(R.string.move_warning_both, name);
	    }
	    else
	    {
	      // Two or more apps always get the generic batch warning, without checking each app's
	      // state.
	      message = getString(R.string.move_warning_batch);
	    }
	    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
	    alertDialogBuilder.setTitle(R.string.dialog_title_info);
	    alertDialogBuilder.setMessage(message);
	    // The move only runs if the user confirms, through ConfirmMoveListener with the same list.
	    alertDialogBuilder.setPositiveButton(R.string.dialog_confirm, new ConfirmMoveListener(this, appInfos));
	    alertDialogBuilder.setNegativeButton(R.string.dialog_cancel, null);
	    alertDialogBuilder.show();
	  }

	@Override
	public final void enterBatchMode()
	  {
	    // The batch flag is persisted, and onCreate restores the toolbar from it on the next
	    // launch.
	    prefs.setBatchMode(true);
	    this.batchToolbar.setSelectAllVisible(false);
	    this.batchToolbar.setSelectAllVisible(true);
	    // The keyword box is hidden during batch mode; exiting shows it again.
	    this.keyWordEdit.setVisibility(View.GONE);
	    this.adapter.setCheckMode(true);
	    // The bottom bar, which holds the count and the move-selected action, is visible only in
	    // batch mode.
	    findViewById(R.id.bottom_l).setVisibility(View.VISIBLE);
	  }

	@Override
	  public final void exitBatchMode()
	  {
	    prefs.setBatchMode(false);
	    this.batchToolbar.setBatchMode(false);
	    this.keyWordEdit.setVisibility(View.VISIBLE);
	    BatchToolbar.reset();
	    this.adapter.setCheckMode(false);
	    findViewById(R.id.bottom_l).setVisibility(View.GONE);
	  }

	public final void onSelectionCleared() {
	}

	@Override
	public final void toggleBatchMode() {
		// The adapter's check mode, not the stored preference, decides which way to toggle.
		if (adapter.isCheckMode())
			exitBatchMode();
		else
			enterBatchMode();
	}
	
	// Checks every item unless all are checked already, in which case all are unchecked.
	@Override
	public final void toggleSelectAll()
	  {
	    int count = this.adapter.getCount();
	    boolean newState = false;
	    // For example, with 3 items of which 2 are checked, the unchecked one sets newState to
	    // true, so all 3 become checked and the header shows 3. With all 3 already checked,
	    // newState stays false and all are cleared.
	    for (int position = 0; position < count; position++)
	    {
	      if (!this.adapter.getFilteredItem(position).checked)
	      {
	        newState = true;
	        break;
	      }
	    }
	    for (int position = 0; position < count; position++)
	      this.adapter.getFilteredItem(position).checked = newState;
	    this.adapter.notifyDataSetChanged();
	    this.headerHolder.setCount(getCheckedCount());
	  }

	/**
	 * Collects checked items from last position to first, so the list comes back in reverse
	 * display order. Returns null while the adapter is null.
	 */
	public final ArrayList<AppInfo> getSelectedItems()
	  {
	    if (this.adapter != null)
	    {
	      ArrayList<AppInfo> selected = new ArrayList<AppInfo>();
	      for (int position = this.adapter.getCount() - 1; position >= 0; position--)
	      {
	        ListItem listItem = this.adapter.getFilteredItem(position);
	        if (listItem.checked)
	          selected.add((AppInfo)listItem.data);
	      }
	      return selected;
	    }
	    return null;
	  }
	@Override
	public void onClick(View v) {
		// The left (back) button finishes the activity.
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_move_app);
		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.sort).setOnClickListener(this);
		findViewById(R.id.batch).setOnClickListener(this);
		findViewById(R.id.exitBatch).setOnClickListener(this);
		findViewById(R.id.all).setOnClickListener(this);
		// prefs must exist before showSortDialog, the batch toolbar and
		// enterBatchMode/exitBatchMode use it.
		prefs = new BackupSettings(this);
		defaultIcon = getResources().getDrawable(
				android.R.drawable.sym_def_app_icon);
		listView = (ListView) findViewById(R.id.listview);
		listView.setEmptyView(findViewById(R.id.emptyText));
		listView.setOnItemClickListener(this);
		adapter = new MovableAppAdapter(this, this);
		listView.setAdapter(adapter);
		loadingText = (TextView) findViewById(R.id.loadingtxt);
		startScan();
		keyWordEdit = (EditText) findViewById(R.id.keyWord);
		keyWordEdit.addTextChangedListener(new SearchTextWatcher(this));
		batchToolbar = new BatchToolbar(findViewById(R.id.buttonLayout));
		// Restores the toolbar's batch state from the saved preference.
		batchToolbar.setBatchMode(prefs.isBatchMode());
		batchToolbar.setListener(this);
		View content = findViewById(R.id.bottom);
		headerHolder = new HeaderHolder(findViewById(R.id.countView));
		// Runs right after startScan, so it counts whatever the adapter holds at that moment.
		headerHolder.setCount(getCheckedCount());
		headerHolder.setTitle(R.string.btn_batch_move);
		// Tapping the bottom area hands the selection to MoveSelectedClickListener.
		content.setOnClickListener(new MoveSelectedClickListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ListItem listItem = adapter.getFilteredItem(position);
		// In check mode the row's views are updated in place rather than through
		// notifyDataSetChanged, and then the header count is recomputed.
		if (adapter.isCheckMode()) {
			listItem.checked = !listItem.checked;
			((ImageView) view.findViewById(R.id.uninstall2))
					.setImageResource(listItem.checked ? R.drawable.check_on
							: R.drawable.check_off);
			((TextView) view.findViewById(R.id.appname))
					.setTextColor(listItem.checked ? adapter.highlightColor : adapter.normalColor);
			((TextView) view.findViewById(R.id.textView2)).setText(listItem.checked ? R.string.tagged : R.string.untagged);
			headerHolder.setCount(getCheckedCount());
		} else {
			final AppInfo appInfo = (AppInfo) listItem.data;
			AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
			View titleView = View.inflate(this, R.layout.custom_title_view, null);
			// Formats the install time with the pattern yyyy-MM-dd HH:mm in the Chinese locale.
			String installDate = getString(R.string.install_date,
					new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE)
							.format(new Date(appInfo.installTime)));
			TextView dateText = (TextView) titleView.findViewById(R.id.date);
			dateText.setSelected(true);
			dateText.setText(installDate);
			String packageText = getString(R.string.apk_pkg_name, appInfo.packageName);
			TextView packageNameText = (TextView) titleView
					.findViewById(R.id.pkgName);
			packageNameText.setSelected(true);
			packageNameText.setText(packageText);
			alertDialogBuilder.setCustomTitle(titleView);
			// ItemActionListener receives the index of the chosen action: 0 backup, 1 open, 2
			// share, 3 details, 4 search by label.
			alertDialogBuilder.setItems(new String[] { getString(R.string.backup_app),
					getString(R.string.open_app),
					getString(R.string.share_app),
					getString(R.string.detail_app),
					getString(R.string.baidu_app, appInfo.label) },
					new ItemActionListener(this, appInfo));
			// The button label depends on the app's current location: move to phone when it is on
			// the SD card, otherwise move to SD.
			alertDialogBuilder.setPositiveButton(appInfo.onSdCard ? R.string.move_to_phone
					: R.string.move_to_sd, new MoveToggleListener(this,
					appInfo));
			alertDialogBuilder.setNegativeButton(R.string.dialog_back, null);
			alertDialogBuilder.show();
		}
	}

}
