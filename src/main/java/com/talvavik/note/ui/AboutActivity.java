/*
 * Shows the about screen and opens fixed web or store links from its buttons. On KitKat and later
 * the status bar is made translucent and the content is padded down by the status bar height. Each
 * link goes through openUrl, which shows an error toast when no app can handle the link.
 */
package com.talvavik.note.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.talvavik.common.util.DensityUtil;
import com.talvavik.note.R;

public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The content view is pushed below the translucent status bar so the layout does not
            // draw under it.
            View root = findViewById(android.R.id.content);
            root.setPadding(root.getPaddingLeft(), DensityUtil.getStatusBarHeight(this), root.getPaddingRight(), root.getPaddingBottom());
        }
	}

	/**
	 * The View argument is unused, and each of these four handlers differs only in the URI it
	 * passes.
	 */
	public void praise(View view) {
		openUrl("market://details?id=com.example.note");
	}

	public void license(View view) {
		openUrl("http://note.appmaker.example/license");
	}

	public void donate(View view) {
		openUrl("http://appmaker.example/donate");
	}

	public void website(View view) {
		openUrl("http://note.appmaker.example");
	}

	private void openUrl(String url) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
		}
	}
}
