/*
 * Template fragment: onCreateView inflates initLayoutId without attaching it, binds ButterKnife to
 * that root, and runs init then updateUI before returning the view. The binding is released in
 * onDestroy.
 */
package bf.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseExFragment extends BaseFragment {

    public View rootView;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(initLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        init();
        updateUI();
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The unbinder exists only if onCreateView ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected abstract void init();

    protected abstract int initLayoutId();

    protected abstract void updateUI();

}
