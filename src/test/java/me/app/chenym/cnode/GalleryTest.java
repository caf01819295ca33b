/*
 * Robolectric tests of the image gallery, started through the same static starter the app uses, on
 * PNG and GIF files written to a host activity's cache directory and opened by file URL. They
 * check the n/total index label, paging, opening at a given position, saving the current image to
 * external storage or warning when none is mounted, and that a single image hides the index and
 * closes on tap. Image loading finishes asynchronously, so results are awaited with waitFor, which
 * idles the main looper.
 */
package me.app.chenym.cnode;

import static me.app.chenym.cnode.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import me.app.chenym.cnode.imagegallery.ImageGalleryActivity;
import uk.co.senab.photoview.PhotoView;

/** The image gallery; needs no CNode stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // saving reads the image's type, which only real decoding gives
public class GalleryTest {

    /** The gallery as the app starts it, on image files written here. */
    private static ImageGalleryActivity gallery(String... names) throws Exception {
        // Opens at the first image.
        return gallery(0, names);
    }

    /**
     * Builds a throwaway host activity, writes one file per name (GIF bytes for names ending in
     * gif, PNG bytes otherwise), starts the gallery from the host, then builds the gallery from
     * the intent the host recorded, so it gets exactly the extras the starter set.
     */
    private static ImageGalleryActivity gallery(int position, String... names) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String[] urls = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            File file = new File(host.getCacheDir(), names[i]);
            Files.write(file.toPath(), Base64.getDecoder().decode(names[i].endsWith("gif") ? TopicDetailTest.GIF : TopicDetailTest.PNG));
            urls[i] = "file://" + file.getAbsolutePath();
        }
        ImageGalleryActivity.startGallery(host, urls, position, true);
        // visible() attaches the window so the pages are shown and their photo views can load.
        return Robolectric.buildActivity(ImageGalleryActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
    }

    private static PhotoView photo(ImageGalleryActivity gallery, int position) {
        ViewGroup pager = (ViewGroup) gallery.findViewById(R.id.vp_image);
        // Treats the pager's child index as the page position, which these tests rely on for their
        // two-image gallery.
        return (PhotoView) pager.getChildAt(position).findViewById(R.id.pager_item_gallery_image_view);
    }

    @Test
    public void pagesThroughImagesAndSavesTheCurrentOne() throws Exception {
        ImageGalleryActivity gallery = gallery("a.png", "b.gif");
        TextView index = (TextView) gallery.findViewById(R.id.tv_index);
        assertEquals("1/2", index.getText().toString());
        // Waits for the first image to load before paging on.
        waitFor(() -> photo(gallery, 0).getDrawable() != null);

        ((ViewPager) gallery.findViewById(R.id.vp_image)).setCurrentItem(1);
        // The label updates at once on the page change, with no wait.
        assertEquals("2/2", index.getText().toString());
        waitFor(() -> photo(gallery, 1).getDrawable() != null);

        // Saving checks the storage state first; mounted lets it write to the CNode folder under
        // the public Pictures directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        gallery.findViewById(R.id.iv_save).performClick();
        String done = gallery.getString(R.string.gallery_save_file_success);
        waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CNode");
        // The saved name's extension follows the current page (b.gif), not the first; list()[0]
        // assumes this is the only file in the folder.
        assertTrue(saved.list()[0].matches("IMG_\\d+\\.gif"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        gallery.findViewById(R.id.iv_save).performClick();
        // Checked right after the click with no wait: without storage the message shows
        // synchronously.
        assertEquals(gallery.getString(R.string.gallery_save_file_not_have_external_storage), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensAtTheGivenImage() throws Exception {
        // Position 1 of three files, so the label reads 2/3.
        ImageGalleryActivity gallery = gallery(1, "d.png", "e.gif", "f.png");
        assertEquals("2/3", ((TextView) gallery.findViewById(R.id.tv_index)).getText().toString());
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.vp_image);
        assertEquals(1, pager.getCurrentItem());
        // Reads that page's URL argument to confirm position 1 maps to the second file, e.gif.
        Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        assertTrue(shown.getArguments().getString("KEY_ARG_URL").endsWith("/e.gif"));
        // A GIF is expected to load as Glide's animated GifDrawable, not a plain bitmap.
        waitFor(() -> ((PhotoView) shown.getView().findViewById(R.id.pager_item_gallery_image_view)).getDrawable() instanceof GifDrawable);
    }

    @Test
    public void singleImageHasNoIndexAndATapCloses() throws Exception {
        ImageGalleryActivity gallery = gallery("c.png");
        // With one image the label is hidden entirely rather than showing 1/1.
        assertEquals(View.GONE, gallery.findViewById(R.id.tv_index).getVisibility());
        PhotoView photo = photo(gallery, 0);
        // Calls the tap listener directly instead of dispatching touches, tapping the photo's
        // centre.
        photo.getOnPhotoTapListener().onPhotoTap(photo, 0.5f, 0.5f);
        assertTrue(gallery.isFinishing());
    }
}
