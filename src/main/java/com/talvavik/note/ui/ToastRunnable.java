/*
 * Defers a toast: when run, it shows the stored text for the stored duration through the owning
 * activity.
 */
package com.talvavik.note.ui;

class ToastRunnable implements Runnable{
    final BaseActivity owner;
    private CharSequence text;
    private int duration;


    ToastRunnable(BaseActivity base, CharSequence text, int duration){
        owner=base;
        this.text=text;
        this.duration=duration;
    }

    @Override
    public void run() {
        owner.showToastFor(text,duration);
    }
}
