/*
 * Shared activity logic for note screens, driven by a fixed lifecycle order. onCreate takes the
 * app-wide TextStyle, and onStart pushes it to every applier. onResume subscribes to that style
 * and registers the pick-command receiver, and onPause undoes both. A pick broadcast opens the
 * image picker; the picked image goes to cropImage, then handleCropResult posts a
 * BackgroundSaveTask, whose message returns through BackgroundResultCallback. Subclasses must call
 * setContentView so bindViews finds the background view before showFolder is used.
 */
package com.talvavik.note.ui;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talvavik.note.AndreamNoteApplication;
import com.talvavik.note.R;
import com.talvavik.note.util.StoragePaths;
import com.talvavik.note.model.FolderEntity;
import com.talvavik.note.model.TextStyle;
import com.talvavik.note.model.TextStyleListener;
import com.talvavik.note.model.TextStyleApplier;
import com.talvavik.note.view.ConstantSizeImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base for note screens. It tracks the current folder and picks transitions by background. It also
 * fans the style out to registered appliers and runs the pick, crop and save flow for background
 * images.
 */
public abstract class BaseMemoActivity extends BaseActivity implements TextStyleListener, TextStyleApplier {
    /**
     * Set by bindViews from R.id.bg and null until then. showFolder dereferences it.
     */
    protected ConstantSizeImage backgroundImage;
    /**
     * Optional. BackgroundResultCallback calls it only when non-null and reads it directly, hence
     * package access.
     */
    BackgroundListener backgroundListener;
    /**
     * The application's shared style, assigned in onCreate. The lifecycle methods below
     * dereference it.
     */
    private TextStyle textStyle;
    private FolderEntity currentFolder;
    /**
     * applyStyle visits appliers in the order they were added. addApplier keeps duplicates out.
     */
    private List<TextStyleApplier> appliers = new ArrayList<TextStyleApplier>();
    protected View contentView;

    /**
     * Registered only between onResume and onPause, so pick commands reach only a resumed screen.
     */
    BroadcastReceiver pickReceiver = new PickCommandReceiver(this);
    /**
     * Built in a field initializer, so it uses the looper of the thread that constructs the
     * activity. Both the save task and its result message go through it.
     */
    Handler resultHandler = new Handler(new BackgroundResultCallback(this));

    /**
     * RESULT_OK hands the crop output URI to a BackgroundSaveTask on resultHandler, and
     * Crop.RESULT_ERROR shows the error's message as a toast. Any other code, such as a cancel,
     * does nothing.
     */
    private void handleCropResult(int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            ContentResolver cr = getContentResolver();
            Uri imagePath = com.soundcloud.android.crop.Crop.getOutput(intent);
            resultHandler.post(new BackgroundSaveTask(this, cr, imagePath, intent));

        } else if (resultCode == com.soundcloud.android.crop.Crop.RESULT_ERROR) {
            Toast.makeText(this, com.soundcloud.android.crop.Crop.getError(intent).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every resumed BaseMemoActivity has its receiver registered for this action and answers by
     * opening the image picker.
     */
    public static void sendPickCommand(Context context) {
        Intent intent = new Intent("andream.app.notebook.action_pick_command");
        context.sendBroadcast(intent);
    }


    /**
     * Crops to the aspect and maximum size given by StoragePaths.getWidth and getHeight. The
     * output goes to one fixed cache file named "cropped", and the result returns to
     * onActivityResult as REQUEST_CROP.
     */
    private void cropImage(Uri source) {
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        int width = StoragePaths.getWidth();
        int height = StoragePaths.getHeight();
        com.soundcloud.android.crop.Crop.of(source, destination).withAspect(width, height).withMaxSize(width, height).start(this);
    }

    /**
     * Calls Activity.startActivity directly, so this class's override is skipped and the fade pair
     * is used whatever the background.
     */
    public void startActivityWithAnimation(Intent intent) {
        super.startActivity(intent);
        this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    public void showFolder(FolderEntity folder) {
        showFolder(folder, false);
    }

    /**
     * Records the folder first, because hasCustomBackground reads it for later transitions.
     * configChanged is passed on to setImage as given.
     */
    public void showFolder(FolderEntity folder, boolean configChanged) {
        currentFolder = folder;
        backgroundImage.setImage(folder, getTextStyle(), configChanged);
    }

    /**
     * Called only while this activity is a style listener (onResume to onPause), and also from
     * onStart.
     */
    @Override
    public void onStyleChanged(TextStyle style) {
        applyStyle(style);
    }

    public void setBackgroundListener(BackgroundListener backgroundListener) {
        this.backgroundListener = backgroundListener;
    }

    /**
     * Called last by BackgroundResultCallback, after the style and the listener are updated. It is
     * empty here so subclasses can override it.
     */
    protected void onBackgroundReady(String path, Bitmap bitmap) {

    }

    /**
     * Each applier goes through addApplier, so duplicates among the arguments or already
     * registered are dropped.
     */
    public void addAppliers(TextStyleApplier... appliers) {
        for (TextStyleApplier s : appliers) {
            addApplier(s);
        }
    }

    /**
     * Duplicates, judged by equals, are skipped. Returns true only when the applier was actually
     * added.
     */
    public boolean addApplier(TextStyleApplier applier) {
        if (!appliers.contains(applier)) {
            return appliers.add(applier);
        }
        return false;
    }

    /**
     * Final, so the fan-out cannot be changed by subclasses. An applier that adds an applier
     * during this loop would make the ArrayList iterator throw ConcurrentModificationException.
     */
    @Override
    public final void applyStyle(TextStyle style) {
        for (TextStyleApplier applier : appliers) {
            applier.applyStyle(style);
        }
    }

    /**
     * With a custom background, the revealed screen gets no enter animation and this one fades
     * out. Otherwise both fade.
     */
    @Override
    public void finish() {
        super.finish();
        if (hasCustomBackground()) {
            overridePendingTransition(R.anim.none, R.anim.alpha_out);
        } else {
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A picked image is cropped; the crop's result is saved or its error shown
        if (requestCode == com.soundcloud.android.crop.Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            Uri source = result.getData();
            cropImage(source);
        } else if (requestCode == com.soundcloud.android.crop.Crop.REQUEST_CROP) {
            handleCropResult(resultCode, result);
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must run before onStart and onResume, which dereference textStyle.
        textStyle = ((AndreamNoteApplication) getApplication()).getTextStyle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume. unregisterReceiver throws if the receiver is not registered, so this
        // relies on the onResume and onPause pairing.
        textStyle.removeListener(this);
        unregisterReceiver(pickReceiver);
    }


    @Override
    protected void onResume() {
        super.onResume();
        textStyle.addListener(this);
        IntentFilter filter = new IntentFilter("andream.app.notebook.action_pick_command");
        registerReceiver(pickReceiver, filter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pushes the current style to all appliers each time the screen becomes visible.
        TextStyle style = getTextStyle();
        onStyleChanged(style);
    }

    @Override
    public void setContentView(int layoutResID) {
        // bindViews runs after both of these overloads, so the bound fields follow the current
        // layout.
        super.setContentView(layoutResID);
        bindViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindViews();
    }

    @Override
    public void startActivity(Intent intent) {
        // The reverse of finish: with a custom background, this screen stays in place while the
        // new one fades in.
        super.startActivity(intent);
        if (hasCustomBackground()) {
            overridePendingTransition(R.anim.alpha_in, R.anim.none);
        } else {
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Uses the same transition choice as startActivity.
        super.startActivityForResult(intent, requestCode);
        if (hasCustomBackground()) {
            overridePendingTransition(R.anim.alpha_in, R.anim.none);
        } else {
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }

    public FolderEntity getCurrentFolder() {
        return currentFolder;
    }


    /**
     * findViewById returns null when the layout lacks an id. Overrides should call super to keep
     * both fields bound.
     */
    protected void bindViews() {
        backgroundImage = (ConstantSizeImage) findViewById(R.id.bg);
        contentView = findViewById(R.id.content);
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }

    /**
     * True only for a folder with a non-null background path where either that path is non-empty
     * and not "wallpaper", or the background color is fully opaque. For example, path "" with
     * color 0xFF000000 gives true, path "wallpaper" with 0x80000000 gives false, and a null path
     * gives false whatever the color.
     */
    public boolean hasCustomBackground() {
        String bgPath = getCurrentFolder() == null ? null : getCurrentFolder().getBackgroundPath();
        if (bgPath != null) {
            return (!TextUtils.isEmpty(bgPath) && !bgPath.equals("wallpaper")) || Color
                    .alpha(getCurrentFolder().getBackgroundColor()) == 255;
        }
        return false;
    }

    /**
     * Calls Activity.finish directly, bypassing the background-dependent choice in finish, and
     * always fades both ways.
     */
    public void finishWithoutTransition() {
        super.finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

}
