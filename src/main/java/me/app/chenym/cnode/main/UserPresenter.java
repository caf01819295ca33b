/*
 * Wires the main screen to a MainDataRepository. The constructor builds the repository with itself
 * as the callback and registers itself with the view. start pushes the repository's fragments to
 * the view, and login results come back to the view as a logged-in user or a logout. After
 * destroy, late results are dropped instead of reaching a released view.
 */
package me.app.chenym.cnode.main;

import android.content.Context;

import me.app.chenym.cnode.callback.DataCallback;
import me.app.chenym.cnode.bean.User;

/**
 * Bridges the main view and the repository. Repository results come back through the DataCallback
 * methods onSuccess and onError.
 */
public class UserPresenter implements DataCallback<User>, MainContract.Presenter {

    private Context context;
    private MainContract.View2 view;
    private MainDataSource repository;

    public UserPresenter(Context context, MainContract.View2 view) {
        this.context = context;
        this.view = view;
        // Passing this makes the repository report login results through onSuccess and onError
        // below.
        this.repository = new MainDataRepository(context, this);
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.showFragments(repository.getFragments());
    }

    @Override
    public void login(String accessToken) {
        repository.login(accessToken);
    }

    @Override
    public void destroy() {
        // Only the view is released and the repository stays, so a login still in flight may call
        // back later; the null checks below then ignore it.
        this.view = null;
    }

    @Override
    public void onSuccess(User user) {
        if (this.view != null) {
            this.view.onLoginSuccess(user);
        }
    }

    @Override
    public void onError(String error) {
        if (this.view != null) {
            // Any login error is shown as a logged-out state, and the error text is not passed on.
            this.view.onLogout();
        }
    }
}
