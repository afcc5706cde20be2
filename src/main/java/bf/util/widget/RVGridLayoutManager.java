/*
 * Grid layout manager that lays out as its base class does but catches IndexOutOfBoundsException
 * in the layout pass and logs it instead of crashing.
 */
package bf.util.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 网格列表，布局时忽略数据替换造成的下标越界。
 */
public class RVGridLayoutManager extends GridLayoutManager {

    public RVGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The failed pass is only logged; nothing here requests another layout.
            e.printStackTrace();
        }
    }
}
