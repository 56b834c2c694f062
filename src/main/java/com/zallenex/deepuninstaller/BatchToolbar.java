/*
 * Wires the sort, batch, exit-batch and select-all buttons and a batch-mode toggle to one
 * ToolbarListener, and keeps their visibility consistent. In batch mode only exit-batch is shown
 * of the three mode buttons; otherwise sort and batch are shown. The listener may be set after
 * construction; until then every click is ignored, including the visibility switch.
 */
package com.zallenex.deepuninstaller;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.xiezai.shenduzj.R;

/**
 * Toolbar that forwards button events to a ToolbarListener. Every id must exist under rootView, or
 * the constructor throws NullPointerException.
 */
public final class BatchToolbar implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private Button sort;
	private Button batch;
	private Button exitBatch;
	private Button selectAll;
	private ToggleButton batchMode;
	private ToolbarListener listener;
	private View rootView;

	public BatchToolbar(View rootView) {
		this.rootView = rootView;
		this.sort = (Button) this.rootView
				.findViewById(R.id.sort);
		this.sort.setOnClickListener(this);
		this.batch = (Button) this.rootView
				.findViewById(R.id.batch);
		this.batch.setOnClickListener(this);
		this.exitBatch = (Button) this.rootView
				.findViewById(R.id.exitBatch);
		this.exitBatch.setOnClickListener(this);
		this.selectAll = (Button) this.rootView.findViewById(R.id.all);
		this.selectAll.setOnClickListener(this);
		this.batchMode = (ToggleButton) this.rootView
				.findViewById(R.id.batchMode);
		// The toggle starts invisible, and setSelectAllVisible(true) moves it to GONE.
		this.batchMode.setVisibility(View.INVISIBLE);
		this.batchMode.setOnCheckedChangeListener(this);
	}

	public static void reset(){
		
	}
	
	public final void setListener(final ToolbarListener listener) {
		this.listener = listener;
	}

	/**
	 * When true, shows exit-batch and hides sort and batch; when false, does the reverse.
	 * selectAll and the toggle are left alone.
	 */
	public final void setBatchMode(boolean value) {
		if (value) {
			this.exitBatch.setVisibility(View.VISIBLE);
			this.sort.setVisibility(View.GONE);
			this.batch.setVisibility(View.GONE);
		} else {
			this.exitBatch.setVisibility(View.GONE);
			this.sort.setVisibility(View.VISIBLE);
			this.batch.setVisibility(View.VISIBLE);
		}
	}

	public final void setRootVisible(final boolean visible) {
		this.rootView.setVisibility((visible ? View.VISIBLE : View.GONE));
	}

	/**
	 * Showing select-all also hides the batch-mode toggle; hiding select-all does not bring the
	 * toggle back.
	 */
	public final void setSelectAllVisible(final boolean visible) {
		this.selectAll.setVisibility((visible ? View.VISIBLE : View.GONE));
		if (visible) {
			this.batchMode.setVisibility(View.GONE);
		}
	}

	/**
	 * The new checked state is ignored, and every change is reported as a toggle.
	 */
	public final void onCheckedChanged(CompoundButton button,
			boolean isChecked) {
		if (this.listener != null) {
			this.listener.toggleBatchMode();
		}
	}

	public final void onClick(View view) {
		final int id = view.getId();
		if (id == this.sort.getId()) {
			if (this.listener != null) {
				this.listener.showSortDialog();
			}
		} else if (id == this.batch.getId()) {
			// The listener is told first, and the buttons switch only when a listener exists.
			if (this.listener != null) {
				this.listener.enterBatchMode();
				setBatchMode(true);
			}
		} else if (id == this.exitBatch.getId()) {
			if (this.listener != null) {
				this.listener.exitBatchMode();
				setBatchMode(false);
			}
		} else if (id == this.selectAll.getId()) {
			if (this.listener != null) {
				this.listener.toggleSelectAll();
			}
		}
	}

}
