/*
 * Keeps the Context passed to onAttach in a public field, so it is null until the fragment
 * attaches.
 */
package bf.app.base;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 基类Fragment：子类通过 context 使用所在的 Activity。
 */
public abstract class BaseFragment extends Fragment {

    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
