package me.app.chenym.cnode.base.fragments;

/**
 * 不需要懒加载回调的 Fragment：控件与数据都在 initViews 中准备
 */
public abstract class SimpleFrament extends BaseFragment {
}
