/*
 * Sets up the app-wide helpers once at process start (account state, toasts, activity tracking,
 * the image repository and the API client), so later screens can use their static accessors.
 */
package me.app.chenym.cnode;

import android.app.Application;

import me.app.chenym.cnode.account.AccountHelper;
import me.app.chenym.cnode.base.ToastUtils;
import me.app.chenym.cnode.network.api.ApiClient;
import me.app.chenym.library.picker.ImageRepository;

public class CNodeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AccountHelper.init(this);
        ToastUtils.init(this);
        AppManager.getInstance().init(this);
        ImageRepository.getInstance().init(this);
        ApiClient.init();
    }
}
