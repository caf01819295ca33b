/*
 * Robolectric tests of logging in from a QR code, either scanned through the camera preview or
 * decoded from a gallery picture. Codes are made with ZXing's QRCodeWriter: scan() draws one into
 * an NV21 frame at the capture screen's crop rectangle and passes it to the camera's preview
 * callback, while picture() writes one into a PNG that gallery() offers through a fake "media"
 * content provider. capture() builds CaptureActivity and reports a 320×470 preview surface; later
 * steps rely on the camera resolution and crop rectangle that follow from it. Login results are
 * checked on the finishing activity and handed back to MainActivity by hand.
 */
package me.app.chenym.cnode.account;

import static me.app.chenym.cnode.TestSupport.TOKEN_LIHUA;
import static me.app.chenym.cnode.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.TestSupport;
import me.app.chenym.cnode.account.picker.CommonImagePickerDetailActivity;
import me.app.chenym.cnode.account.picker.CommonImagePickerListActivity;
import me.app.chenym.cnode.account.qrcode.CaptureActivity;
import me.app.chenym.cnode.bean.User;
import me.app.chenym.cnode.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class QrLoginTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The one permission asked for before the camera screen may open; used both to grant it and as
     * the permissions array of the result callback.
     */
    private final String[] camera = {Manifest.permission.CAMERA};

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    private static BitMatrix qr(String text, int width, int height) throws Exception {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
    }

    /** The capture screen, laid out below a status bar, with its preview surface reported as the system would. */
    private static CaptureActivity capture(Intent intent) {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        capture.getWindow().getDecorView().setPadding(0, 24, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.capture_preview);
        // Arguments are format 0, width 320 and height 470; the album lists in list() are laid out
        // to the same size.
        shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(0, 320, 470);
        return capture;
    }

    private static Camera cameraOf(CaptureActivity capture) {
        // The camera is read from the CameraManager's private field named "camera", as the shadow
        // calls need the Camera object itself.
        return ReflectionHelpers.getField(capture.getCameraManager(), "camera");
    }

    /** Feeds one NV21 landscape frame showing the text as a QR code inside the crop rectangle. */
    private static void scan(CaptureActivity capture, String text) throws Exception {
        // x and y of the camera resolution give the frame's width and height in landscape, before
        // the decoder turns it.
        int width = capture.getCameraManager().getCameraResolution().x;
        int height = capture.getCameraManager().getCameraResolution().y;
        Rect crop = capture.getCropRect();
        // The code is made exactly the crop's size, so it fills the crop rectangle once drawn into
        // the turned frame.
        BitMatrix code = qr(text, crop.width(), crop.height());
        // NV21 holds a full-size luma plane followed by chroma at half the rows, so a 640×480
        // frame would need 640 × 480 × 3 / 2 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is the neutral chroma value; the loop below overwrites only the luma plane, so the
        // chroma part stays grey.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // the decoder turns the frame 90° clockwise: (x, y) lands on (height - 1 - y, x)
                int cx = height - 1 - y - crop.left, cy = x - crop.top;
                // Pixels outside the code, where cx or cy falls out of its bounds, stay white,
                // giving the quiet zone around it.
                boolean dark = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        // Handing the frame to the preview callback is what starts the decode in the capture
        // screen.
        shadowOf(cameraOf(capture)).invokePreviewCallback(frame);
    }

    private static void assertLoggedIn(Activity activity) {
        // A successful login finishes the activity with RESULT_OK and puts the User under
        // "EXTRA_USER" in the result intent.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        User user = (User) shadowOf(activity).getResultIntent().getSerializableExtra("EXTRA_USER");
        assertEquals("lihua", user.loginname);
        assertEquals(TOKEN_LIHUA, user.accesstoken);
    }

    private static MainActivity clickQrIcon() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AccountTest.header(main, R.id.iv_logo_zxing).performClick();
        // Idling 250 ms lets work posted after the click run before the test looks for the started
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return main;
    }

    @Test
    public void cameraScanLogsInAndReturnsToMain() throws Exception {
        // With the permission granted up front, the click opens the capture screen straight away
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
        MainActivity main = clickQrIcon();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());

        CaptureActivity capture = capture(request.intent);
        // The preview must be running and the scan-line animation started before a frame is fed.
        assertTrue(shadowOf(cameraOf(capture)).isPreviewing());
        assertTrue(ReflectionHelpers.<Animator>getField(capture, "scanAnimator").isStarted());
        // the frame sits in the middle of the screen, so its crop is the middle of the turned camera image
        Point size = capture.getCameraManager().getCameraResolution();
        // The crop's centre is compared across axes because the image is turned: its x follows the
        // camera height and its y the camera width, within 2 pixels.
        assertEquals(size.y / 2, capture.getCropRect().centerX(), 2);
        assertEquals(size.x / 2, capture.getCropRect().centerY(), 2);
        scan(capture, TOKEN_LIHUA);
        assertLoggedIn(capture);

        // The capture result is passed to main by hand, as Robolectric does not deliver it.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        AccountTest.assertHeader(main, "lihua");
    }

    @Test
    public void cameraPermissionIsAskedAndDenialPointsToSettings() {
        MainActivity main = clickQrIcon();
        // Without the permission, tapping the QR icon requests it with request code 1.
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        // Clearing earlier starts means the null check below sees only what a denial might start.
        shadowOf(main).clearNextStartedActivities();
        // Calling the callback directly plays the user's answer to the permission prompt.
        main.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_DENIED});
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.qrcode_permission_denied_tip), message.getText().toString());
        // A denial shows the settings tip dialog and must not open the capture screen.
        assertEquals(null, shadowOf(main).getNextStartedActivityForResult());

        // The app's permission state is set to granted so it agrees with the granted result that
        // follows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
        main.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());
    }

    @Test
    public void nonTokenTextIsRefusedAndScanningGoesOn() throws Exception {
        CaptureActivity capture = capture(new Intent());
        // The callback installed before the scan is kept so the test can tell later whether a new
        // one replaced it.
        Object request = ReflectionHelpers.getField(shadowOf(cameraOf(capture)), "previewCallback");
        scan(capture, "hello");
        // Text that is not a token is refused with the same invalid-token toast the login screen
        // uses, and the screen stays open.
        waitFor(() -> ShadowToast.showedToast(capture.getString(R.string.vaildaccesstoken)));
        assertFalse(capture.isFinishing());
        // a new frame is asked for
        assertNotSame(request, ReflectionHelpers.getField(shadowOf(cameraOf(capture)), "previewCallback"));
    }

    @Test
    public void lightTogglesTorchAndIdleScreenCloses() {
        CaptureActivity capture = capture(new Intent());
        capture.findViewById(R.id.capture_light_btn).performClick();
        // Each tap of the light button flips the flash mode between torch and off.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, cameraOf(capture).getParameters().getFlashMode());
        capture.findViewById(R.id.capture_light_btn).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, cameraOf(capture).getParameters().getFlashMode());
        assertFalse(capture.isFinishing());

        // After five idle minutes with nothing scanned the capture screen must have finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(capture.isFinishing());
    }

    /** The cursors the gallery handed out. */
    private static final List<Cursor> cursors = new ArrayList<>();

    /** A gallery of one album, "Camera", holding the given picture. */
    private static void gallery(final String path) {
        cursors.clear();
        // Registering under the "media" authority sends the picker's MediaStore queries to this
        // provider.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                cursors.add(cursor);
                // Thumbnail queries get an empty cursor; every other query gets the single picture
                // in the "Camera" album.
                if (uri.toString().contains("thumbnails")) return cursor;
                MatrixCursor.RowBuilder row = cursor.newRow();
                // The row is keyed by column name, so only the columns in the caller's projection
                // are filled.
                row.add("_id", "1").add("_data", path).add("bucket_id", "7").add("bucket_display_name", "Camera");
                return cursor;
            }

            public boolean onCreate() { return true; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    /** Writes a PNG, with the token as a QR code when it is given. */
    private File picture(String token) throws Exception {
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // A new BitMatrix(300) has no bits set, so without a token the picture comes out plain
        // white.
        BitMatrix code = token == null ? new BitMatrix(300) : qr(token, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Set bits become black and unset bits white, giving a readable code on a white
                // background.
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
            }
        }
        File file = folder.newFile();
        ImageIO.write(image, "png", file);
        return file;
    }

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // Measuring and laying out the list makes RecyclerView create its rows; without it
        // getChildAt(0) would find nothing.
        list.measure(0, 0);
        list.layout(0, 0, 320, 470);
        return list;
    }

    /** Picks the picture through the album screens opened from the capture screen's menu. */
    private static void pick(CaptureActivity capture) {
        shadowOf(capture).clickMenuItem(R.id.menu_camera);
        ShadowActivity.IntentForResult albums = shadowOf(capture).getNextStartedActivityForResult();
        // The album picker is started with request code 100.
        assertEquals(100, albums.requestCode);
        CommonImagePickerListActivity list = Robolectric.buildActivity(CommonImagePickerListActivity.class, albums.intent).setup().get();
        RecyclerView rows = list(list, R.id.common_image_picker_list_view);
        TextView title = (TextView) rows.getChildAt(0).findViewById(R.id.list_item_common_image_picker_title);
        // The title shows the album name followed by its picture count.
        assertEquals("Camera(1)", title.getText().toString());
        rows.getChildAt(0).performClick();

        ShadowActivity.IntentForResult album = shadowOf(list).getNextStartedActivityForResult();
        CommonImagePickerDetailActivity detail = Robolectric.buildActivity(CommonImagePickerDetailActivity.class, album.intent).setup().get();
        RecyclerView grid = list(detail, R.id.common_image_picker_detail_grid_view);
        // The picture grid of an album has three columns.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        grid.getChildAt(0).performClick();
        // Choosing a picture finishes the detail screen, and its result then finishes the album
        // list.
        assertTrue(detail.isFinishing());

        // Each result is passed up by hand, detail to list and list to capture, since Robolectric
        // does not deliver them.
        shadowOf(list).receiveResult(album.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(list.isFinishing());
        shadowOf(capture).receiveResult(albums.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    @Test
    public void qrPictureFromAlbumLogsIn() throws Exception {
        gallery(picture(TOKEN_LIHUA).getPath());
        CaptureActivity capture = capture(new Intent());
        pick(capture);
        assertLoggedIn(capture);
        // One query for the pictures and one for the thumbnails; every cursor must be closed once
        // the pick is done.
        assertEquals(2, cursors.size());
        for (Cursor cursor : cursors) assertTrue(cursor.isClosed());
    }

    @Test
    public void pictureWithoutCodeIsReported() throws Exception {
        gallery(picture(null).getPath());
        CaptureActivity capture = capture(new Intent());
        pick(capture);
        // A picture with no code shows the decode-null toast and keeps the capture screen open.
        waitFor(() -> ShadowToast.showedToast(capture.getString(R.string.tips_decode_null)));
        assertFalse(capture.isFinishing());
    }
}
