// Stand-in for ConvenientBanner 2.1.x (com.bigkoo.convenientbanner.holder.Holder): one banner page;
// looks up its views once, then shows a data item.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public abstract class Holder<T> {

    public Holder(View itemView) {
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
