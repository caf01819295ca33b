/*
 * Lists the image buckets held by the shared image repository. Tapping a bucket opens the detail
 * screen with that bucket's images and name. When the detail screen returns RESULT_OK, this screen
 * passes the returned Intent back unchanged and closes; on any other result it stays open.
 */
package me.app.chenym.cnode.account.picker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.base.activities.BaseActivity;
import me.app.chenym.library.base.BaseAppCompatActivity;
import me.app.chenym.library.picker.ImageBucket;
import me.app.chenym.library.picker.ImageRepository;

/**
 * Common Image Picker List Activity
 * 公共图片选择器相册列表页面：选中相册后进入详情页选图，选中的图片路径原样交回调用方
 */
public class CommonImagePickerListActivity extends BaseActivity {

    @BindView(R.id.common_image_picker_list_view)
    RecyclerView mImagePickerRecyclerView;

    private RecyclerDataAdapter adapter;

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.SwipeDirection getSwipeDirection() {
        return BaseAppCompatActivity.SwipeDirection.RIGHT;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_image_picker_list;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.picker_title);
        adapter = new RecyclerDataAdapter(mContext, ImageRepository.getInstance().getBuckets());
        mImagePickerRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mImagePickerRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View itemView) {
                // A negative or past-the-end position is ignored instead of letting get throw.
                if (position < 0 || position >= adapter.getItemCount()) {
                    return;
                }
                ImageBucket bucket = adapter.getBuckets().get(position);
                Intent intent = new Intent(mContext, CommonImagePickerDetailActivity.class);
                // The bucket's images go as a parcelable list, so the detail screen must read them
                // with the same key.
                intent.putParcelableArrayListExtra("KEY_BUNDLE_ALBUM_PATH", bucket.images);
                intent.putExtra("KEY_BUNDLE_ALBUM_NAME", bucket.name);
                // Request code 100 is what onActivityResult matches to know the reply came from
                // the detail screen.
                startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 详情页选中的图片路径交回给打开本页的页面
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // data is forwarded as is, so the caller receives exactly the extras the detail screen
            // set.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
