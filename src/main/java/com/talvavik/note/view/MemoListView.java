/*
 * A memo list with a multi-choice mode. A long press enters the mode and selects the row, later
 * clicks toggle rows, and removing the last choice leaves the mode. Chosen positions are shown
 * through the adapter and reported to a note operator view as chosen and total counts. A
 * MemoChoiceListener hears when the mode starts and ends. The view registers itself as its own
 * item listener through super, so the overridden setters only store the external listeners used
 * when multi-choice does not take the click.
 */
package com.talvavik.note.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talvavik.note.R;
import com.talvavik.note.model.TextStyle;
import com.talvavik.note.model.TextStyleApplier;

import java.util.ArrayList;
import java.util.List;

public class MemoListView extends ListView implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		TextStyleApplier {
	MemoAdapter adapter;
	private OnItemClickListener onItemClickListener;
	private OnItemLongClickListener onItemLongClickListener;

	private AbstractOperatorView noteOperator;

	private boolean multiChoiceMode;

	/**
	 * Holds adapter positions, in the order they were chosen.
	 */
	List multiChoicedPositions = new ArrayList();

	TextStyle theme;

	int sortMode;

	int layoutMode;

	MemoChoiceListener operationListener;

	private boolean multiChoiceEnabled = true;

	private List data;

	public MemoListView(Context context) {
		super(context);
		initView();
	}

	public MemoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public MemoListView(Context context, AttributeSet attr) {
		super(context, attr);
		initView();
	}

	public void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void applyStyle(TextStyle theme) {
		this.theme = theme;
		// The text color's alpha bits are ANDed with 0x50, so opaque 0xFF202020 gives a 0x50202020
		// divider.
		setDivider(new ColorDrawable(theme.getTextColor() & 0x50ffffff));
		setDividerHeight(1);
	}

	/**
	 * position is boxed, so remove(Object) drops that value rather than the element at that index.
	 */
	private void toggleItemChoice(Integer position) {
		if (multiChoicedPositions.contains(position)) {
			multiChoicedPositions.remove(position);
		} else {
			multiChoicedPositions.add(position);
		}
		refreshAdapter();
		// noteOperator must be set before any choice is made.
		noteOperator.setCounts(multiChoicedPositions.size(),
				adapter.getCount());
		// An empty selection ends the mode, which also clears the list and notifies the listener.
		if (multiChoicedPositions.size() == 0) {
			setMultiChoiceMode(false);
		}
	}

	public boolean isMultiChoiceMode() {
		return multiChoiceMode;
	}

	public void selectAll() {
		if (multiChoiceEnabled) {
			if (adapter.getCount() > 0) {
				multiChoicedPositions.clear();
				if (!isMultiChoiceMode()) {
					setMultiChoiceMode(true);
				}
				// Selects every row in order: with 3 rows the list becomes [0, 1, 2] and the
				// operator gets 3 of 3.
				for (int i = 0; i < adapter.getCount(); i++) {
					multiChoicedPositions.add(i);
				}

				refreshAdapter();
				noteOperator.setCounts(multiChoicedPositions.size(),
						adapter.getCount());
			}
		}
	}

	private void initView() {
		adapter = new MemoAdapter(this);

		setDivider(new ColorDrawable(0x50ffffff));
		setDividerHeight(1);
		setHeaderDividersEnabled(true);
		setFastScrollEnabled(false);
		setAdapter(adapter);
		setSelector(R.drawable.list_selector);
		super.setOnItemClickListener(this);
		super.setOnItemLongClickListener(this);
	}

	public List getData() {
		return data;
	}

	@Override
	public int getLayoutMode() {
		return layoutMode;
	}

	public List getMultiChoicedItems() {
		List items = new ArrayList();
		List<Integer> positions = getMultiChoicedPositions();
		// Items come back in choice order, not list order.
		for (int i : positions) {
			items.add(adapter.getItem(i));
		}
		return items;
	}

	public List getMultiChoicedPositions() {
		return multiChoicedPositions;
	}

	public AbstractOperatorView getNoteOperator() {
		return noteOperator;
	}

	public MemoChoiceListener getOperationListener() {
		return operationListener;
	}

	public int getSortMode() {
		return sortMode;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (multiChoiceEnabled && multiChoiceMode) {
			toggleItemChoice(position);
		} else {
			if (onItemClickListener != null) {
				onItemClickListener.onItemClick(parent, view, position, id);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		boolean consumed = true;
		// While multi-choice is enabled, every long press is consumed here and the external
		// long-click listener is not called.
		if (multiChoiceEnabled) {
			if (!multiChoiceMode) {
				setMultiChoiceMode(true);
			}
			toggleItemChoice(position);
		} else {
			if (onItemLongClickListener != null) {
				consumed = onItemLongClickListener.onItemLongClick(parent, view, position, id);
			} else {
				consumed = false;
			}
		}
		return consumed;
	}

	public void setData(List data) {
		this.data = data;
		adapter.setItems(data);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void setLayoutMode(int layoutMode) {
		this.layoutMode = layoutMode;
		refreshAdapter();
	}

	public void setMultiChoiceMode(boolean multiChoiceMode) {
		// operationListener must be set before the mode first changes. Repeated calls with the
		// same value do nothing.
		if (this.multiChoiceMode != multiChoiceMode) {
			this.multiChoiceMode = multiChoiceMode;
			if (multiChoiceMode) {
				operationListener.onChoiceModeStart();
			} else {
				// Leaving the mode drops every choice and redraws before notifying the listener.
				multiChoicedPositions.clear();
				refreshAdapter();
				operationListener.onChoiceModeEnd();
			}
		}
	}

	public void setMultiChoiceModeEnabled(boolean enabled) {
		multiChoiceEnabled = enabled;
		if (!enabled) {
			setMultiChoiceMode(false);
		}
	}

	public void setNoteOperator(AbstractOperatorView noteOperator) {
		this.noteOperator = noteOperator;

		this.noteOperator.setOnOperationClickListener(new MemoClickListener(
				this));
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public void setOnItemLongClickListener(
			OnItemLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
	}

	public void setOperationListener(MemoChoiceListener operationListener) {
		this.operationListener = operationListener;
	}

	public void setSortMode(int sortMode) {
		this.sortMode = sortMode;
		refreshAdapter();
	}

}
