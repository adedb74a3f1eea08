package com.talvavik.note.ui;

/**
 * When run, shows a toast through the owner using the stored text and duration.
 */
class ToastRunnable implements Runnable{
    final BaseActivity owner;
    private CharSequence text;
    private int duration;


    ToastRunnable(BaseActivity base){
        owner=base;
    }

    @Override
    public void run() {
        owner.showToastFor(text,duration);
    }
}
