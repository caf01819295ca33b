/*
 * Declares the main screen's data: logging in with a token and listing the pager fragments.
 */
package me.app.chenym.cnode.main;

import java.util.List;

import me.app.chenym.library.base.BaseLazyFragment;

public interface MainDataSource {
    void login(String accessToken);

    // 获取主界面 ViewPager 中的 fragments
    List<BaseLazyFragment> getFragments();
}
