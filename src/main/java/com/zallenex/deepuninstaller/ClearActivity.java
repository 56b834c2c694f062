/*
 * Confirms cleaning the leftover files of one package named by the "pkg" extra. It first copies
 * the bundled clearpath2.db from assets into the databases directory when that file is missing. It
 * then builds a CacheFinder and looks up the entry. When the package is missing, unknown or has no
 * positive size, the activity closes with no prompt. Otherwise it shows the name, the first path
 * and the formatted size. Confirm hands the entry and its size to MoveService with action code 2.
 */
package com.zallenex.deepuninstaller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.xiezai.shenduzj.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ClearActivity extends Activity implements View.OnClickListener {

	private CacheFinder finder;
	private CacheInfo item;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.positiveText:
			Intent service = new Intent(this, MoveService.class);
			service.putExtra("action", 2);
			service.putExtra("obj", item);
			service.putExtra("size", item.getSize());// 待清除内存
			startService(service);
			finish();
			break;
		case R.id.negativeText:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clear);

		// The copy is made before the CacheFinder is created.
		String path = "/data/data/" + getPackageName() + "/databases/clearpath2.db";
		File file = new File(path);

		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try (InputStream open = this.getAssets().open("clearpath2.db");
					OutputStream output = new FileOutputStream(path)) {
				byte data[] = new byte[1024];
				int length = -1;
				// Copies in 1 KB chunks until read returns -1 at the end of the asset.
				while ((length = open.read(data)) > 0) {
					output.write(data, 0, length);
				}
				output.flush();
			} catch (Exception e) {
				// A partial copy is removed, so the next start copies the database again.
				file.delete();
			}
		}

		finder = new CacheFinder(this, this);
		String pkg = getIntent().getStringExtra("pkg");
		if (pkg == null)
			finish();
		else {
			item = finder.findByPackage(pkg);
			if (item == null)
				finish();
			else {
				long size = item.getSize();

				// A size of zero or less closes the activity with no message.
				if (size <= 0) {
					finish();
				} else {
					// Uses paths.get(0), so the found entry must have at least one path.
					String msg = getString(R.string.dialog_detect_dirty_file,
							item.name, item.paths.get(0),
							Formatter.formatFileSize(this, size));
					TextView tv = (TextView) findViewById(R.id.message);

					tv.setText(msg);

					findViewById(R.id.positiveText).setOnClickListener(this);
					findViewById(R.id.negativeText).setOnClickListener(this);

				}

			}
		}
	}
}
