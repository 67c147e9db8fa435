/*
 * Robolectric tests of SelectImageActivity against a fake media store and the shared backend stub.
 * Setup signs in, writes eight real image files into two temporary folders and registers a content
 * provider that answers every media query with their paths. Each test opens the activity, runs the
 * main looper until the grid has laid out cells, then taps cells and checks borders, folder
 * labels, toasts, the uploads the stub recorded and the result the activity finishes with.
 */
package com.evtenor.hongbaojishi.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtenor.hongbaojishi.AppContext;
import com.evtenor.hongbaojishi.R;
import com.evtenor.hongbaojishi.entity.PhotoInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backendstub.BackendStub;

import static com.evtenor.hongbaojishi.TestSupport.signIn;
import static com.evtenor.hongbaojishi.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Bitmap encoding and decoding real, so the written files have genuine
 * pixel sizes that the upload check can decode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectImageActivityTest {
    /**
     * Static so the provider, which Robolectric instantiates itself, can read the paths; setUp
     * clears it so each test starts from its own eight files.
     */
    private static final List<String> images = new ArrayList<>();
    private BackendStub stub;
    private SelectImageActivity activity;
    private RecyclerView grid;

    /** The device's media store, the host's part: lists the image files this test made. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its selection or order, returns a single DATA column of the
            // file paths in the order they were written.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String image : images) {
                cursor.addRow(new Object[]{image});
            }
            return cursor;
        }

        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.shared();
        signIn("13800000001", "123456");
        File root = Files.createTempDirectory("media").toFile();
        images.clear();
        // Five 1600x1200 JPEGs under Camera and three 64x48 PNGs under Screens give two folders,
        // eight images and the large pictures whose uploads are checked for downscaling.
        write(new File(root, "DCIM/Camera"), 5, 1600, 1200, ".jpg", Bitmap.CompressFormat.JPEG);
        write(new File(root, "Pictures/Screens"), 3, 64, 48, ".png", Bitmap.CompressFormat.PNG);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static void write(File dir, int count, int width, int height, String suffix, Bitmap.CompressFormat format) throws Exception {
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "img" + i + suffix);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Each file gets a different green level, i times 40 in the green byte with full
            // alpha, so the images are not identical.
            bitmap.eraseColor(0xFF000000 | (i * 40 << 8));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(format, 90, out);
            }
            images.add(file.getPath());
        }
    }

    private void open(Intent intent) throws Exception {
        intent.setClass(AppContext.getContext(), SelectImageActivity.class);
        activity = Robolectric.buildActivity(SelectImageActivity.class, intent).setup().get();
        grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Cells exist only after the scan and a layout pass, so the looper is run until the grid
        // has children.
        until(() -> grid.getChildCount() > 0);
    }

    private View border(int position) {
        return grid.getChildAt(position).findViewById(R.id.image_border);
    }

    private void select(int position) throws Exception {
        grid.getChildAt(position).performClick();
        // Waits, running the looper meanwhile, until the tapped cell shows its selection border.
        until(() -> border(position).getVisibility() == View.VISIBLE);
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<PhotoInfoEntity> photos(Intent result) {
        return (ArrayList<PhotoInfoEntity>) result.getSerializableExtra("photo_list");
    }

    @Test
    public void scansFoldersAndShowsAllImages() throws Exception {
        open(new Intent());
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        activity.findViewById(R.id.file_name).performClick();
        PopupWindow popup = shadowOf(AppContext.getInstance()).getLatestPopupWindow();
        ListView folders = (ListView) popup.getContentView().findViewById(R.id.folder_list);
        // Labels read as name(count): first an entry counting all 8 images, then each folder by
        // its last path segment.
        assertEquals("全部(8)", folders.getAdapter().getItem(0));
        assertEquals("Camera(5)", folders.getAdapter().getItem(1));
        assertEquals("Screens(3)", folders.getAdapter().getItem(2));
    }

    @Test
    public void noExternalStorageScansNothing() {
        // With storage reported removed, the activity shows a toast and never sets a grid adapter,
        // so no looper wait is needed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        activity = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
        assertEquals("没有外部存储", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void tapUploadsCompressedPhotoAndTogglesSelection() throws Exception {
        open(new Intent().putExtra("data_type", "SHOW_ORDER"));
        int before = stub.uploads().size();
        select(0);
        // The stub's upload list grows by one per upload, so the entry at the old size is the one
        // this tap caused.
        Map<String, String> upload = stub.uploads().get(before);
        assertEquals("SHOW_ORDER", upload.get("fileBizCode"));
        BitmapFactory.Options stored = new BitmapFactory.Options();
        stored.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(upload.get("path"), stored);
        // A 1600x1200 picture is expected to be stored at 1280x960, scaled by 0.8 with its 4:3
        // ratio kept.
        assertEquals(1280, stored.outWidth);
        assertEquals(960, stored.outHeight);

        // A second tap on the selected cell deselects it at once and must not upload again.
        grid.getChildAt(0).performClick();
        assertEquals(View.GONE, border(0).getVisibility());
        assertEquals(before + 1, stub.uploads().size());
    }

    @Test
    public void limitStopsFurtherPicks() throws Exception {
        // A remaining-select count of 1 allows a single pick.
        open(new Intent().putExtra(SelectImageActivity.REMAIN_PHOTO_SELECT, 1));
        select(0);
        int uploads = stub.uploads().size();
        grid.getChildAt(1).performClick();
        assertEquals("最多只能选择1张照片", ShadowToast.getTextOfLatestToast());
        // The sleep and the extra looper run give any upload the refused tap might start time to
        // reach the stub before the count is compared.
        Thread.sleep(300);
        until(() -> true);
        assertEquals(uploads, stub.uploads().size());
        assertEquals(View.GONE, border(1).getVisibility());
    }

    @Test
    public void completeReturnsSelectedPhotosWithServerIds() throws Exception {
        open(new Intent());
        select(0);
        // The id the stub gave the latest upload is the server id the returned photo must carry.
        String id = stub.uploads().get(stub.uploads().size() - 1).get("id");
        activity.findViewById(R.id.complete_bt).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PhotoInfoEntity photo = photos(shadowOf(activity).getResultIntent()).get(0);
        assertTrue(images.contains(photo.mPath));
        assertEquals(id, photo.serverImgId);
    }

    @Test
    public void pickForHeaderReturnsPathAtOnce() throws Exception {
        // With FROM set, a tap returns the local path under its own key at once and uploads
        // nothing.
        open(new Intent().putExtra(SelectImageActivity.FROM, true));
        int uploadsBefore = stub.uploads().size();
        grid.getChildAt(2).performClick();
        assertTrue(images.contains(shadowOf(activity).getResultIntent().getStringExtra("local_header_file_path")));
        assertEquals(0, stub.uploads().size() - uploadsBefore);
    }

    @Test
    public void previewConfirmEndsWithItsList() throws Exception {
        open(new Intent());
        select(1);
        activity.findViewById(R.id.preview_bt).performClick();
        // Preview starts BrowserInterPicActivity for a result; its confirm result is fed back
        // through receiveResult, because Robolectric does not deliver it between the two
        // activities.
        Intent preview = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BrowserInterPicActivity.class.getName(), preview.getComponent().getClassName());
        BrowserInterPicActivity browser = Robolectric.buildActivity(BrowserInterPicActivity.class, preview).setup().get();
        browser.findViewById(R.id.browser_confirm_bt).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());

        shadowOf(activity).receiveResult(preview, Activity.RESULT_OK, shadowOf(browser).getResultIntent());
        assertTrue(activity.isFinishing());
        assertEquals(photos(preview).get(0).mPath, photos(shadowOf(activity).getResultIntent()).get(0).mPath);
    }

    @Test
    public void choosingAFolderShowsItsImagesWithTheSelectionBordered() throws Exception {
        // A ninth path beside Camera under DCIM with no file behind it; the scan is expected to
        // list its folder with a count of 0.
        images.add(new File(images.get(0)).getParentFile().getParent() + "/Removed/img0.jpg");
        open(new Intent());
        select(0);
        activity.findViewById(R.id.file_name).performClick();
        PopupWindow popup = shadowOf(AppContext.getInstance()).getLatestPopupWindow();
        ListView folders = (ListView) popup.getContentView().findViewById(R.id.folder_list);
        // Row 1 is Camera: choosing it narrows the grid to 5, puts the folder name on the label
        // and closes the pop-up.
        folders.performItemClick(null, 1, 1);
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals("Camera", ((TextView) activity.findViewById(R.id.file_name)).getText().toString());
        assertTrue(!popup.isShowing());
        until(() -> grid.getChildCount() > 0);
        // Cell 0 keeps its border because the selection made while all images showed survives the
        // switch to Camera.
        assertEquals(View.VISIBLE, border(0).getVisibility());
        assertEquals(View.GONE, border(1).getVisibility());

        activity.findViewById(R.id.file_name).performClick();
        folders.performItemClick(null, 0, 0);
        until(() -> grid.getChildCount() > 0);
        assertEquals(View.VISIBLE, border(0).getVisibility());
        // Cell 3, the first of the second row of three, is expected to have a 1-pixel top
        // decoration.
        assertEquals(1, grid.getLayoutManager().getTopDecorationHeight(grid.getChildAt(3)));

        assertEquals("Removed(0)", folders.getAdapter().getItem(3));
        // Choosing the empty folder shows a toast and leaves the grid on all 8 images.
        folders.performItemClick(null, 3, 3);
        assertEquals("没有图片", ShadowToast.getTextOfLatestToast());
        assertEquals(8, grid.getAdapter().getItemCount());
    }
}
