package com.talvavik.note.ui;

class MemoEditDrawerListener implements a.a.a.q {

	final MemoEditActivity activity;

	MemoEditDrawerListener(MemoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(float start, int left) {
		// Maps start 0 to alpha 1.0 and start 1 to 0.3, for example 0.5 to 0.65.
		if(activity.contentView != null)
			activity.contentView.setAlpha(0.3f + (1-start) * 0.7f);
	}

	@Override
	public void a(int oldState, int newState) {
		switch (newState) {
			case 4:
			case 8:
				activity.hideKeyboard();
				break;

			default:
				break;
		}
	}

}
