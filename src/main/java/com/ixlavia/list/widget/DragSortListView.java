/*
 * Lets the user reorder a ListView's data rows with a finger and reports each drop to a listener.
 * A press on a wrapped row is followed by trackPress from both touch hooks. A long-press timeout
 * or a mostly vertical move past the touch slop calls startDrag, which builds a floating image and
 * cancels the list's own gesture. While dragging, moveFloat picks the target slot and applyShifts
 * moves the rows in between. drop then turns dragging into settling and animates the image into
 * place, and finishDrop restores the rows and calls the listener.
 */
package com.ixlavia.list.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose data rows are wrapped in {@link DragSortItemView} and, while drag is enabled, can
 * be reordered with the finger. A long press or a vertical move on a data row lifts it; on release it settles
 * into its new slot and the drop listener gets the data positions. Header and footer rows are
 * never wrapped or dragged. With drag disabled this is a plain ListView.
 */
public class DragSortListView extends ListView {

  /**
   * Delay in ms between settle frames posted through frames.
   */
  private static final int FRAME_MILLIS = 16;
  /**
   * Length in ms of the settle animation handed to the animator.
   */
  private static final int SETTLE_MILLIS = 150;

  /**
   * Main-looper handler shared by the long-press timer and animation frames; clearPress removes
   * only longPress from it.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Posts each animator frame FRAME_MILLIS later on the main thread rather than at once.
   */
  private final AnimationHandler frames = new AnimationHandler() {
    @Override
    public void post(Runnable frame) {
      handler.postDelayed(frame, FRAME_MILLIS);
    }
  };
  private final DragShadowProvider shadowProvider = new ListItemShadowBuilder(this);
  /**
   * Distance in pixels a finger must move before trackPress treats the press as a move.
   */
  private final int touchSlop;

  private boolean dragEnabled;
  /**
   * Long-clickable state saved when drag is enabled and put back when it is disabled.
   */
  private boolean wasLongClickable;
  private DropListener dropListener;

  // Press that may turn into a drag: list position, or -1.
  private int pressPosition = -1;
  /**
   * Press start and latest touch, in list coordinates; longPress starts the drag at the latest
   * point.
   */
  private float downX, downY, lastX, lastY;
  /**
   * Posted on ACTION_DOWN; clearPress removes it and sets pressPosition to -1, so the check here
   * skips a press that was already cleared.
   */
  private final Runnable longPress = new Runnable() {
    @Override
    public void run() {
      if (pressPosition >= 0) { startDrag(pressPosition, lastX, lastY); }
    }
  };

  // Drag state; from and to are data positions.
  private boolean dragging, settling, dropped;
  private int dragFrom, dragTo;
  /**
   * dragHeight is the lifted row's height, touchOffset the finger's y inside the float image, and
   * floatTop the image's top in list coordinates, as drawn by dispatchDraw.
   */
  private int dragHeight, touchOffset, floatTop;
  /**
   * Null when the provider gave no image; the drag then goes on with nothing drawn.
   */
  private View floatView;
  /**
   * Non-null only while the drop animation runs, which is how onDetachedFromWindow knows to finish
   * it.
   */
  private AccelerateDecelerateAnimator settle;

  public DragSortListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  public void setDragEnabled(boolean enabled) {
    // The early return keeps a second enable from saving the false set below as wasLongClickable.
    if (enabled == dragEnabled) { return; }
    dragEnabled = enabled;
    // The list's own long click would race the drag's, so it is off while dragging is enabled.
    if (enabled) {
      wasLongClickable = isLongClickable();
      setLongClickable(false);
    } else {
      setLongClickable(wasLongClickable);
      // Cancels a pending long press, so disabling drag cannot start one later.
      clearPress();
    }
  }

  public void setDropListener(DropListener listener) {
    dropListener = listener;
  }

  @Override
  public void setAdapter(ListAdapter adapter) {
    // Rows come back wrapped in DragSortItemView; a null adapter is passed on as null.
    super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Once a drag or settle is under way, every event is taken so children never see it.
    if (dragging || settling) { return true; }
    // trackPress is true only for the event that started a drag; from then on onTouchEvent gets
    // the gesture.
    if (dragEnabled && trackPress(ev)) { return true; }
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Touches during settling are swallowed, so no new press starts until finishDrop.
    if (settling) { return true; }
    if (dragging) {
      lastY = ev.getY();
      switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
          moveFloat(lastY);
          break;
        case MotionEvent.ACTION_UP:
          // UP drops at the current target; CANCEL sends the row back to dragFrom and the listener
          // is not told.
          drop(true);
          break;
        case MotionEvent.ACTION_CANCEL:
          drop(false);
          break;
        default:
          break;
      }
      return true;
    }
    if (dragEnabled && trackPress(ev)) { return true; }
    return super.onTouchEvent(ev);
  }

  /** Follows a press on a data row; returns true once it has started a drag. */
  private boolean trackPress(MotionEvent ev) {
    lastX = ev.getX();
    lastY = ev.getY();
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        clearPress();
        downX = lastX;
        downY = lastY;
        // pointToPosition counts headers; only children shown as DragSortItemView are tracked, so
        // headers and footers never start a press.
        int position = pointToPosition((int) downX, (int) downY);
        if (position != INVALID_POSITION
            && getChildAt(position - getFirstVisiblePosition()) instanceof DragSortItemView) {
          pressPosition = position;
          handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
        }
        return false;
      case MotionEvent.ACTION_MOVE:
        if (pressPosition < 0) { return false; }
        float dx = Math.abs(lastX - downX);
        float dy = Math.abs(lastY - downY);
        // The vertical move must dominate: with slop 8, dx 3 and dy 10 start a drag, while dx 12
        // and dy 10 fall to the sideways rule.
        if (dy > touchSlop && dy >= dx) { return startDrag(pressPosition, lastX, lastY); }
        // A sideways swipe is left to the list and its parents.
        if (dx > touchSlop) { clearPress(); }
        return false;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        clearPress();
        return false;
      default:
        return false;
    }
  }

  private void clearPress() {
    pressPosition = -1;
    handler.removeCallbacks(longPress);
  }

  private boolean startDrag(int position, float x, float y) {
    // Clearing first stops longPress from starting the same drag a second time.
    clearPress();
    View row = getChildAt(position - getFirstVisiblePosition());
    // The row may have scrolled away by now; then no drag starts and false is returned.
    if (!(row instanceof DragSortItemView)) { return false; }
    // List position to data position: position 5 with 2 headers is data row 3; the target starts
    // at the source.
    dragFrom = dragTo = position - getHeaderViewsCount();
    dragHeight = row.getHeight();
    floatTop = row.getTop();
    Point size = new Point(row.getWidth(), row.getHeight());
    // Touch point relative to the row's top; the provider may change it along with size.
    Point touch = new Point((int) x, (int) y - row.getTop());
    try {
      floatView = shadowProvider.getItemView(dragFrom);
    } catch (RuntimeException noImage) {
      // Without a drawable row (no drawing cache) the drag goes on without its image.
      row.setDrawingCacheEnabled(false);
      floatView = null;
    }
    if (floatView != null) {
      shadowProvider.onProvideMetrics(floatView, size, touch);
      // Measured and laid out at the exact, possibly changed size, so it has bounds before
      // dispatchDraw draws it directly.
      floatView.measure(MeasureSpec.makeMeasureSpec(size.x, MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(size.y, MeasureSpec.EXACTLY));
      floatView.layout(0, 0, size.x, size.y);
    }
    // Keeps the finger at the same height inside the image while it moves.
    touchOffset = touch.y;
    dragging = true;

    // Ends the list's own handling of this gesture (pressed state, scrolling, clicks).
    long now = SystemClock.uptimeMillis();
    MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, y, 0);
    super.onTouchEvent(cancel);
    cancel.recycle();
    ViewParent parent = getParent();
    // Stops parents such as scroll containers from taking the gesture during the drag.
    if (parent != null) { parent.requestDisallowInterceptTouchEvent(true); }

    // With dragTo equal to dragFrom this only hides the original row, leaving its slot empty.
    applyShifts();
    invalidate();
    return true;
  }

  private void moveFloat(float y) {
    // Follows the finger less touchOffset, clamped to the list: with height 800 and row 100,
    // finger 50 and offset 70 give 0, finger 900 gives 700.
    floatTop = Math.max(0, Math.min((int) y - touchOffset, getHeight() - dragHeight));
    int center = floatTop + dragHeight / 2;
    // to ends at the farthest row passed: from 3, a center above the middles of rows 2 and 1 gives
    // 1.
    int to = dragFrom;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      int position = dataPosition(i);
      if (!(child instanceof DragSortItemView) || position == dragFrom) { continue; }
      // A row gives way once the middle of the dragged row passes its own middle.
      int middle = (child.getTop() + child.getBottom()) / 2;
      if (position < dragFrom && center < middle && position < to) { to = position; }
      if (position > dragFrom && center > middle && position > to) { to = position; }
    }
    dragTo = to;
    applyShifts();
    invalidate();
  }

  /** Settles the dragged row; dropped says whether the listener hears of it afterwards. */
  private void drop(boolean dropped) {
    // The flags change first so the touch hooks swallow events while the animation runs.
    dragging = false;
    settling = true;
    this.dropped = dropped;
    // A cancelled drag animates back to its own slot.
    if (!dropped) { dragTo = dragFrom; }
    applyShifts();
    // If the target row is off screen, targetTop stays at floatTop and the image does not move.
    int targetTop = floatTop;
    View target = childForData(dragTo);
    if (target != null) {
      // Moving down, the image's bottom meets the target's laid-out bottom; otherwise its top
      // meets the target's top.
      targetTop = dragTo > dragFrom ? target.getBottom() - dragHeight : target.getTop();
    }
    final int startTop = floatTop;
    final int endTop = targetTop;
    settle = new AccelerateDecelerateAnimator(frames, 0.25f, SETTLE_MILLIS) {
      @Override
      public void onProgress(float originalFraction, float interpolatedFraction) {
        // Linear in the interpolated fraction: start 300, end 500 and fraction 0.5 give 400.
        floatTop = startTop + (int) ((endTop - startTop) * interpolatedFraction);
        invalidate();
      }

      @Override
      public void onFinish() {
        finishDrop();
      }
    };
    settle.start();
  }

  private void finishDrop() {
    // Cleared first, so touches are accepted again and onDetachedFromWindow will not finish a
    // second time.
    settling = false;
    settle = null;
    View shadow = floatView;
    // Cleared before release, so dispatchDraw stops drawing the image.
    floatView = null;
    if (shadow != null) { shadowProvider.releaseView(shadow); }
    // Only attached children are reset here; rows bound later are reset by RowAdapter.getView.
    for (int i = 0; i < getChildCount(); i++) { resetRow(getChildAt(i)); }
    invalidate();
    // Called last, once rows are restored, with the positions drop left.
    if (dropped && dropListener != null) { dropListener.drop(dragFrom, dragTo); }
  }

  /** Hides the dragged row and moves the rows between its old and new slot by its height. */
  private void applyShifts() {
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (!(child instanceof DragSortItemView)) { continue; }
      int position = dataPosition(i);
      int shift = 0;
      // Pitch is one row plus divider: height 100 and divider 2 move rows 3 to 5 up by 102 for a
      // drag from 2 to 5, and rows 2 to 4 down by 102 for one from 5 to 2.
      int pitch = dragHeight + getDividerHeight();
      if (dragFrom < position && position <= dragTo) { shift = -pitch; }
      if (dragTo <= position && position < dragFrom) { shift = pitch; }
      child.setTranslationY(shift);
      // The original row keeps its slot but is hidden while the float image stands in for it.
      child.setVisibility(position == dragFrom ? INVISIBLE : VISIBLE);
    }
  }

  private static void resetRow(View row) {
    if (row instanceof DragSortItemView) {
      row.setTranslationY(0);
      row.setVisibility(VISIBLE);
    }
  }

  /**
   * First visible 4, child 1 and 2 headers give data row 3; header children give values below 0.
   */
  private int dataPosition(int childIndex) {
    return getFirstVisiblePosition() + childIndex - getHeaderViewsCount();
  }

  private View childForData(int position) {
    // Inverse of dataPosition; null when the row is off screen or not a data row.
    View child = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
    return child instanceof DragSortItemView ? child : null;
  }

  @Override
  protected void layoutChildren() {
    super.layoutChildren();
    // A layout pass can rebind rows through RowAdapter.getView, which resets them, so shifts are
    // applied again.
    if (dragging || settling) { applyShifts(); }
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // Drawn after the children so the image sits above them, at floatTop.
    super.dispatchDraw(canvas);
    if (floatView != null) {
      canvas.save();
      canvas.translate(0, floatTop);
      floatView.draw(canvas);
      canvas.restore();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    clearPress();
    // A live drag becomes a settle, which the block below then ends at once without telling the
    // listener.
    if (dragging) { drop(false); }
    // A drop still settling is completed at once.
    if (settle != null) {
      settle.cancel();
      finishDrop();
    }
    super.onDetachedFromWindow();
  }

  /**
   * Hands the adapter's rows to the list inside a {@link DragSortItemView}, and all else through
   * unchanged.
   */
  private static class RowAdapter implements WrapperListAdapter {

    private final ListAdapter adapter;

    RowAdapter(ListAdapter adapter) {
      this.adapter = adapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A recycled wrapper is reused, and its child 0 is passed to the wrapped adapter as that
      // adapter's convertView.
      DragSortItemView row = convertView instanceof DragSortItemView ? (DragSortItemView) convertView : null;
      View old = row != null && row.getChildCount() > 0 ? row.getChildAt(0) : null;
      View view = adapter.getView(position, old, parent);
      if (row == null) { row = new DragSortItemView(parent.getContext()); }
      // The child is replaced only when the adapter returned a different view.
      if (view != old) {
        row.removeAllViews();
        row.addView(view);
      }
      // A recycled wrapper may still carry a drag's translation or be hidden, so each bind resets
      // it.
      resetRow(row);
      return row;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
      return adapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
      return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
      return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
      adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
      adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
      return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
      return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
      return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
      return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
      // Forwarding view types means ListView recycles a wrapper only for a position of the same
      // type, so its child 0 suits the wrapped adapter.
      return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
      return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
      return adapter.isEmpty();
    }
  }
}
