/*
 * Runs in one of two modes chosen by EXTRA_OPEN_CAMERA. In camera mode it inflates no layout,
 * launches the camera at once into a file it names, and on return either adds that file to the
 * preselected paths and finishes with them or deletes it and finishes. In grid mode it lists
 * preselected paths first, then MediaStore images newest first, toggles selection on tap within
 * the count limit and returns the list on commit. Both modes work on mSelected, which starts as
 * the passed list and is what finishWithResult sends back.
 */
package com.multi_image_selector;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlevio.toolslib.tools.FileProvider7;

import java.io.File;
import java.util.ArrayList;

import bf.medical.vdoctor.R;

/**
 * 图片选择页：网格列出设备上的图片（MediaStore），最多选 count 张；或直接拍照一张。
 * 返回 MultiImageSelector.EXTRA_RESULT：已保留的原选择加上新选的图片路径。
 */
public class MultiImageSelectorActivity extends AppCompatActivity {

    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_OPEN_CAMERA = "open_camera";

    private static final int REQUEST_CAMERA = 100;
    /**
     * Bundle key for the camera target path, so the target survives the activity being recreated
     * while the camera app is open.
     */
    private static final String KEY_CAMERA_FILE = "camera_file";

    private int mCount;
    /**
     * Starts as the caller's preselected list and is returned as the result, so it holds kept and
     * new choices together.
     */
    private ArrayList<String> mSelected;
    /**
     * Grid contents; preselected paths come first so they stay visible even when MediaStore does
     * not list them.
     */
    private final ArrayList<String> mImages = new ArrayList<>();
    private File mCameraFile;
    private TextView mTvCommit;
    /**
     * Side of each grid cell in pixels, a third of the screen width; cells are square.
     */
    private int mItemSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        mSelected = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (mSelected == null) {
            mSelected = new ArrayList<>();
        }
        if (getIntent().getBooleanExtra(EXTRA_OPEN_CAMERA, false)) {
            // After recreation the camera was already launched, so only the saved target file is
            // restored instead of opening it again.
            if (savedInstanceState != null) {
                String path = savedInstanceState.getString(KEY_CAMERA_FILE);
                mCameraFile = path != null ? new File(path) : null;
            } else {
                openCamera();
            }
            // Camera mode never inflates the layout, so mTvCommit stays null and updateCommit must
            // not run in this mode.
            return;
        }
        setContentView(R.layout.mis_activity_selector);
        mTvCommit = findViewById(R.id.mis_tv_commit);
        findViewById(R.id.mis_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        // Preselected paths go first; the contains check below keeps them from being listed twice.
        mImages.addAll(mSelected);
        // Queries only the file path column, most recently added first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Skips null paths, paths already listed and rows whose file no longer exists.
                if (path != null && !mImages.contains(path) && new File(path).exists()) {
                    mImages.add(path);
                }
            }
            cursor.close();
        }
        mItemSize = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = findViewById(R.id.mis_grid);
        final ImageAdapter adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mImages.get(position);
                // Tapping a chosen image deselects it, even when the limit is reached.
                if (mSelected.contains(path)) {
                    mSelected.remove(path);
                } else if (mCount == 1) {
                    mSelected.clear();
                    mSelected.add(path);
                } else if (mSelected.size() >= mCount) {
                    Toast.makeText(MultiImageSelectorActivity.this, "最多只能选择" + mCount + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    mSelected.add(path);
                }
                // Rebinds all cells so each checkbox matches mSelected.
                adapter.notifyDataSetChanged();
                updateCommit();
            }
        });
        // Sets the initial counter, e.g. 完成(2/9) with two preselected out of nine.
        updateCommit();
    }

    private void updateCommit() {
        mTvCommit.setText("完成(" + mSelected.size() + "/" + mCount + ")");
    }

    private void openCamera() {
        // When the preselected list already fills the count, the activity finishes without setting
        // a result, so the caller receives a cancel.
        if (mSelected.size() >= mCount) {
            Toast.makeText(this, "最多只能选择" + mCount + "张图片", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Falls back to the internal cache directory when external storage is unavailable.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getCacheDir();
        }
        // The timestamped name gives each capture its own file.
        mCameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The URI from FileProvider7 is the camera's output target; the flags grant the camera app
        // read and write access to it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(this, mCameraFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the target path so onCreate can restore it if the activity is recreated before the
        // camera returns.
        if (mCameraFile != null) {
            outState.putString(KEY_CAMERA_FILE, mCameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera request is handled here.
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // The file must be non-empty; length is 0 for a missing or empty file, which is treated
        // like a cancel.
        if (resultCode == RESULT_OK && mCameraFile != null && mCameraFile.length() > 0) {
            mSelected.add(mCameraFile.getAbsolutePath());
            finishWithResult();
        } else {
            if (mCameraFile != null) {
                // Removes the unused capture file before finishing without a result.
                mCameraFile.delete();
            }
            finish();
        }
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // Sends mSelected as is: preselected paths followed by new ones in the order chosen.
        data.putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT, mSelected);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public String getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.mis_item_image, parent, false);
                // The square size is set only when a view is first inflated; recycled views keep
                // it.
                convertView.setLayoutParams(new AbsListView.LayoutParams(mItemSize, mItemSize));
            }
            String path = getItem(position);
            ImageView image = convertView.findViewById(R.id.mis_iv_image);
            CheckBox check = convertView.findViewById(R.id.mis_cb_check);
            // Glide.with the activity ties the load to this activity's lifecycle.
            Glide.with(MultiImageSelectorActivity.this).load(path)
                    .apply(RequestOptions.centerCropTransform()).into(image);
            // Checkbox state is set on every bind, since a recycled view still shows the previous
            // cell's state.
            check.setChecked(mSelected.contains(path));
            return convertView;
        }
    }
}
