/*
 * List adapter for notes: each row shows a title, summary and date, recycled through a
 * MemoViewHolder stored as the row's tag. Each bind applies the note text, the list's layout mode,
 * its text style, and finally a dark tint if the row is among the multi-choice positions. sortMode
 * and layoutMode are read from the list on every bind.
 */
package com.talvavik.note.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvavik.common.util.DensityUtil;
import com.talvavik.common.util.StringUtils;
import com.talvavik.widget.adapter.BaseListAdapter;
import com.talvavik.note.R;
import com.talvavik.note.model.NoteEntity;
import com.talvavik.note.model.TextStyle;
import com.talvavik.note.util.StoragePaths;
import com.talvavik.note.util.TimeFormatter;

class MemoAdapter extends BaseListAdapter {
    final MemoListView view;
    private int summaryLength;

    /**
     * summaryLength is the screen width divided by 12dp in pixels, times 4. A width of 1920 at
     * 36 px gives 53 × 4 = 212 characters.
     */
    public MemoAdapter(MemoListView view) {
        super();
        this.view = view;
        // Number of summary characters shown, derived from the screen size
        summaryLength = (StoragePaths.getWidth() / (int)DensityUtil.dpToPx(
            view.getContext(), 12)) * 4;
    }

    @Override
    public long getItemId(int position) {
        // Uses the note's own id as the row id instead of the position.
        NoteEntity entity = (NoteEntity) getItem(position);
        return entity.getId();
    }

    public View getMemoView(int position, NoteEntity entity, View convertView) {
        MemoViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(view.getContext())
				.inflate(R.layout.memo_list_item, null);
            holder = new MemoViewHolder(this);
			convertView.setBackgroundResource(R.drawable.list_selector);
            convertView.setTag(holder);
            bindViews(holder, convertView);
        } else {
            holder = (MemoViewHolder) convertView.getTag();
        }
        bindMemo(holder, entity);
		// Mode goes before style because bindStyle picks the summary colour from the title's
		// visibility.
		setViewMode(holder, view.layoutMode);
        if (view.theme != null) {
            bindStyle(holder, view.theme);
        }
        // The background colour is set on every bind, so a recycled row never keeps another row's
        // tint; chosen rows get translucent black.
        boolean checked = view.isMultiChoiceMode() && view.multiChoicedPositions.size() > 0
            && view.multiChoicedPositions.contains(Integer.valueOf(position));
        convertView.setBackgroundColor(checked ? 0x40000000 : 0x00000000);
        return convertView;
    }

    @Override
    public View createView(int position, Object item, View convertView) {
        return getMemoView(position, (NoteEntity) item, convertView);
    }

	/**
	 * Mode 0 shows title and summary, 1 the title only, 2 the summary only; any other value leaves
	 * visibility unchanged.
	 */
	public void setViewMode(MemoViewHolder holder, int viewMode) {
		switch (viewMode) {
			case 0:
				holder.titleView.setVisibility(View.VISIBLE);
				holder.summaryView.setVisibility(View.VISIBLE);
				break;
			case 1:
				holder.titleView.setVisibility(View.VISIBLE);
				holder.summaryView.setVisibility(View.GONE);
				break;
			case 2:
				holder.titleView.setVisibility(View.GONE);
				holder.summaryView.setVisibility(View.VISIBLE);
				break;
		}
	}

    void bindViews(MemoViewHolder holder, View convertView) {
        holder.titleView = (TextView) convertView.findViewById(R.id.title);
        holder.summaryView = (TextView) convertView.findViewById(R.id.summary);
        holder.dateView = (TextView) convertView.findViewById(R.id.date);
		holder.summaryView.setMaxLines(4);
    }

    void bindMemo(MemoViewHolder holder, NoteEntity memo) {
        String title = memo.getTitle();
        if (StringUtils.isEmpty(title)) {
            // An untitled note uses its content truncated to 50 characters as the title.
            title = StringUtils.truncate(memo.getContent(), 50);
        }
        holder.titleView.setText(title);
        holder.summaryView.setText(StringUtils.truncate(memo.getContent(), summaryLength));
        // sortMode 0 shows the creation time; any other mode shows the modification time.
        long time = view.sortMode == 0 ? memo.getCreatedTime() : memo.getModifiedTime();
        holder.dateView.setText(TimeFormatter.formatTime(time));
    }

    void bindStyle(MemoViewHolder holder, TextStyle theme) {
        theme.applyToTextView(holder.titleView);
        theme.applyToTextView(holder.dateView);
		if (holder.titleView.getVisibility() == View.VISIBLE) {
			// With a title shown, the summary keeps the theme's RGB but takes alpha 0xD0, so
			// 0xFF333333 becomes 0xD0333333; alone, it uses the full theme colour.
			holder.summaryView.setTextColor((theme.getTextColor() & 0x00FFFFFF) | 0xD0000000);
		} else {
			holder.summaryView.setTextColor(theme.getTextColor());
		}
		holder.summaryView.setTypeface(theme.getTypeface());
    }

}
