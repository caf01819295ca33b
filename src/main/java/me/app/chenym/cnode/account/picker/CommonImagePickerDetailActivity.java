/*
 * Shows the images of one album in a three-column grid and returns the path of the tapped image.
 * initData reads the image list and album title from the launching extras. initViews builds the
 * RecyclerGirdDataAdapter from that list. A tap puts the path under "KEY_BUNDLE_RESULT_IMAGE_PATH"
 * with RESULT_OK and closes the screen.
 */
package me.app.chenym.cnode.account.picker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import java.util.List;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.base.activities.BaseActivity;
import me.app.chenym.library.base.BaseAppCompatActivity;
import me.app.chenym.library.picker.ImageItem;
import me.app.chenym.library.util.StringUtils;

/**
 * Common Image Picker Detail Activity
 * 公共图片选择器详情页面
 */
public class CommonImagePickerDetailActivity extends BaseActivity {

    @BindView(R.id.common_image_picker_detail_grid_view)
    RecyclerView mCommonImagePickerDetailGridView;

    // 数据
    private RecyclerGirdDataAdapter adapter;
    // used to show the images
    private List<ImageItem> images = null;

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.SwipeDirection getSwipeDirection() {
        return BaseAppCompatActivity.SwipeDirection.RIGHT;
    }

    @Override
    protected void initData(Bundle extras) {
        // These key names must match the ones the caller used when putting the album into the
        // extras; if the list is missing, getParcelableArrayList gives null and images stays null.
        images = extras.getParcelableArrayList("KEY_BUNDLE_ALBUM_PATH");
        String name = extras.getString("KEY_BUNDLE_ALBUM_NAME");
        // Without a name, setTitle is skipped and the screen keeps whatever title it already has.
        if (!StringUtils.isEmpty(name)) {
            setTitle(name);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_image_picker_detail;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        // Built from the images read in initData.
        adapter = new RecyclerGirdDataAdapter(mContext, images);

        mCommonImagePickerDetailGridView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mCommonImagePickerDetailGridView.setItemAnimator(new DefaultItemAnimator());
        mCommonImagePickerDetailGridView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerGirdDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View itemView) {

                // Only a position inside the adapter's current list returns a result. A null or
                // empty list, or position 5 when there are 5 items, leaves the screen open and
                // returns nothing.
                if (adapter != null && adapter.getItems() != null && !adapter.getItems().isEmpty()
                        && position < adapter.getItems().size()) {
                    // A fresh Intent, so only the chosen path goes back to the caller.
                    Intent intent = new Intent();
                    String filePath = adapter.getItems().get(position).getPath();
                    intent.putExtra("KEY_BUNDLE_RESULT_IMAGE_PATH", filePath);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
