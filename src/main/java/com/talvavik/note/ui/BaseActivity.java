/*
 * Base activity that reuses one Toast for all its messages and offers helpers for a translucent
 * status bar and the input method service. The toast is built in onCreate, so the toast helpers
 * work only after super.onCreate has run.
 */
package com.talvavik.note.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class BaseActivity extends Activity {

	private Toast toast;
	private ToastRunnable toastRunnable = new ToastRunnable(this, "", Toast.LENGTH_LONG);

	protected void setTranslucentStatus(){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * Resource and text variants all end in showToastFor and default to LENGTH_LONG.
	 */
	protected void showResToast(int resId){
		showResToastFor(resId, Toast.LENGTH_LONG);
	}

	protected void showResToastFor(int resId, int duration){
		showToastFor(getResources().getString(resId), duration);
	}

	protected void showToast(CharSequence msg) {
		showToastFor(msg, Toast.LENGTH_LONG);
	}

	protected void showToastFor(CharSequence msg, int duration) {
		// The same Toast object gets new text and duration each time, so no new toast is made for
		// each message.
		toast.setText(msg);
		toast.setDuration(duration);
		toast.show();
	}

	public InputMethodManager getInputMethodManager() {
		// The application context is used, so the manager is not tied to this activity's context.
		return (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
	}

}
