/*
 * Stand-in for the menu drawer library net.simonvt.menudrawer (the drawer view, its type and its
 * state listener), written for this project: only the members its callers use. A plain overlay
 * drawer: the menu lies over the content and slides in from the chosen edge, by the calls below or
 * by a swipe from the bezel.
 */
package net.simonvt.menudrawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class MenuDrawer extends ViewGroup {
	public enum Type {
		/** The menu slides in over the content, which stays still. */
		OVERLAY
	}

	public interface OnDrawerStateChangeListener {
		/** The menu moved: openRatio 0 (closed) to 1 (open), offsetPixels how far it is shown. */
		void onDrawerSlide(float openRatio, int offsetPixels);

		/** States: 0 closed, 1 closing, 2 dragging, 4 opening, 8 open. */
		void onDrawerStateChange(int oldState, int newState);
	}

	public static final int STATE_CLOSED = 0, STATE_CLOSING = 1, STATE_DRAGGING = 2, STATE_OPENING = 4, STATE_OPEN = 8;
	/** Touch modes: 0 no swipe, 1 swipe from the bezel, 2 swipe from anywhere. */
	public static final int TOUCH_MODE_NONE = 0, TOUCH_MODE_BEZEL = 1, TOUCH_MODE_FULLSCREEN = 2;
	/** The menu takes this share of the side it slides along. */
	private static final float MENU_SHARE = 0.8f;
	/** Time for a full open or close, in ms. */
	private static final int DURATION = 300;

	private final Position position;
	private final FrameLayout contentContainer;
	private final FrameLayout menuContainer;
	private final int touchSlop;
	private final int shadowSize;
	private GradientDrawable shadow;
	private OnDrawerStateChangeListener listener;
	private int touchMode = TOUCH_MODE_BEZEL;
	private int bezelSize;
	private boolean dropShadowEnabled = true;
	private boolean slideEnabled = true;
	private int state = STATE_CLOSED;
	/** 0 closed to 1 open. */
	private float ratio;
	private ValueAnimator animator;

	private boolean tracking, dragging, tapToClose;
	private float downX, downY, originX, originY, dragStartRatio;

	private final Runnable closeTask = new Runnable() {
		@Override
		public void run() {
			animateTo(0f);
		}
	};

	private MenuDrawer(Context context, Position position) {
		super(context);
		this.position = position;
		float density = context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		shadowSize = (int) (6 * density);
		bezelSize = (int) (24 * density);
		contentContainer = new FrameLayout(context);
		menuContainer = new FrameLayout(context);
		menuContainer.setVisibility(INVISIBLE);
		addView(contentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(menuContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Puts a drawer in place of the activity's content; what the content held moves into it. */
	public static MenuDrawer attach(Activity activity, Type type, Position position) {
		MenuDrawer drawer = new MenuDrawer(activity, position);
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		while (root.getChildCount() > 0) {
			View child = root.getChildAt(0);
			root.removeViewAt(0);
			drawer.contentContainer.addView(child);
		}
		root.addView(drawer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return drawer;
	}

	public void setContentView(View view) {
		contentContainer.removeAllViews();
		contentContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenuView(View view) {
		menuContainer.removeAllViews();
		menuContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setTouchMode(int mode) {
		touchMode = mode;
	}

	public void setTouchBezelSize(int px) {
		bezelSize = px;
	}

	public void setDropShadowEnabled(boolean enabled) {
		dropShadowEnabled = enabled;
		invalidate();
	}

	public void setOnDrawerStateChangeListener(OnDrawerStateChangeListener listener) {
		this.listener = listener;
	}

	/** Turns the swipe on or off; the calls still open and close the menu. */
	public void setSlideEnabled(boolean enabled) {
		slideEnabled = enabled;
	}

	/** Whether the menu is shown or on its way in. */
	public boolean isMenuVisible() {
		return ratio > 0f || state == STATE_OPENING;
	}

	/** Opens the menu, animated. */
	public void openMenu() {
		animateTo(1f);
	}

	/** Closes the menu, animated. */
	public void closeMenu() {
		animateTo(0f);
	}

	/** Opens the menu if it is closed or closing, else closes it. */
	public void toggleMenu() {
		if (state == STATE_OPEN || state == STATE_OPENING)
			closeMenu();
		else
			openMenu();
	}

	/** Closes the menu, animated or at once. */
	public void closeMenu(boolean animate) {
		if (animate) {
			animateTo(0f);
		} else {
			removeCallbacks(closeTask);
			cancelAnimation();
			setRatio(0f);
			setState(STATE_CLOSED);
		}
	}

	public void closeDrawer() {
		closeMenu();
	}

	/** Closes the menu, animated, after the given delay in ms. */
	public void closeDrawer(int delayMs) {
		removeCallbacks(closeTask);
		postDelayed(closeTask, delayMs);
	}

	/** Shows the menu, animated. */
	public void refreshDrawer() {
		openMenu();
	}

	private void animateTo(final float target) {
		removeCallbacks(closeTask);
		cancelAnimation();
		if (ratio == target) {
			setState(target == 1f ? STATE_OPEN : STATE_CLOSED);
			return;
		}
		setState(target == 1f ? STATE_OPENING : STATE_CLOSING);
		ValueAnimator va = ValueAnimator.ofFloat(ratio, target);
		va.setDuration((long) (DURATION * Math.abs(target - ratio)));
		va.setInterpolator(new DecelerateInterpolator());
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				if (a == animator)
					setRatio((Float) a.getAnimatedValue());
			}
		});
		va.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator a) {
				// A cancelled animator is no longer the current one and leaves the state alone.
				if (a != animator)
					return;
				animator = null;
				setRatio(target);
				setState(target == 1f ? STATE_OPEN : STATE_CLOSED);
			}
		});
		animator = va;
		va.start();
	}

	private void cancelAnimation() {
		ValueAnimator old = animator;
		animator = null;
		if (old != null)
			old.cancel();
	}

	private void setState(int newState) {
		if (newState == state)
			return;
		int old = state;
		state = newState;
		if (listener != null)
			listener.onDrawerStateChange(old, newState);
	}

	private void setRatio(float value) {
		value = Math.max(0f, Math.min(1f, value));
		if (value == ratio)
			return;
		ratio = value;
		applyOffset();
		if (listener != null)
			listener.onDrawerSlide(ratio, (int) (ratio * menuSize()));
	}

	/** Gravity.LEFT, TOP, RIGHT or BOTTOM: start and end follow the layout direction. */
	private int edge() {
		boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
		switch (position) {
		case TOP:
			return Gravity.TOP;
		case RIGHT:
			return Gravity.RIGHT;
		case BOTTOM:
			return Gravity.BOTTOM;
		case START:
			return rtl ? Gravity.RIGHT : Gravity.LEFT;
		case END:
			return rtl ? Gravity.LEFT : Gravity.RIGHT;
		default:
			return Gravity.LEFT;
		}
	}

	private boolean horizontal() {
		int edge = edge();
		return edge == Gravity.LEFT || edge == Gravity.RIGHT;
	}

	private int menuSize() {
		return horizontal() ? menuContainer.getMeasuredWidth() : menuContainer.getMeasuredHeight();
	}

	/** Moves the menu out towards its edge by the part that is not open. */
	private void applyOffset() {
		float hidden = (1f - ratio) * menuSize();
		int edge = edge();
		menuContainer.setTranslationX(edge == Gravity.LEFT ? -hidden : edge == Gravity.RIGHT ? hidden : 0f);
		menuContainer.setTranslationY(edge == Gravity.TOP ? -hidden : edge == Gravity.BOTTOM ? hidden : 0f);
		menuContainer.setVisibility(ratio > 0f ? VISIBLE : INVISIBLE);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		contentContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		int menuWidth = horizontal() ? (int) (width * MENU_SHARE) : width;
		int menuHeight = horizontal() ? height : (int) (height * MENU_SHARE);
		menuContainer.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(menuHeight, MeasureSpec.EXACTLY));
	}

	/** The menu is laid out where it sits when open; applyOffset moves it from there. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l, height = b - t;
		contentContainer.layout(0, 0, width, height);
		int mw = menuContainer.getMeasuredWidth(), mh = menuContainer.getMeasuredHeight();
		int edge = edge();
		int left = edge == Gravity.RIGHT ? width - mw : 0;
		int top = edge == Gravity.BOTTOM ? height - mh : 0;
		menuContainer.layout(left, top, left + mw, top + mh);
		GradientDrawable.Orientation o = edge == Gravity.LEFT ? GradientDrawable.Orientation.LEFT_RIGHT
				: edge == Gravity.RIGHT ? GradientDrawable.Orientation.RIGHT_LEFT
				: edge == Gravity.TOP ? GradientDrawable.Orientation.TOP_BOTTOM
				: GradientDrawable.Orientation.BOTTOM_TOP;
		shadow = new GradientDrawable(o, new int[] { 0x40000000, 0 });
		applyOffset();
	}

	/** The shadow falls from the menu's inner side onto the content. */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!dropShadowEnabled || ratio <= 0f || shadow == null)
			return;
		int l = (int) (menuContainer.getLeft() + menuContainer.getTranslationX());
		int t = (int) (menuContainer.getTop() + menuContainer.getTranslationY());
		int r = l + menuContainer.getWidth(), b = t + menuContainer.getHeight();
		switch (edge()) {
		case Gravity.LEFT:
			shadow.setBounds(r, t, r + shadowSize, b);
			break;
		case Gravity.RIGHT:
			shadow.setBounds(l - shadowSize, t, l, b);
			break;
		case Gravity.TOP:
			shadow.setBounds(l, b, r, b + shadowSize);
			break;
		default:
			shadow.setBounds(l, t - shadowSize, r, t);
			break;
		}
		shadow.draw(canvas);
	}

	private boolean inMenu(float x, float y) {
		float l = menuContainer.getLeft() + menuContainer.getTranslationX();
		float t = menuContainer.getTop() + menuContainer.getTranslationY();
		return x >= l && x < l + menuContainer.getWidth() && y >= t && y < t + menuContainer.getHeight();
	}

	private boolean inBezel(float x, float y) {
		switch (edge()) {
		case Gravity.LEFT:
			return x < bezelSize;
		case Gravity.RIGHT:
			return x > getWidth() - bezelSize;
		case Gravity.TOP:
			return y < bezelSize;
		default:
			return y > getHeight() - bezelSize;
		}
	}

	/** How far the finger moved from (fromX, fromY) in the opening direction. */
	private float openDelta(float x, float y, float fromX, float fromY) {
		switch (edge()) {
		case Gravity.LEFT:
			return x - fromX;
		case Gravity.RIGHT:
			return fromX - x;
		case Gravity.TOP:
			return y - fromY;
		default:
			return fromY - y;
		}
	}

	/** A move along the sliding axis past the touch slop, outwards when the menu is closed. */
	private boolean isSwipe(MotionEvent ev) {
		float along = openDelta(ev.getX(), ev.getY(), downX, downY);
		float across = horizontal() ? ev.getY() - downY : ev.getX() - downX;
		return Math.abs(along) > touchSlop && Math.abs(along) > Math.abs(across) && (ratio > 0f || along > 0f);
	}

	private void startDrag(MotionEvent ev) {
		dragging = true;
		removeCallbacks(closeTask);
		cancelAnimation();
		dragStartRatio = ratio;
		originX = ev.getX();
		originY = ev.getY();
		setState(STATE_DRAGGING);
		if (getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(true);
	}

	private void endTouch(boolean tap) {
		if (dragging)
			animateTo(ratio > 0.5f ? 1f : 0f);
		else if (tapToClose && tap)
			animateTo(0f);
		tracking = dragging = tapToClose = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// A touch outside the shown menu belongs to the drawer: a tap there closes it.
			tapToClose = ratio > 0f && !inMenu(downX, downY);
			tracking = slideEnabled && touchMode != TOUCH_MODE_NONE
					&& (ratio > 0f || touchMode == TOUCH_MODE_FULLSCREEN || inBezel(downX, downY));
			return tapToClose;
		case MotionEvent.ACTION_MOVE:
			if (tracking && !dragging && isSwipe(ev))
				startDrag(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return tracking || tapToClose;
		case MotionEvent.ACTION_MOVE:
			if (tracking && !dragging && isSwipe(ev))
				startDrag(ev);
			if (dragging) {
				int size = menuSize();
				if (size > 0)
					setRatio(dragStartRatio + openDelta(ev.getX(), ev.getY(), originX, originY) / size);
			}
			return true;
		case MotionEvent.ACTION_UP:
			endTouch(true);
			return true;
		case MotionEvent.ACTION_CANCEL:
			endTouch(false);
			return true;
		}
		return tracking || dragging || tapToClose;
	}
}
