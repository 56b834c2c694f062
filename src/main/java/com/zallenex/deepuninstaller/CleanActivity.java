/*
 * Lists app cache entries, lets the user pick some, asks for confirmation and then cleans them on
 * a worker thread. onCreate wires the views and starts a LoadAppsTask with an AppCacheFinder. A
 * row tap or the bottom bar leads to showCleanWarning, whose confirm listener reaches startClean
 * through the static helpers. startClean builds the progress dialog, resets pendingItems and
 * cleanFinished, and then starts CacheCleanTask. The static methods exist so helper classes can
 * reach private state of the activity they are given.
 */
package com.zallenex.deepuninstaller;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiezai.shenduzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CleanActivity
 * @Description: 清理缓存的界面
 */
public class CleanActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	ListView listView;
	CleanAdapter adapter;
	HeaderHolder countView;
	private View bottomView;

	List items = new ArrayList();
	/**
	 * Flipped by the right button; resetAllSelected puts it back to false so that the next press
	 * selects every row again.
	 */
	boolean allSelected = false;
	int selectedColor;
	int textColor;
	/**
	 * Set to false when a clean starts and to true only through finishClean.
	 */
	boolean cleanFinished = false;
	/**
	 * Holds a copy of the entries passed to the latest startClean; it is cleared first so entries
	 * from an earlier run do not remain.
	 */
	List pendingItems = new ArrayList();
	/**
	 * Created during field initialisation, so it exists before onCreate runs.
	 */
	Handler handler = new CleanHandler(this);
	LoadingDialog progressDialog;
	int progressCount = 0;
	Drawable defaultIcon;
	TextView loadingProgressView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left: // 后退
			finish();
			break;
		case R.id.right: // 全选
			// With three rows and allSelected false, one press checks all three, the count shows 3
			// and the bottom bar appears; a second press unchecks them all and hides it.
			allSelected = !allSelected;
			ListItem item;
			for (int i = 0; i < adapter.getCount(); i++) {
				item = adapter.getItemAt(i);
				item.checked = allSelected;
			}
			// The bottom bar stays visible only while at least one row is checked.
			if (getSelectedCount() > 0) {
				showBottomBar();
			} else {
				hideBottomBar();
			}
			countView.setCount(getSelectedCount());
			// Needed so the changed checkbox states are redrawn.
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.clean_layout);

		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.right).setOnClickListener(this);

		selectedColor = getResources().getColor(R.color.listItem_selected);
		textColor = this.getResources().getColor(R.color.first_text_color);

		countView = new HeaderHolder(findViewById(R.id.countView));
		countView.setTitle(this.getString(R.string.cache_clean));

		listView = (ListView) findViewById(R.id.listview);
		adapter = new CleanAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		bottomView = findViewById(R.id.bottom);
		bottomView.setOnClickListener(new CleanSelectedClickListener(this));
		defaultIcon = getResources().getDrawable(
				android.R.drawable.sym_def_app_icon);
		loadingProgressView = (TextView) findViewById(R.id.loadingprogress);

		View loadingImage = findViewById(R.id.loadingimg);

		// The loading task is created last, after the adapter, listeners and loading views it
		// receives or may touch already exist.
		AppCacheFinder cacheFinder = new AppCacheFinder(this);
		new LoadAppsTask(this, cacheFinder, loadingImage).execute();
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int position,
			long id) {
		// A tap cleans only the tapped row, whatever the checkboxes say; wrapping its CacheInfo in
		// a one-item list reuses the same warning path as a multi-select. item.data must be a
		// CacheInfo or the cast throws.
		List list = new ArrayList();
		ListItem listitem = adapter.getItemAt(position);
		list.add((CacheInfo) listitem.data);
		showCleanWarning(list);
	}

	/**
	 * Counts checked rows from the end of the adapter and returns 0 while the adapter does not
	 * exist yet.
	 */
	final int getSelectedCount() {
		int count = 0;
		if (adapter != null) {
			ListItem item;
			for (int i = adapter.getCount() - 1; i >= 0; i--) {
				item = adapter.getItemAt(i);
				if (item.checked) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Hides the bottom_l container, not the clickable R.id.bottom view itself.
	 */
	public final void hideBottomBar() {
		findViewById(R.id.bottom_l).setVisibility(View.GONE);
	}

	public final void showBottomBar() {
		findViewById(R.id.bottom_l).setVisibility(View.VISIBLE);
	}

	private void showCleanWarning(List list) {
		// An empty list shows no dialog, so there is nothing to confirm or clean.
		if (list.size() == 0) {
			return;
		} else {
			AlertDialogBuilder builder = new AlertDialogBuilder(this);
			builder.setMessage(R.string.cache_clean_warning);
			builder.setTitle(R.string.dialog_title_warn);
			builder.setPositiveButton(R.string.cache_clean, new CleanConfirmListener(this,
					list));
			builder.setNegativeButton(R.string.dialog_cancel, null);
			builder.show();
			return;
		}
	}

	/**
	 * Static entry point that lets helper classes reach the private showCleanWarning.
	 */
	static void requestClean(CleanActivity activity, List list) {
		activity.showCleanWarning(list);
	}

	// Whether the list holds a cache entry with the same package as the item
	static boolean containsPackage(List list, ListItem item) {
		// Matching uses packageName only, so two entries for one package count as the same.
		for (CacheInfo info : (List<CacheInfo>) list) {
			if (info.packageName.equals(((CacheInfo) item.data).packageName)) {
				return true;
			}
		}
		return false;
	}

	// Shows the progress dialog and cleans the given entries on a worker thread
	static void startClean(CleanActivity activity, List list) {
		String title = activity.getString(R.string.dialog_title_backup_progress);
		String message = activity.getString(R.string.dialog_title_wait);
		int size = list.size();
		ProgressDialogBuilder builder = new ProgressDialogBuilder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		// The maximum equals the number of entries, so each entry is one step of progress.
		builder.setMax(size);
		builder.setCancelable();
		builder.setOnCancelListener(new ProgressCancelListener(activity));
		activity.progressDialog = builder.build();
		activity.pendingItems.clear();
		activity.pendingItems.addAll(list);
		activity.cleanFinished = false;
		// The worker starts only after pendingItems and cleanFinished are reset, so it never sees
		// state left over from a previous run.
		new Thread(new CacheCleanTask(activity, list)).start();
	}

	static void resetAllSelected(CleanActivity activity) {
		activity.allSelected = false;
	}

	static void finishClean(CleanActivity activity) {
		activity.cleanFinished = true;
	}

	final void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

	}
}
