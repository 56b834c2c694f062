/*
 * Holds the title, count and two hint views of a header layout, and shows or hides its root view.
 */
package com.zallenex.deepuninstaller;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xiezai.shenduzj.R;

public final class HeaderHolder {

	private TextView titleView;
	private TextView countView;
	private TextView hintView1;
	private TextView hintView2;
	private View root;

	public HeaderHolder(View rootView) {
		this.root = rootView;
		this.titleView = (TextView) this.root.findViewById(R.id.title);
		this.countView = (TextView) this.root.findViewById(R.id.count);
		this.hintView1 = (TextView) this.root.findViewById(R.id.textView1);
		this.hintView2 = (TextView) this.root.findViewById(R.id.textView2);
	}

	public final void setTitle(int resId) {
		titleView.setText(resId);
	}

	public final void setTitle(String title) {
		titleView.setText(title);
	}

	public final void setVisible(boolean visible) {
        if (visible) {
        	root.setVisibility(View.VISIBLE);
        }else{
        	root.setVisibility(View.GONE);
        }
	}

	public final void setCount(int n) {
		setCount(String.valueOf(n));
	}

	public final void setCount(String count) {
		countView.setText(count);
		// Non-empty text shows both hints, while empty or null text leaves their visibility
		// unchanged, so hints once shown stay shown. The int overload always passes a non-empty
		// string; for example, 0 becomes "0".
		if (!TextUtils.isEmpty(count)) {
			hintView1.setVisibility(View.VISIBLE);
			hintView2.setVisibility(View.VISIBLE);
		}
	}
}
