/*
 * A scrollable operations panel for the note editor. It inflates a grid of buttons, routes each
 * click to the activity's edit view, drawer or dialogs, and shows the current folder's name and
 * thumbnail. The grid buttons are DescriptionImageViews that share one description text view.
 * Writing mode is stored in the app prefs, and the constructor applies it to the edit view, so
 * activity.editView must exist before this panel is built. The folder dialog, delete dialog and
 * style popup are created on first use and reused.
 */
package com.talvavik.note.ui;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.talvavik.common.util.DensityUtil;
import com.talvavik.common.util.StringUtils;
import com.talvavik.note.R;
import com.talvavik.note.model.FolderEntity;
import com.talvavik.note.ui.drawer.StylePopupWindow;
import com.talvavik.note.view.DescriptionImageView;
import com.talvavik.note.view.FolderPickerDialog;
import com.talvavik.note.view.GradientTextView;

import java.io.File;

class OperateGridView extends ScrollView implements View.OnClickListener {
    final MemoEditActivity activity;
    private TextView folderName;
    private ImageView folderIcon;
    private ImageView writingModeIcon;
    private GradientTextView descriptionView;
    private StylePopupWindow styleDrawer;
    /**
     * Package-private so FolderMoveDialog can dismiss itself through it. It stays null until the
     * folder row is first tapped.
     */
    FolderPickerDialog folderMoveDialog;


    public OperateGridView(MemoEditActivity activity,Context context) {
            this(activity, context, null);
    }


    /**
     * attrs is null when reached through the two-argument constructor.
     */
    public OperateGridView(MemoEditActivity activity,Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity=activity;

        setFillViewport(true);
        inflate(context, R.layout.view_operate_grid, this);
        // From KitKat on, the top padding equals the status bar height, so the grid starts below
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setPadding(0, DensityUtil.getStatusBarHeight(context), 0, 0);
        }
        setBackgroundResource(R.drawable.bg_menu_drawer);

        descriptionView = (GradientTextView) findViewById(R.id.content_description);
        writingModeIcon = (ImageView) findViewById(R.id.ogrid_writing_mode);
        folderIcon = (ImageView) findViewById(R.id.ogrid_folder_icon);
        folderName = (TextView) findViewById(R.id.ogrid_folder_name);
        // Each id must be a DescriptionImageView in view_operate_grid, or the cast in
        // bindDescriptionViews throws.
        int[] resIds = new int[]{R.id.ogrid_copy, R.id.ogrid_save, R.id.ogrid_share,
                R.id.ogrid_search, R.id.ogrid_txt,
                R.id.ogrid_shot, R.id.ogrid_delete,
                R.id.ogrid_settings, R.id.ogrid_style,
                R.id.ogrid_to_top,
                R.id.ogrid_to_bottom,
                R.id.ogrid_writing_mode};
        bindDescriptionViews(resIds);
        // The folder row is not in the id list, so it gets the click listener here without a
        // description view.
        findViewById(R.id.ogrid_folder_layout).setOnClickListener(this);

        // Restores the saved mode on both the edit view and the icon tint.
        applyWritingMode(activity.app.getPrefs().isWritingMode());
    }


    /**
     * An empty path or "wallpaper" shows the system wallpaper. Any other path is loaded by Picasso
     * as a 128 by 128 center-cropped thumbnail. Unlike hasCustomBackground, the folder's color
     * plays no part here.
     */
    void showFolder(FolderEntity folder) {
        folderName.setText(folder.getName());
        String backgroundPath = folder.getBackgroundPath();
        if (StringUtils.isEmpty(backgroundPath) || backgroundPath.equals("wallpaper")) {
            WallpaperManager wpManager = WallpaperManager.getInstance(getContext());
            folderIcon.setImageDrawable(wpManager.getFastDrawable());
        } else {
            Picasso.with(getContext()).load(new File(backgroundPath)).resize(128, 128).centerCrop().into(folderIcon);
        }
    }


    /**
     * Applies the mode first, then persists it, so the prefs match what is shown.
     */
    private void setWritingMode(boolean writing) {
        applyWritingMode(writing);
        activity.app.getPrefs().setWritingMode(writing);
    }


    private void bindDescriptionViews(int[] resIds) {
        for (int resId : resIds) {
            DescriptionImageView button = (DescriptionImageView) findViewById(resId);
            button.setDescriptionTextView(descriptionView);
            button.setOnClickListener(this);
        }
    }

    /**
     * Tints the icon shallow green when on and white when off.
     */
    private void applyWritingMode(boolean on) {
        activity.editView.setWritingMode(on);
        writingModeIcon.setColorFilter(on ? getResources().getColor(R.color.shallow_green) : Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ogrid_folder_layout:
                // Created on first use and reused afterwards. FolderMoveDialog dismisses through
                // this field.
                if (folderMoveDialog == null) {
                    folderMoveDialog = new FolderMoveDialog(this, activity).setTitleRes(R.string.editor_op_move_to);
                }
                folderMoveDialog.show();
                break;
            case R.id.ogrid_copy:
                activity.drawer.closeDrawer(200);
                activity.editView.copyText();
                activity.showResToast(R.string.toast_copy_content);
                break;
            case R.id.ogrid_save:
                activity.drawer.closeDrawer(200);
                activity.editView.save();
                activity.showResToast(R.string.save_success);
                break;
            // Share and export leave the drawer open, while copy, save and the others close it
            // first.
            case R.id.ogrid_share:
                activity.editView.shareText();
                break;
            case R.id.ogrid_search:
                activity.drawer.closeDrawer(200);
                activity.editView.toggleTextSearch();
                break;
            case R.id.ogrid_txt:
                activity.editView.exportText();
                break;
            case R.id.ogrid_shot:
                activity.drawer.closeDrawer(200);
                activity.editView.showPopup(activity);
                break;
            case R.id.ogrid_delete:
                // The dialog is kept on the activity, created on first use, and shown under the
                // tag "dialog".
                if (activity.deleteDialog == null) {
                    activity.deleteDialog = new DeleteConfirmDialog();
                }
                activity.deleteDialog.show(activity.getFragmentManager(), "dialog");
                break;
            case R.id.ogrid_settings:
                // Goes through startActivityWithAnimation, so the fade is used whatever the
                // background.
                activity.startActivityWithAnimation(new Intent(activity, MemoSettingActivity.class));
                break;
            case R.id.ogrid_style:
                if (styleDrawer == null) {
                    styleDrawer = new StylePopupWindow(activity);
                }
                styleDrawer.show(activity.editView);
                // Sliding is disabled once the popup is shown, so a swipe does not move the drawer
                // under it.
                activity.drawer.setSlideEnabled(false);
                break;
            case R.id.ogrid_to_top:
                activity.drawer.closeDrawer(200);
                activity.editView.showKeyboardAtStart();
                break;
            case R.id.ogrid_to_bottom:
                activity.drawer.closeDrawer(200);
                activity.editView.showKeyboardAtEnd();
                break;
            case R.id.ogrid_writing_mode:
                activity.drawer.closeDrawer(200);
                // Toggles from the edit view's current mode, not from the stored preference.
                setWritingMode(!activity.editView.isWritingMode());
                break;
        }
    }
}
