/*
 * Reads the about data from the app itself: list entries from the cnode_about string array and the
 * version name from the package manager.
 */
package me.app.chenym.cnode.main.about;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.bean.BaseEntity;

public class AboutLocalDataSource implements AboutDataSource {

    private Context context;

    public AboutLocalDataSource(Context context) {
        this.context = context;
    }

    @Override
    public List<BaseEntity> getItems() {
        List<BaseEntity> items = new ArrayList<>();
        for (String key : context.getResources().getStringArray(R.array.cnode_about)) {
            // Each array string becomes one entry, in array order, with an empty first constructor
            // argument.
            items.add(new BaseEntity("", key));
        }
        return items;
    }


    @Override
    public String getVersion() {
        // Stays null if the app's own package cannot be found, so a caller may receive null.
        String version = null;
        try {
            version = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
