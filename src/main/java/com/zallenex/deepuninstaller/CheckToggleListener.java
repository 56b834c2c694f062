package com.zallenex.deepuninstaller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiezai.shenduzj.R;

/**
 * 切换单个条目的选中状态
 */
final class CheckToggleListener implements View.OnClickListener {
    final BatchAppAdapter adapter;
    
    CheckToggleListener(BatchAppAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void onClick(View v) {
        AppInfo info = (AppInfo)v.getTag();
        info.checked = !info.checked;
        ImageView acb = (ImageView)v.findViewById(R.id.uninstall);
        if (info.checked) {
            acb.setImageResource(R.drawable.check_on);
        } else {
            acb.setImageResource(R.drawable.check_off);
        }
        TextView msg = ((TextView) v.findViewById(R.id.textView2));
        msg.setText(info.checked ? R.string.tagged : R.string.untagged);
        int count = adapter.activity.countChecked();
        if (count > 0) {
            adapter.activity.showBottomBar();
        } else {
            adapter.activity.hideBottomBar();
        }
        adapter.activity.countBar.setCount(count);
    }
}
