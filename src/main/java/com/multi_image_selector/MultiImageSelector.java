/*
 * Builder that collects the maximum count and preselected paths, asks the user in a dialog whether
 * to take a photo or browse, then starts MultiImageSelectorActivity for a result. The create
 * factories set exactly one of the activity or the fragment, and each context lookup and result
 * start goes through whichever one is non-null.
 */
package com.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;

/**
 * 图片选择入口：先弹出“拍照 / 从相册选择”，结果以 EXTRA_RESULT（本地路径列表，即完整的新选择）
 * 通过 onActivityResult 回到传入的 Activity 或 Fragment。
 */
public class MultiImageSelector {

    public static final String EXTRA_RESULT = "select_result";

    private final Activity mActivity;
    private final Fragment mFragment;
    private final int mRequestCode;
    /**
     * Defaults to 9 when count is never called; the activity also falls back to 9 if the extra is
     * absent.
     */
    private int mCount = 9;
    private ArrayList<String> mOrigin = new ArrayList<>();

    private MultiImageSelector(Activity activity, Fragment fragment, int requestCode) {
        mActivity = activity;
        mFragment = fragment;
        mRequestCode = requestCode;
    }

    public static MultiImageSelector create(Activity activity, int requestCode) {
        return new MultiImageSelector(activity, null, requestCode);
    }

    public static MultiImageSelector create(Fragment fragment, int requestCode) {
        return new MultiImageSelector(null, fragment, requestCode);
    }

    /** 最多可选张数 */
    public MultiImageSelector count(int count) {
        mCount = count;
        return this;
    }

    /** 多选模式（本模块只有多选，张数由 count 限制） */
    public MultiImageSelector multi() {
        return this;
    }

    /** 已选图片，打开时预先选中 */
    public MultiImageSelector origin(ArrayList<String> images) {
        // Copies the list so later changes by the caller do not alter what is sent; null becomes
        // an empty list.
        mOrigin = images != null ? new ArrayList<>(images) : new ArrayList<String>();
        return this;
    }

    public void showSelectDialog() {
        // With a fragment, getActivity must be non-null here, so call this only while the fragment
        // is attached.
        Context context = mActivity != null ? mActivity : mFragment.getActivity();
        new AlertDialog.Builder(context)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the camera entry; any other choice opens the image grid.
                        start(which == 0);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void start(boolean camera) {
        Context context = mActivity != null ? mActivity : mFragment.getActivity();
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, mCount);
        // The preselected list travels with the intent so the activity can keep it and add new
        // choices to it.
        intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mOrigin);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_OPEN_CAMERA, camera);
        if (mActivity != null) {
            // The result returns to whichever caller started it, under the requestCode given to
            // create.
            mActivity.startActivityForResult(intent, mRequestCode);
        } else {
            mFragment.startActivityForResult(intent, mRequestCode);
        }
    }
}
