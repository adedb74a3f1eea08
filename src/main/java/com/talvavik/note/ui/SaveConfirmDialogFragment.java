/*
 * Builds a three-button prompt. Save closes the editor after saving, not-save closes it without
 * saving, and the neutral button, having no listener, only dismisses the dialog.
 */
package com.talvavik.note.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.talvavik.note.R;

public class SaveConfirmDialogFragment extends DialogFragment {
    /**
     * The public no-argument constructor lets the framework recreate the fragment.
     */
    public SaveConfirmDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host must be a MemoEditActivity, or this cast throws.
        MemoEditActivity memoActivity=(MemoEditActivity)getActivity();
        return new AlertDialog.Builder(memoActivity)
                .setTitle(R.string.save)
                .setMessage(R.string.save_confirm_message)
                .setPositiveButton(R.string.save, new SaveClickListener(this, memoActivity))
                .setNegativeButton(R.string.notsave, new ExitClickListener(this, memoActivity))
                .setNeutralButton(R.string.cancle, null)
                .create();
    }
}
