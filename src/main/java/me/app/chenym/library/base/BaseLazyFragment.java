/*
 * Defers a fragment's data loading until the fragment first becomes visible. The prepared flag
 * makes setUserVisibleHint ignore visibility changes that arrive before the views are bound.
 * onViewCreated then checks the hint itself, so a fragment that is visible as soon as its view
 * exists still loads. loadData runs at most once per instance, while onVisible and onInvisible
 * fire on every visibility change after preparation.
 */
package me.app.chenym.library.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 懒加载的 Fragment：控件在 onViewCreated 中初始化，数据在第一次对用户可见时才加载。
 * 放在 ViewPager 里时按 setUserVisibleHint 判断可见，直接添加到页面时视图建好即可见。
 */
public abstract class BaseLazyFragment extends Fragment {

    protected Context context;

    private Unbinder unbinder;
    private boolean prepared;
    private boolean firstVisible = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        // Set only after initViews, so visibility callbacks never see unbound views.
        prepared = true;
        if (getUserVisibleHint()) {
            onUserVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!prepared) {
            return;
        }
        if (isVisibleToUser) {
            onUserVisible();
        } else {
            onInvisible();
        }
    }

    private void onUserVisible() {
        if (firstVisible) {
            firstVisible = false;
            loadData();
        }
        onVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that hints arriving while the view is gone are ignored. firstVisible stays
        // false, so a recreated view does not load data again.
        prepared = false;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * 第一次对用户可见时加载数据
     */
    protected void loadData() {
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }
}
