/*
 * Text field that shows a clear icon at its right edge only while it holds text. A touch inside
 * the icon's horizontal span empties the field. The constructor starts with no compound drawables
 * at all.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.xiezai.shenduzj.R;

public class EditTextEx extends EditText {

	public EditTextEx(Context context, AttributeSet attrs) {
		super(context, attrs);

		setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (TextUtils.isEmpty(text.toString())) {
			setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.clear_selector, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Index 2 is the right drawable; it is null while the field is empty, so touches then pass
		// straight through.
		Drawable drawable = getCompoundDrawables()[2];
		if (drawable != null) {
			// With a width of 400, right padding of 10 and an icon 32 wide, touches with x in
			// (358, 390] clear the text.
			int xLeft = getWidth() - getPaddingRight()
					- drawable.getIntrinsicWidth();
			int xRight = getWidth() - getPaddingRight();
			if (event.getX() <= xRight && event.getX() > xLeft) {
				this.setText("");
			}
		}
		return super.onTouchEvent(event);
	}
}
