/*
 * Base operator bar shown while items are selected. A subclass inflates its own buttons in
 * initViews, and this class then looks up the shared count label, which must be in that layout.
 * setCounts stores the selection numbers, writes them to the label as "selected/total" and reports
 * a switch between single and multiple selection through onMultiSelectChanged. Clicks on the
 * label, and on any button a subclass wires to this view, go to one ItemClickListener with this
 * view as the source.
 */
package com.talvavik.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvavik.note.R;
import com.talvavik.note.model.TextStyle;
import com.talvavik.note.model.TextStyleApplier;

/**
 * 操作界面.
 *
 */
public abstract class AbstractOperatorView extends FrameLayout implements View.OnClickListener, TextStyleApplier{
	private ItemClickListener operationClickListener;
	private boolean multiSelected;
	private int selectedCount;
	private int totalCount;
	protected TextView countView;
	public AbstractOperatorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// initViews runs before the label lookup because the label lives in the subclass layout;
		// fields a subclass assigns there must have no initializers, or those would overwrite them
		// after this constructor returns.
		initViews();
		countView = (TextView)findViewById(R.id.select_count);
		countView.setOnClickListener(this);
	}
	/**
	 * Only a real change of state reaches onMultiSelectChanged, so repeated counts on the same
	 * side do not restart a subclass animation.
	 */
	private void setMultiSelected(boolean selected) {
		if (multiSelected != selected) {
			multiSelected = selected;
			onMultiSelectChanged(multiSelected);
		}
	}

	/**
	 * Initialize all views
	 *
	 */
	protected abstract void initViews();

	public void setCounts(int selectedCount, int totalCount) {
		this.selectedCount = selectedCount;
		this.totalCount = totalCount;

		// Zero selected stores the counts but leaves the label text and the multi-select state as
		// they were.
		if (selectedCount == 0) {
			return;
		}
		if (selectedCount > totalCount) {
			throw new IllegalArgumentException("selectedCount is larger than totalCount. "
					+ "selectedCount="+ selectedCount + " totalCount=" + totalCount);
		}
		countView.setText(selectedCount + "/" +totalCount);
		// E.g. 3 of 10 shows "3/10" and turns multi-select on; a later 1 of 10 turns it off again.
		setMultiSelected(selectedCount > 1);
	}

	protected void onMultiSelectChanged(boolean multiSelected) {
	}
	@Override
	public void applyStyle(TextStyle textStyle) {
		countView.setTextColor(textStyle.getTextColor());
	}

	public ItemClickListener getOnOperationClickListener() {
		return operationClickListener;
	}
	public void setOnOperationClickListener(ItemClickListener lsn) {
		operationClickListener = lsn;
	}
	public int getSelectedCount() {
		return selectedCount;
	}
	public int getTotalCount() {
		return totalCount;
	}
	@Override
	public void onClick(View v) {
		if (operationClickListener != null) {
			operationClickListener.onItemClick(this, v);
		}
	}

}
