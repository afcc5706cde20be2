/*
 * Linear layout manager whose layout pass catches IndexOutOfBoundsException and logs it, so a bad
 * pass does not crash the app.
 */
package bf.util.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 列表数据在布局过程中被替换时，忽略 RecyclerView 的下标越界，等待下一次布局。
 */
public class RVLinearLayoutManager extends LinearLayoutManager {

    public RVLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The interrupted pass may leave the layout incomplete; only the stack trace is
            // printed.
            e.printStackTrace();
        }
    }
}
