/*
 * Has no layout and works in onResume, only on its first pass. It reads the package and display
 * name from the intent and asks DeepUninstallerActivity.getAutoStartState for a status. A status
 * of 0 starts MoveService with action 1 and closes at once. Any other status shows a warning, and
 * the confirm and cancel listeners receive the activity, with confirm also getting the package.
 */
package com.zallenex.deepuninstaller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiezai.shenduzj.R;

public class MoveActivity extends Activity {

	private boolean checked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// Runs once: returning to this activity keeps the dialog it already shows.
		super.onResume();
		if (checked)
			return;
		checked = true;

		Intent intent = getIntent();

		String pkg = intent.getStringExtra("pkg");
		String appName = intent.getStringExtra("name");
		// An empty or missing name falls back to the generic app string.
		if (TextUtils.isEmpty(appName))
			appName = getString(R.string.app);
		int status = DeepUninstallerActivity.getAutoStartState(this, pkg);
		switch (status) {
		case 0:
			Intent intentSvc = new Intent(getApplicationContext(),
					MoveService.class);
			intentSvc.putExtra("action", 1);
			intentSvc.putExtra("pkg", pkg);
			startService(intentSvc);
			finish();
			break;
		default:
			String msg = null;
			// Status 1 and 2 pick their own message; any other non-zero status gets the combined
			// message.
			if (status == 1) {
				msg = this.getString(R.string.move_warning_self_start, appName);
			} else if (status == 2) {
				msg = getString(R.string.move_warning_widget, appName);
			} else {
				msg = getString(R.string.move_warning_both, appName);
			}
			AlertDialogBuilder builder = new AlertDialogBuilder(this);
			builder.setTitle(R.string.dialog_title_info);
			builder.setMessage(msg);
			builder.setPositiveButton(R.string.dialog_confirm, new MoveWarningConfirmListener(
					this, pkg));
			builder.setNegativeButton(R.string.dialog_cancel, new MoveWarningCancelListener(this));
			builder.show();
			break;
		}
	}
}
