/*
 * Self-reposting runnable that moves a CountTextView's displayed number toward its stored count on
 * the view's handler, stopping once they match.
 */
package com.talvavik.note.view;

class CountAnimTicker implements Runnable {
    final CountTextView view;

    CountAnimTicker(CountTextView view) {
        this.view = view;
    }

    // Steps the shown count toward the target, jumping when far away and slowing down when close
    @Override
    public void run() {
        int target = view.count;
        int cur = view.showingCount;
        if (cur < target) {
            int skip = 0;
            if (cur < target - 50) {
                // From 0 to a target of 200, the gap of 200 exceeds 50, so skip is 25 and the
                // count goes to 26.
                skip = (target - cur) / 8;
            }
            cur += skip + 1;
        } else if (cur > target) {
            int skip = 0;
            if (cur > target + 50) {
                skip = (cur - target) / 8;
            }
            cur -= skip + 1;
        } else {
            return;
        }
        view.setShowingCount(cur);
        // The delay halves per remaining step: 1 left waits 119 ms, 2 left wait 59 ms, and large
        // gaps round down to 0.
        int interval = (int)(238 * Math.pow(0.5, Math.abs(view.count - cur)));
        view.handler.postDelayed(this, interval);
    }
}
