/*
 * Reads entries and version from an AboutLocalDataSource and hands both to the view in a single
 * showAbout call.
 */
package me.app.chenym.cnode.main.about;

import android.content.Context;

public class AboutPresenterImpl implements AboutContract.AboutPresenter {

    private Context context;
    private AboutContract.AboutView view;
    private AboutDataSource dataSource;

    public AboutPresenterImpl(Context context, AboutContract.AboutView view) {
        this.context = context;
        this.view = view;
        this.dataSource = new AboutLocalDataSource(context);
        // Registers with the view during construction, so the view holds this presenter as soon as
        // new returns.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // Both values are read synchronously on the calling thread before showAbout runs.
        this.view.showAbout(this.dataSource.getItems(), this.dataSource.getVersion());
    }
}
