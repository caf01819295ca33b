/*
 * Builds the about list and its tap handling, then creates an AboutPresenterImpl, which registers
 * itself through setPresenter and is started at once. The presenter answers with showAbout, which
 * appends entries to the list shared with the adapter and fills the version text. Row taps are
 * mapped by position to the license page, AboutActions.open and the feedback screen.
 */
package me.app.chenym.cnode.main.about;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.base.fragments.SimpleFrament;
import me.app.chenym.cnode.bean.BaseEntity;
import me.app.chenym.cnode.leancloundfeedback.FeedbackStarter;
import me.app.chenym.cnode.widget.ListDividerDecoration;

/**
 * 关于页面
 */

public class AboutFragment extends SimpleFrament implements AboutContract.AboutView {

    @BindView(R.id.fragment_about_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    private AboutAdapter adapter;
    /**
     * The adapter holds this same list, so showAbout only has to add to it and notify.
     */
    private List<BaseEntity> items = new ArrayList<>();
    private AboutContract.AboutPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        adapter = new AboutAdapter(context, items);
        mRecyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new ListDividerDecoration(context, manager.getOrientation()));

        adapter.setOnItemClickListener(new AboutAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int currentPos, View view) {
                // Positions follow the order of the cnode_about string array, so reordering that
                // array changes what each row opens.
                switch (currentPos) {
                    //开源版权页
                    case 0:
                        openCopyright();
                        break;
                    case 1:
                        AboutActions.open(getActivity());
                        break;
                    //意见反馈
                    case 2:
                        new FeedbackStarter(context).start();
                        break;
                    default:
                        break;
                }
            }
        });

        // The instance is not kept here: its constructor calls setPresenter, which is what makes
        // presenter non-null for the next line.
        new AboutPresenterImpl(context, this);
        presenter.start();
    }

    private void openCopyright() {
        Bundle bundle = new Bundle();
        bundle.putString("LICENSE_URL", "file:///android_asset/open_source.html");
        openActivity(CopyrightActivity.class, bundle);
    }

    @Override
    public void setPresenter(AboutContract.AboutPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAbout(List<BaseEntity> items, String version) {
        // Entries are appended rather than replaced, so running start twice would list every entry
        // twice.
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
        // For a version name of 1.2.0, this shows "v 1.2.0".
        mTvVersion.setText(String.format("v %s", version));
    }

    public static Fragment newInstance() {
        return new AboutFragment();
    }
}
