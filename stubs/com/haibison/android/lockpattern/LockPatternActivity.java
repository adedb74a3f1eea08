// Stand-in for an outside library (a pattern lock screen), written for this project from its
// callers; it has only the members the callers use.
package com.haibison.android.lockpattern;

import android.app.Activity;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

/**
 * A plain pattern screen: a 3x3 grid of buttons tagged "1".."9" that the user taps in order,
 * then the button tagged "confirm". "clear" starts the entry over; "forgot" (compare mode only)
 * sends the {@link #EXTRA_PENDING_INTENT_FORGOT_PATTERN} PendingIntent and cancels.
 * <p>
 * Create mode (action {@link #ACTION_CREATE_PATTERN}): at least 4 cells, entered twice; returns
 * RESULT_OK with the pattern as a char[] in {@link #EXTRA_PATTERN}. Compare mode (action
 * {@link #ACTION_COMPARE_PATTERN}): returns RESULT_OK only when the entry equals the char[] in
 * {@link #EXTRA_PATTERN}, otherwise shows a message and stays. Back sends the
 * {@link #EXTRA_PENDING_INTENT_CANCELLED} PendingIntent and cancels.
 */
public class LockPatternActivity extends Activity {

    /** Action: create a new pattern. */
    public static final String ACTION_CREATE_PATTERN = LockPatternActivity.class.getName() + ".create_pattern";
    /** Action: compare the entry with the pattern in {@link #EXTRA_PATTERN}. */
    public static final String ACTION_COMPARE_PATTERN = LockPatternActivity.class.getName() + ".compare_pattern";
    /** Extra: the pattern, a char[] of cell numbers '1'..'9'. */
    public static final String EXTRA_PATTERN = LockPatternActivity.class.getName() + ".pattern";
    /** Extra: a PendingIntent sent when the user cancels (back). */
    public static final String EXTRA_PENDING_INTENT_CANCELLED = LockPatternActivity.class.getName() + ".pending_intent_cancelled";
    /** Extra: a PendingIntent sent when the user taps "forgot pattern". */
    public static final String EXTRA_PENDING_INTENT_FORGOT_PATTERN = LockPatternActivity.class.getName() + ".pending_intent_forgot";

    private static final int MIN_CELLS = 4;

    /** The nine cells; cells[k] stands for the char '1' + k and is tagged with it. */
    public final Button[] cells = new Button[9];
    public Button confirmButton;
    public Button clearButton;
    public Button forgotButton;
    public TextView messageView;

    private final StringBuilder entry = new StringBuilder();
    /** Create mode: the first entry, waiting to be entered again; null before that. */
    private String firstEntry;

    /**
     * The compare intent for this screen, carrying the expected pattern.
     */
    public static Intent newComparePatternIntent(Context context, char[] pattern) {
        Intent intent = new Intent(ACTION_COMPARE_PATTERN, null, context, LockPatternActivity.class);
        intent.putExtra(EXTRA_PATTERN, pattern);
        return intent;
    }

    /**
     * Starts the intent for a result from an Activity or an android.app.Fragment. Returns whether
     * it was started.
     */
    public static boolean startForResult(Object caller, Intent intent, int requestCode) {
        try {
            if (caller instanceof Activity) {
                ((Activity) caller).startActivityForResult(intent, requestCode);
                return true;
            }
            if (caller instanceof Fragment) {
                ((Fragment) caller).startActivityForResult(intent, requestCode);
                return true;
            }
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return false;
    }

    private boolean isCreateMode() {
        return ACTION_CREATE_PATTERN.equals(getIntent().getAction());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        messageView = new TextView(this);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTag("message");
        root.addView(messageView);

        View.OnClickListener cellClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCellTapped(((String) v.getTag()).charAt(0));
            }
        };
        for (int row = 0; row < 3; row++) {
            LinearLayout line = new LinearLayout(this);
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setGravity(Gravity.CENTER);
            for (int col = 0; col < 3; col++) {
                int k = row * 3 + col;
                Button cell = new Button(this);
                cell.setTag(String.valueOf((char) ('1' + k)));
                cell.setId(View.generateViewId());
                cell.setOnClickListener(cellClick);
                cells[k] = cell;
                line.addView(cell);
            }
            root.addView(line);
        }

        LinearLayout actions = new LinearLayout(this);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        actions.setGravity(Gravity.CENTER);
        clearButton = new Button(this);
        clearButton.setText("Clear");
        clearButton.setTag("clear");
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEntry();
            }
        });
        actions.addView(clearButton);
        confirmButton = new Button(this);
        confirmButton.setText("Confirm");
        confirmButton.setTag("confirm");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        actions.addView(confirmButton);
        forgotButton = new Button(this);
        forgotButton.setText("Forgot pattern?");
        forgotButton.setTag("forgot");
        forgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPendingIntent(EXTRA_PENDING_INTENT_FORGOT_PATTERN);
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        forgotButton.setVisibility(isCreateMode() ? View.GONE : View.VISIBLE);
        actions.addView(forgotButton);
        root.addView(actions);

        setContentView(root);
        clearEntry();
        messageView.setText(isCreateMode() ? "Draw an unlock pattern" : "Draw your pattern");
    }

    private void onCellTapped(char cell) {
        if (entry.indexOf(String.valueOf(cell)) >= 0) {
            return;
        }
        entry.append(cell);
        cells[cell - '1'].setText(String.valueOf(entry.length()));
    }

    private void clearEntry() {
        entry.setLength(0);
        for (Button cell : cells) {
            cell.setText("\u00b7");
        }
    }

    private void onConfirm() {
        String pattern = entry.toString();
        clearEntry();
        if (isCreateMode()) {
            if (pattern.length() < MIN_CELLS) {
                messageView.setText("Connect at least " + MIN_CELLS + " dots");
            } else if (firstEntry == null) {
                firstEntry = pattern;
                messageView.setText("Draw the pattern again to confirm");
            } else if (firstEntry.equals(pattern)) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATTERN, pattern.toCharArray()));
                finish();
            } else {
                firstEntry = null;
                messageView.setText("The patterns differ; draw a new pattern");
            }
        } else {
            char[] expected = getIntent().getCharArrayExtra(EXTRA_PATTERN);
            if (expected != null && pattern.length() > 0 && Arrays.equals(expected, pattern.toCharArray())) {
                setResult(RESULT_OK);
                finish();
            } else {
                messageView.setText("Wrong pattern, try again");
            }
        }
    }

    private void sendPendingIntent(String extra) {
        PendingIntent pending = getIntent().getParcelableExtra(extra);
        if (pending != null) {
            try {
                pending.send();
            } catch (PendingIntent.CanceledException e) {
                // Nothing to send to any more.
            }
        }
    }

    @Override
    public void onBackPressed() {
        sendPendingIntent(EXTRA_PENDING_INTENT_CANCELLED);
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("first_entry", firstEntry);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        firstEntry = savedInstanceState.getString("first_entry");
        if (firstEntry != null) {
            messageView.setText("Draw the pattern again to confirm");
        }
    }
}
