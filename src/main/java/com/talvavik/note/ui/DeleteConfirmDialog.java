/*
 * Asks the user to confirm deleting the note open in the editor, and hands OK to
 * DeleteConfirmListener.
 */
package com.talvavik.note.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.talvavik.note.R;

public class DeleteConfirmDialog extends DialogFragment {
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The cast means this dialog can only be hosted by MemoEditActivity.
		MemoEditActivity act = (MemoEditActivity) getActivity();
        return new AlertDialog.Builder(act)
	        .setTitle(R.string.delete_comfirm_title)
	        .setMessage(R.string.note_delete_confirm_content)
	        .setPositiveButton(R.string.ok, new DeleteConfirmListener(this, act))
	        .setNegativeButton(R.string.cancle, null)
	        .create();
	}
}
