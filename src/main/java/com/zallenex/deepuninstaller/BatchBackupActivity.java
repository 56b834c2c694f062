/*
 * Loads installed apps in the background with AppLoadTask and shows them in BatchAppAdapter with a
 * live text filter. The checked visible rows are backed up on a plain thread running
 * BackupRunnable. A cancelable progress dialog raises the volatile cancelled flag, and uiHandler
 * carries results back to the main thread. The bottom bar and count bar are driven from outside
 * through countChecked, showBottomBar and hideBottomBar.
 */
package com.zallenex.deepuninstaller;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiezai.shenduzj.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

/**
 * 批量备份: 列出已安装的应用, 搜索, 选中后逐个备份
 */
public class BatchBackupActivity extends Activity implements View.OnClickListener {
	// 按名称排序
	static final Comparator nameComparator = new Comparator() {
		// A Chinese-locale Collator compares labels by collation rules rather than by char code.
		// Labels must be non-null here.
		private final Collator collator = Collator.getInstance(Locale.CHINESE);

		@Override
		public int compare(Object a, Object b) {
			return collator.compare(((AppInfo) a).label, ((AppInfo) b).label);
		}
	};

	BatchAppAdapter adapter;
	ListView listView;
	TextView loadingText;
	int progressCount;// 加载进度 %
	Drawable defaultIcon;
	/**
	 * Volatile so a write on the main thread is seen by the backup thread without locking.
	 */
	volatile boolean cancelled;
	final Handler uiHandler = new BatchBackupHandler(this);
	LoadingDialog progressDialog;
	HeaderHolder countBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_batch_backup);
		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.right).setOnClickListener(this);
		findViewById(R.id.bottom).setOnClickListener(this);
		defaultIcon = getResources().getDrawable(android.R.drawable.sym_def_app_icon);
		listView = (ListView) findViewById(R.id.listview);
		adapter = new BatchAppAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(adapter);
		loadingText = (TextView) findViewById(R.id.loadingtxt);
		countBar = new HeaderHolder(findViewById(R.id.countView));
		countBar.setTitle(R.string.backup_app);
		((EditText) findViewById(R.id.keyWord)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every keystroke refilters the list. Positions used by onClick and countChecked
				// refer to the filtered view.
				adapter.setFilter(s.toString());
			}
		});
		// Loading starts only in onCreate, so returning to this screen does not reload the list.
		new AppLoadTask(this, findViewById(R.id.loadingimg)).execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left) {
			finish();
		} else if (v.getId() == R.id.right) {
			adapter.toggleAllSelection();
		} else {
			// Items come from getFilteredItem, so the selection follows the current filtered view.
			ArrayList list = new ArrayList();
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getFilteredItem(i).checked) {
					list.add(adapter.getFilteredItem(i));
				}
			}
			ProgressDialogBuilder builder = new ProgressDialogBuilder(this);
			builder.setTitle(getString(R.string.dialog_title_backup_progress));
			builder.setMessage(getString(R.string.dialog_title_wait));
			builder.setMax(list.size());
			// Cancelling only sets the flag in the listener below. It does not stop the thread
			// itself.
			builder.setCancelable();
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancelled = true;
				}
			});
			progressDialog = builder.build();
			// Reset after the dialog is built and before the thread starts, so an earlier cancel
			// does not affect the new run.
			cancelled = false;
			new Thread(new BackupRunnable(this, list)).start();
		}
	}

	final int countChecked() {
		int count = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getFilteredItem(i).checked) {
				count++;
			}
		}
		return count;
	}

	final void showBottomBar() {
		findViewById(R.id.bottom_l).setVisibility(View.VISIBLE);
	}

	final void hideBottomBar() {
		findViewById(R.id.bottom_l).setVisibility(View.GONE);
	}

	/**
	 * Must run on the main thread, unlike BackupActivity.showToast, which posts itself there.
	 */
	final void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
