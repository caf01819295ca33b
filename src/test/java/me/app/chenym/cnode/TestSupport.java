package me.app.chenym.cnode;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import java.net.URI;
import java.util.function.BooleanSupplier;

import me.app.chenym.stubs.CNodeStubServer;

/**
 * Starts the CNode stand-in on the port that cnode.api.url names, and waits for replies that
 * arrive on the main looper.
 */
public final class TestSupport {

    public static final String TOKEN_LIHUA = "272579d2-8374-429f-9a44-c56fb103b2e3";
    public static final String TOKEN_ZHANGWEI = "eaab5c37-072c-40eb-9cb1-68da7efd35de";

    private static CNodeStubServer server;

    /** The stand-in with its seed data restored. */
    public static CNodeStubServer server() throws java.io.IOException {
        if (server == null) {
            server = CNodeStubServer.start(URI.create(System.getProperty("cnode.api.url")).getPort());
        }
        server.reset();
        return server;
    }

    /** The topic list of the main screen's tab at that position, once it shows at least that many rows. */
    public static RecyclerView topicList(me.app.chenym.cnode.main.MainActivity main, int position, int rows) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.fragment_pager);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            list[0] = (RecyclerView) page.getView().findViewById(R.id.fragment_cnode_item_recyclerview);
            return list[0] != null && list[0].getAdapter().getItemCount() >= rows;
        });
        return list[0];
    }

    /** Idles the main looper until the condition holds, for at most five seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
