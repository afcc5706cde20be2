/*
 * Groups shared view holders. ItemViewHolder looks up the title, back, right text and right image
 * views inside a given title bar view and wires the back button.
 */
package bf.medical.vdoctor.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bf.medical.vdoctor.R;

/**
 * 公共视图持有者。
 */
public class Holder {

    /**
     * 标题栏（layout_title）：返回键默认关闭当前页面，页面可另设点击事件。
     */
    public static class ItemViewHolder {
        public View view;
        public TextView tvTitle;
        public ImageView ivBack;
        public TextView tvRight;
        public ImageView ivRight;

        public ItemViewHolder(final Context context, View titleBar) {
            view = titleBar;
            tvTitle = (TextView) titleBar.findViewById(R.id.tv_title);
            ivBack = (ImageView) titleBar.findViewById(R.id.iv_back);
            tvRight = (TextView) titleBar.findViewById(R.id.tv_right);
            ivRight = (ImageView) titleBar.findViewById(R.id.iv_right);
            // The back button finishes the page only when the context passed in is an Activity. A
            // page that wants other behaviour replaces this listener with its own
            // setOnClickListener call, because a view keeps only one click listener.
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        }
    }
}
