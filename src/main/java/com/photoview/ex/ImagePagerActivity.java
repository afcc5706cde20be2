/*
 * Shows the passed image list in a ViewPager, one full-screen ImageView per page loaded by Glide,
 * with a position/total counter kept in step by a page listener. A missing list becomes empty, the
 * starting index is applied after the adapter is attached, and tapping any page closes the
 * activity.
 */
package com.photoview.ex;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import bf.medical.vdoctor.R;

/**
 * 全屏看图：EXTRA_IMAGE_URLS（网址或本地路径）从 EXTRA_IMAGE_INDEX 开始左右翻看，点击图片关闭。
 */
public class ImagePagerActivity extends AppCompatActivity {

    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private String[] mUrls;
    private TextView mTvIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoview_activity_image_pager);
        mUrls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        // An absent extra becomes an empty array so the adapter and counter work with zero pages.
        if (mUrls == null) {
            mUrls = new String[0];
        }
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        mTvIndicator = findViewById(R.id.photoview_tv_indicator);
        ViewPager pager = findViewById(R.id.photoview_pager);
        pager.setAdapter(new ImageAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // ViewPager clamps an out-of-range index to the valid pages, which is why the counter
        // below reads getCurrentItem rather than index.
        pager.setCurrentItem(index);
        // onPageSelected does not fire when the page stays the same, e.g. index 0 on a new pager,
        // so the counter is set once here.
        showIndicator(pager.getCurrentItem());
    }

    private void showIndicator(int position) {
        mTvIndicator.setText((position + 1) + "/" + mUrls.length);
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, so an identity check matches page to view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Pages are added to the container here and removed in destroyItem, so only pages the
            // pager keeps alive stay attached.
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The load is bound to this activity's lifecycle.
            Glide.with(ImagePagerActivity.this).load(mUrls[position]).into(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
