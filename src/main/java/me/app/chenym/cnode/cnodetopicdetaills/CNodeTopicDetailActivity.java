/*
 * Hosts the topic detail screen: it reads a topic id and a tab name from the launch arguments,
 * titles the screen from that tab, and puts a CNodeTopicDetailFragment for the id into the detail
 * container. initViews reads the fields that initData fills, so initData must run first.
 */
package me.app.chenym.cnode.cnodetopicdetaills;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.base.activities.BaseSwipeBackActivity;
import me.app.chenym.cnode.utils.TopicTab;
import me.app.chenym.library.base.BaseAppCompatActivity;

public class CNodeTopicDetailActivity extends BaseSwipeBackActivity {
  private String topicId;
  private String topicTitle;

  @Override protected boolean isSwipeBackEnabled() {
    return true;
  }

  @Override protected BaseAppCompatActivity.SwipeDirection getSwipeDirection() {
    return BaseAppCompatActivity.SwipeDirection.RIGHT;
  }

  @Override protected void initData(Bundle arguments) {
    topicId = arguments.getString("cnode_item_topic_id");
    topicTitle = arguments.getString("cnode_item_topic_title");
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_cnode_topic_detail;
  }

  @Override protected View getLoadingTargetView() {
    // No loading overlay here; the fragment returns its own scroll view as its loading target.
    return null;
  }

  @BindView(R.id.common_toolbar) Toolbar mToolbar;

  @Override protected void initViews() {
    if (topicTitle != null) {
      // Enum valueOf throws IllegalArgumentException unless the string exactly matches a TopicTab
      // constant name; with no title, the "all" tab's title is used.
      setTitle(TopicTab.valueOf(topicTitle).getTitle());
    }
    else {
      setTitle(TopicTab.valueOf("all").getTitle());
    }

    // The fragment is added only when the container is empty, so a recreated activity whose
    // fragment manager restored the old fragment does not get a second one.
    if (getSupportFragmentManager().findFragmentById(R.id.detail_container) == null) {
      CNodeTopicDetailFragment fragment = CNodeTopicDetailFragment.newInstance(topicId);
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.add(R.id.detail_container, fragment);
      transaction.commit();
    }
  }
}
