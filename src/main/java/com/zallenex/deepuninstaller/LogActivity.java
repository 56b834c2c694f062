/*
 * Shows the uninstall log, newest first, from log_table through a cursor obtained from the app's
 * database helper and bound to LogAdapter. The back button and the clear button get their own
 * listeners. Clearing goes through showClearLogDialog, whose confirm button is handled by
 * ClearLogConfirmListener. The activity manages the cursor while it lives and closes it in
 * onDestroy.
 */
package com.zallenex.deepuninstaller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.xiezai.shenduzj.R;

public class LogActivity extends Activity {

	ListView listView;
	LogAdapter adapter;
	Cursor cursor;

	public static void start(Context context) {
		context.startActivity(new Intent(context, LogActivity.class));
	}

	// Asks for confirmation before clearing the uninstall log
	static void showClearLogDialog(LogActivity activity) {
		AlertDialogBuilder builder = new AlertDialogBuilder(activity);
		builder.setTitle(R.string.dialog_title_info);
		builder.setMessage(R.string.dialog_clear_uninstall_log_warning);
		builder.setPositiveButton(R.string.dialog_confirm, new ClearLogConfirmListener(activity));
		builder.setNegativeButton(R.string.dialog_cancel, null);
		builder.show();
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.log_layout);
		// Reads every column of every row, ordered by date descending.
		cursor = DeepUninstallerApp.getInstance().getDbHelper()
				.getWritableDatabase().query("log_table", null, null, null,
						null, null, " date DESC");
		startManagingCursor(cursor);
		Button btnBack = (Button) findViewById(R.id.left);
		btnBack.setText(R.string.btn_back);
		btnBack.setOnClickListener(new BackClickListener(this));
		Button btnClean = (Button) findViewById(R.id.right);
		btnClean.setText(R.string.btn_clear);
		btnClean.setOnClickListener(new ClearLogClickListener(this));
		HeaderHolder headerholder = new HeaderHolder(findViewById(R.id.mid));
		headerholder.setTitle(R.string.btn_uninstall_log);
		// The header count is left blank on this screen.
		headerholder.setCount("");
		listView = (ListView) findViewById(R.id.listview);
		// The emptyText view is shown while the cursor has no rows.
		listView.setEmptyView(findViewById(R.id.emptyText));
		adapter = new LogAdapter(this, this, cursor);
		listView.setAdapter(adapter);
	}

	protected void onDestroy() {
		// Managing stops before the close, so the activity does not later act on a closed cursor.
		stopManagingCursor(cursor);
		if (cursor != null && !cursor.isClosed())
			cursor.close();
		super.onDestroy();
	}
}
