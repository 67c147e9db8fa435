/*
 * Lets the user browse device images grouped by folder, and either return one picked path at once
 * or build a capped multi-selection whose items are compressed and uploaded before they count as
 * selected. onCreate wires the views and reads the extras. loadImages then scans MediaStore on a
 * background thread, builds the folder list with an aggregate entry first, and hands it to
 * messageHandler, which shows it on the UI thread. Grid taps toggle selection through
 * removeSelected or the compressPhoto-to-uploadPhoto chain, which adds to selectedPhotos only when
 * the upload succeeds. The complete buttons, and a non-empty preview result, end the activity with
 * the selection under "photo_list".
 */
package com.evtenor.hongbaojishi.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.FileUtils;
import com.evtenor.hongbaojishi.R;
import com.evtenor.hongbaojishi.adapter.ImageAdapter;
import com.evtenor.hongbaojishi.adapter.base.BaseRecyclerAdapter;
import com.evtenor.hongbaojishi.entity.ImageFolderEntity;
import com.evtenor.hongbaojishi.entity.PhotoInfoEntity;
import com.evtenor.hongbaojishi.entity.UploadImageEntity;
import com.evtenor.hongbaojishi.network.CustomSubscriber;
import com.evtenor.hongbaojishi.network.RequestApi;
import com.evtenor.hongbaojishi.utils.LogUtils;
import com.evtenor.hongbaojishi.utils.ScreenUtils;
import com.evtenor.hongbaojishi.utils.ToastUtils;
import com.evtenor.hongbaojishi.utils.compress.CompressFilter;
import com.evtenor.hongbaojishi.utils.compress.CompressListener;
import com.evtenor.hongbaojishi.utils.compress.ImageCompressor;
import com.evtenor.hongbaojishi.utils.decoration.SpaceItemDecoration;
import com.evtenor.hongbaojishi.view.PopupWindow.FolderSelectPopupWindow;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class SelectImageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the preview screen; onActivityResult handles only this code.
     */
    public static final int REQUEST_CODE_PREVIEW = 1001;
    /**
     * Extra key whose int value replaces the default cap of six selected photos.
     */
    public static final String REMAIN_PHOTO_SELECT = "remain_photo_select";
    /**
     * Extra key for a boolean that switches the activity into returnOnPick mode.
     */
    public static final String FROM = "from";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.preview_bt)
    TextView mPreviewBt;
    @BindView(R.id.file_name)
    TextView mFileNameBt;
    @BindView(R.id.complete_bt)
    TextView mCompleteBt;
    @BindView(R.id.activity_select_image)
    LinearLayout activitySelectImage;
    @BindView(R.id.relative_layout)
    RelativeLayout relativeLayout;
    private ImageAdapter imageAdapter;
    private ProgressDialog progressDialog;
    private SpaceItemDecoration spaceItemDecoration;
    //存储图片的文件夹
    private HashSet<String> folderPaths = new HashSet<>();
    //文件夹列表
    private List<ImageFolderEntity> folderList = new ArrayList<>();
    /**
     * Display labels for the popup, kept index-aligned with folderList so that a popup position
     * picks the matching folder.
     */
    private List<String> folderNames = new ArrayList<>();
    //当前文件夹的图片
    private List<String> imagePaths = new ArrayList<String>();

    /**
     * Photos whose upload finished. The adapter uses this list for rendering, and it is returned
     * as the result.
     */
    private ArrayList<PhotoInfoEntity> selectedPhotos = new ArrayList<>();
    private FolderSelectPopupWindow folderPopup;
    /**
     * Directory of the grid being shown, or the "全部" literal for the aggregate folder. Full paths
     * are built from it and bare file names.
     */
    private String currentDir = "";
    /**
     * Largest image count seen in one directory during the scan; for example, folders of 3 and 12
     * images leave 12.
     */
    private int maxFolderCount;
    //选中单张图片后直接返回路径
    private boolean returnOnPick = false;
    /**
     * Cap on selected photos: 6 unless the REMAIN_PHOTO_SELECT extra supplies one.
     */
    private int maxSelectCount = 6;
    private int popupMargin;
    /**
     * Value of the "data_type" extra, sent as the fileBizCode upload parameter when non-empty.
     */
    private String bizCode;
    private File tempFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        // Binding must come before initViews, which dereferences the bound views.
        ButterKnife.bind(this);
        initViews();
        // Runs after initViews because the scan fills folderPopup, which is created there.
        loadImages();
    }

    private void initViews() {
        mFileNameBt.setOnClickListener(this);
        mPreviewBt.setOnClickListener(this);
        mCompleteBt.setOnClickListener(this);
        folderPopup = new FolderSelectPopupWindow(SelectImageActivity.this);
        folderPopup.setOnItemClick(new FolderSelectPopupWindow.OnItemClick() {
            @Override
            public void onClick(View view, int position) {
                folderPopup.dismiss();
                // Popup positions index folderList directly. This works because loadImages builds
                // folderNames in the same order and puts the aggregate entry at index 0 of both
                // lists.
                ImageFolderEntity folder = folderList.get(position);
                if (!TextUtils.isEmpty(folder.getDir())) {
                    showFolder(folder);
                }
            }
        });
        folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
               // Undoes the dimming applied when the popup opened.
               setWindowAlpha(1.0f);
            }
        });

        // The popup has its own preview and complete buttons, which behave like the ones in the
        // activity layout.
        folderPopup.getmPreviewBt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (folderPopup.isShowing()) {
                    folderPopup.dismiss();
                }
                Intent intent = new Intent(SelectImageActivity.this, BrowserInterPicActivity.class);
                intent.putExtra("photo_list", selectedPhotos);
                startActivityForResult(intent, REQUEST_CODE_PREVIEW);
            }
        });

        folderPopup.getmCompleteBt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (folderPopup.isShowing()) {
                    folderPopup.dismiss();
                }
                returnSelected(selectedPhotos);
            }
        });

        // Extras are read only when present, so a launch without extras keeps the defaults: cap 6,
        // multi-select mode, no biz code.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(REMAIN_PHOTO_SELECT)) {
                maxSelectCount = bundle.getInt(REMAIN_PHOTO_SELECT, 6);
            }
            if (bundle.containsKey(FROM)) {
                returnOnPick = bundle.getBoolean(FROM, false);
            }
            if(bundle.containsKey("data_type")) {
                this.bizCode = bundle.getString("data_type");
            }
        }
        popupMargin = ScreenUtils.dp2px(SelectImageActivity.this, 40);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.file_name:
                //点击文件名 弹出文件选择列表窗口
                if (folderPopup.isShowing()) {
                    folderPopup.dismiss();
                } else {
                    // Anchored at the bottom of the window; the background stays at half opacity
                    // until onDismiss restores it.
                    folderPopup.showAtLocation(mFileNameBt, Gravity.BOTTOM, 0, 0);
                    setWindowAlpha(0.5f);
                }
                break;
            case R.id.complete_bt:
                //完成选择图片
                if (folderPopup.isShowing()) {
                    folderPopup.dismiss();
                }
                // An empty selection is still returned with RESULT_OK.
                returnSelected(selectedPhotos);
                break;
            case R.id.preview_bt:
                if (folderPopup.isShowing()) {
                    folderPopup.dismiss();
                }
                Intent intent = new Intent(this, BrowserInterPicActivity.class);
                intent.putExtra("photo_list", selectedPhotos);
                startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled preview, or one returning an empty list, leaves the picker open with its
        // selection unchanged. Only a non-empty list ends the activity.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PREVIEW:
                    if (data != null && data.getExtras().containsKey("photo_list")) {
                        ArrayList<PhotoInfoEntity> images = (ArrayList<PhotoInfoEntity>) data.getSerializableExtra("photo_list");
                        if (images != null && images.size() > 0) {
                            returnSelected(images);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Hands the list back under "photo_list" with RESULT_OK and closes, so the caller always sees
     * success on this path.
     */
    private void returnSelected(ArrayList<PhotoInfoEntity> images) {
        Intent intent = new Intent();
        intent.putExtra("photo_list", images);
        setResult(RESULT_OK, intent);
        finish();
    }

    //显示图片文件夹 赋值给适配器
    private void showFolder(final ImageFolderEntity folder) {
        // A folder with no images, or one that could not be listed, only shows a toast. The grid
        // and the folder name stay as they were.
        if (folder != null && folder.getImgeList() != null && folder.getImgeList().length > 0) {
            // Wraps the folder's array as a fixed-size list. Real folders hold bare file names
            // from the directory listing, while the aggregate folder holds full paths. That is why
            // the click handler joins names with currentDir only for real folders.
            imagePaths = Arrays.asList(folder.getImgeList());
            currentDir = folder.getDir();
            imageAdapter = new ImageAdapter(SelectImageActivity.this, imagePaths, currentDir);
            imageAdapter.setSelectedPhotos(selectedPhotos);
            imageAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                    // 回调单张图片路径
                    String selectedPath;
                    // Both branches produce the same string for a given file, dirPath + "/" +
                    // name. A photo selected in one folder is therefore recognized as selected
                    // when reached through the other view.
                    if ("全部".equals(folder.getDir())) {
                        selectedPath = imagePaths.get(position);
                    } else {
                        selectedPath = currentDir + "/" + imagePaths.get(position);
                    }

                    // In returnOnPick mode the first tap ends the activity with the raw path,
                    // skipping compression, upload and the cap.
                    if (returnOnPick) {
                        Intent intent = new Intent();
                        intent.putExtra("local_header_file_path", selectedPath);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        if (imagePaths == null || position >= imagePaths.size()) {
                            return;
                        }

                        // A second tap on a selected photo deselects it and hides its border,
                        // without any network call.
                        if (removeSelected(selectedPath)) {
                            View imageBorder = view.findViewById(R.id.image_border);
                            if (imageBorder !=null) {
                                imageBorder.setVisibility(View.GONE);
                            }
                            return;
                        }

                        // The cap is checked before compression. For example, with the default of
                        // 6 and six photos already uploaded, the seventh tap only shows the toast.
                        if (selectedPhotos.size() >= maxSelectCount) {
                            ToastUtils.showShortCustomToast(getString(R.string.max_photo_toast, String.valueOf(maxSelectCount)));
                            return;
                        }
                        final PhotoInfoEntity photoInfo = new PhotoInfoEntity();
                        photoInfo.mPath = selectedPath;
                        compressPhoto(photoInfo, view);

                    }
                }
            });

            // A new three-column layout manager is set on every folder switch.
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            // The grid keeps one decoration across folder switches.
            if (spaceItemDecoration == null) {
                spaceItemDecoration = new SpaceItemDecoration(3, 1, false);
                mRecyclerView.addItemDecoration(spaceItemDecoration);
            }
            mRecyclerView.setAdapter(imageAdapter);
            //设置当前文件夹名
            int lastIndexOf = currentDir.lastIndexOf("/");
            if (lastIndexOf + 1 < currentDir.length()) {
                String dir = currentDir.substring(lastIndexOf + 1);
                mFileNameBt.setText(dir);
                folderPopup.getmFileName().setText(dir);
            }

        } else {//没有图片
            ToastUtils.showShortCustomToast(R.string.no_photo);
        }

    }

    /**
     * 压缩图片
     */
    private void compressPhoto(final PhotoInfoEntity photoInfo, final View itemView) {
        // Uploads either the compressed result or, if compression fails, the original. The filter
        // returns true for every path, so no file skips compression.
        File srcFile = new File(photoInfo.mPath);
        ImageCompressor.with(this)
                .load(srcFile)
                .filter(new CompressFilter() {
                    @Override
                    public boolean apply(String s) {
                        return true;
                    }
                })
                .setCompressListener(new CompressListener() {

                    @Override
                    public void onStart() {
                        // The loading dialog shown here is dismissed in both outcomes before the
                        // upload shows its own.
                        LogUtils.e("Luban  onSuccess ");
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(File file) {
                        dismissLoadingDialog();
                        LogUtils.e("Luban  onSuccess " + FileUtils.getFileSize(file));
                        uploadPhoto(photoInfo, itemView, file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("Luban   onError " + e.toString());
                        dismissLoadingDialog();
                        // Passing null makes uploadPhoto send the original file instead.
                        uploadPhoto(photoInfo, itemView, null);
                    }
                }).launch();
    }

    /**
     * 上传到服务器
     *
     * @param photoInfo 照片实体类
     */
    private void uploadPhoto(final PhotoInfoEntity photoInfo, final View itemView, final File file) {
        Map<String, String> fileParam = new HashMap<>();
        List<File> files = new ArrayList<>();
        // Exactly one file is sent: the compressed copy when there is one, otherwise the original
        // at photoInfo.mPath.
        if(file!=null){
            files.add(file);
        }else {
            files.add(new File(photoInfo.mPath));
        }
        LogUtils.e("  getFileSize " + FileUtils.getFileSize(file));
        // The parameter is left out entirely when the extra was absent or empty.
        if(!TextUtils.isEmpty(bizCode)){
            fileParam.put("fileBizCode", bizCode);
        }

        RequestApi.uploadFile(fileParam, files, new CustomSubscriber<UploadImageEntity>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                // Only the compressed copy is deleted; when file is null, the original was
                // uploaded and stays on disk.
                if(file!=null && file.exists()) {
                    file.delete();
                }
            }

            @Override
            public void onNext(UploadImageEntity entity) {
                super.onNext(entity);
                dismissLoadingDialog();
                // The photo joins selectedPhotos only here, after the server returns an id, so
                // failed uploads never count toward the cap or the result.
                photoInfo.serverImgId = entity.id;
                //选择图片
                selectedPhotos.add(photoInfo);
                View imageBorder = itemView.findViewById(R.id.image_border);
                if (imageBorder !=null) {
                    imageBorder.setVisibility(View.VISIBLE);
                }
                if(file!=null && file.exists()) {
                    file.delete();
                }
            }
        });
    }

    //移除已选择的图片
    private boolean removeSelected(String path) {
        // Matches by exact path string and removes only the first match. Returning right after
        // remove means the for-each iterator never advances over the modified list, which would
        // otherwise throw ConcurrentModificationException.
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            for (PhotoInfoEntity item : selectedPhotos) {
                if (path.equals(item.mPath)) {
                    selectedPhotos.remove(item);
                    return true;
                }
            }
        }
        return false;
    }

    private void loadImages() {
        //判断SD卡是否存在
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showShortCustomToast(R.string.there_is_no_external_storage_string);
            return;
        }

        //扫描图片
        progressDialog = ProgressDialog.show(this, null, getString(R.string.being_loaded_string));

        // The MediaStore query and directory listings run off the UI thread; their results reach
        // the UI only through messageHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = getContentResolver();
                //select * from external_images where mime_type="image/jpeg" or ... order by date_modified
                Cursor query = contentResolver.query(mImgUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);

                // Rows come oldest-modified first, because the DATE_MODIFIED sort is ascending by
                // default. Each folder's first image is therefore the oldest matching row in that
                // directory.
                if (query != null) {
                    List<String> imagePathList = new ArrayList<>();
                    String firstPath = null;
                    while (query.moveToNext()) {
                        String imagePath = query.getString(query.getColumnIndex(MediaStore.Images.Media.DATA));

                        if (firstPath == null) {
                            firstPath = imagePath;
                        }
                        File parentFile = new File(imagePath).getParentFile();

                        if (parentFile == null) {
                            continue;
                        }
                        final String dirPath = parentFile.getAbsolutePath();
                        // folderPaths removes duplicate directories: only the first row from each
                        // parent creates a folder entry, and later rows from it are skipped.
                        if (folderPaths.contains(dirPath)) {
                            continue;
                        } else {
                            folderPaths.add(dirPath);
                        }

                        ImageFolderEntity folder = new ImageFolderEntity();
                        folder.setDir(dirPath);
                        folder.setFirstImagePath(imagePath);

                        // Counts and image lists come from the directory listing, not from the
                        // query. A folder holds every file ending in .jpg, .png or .jpeg, matched
                        // case-sensitively. The filter also appends each accepted file's full path
                        // to the aggregate list.
                        String[] files = parentFile.list(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String filename) {
                                if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg")) {
                                    imagePathList.add(dirPath + "/" + filename);
                                    return true;
                                }
                                return false;
                            }
                        });
                        int picSize = 0;
                        // list returns null when the directory cannot be read. The folder is then
                        // kept with count 0 and a null image list, which showFolder does not
                        // display.
                        if (files != null) {
                            picSize = files.length;
                        }
                        folder.setCount(picSize);
                        folder.setImgeList(files);
                        folderList.add(folder);
                        //记录单个目录中最多的图片数
                        if (picSize > maxFolderCount) {
                            maxFolderCount = picSize;
                        }
                    }
                    query.close();
                    folderPopup.setList(folderNames);
                    //对图片文件夹排序
                    Collections.sort(folderList, new Comparator<ImageFolderEntity>() {
                                @Override
                                public int compare(ImageFolderEntity lhs, ImageFolderEntity rhs) {
                                    // Sorts by count, descending; for example, counts 5 and 12
                                    // give -5 + 12 = 7, placing the 12-image folder first. Ties
                                    // compare names with rhs first, giving reverse name order, and
                                    // an empty lhs name returns -1.
                                    int i = -lhs.getCount() + rhs.getCount();
                                    if (i == 0) {
                                        if (TextUtils.isEmpty(lhs.getName())) {
                                            return -1;
                                        }
                                        i = rhs.getName().compareTo(lhs.getName());
                                    }
                                    return i;
                                }
                            }
                    );

                    //创建全部图片的路径
                    ImageFolderEntity allImageFolder = new ImageFolderEntity();
                    // The aggregate entry uses the "全部" literal as its dir; the click handler
                    // tests for that exact string.
                    allImageFolder.setDir("全部");
                    allImageFolder.setImgeList(imagePathList.toArray(new String[imagePathList.size()]));

                    int allCount = 0;
                    //将其他图片目录文件添加进显示列表
                    for (ImageFolderEntity item : folderList) {
                        folderNames.add(item.getName() + "(" + item.getCount() + ")");
                        // allCount sums the per-folder counts, each taken from the listing that
                        // also filled the aggregate path list.
                        allCount += item.getCount();
                    }
                    // Inserting at index 0 in both lists, after the loop, keeps labels and folders
                    // index-aligned.
                    folderNames.add(0, "全部(" + allCount + ")");
                    folderList.add(0, allImageFolder);


                    // The set of seen directories is released once the scan finishes.
                    folderPaths = null;
                    //初始化显示列表
                    Message message = messageHandler.obtainMessage();
                    if (folderList.size() > 0) {
                        // After insertion, the first entry is the aggregate folder, whose dir is
                        // non-empty, so it becomes the initial grid.
                        ImageFolderEntity defaultFolder = folderList.get(0);
                        if (!TextUtils.isEmpty(defaultFolder.getDir())) {
                            message.obj = defaultFolder;
                            messageHandler.sendMessage(message);
                        }
                    } else {
                        messageHandler.sendMessage(message);
                    }
                }

            }
        }).start();
    }

    /**
     * Created as a field with the no-argument constructor, so it binds to the looper of the thread
     * that constructs the activity, the main thread. handleMessage therefore runs on the UI
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Closes the scan's progress dialog before showing the first folder.
            progressDialog.dismiss();
            if (msg.obj != null) {
                ImageFolderEntity folder = (ImageFolderEntity) msg.obj;
                showFolder(folder);
            }
        }
    };

    /**
     * Sets the alpha of the activity window itself, dimming everything behind the popup.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }


}
