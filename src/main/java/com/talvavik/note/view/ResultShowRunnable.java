package com.talvavik.note.view;

/**
 * Posted by SaveBitmapThread to the frame so showResult runs on the UI thread once the file is
 * written.
 */
class ResultShowRunnable implements Runnable {
    final SaveBitmapThread saveThread;
    ResultShowRunnable(SaveBitmapThread saveThread) {
        this.saveThread = saveThread;
    }
    @Override
    public void run() {
        saveThread.frame.showResult();
    }
}
