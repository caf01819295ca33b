/*
 * Login screen. The user types an access token, and the submit button restyles as the text becomes
 * non-blank. A click validates the token through AccountHelper before asking the presenter to
 * verify it. On success, the User is put on the launching Intent as "EXTRA_USER" and returned with
 * RESULT_OK; failures show a toast. The presenter is created in initViews and reaches this
 * activity through setPresenter, and onDestroy detaches it.
 */
package me.app.chenym.cnode.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.base.ToastUtils;
import me.app.chenym.cnode.base.activities.BaseSwipeBackActivity;
import me.app.chenym.cnode.bean.User;
import me.app.chenym.library.base.BaseAppCompatActivity;

/**
 * 登录界面
 */
public class LoginActivity extends BaseSwipeBackActivity implements View.OnClickListener, AccountContract.AccountView {

    @BindView(R.id.common_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.et_accesstoken)
    EditText mEtAccessToken;

    @BindView(R.id.bt_login_submit)
    Button mBtnSubmit;

    private AccountContract.AccountPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData(Bundle extras) {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.SwipeDirection getSwipeDirection() {
        return BaseAppCompatActivity.SwipeDirection.RIGHT;
    }

    @Override
    protected void initViews() {
        // 监听输入框，有输入值按钮变亮
        mEtAccessToken.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so whitespace-only input keeps the locked look; only the background and
                // text color change, the button stays clickable, and onClick does the real check.
                if (!TextUtils.isEmpty(mEtAccessToken.getText().toString().trim())) {
                    mBtnSubmit.setBackgroundResource(R.drawable.bg_login_submit);
                    mBtnSubmit.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mBtnSubmit.setBackgroundResource(R.drawable.bg_login_submit_lock);
                    mBtnSubmit.setTextColor(getResources().getColor(R.color.account_lock_font_color));
                }
            }
        });

        mBtnSubmit.setOnClickListener(this);

        // 构造时会通过 setPresenter 回传 presenter
        new AccountPresenterImpl(this, this);
        // Works because the constructor above has already run setPresenter; start has an empty
        // body in AccountPresenterImpl.
        presenter.start();
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_login_submit) {
            String token = mEtAccessToken.getText().toString().trim();
            // Any invalid token shows this toast. With no network, the user sees two toasts,
            // because validateAccessToken first shows its own network message and then returns
            // false.
            if (!AccountHelper.validateAccessToken(this, token)) {
                ToastUtils.show(getString(R.string.vaildaccesstoken));
            } else {
                presenter.login(token);
            }
        }
    }

    @Override
    public void onLoginSuccess(User user) {
        // Reuses the Intent that started this screen as the result, so any extras the caller sent
        // come back together with the user.
        Intent intent = getIntent();
        intent.putExtra("EXTRA_USER", user);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showError(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void setPresenter(AccountContract.AccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's view reference, so a reply that arrives after the screen closes
        // is not delivered to it.
        presenter.detach();
    }
}
