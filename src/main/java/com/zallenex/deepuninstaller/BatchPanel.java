/*
 * Runs the batch uninstall panel: a list with an empty view, a header that shows the checked
 * count, and a bottom bar whose click starts a batch uninstall. setApps clears every item's
 * checked flag, builds a new BatchAdapter, makes it the list's scroll listener and registers an
 * AdapterDataObserver on it. hide detaches and drops the adapter, after which refresh, removeApp
 * and countChecked do nothing. resetSelection needs setApps to have run since the last hide. The
 * panel starts hidden with a count of 0.
 */
package com.zallenex.deepuninstaller;

import android.view.View;
import android.widget.ListView;

import com.xiezai.shenduzj.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 应用卸载面板
 */
public final class BatchPanel {

    private View                                         rootView;
    ListView                                             listView;
    private HeaderHolder                                 countView;

    private View                                         bottomBar;
    private int                                          position;
    BatchAdapter                                         listAdapter;
    private final View.OnClickListener                   batchUninstallListener = new BatchUninstallClickListener(this);

    private final View.OnClickListener                   batchMoveListener      = new BatchMoveClickListener(this);

    DeepUninstallerActivity                              activity;

    public BatchPanel(DeepUninstallerActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;

        listView = (ListView) rootView.findViewById(R.id.listview);

        listView.setEmptyView(rootView.findViewById(R.id.emptyText));

        countView = new HeaderHolder(rootView.findViewById(R.id.countView));

        setCount(0);
        hide();
        position = 0;
        listView.setOnItemClickListener(new BatchItemClickListener(this));
        // The bottom bar gets its uninstall click listener in setApps, so it does nothing before
        // the first setApps.
        bottomBar = rootView.findViewById(R.id.bottom);
        rootView.findViewById(R.id.batchMove).setOnClickListener(batchMoveListener);
    }

    public final void hide() {
        rootView.setVisibility(View.GONE);
        listView.setAdapter(null);
        listAdapter = null;
    }

    public final void setCount(int count) {
        countView.setCount(String.valueOf(count));
    }

    public final void removeApp(ListItem item) {
        if (listAdapter != null) {
            // Turning notification on makes ArrayAdapter.remove refresh the list at once.
            listAdapter.setNotifyOnChange(true);
            listAdapter.remove(item);
        }
    }

    public final void setApps(ArrayList apps) {
        countView.setTitle(R.string.btn_batch_uninstall);
        bottomBar.setOnClickListener(batchUninstallListener);

        // Flags are cleared on the passed items themselves, so a list shown again always starts
        // with nothing selected and a header count of 0.
        Iterator iterator = apps.iterator();
        while (iterator.hasNext()) {
            ((ListItem) iterator.next()).checked = false;
        }
        listAdapter = new BatchAdapter(this, activity, apps);
        listView.setOnScrollListener(listAdapter);

        // Each new adapter needs its own observer, because setApps replaces the adapter every
        // time.
        listAdapter.registerDataSetObserver(new AdapterDataObserver(this));
        listView.setAdapter(listAdapter);
        setCount(countChecked());
    }

    public final void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    public final void refresh() {
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    public final int countChecked() {
        int count = 0;
        if (listAdapter != null) {
            for (int i = listAdapter.getCount() - 1; i >= 0; i--) {
                ListItem item = (ListItem) listAdapter.getItem(i);
                if (item.checked) {
                    count++;
                }
            }
        }
        return count;
    }

    public final void resetSelection() {
        listAdapter.toggleAllSelection();
    }
}
