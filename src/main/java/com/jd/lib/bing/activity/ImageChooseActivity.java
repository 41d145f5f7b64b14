/*
 * Single-image picker over MediaStore, optionally limited to the bucket id passed in the intent.
 * onCreate binds the views and checks storage, then camera permission. Only when both are granted
 * does setupGrid create the adapter, configure the grid and start the cursor loader, whose results
 * onLoadFinished and onLoaderReset swap into the adapter. Grid position 0 opens the camera, and
 * any other tap goes through updateSelection, which enables send only for a file that exists. Send
 * and a successful camera result both return the URI through returnPhoto and then finish.
 */
package com.jd.lib.bing.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.bing.ImageChooseAdapter;
import com.jd.lib.bing.ItemGridLayout;
import com.jd.lib.bing.AppResources.IdRes;
import com.jd.lib.bing.AppResources.LayoutRes;
import com.jd.lib.bing.utils.CameraHelper;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.BaseFrameUtil;
import com.jingdong.common.permission.PermissionHelper;
import com.jingdong.common.utils.FileUtils;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.utils.DPIUtil;
import com.jingdong.jdsdk.widget.ToastUtils;

import java.util.ArrayList;

public class ImageChooseActivity extends BaseActivity

    implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, AdapterView.OnItemClickListener{



    /**
     * onItemClick reads _ID from these columns to build each image's content URI.
     */
    private static final String[] PROJECTION = new String[] {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns._ID };

    private TextView titleView;


    private FrameLayout cancelContainer;


    private FrameLayout cameraContainer;


    private RelativeLayout titleBar;


    private GridView gridView;


    private Button sendButton;
    RelativeLayout bottomBar;


    private Button closeButton;

    private String bucketId;


    private String albumName;

    /**
     * Cell size of 85dp and gap of 4dp, converted to pixels, from which setupGrid and the adapter
     * take column count, gap and cell size.
     */
    private ItemGridLayout gridSpec = new ItemGridLayout(DPIUtil.dip2px(85), DPIUtil.dip2px(4));

    /**
     * Stays null until setupGrid runs, which happens only after both permissions are granted.
     */
    ImageChooseAdapter adapter = null;
    /**
     * Set by CameraHelper.capturePhoto before the camera opens, and used in onActivityResult when
     * the returned intent carries no data URI.
     */
    public Uri photoUri;

    public void onLoadFinished(Loader<Cursor> loader, Cursor data)
    {
        this.adapter.swapCursor(data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.d("ImageChoose!!","onCreate!!!!!!!");
        super.onCreate(savedInstanceState);

        this.setContentView(LayoutRes.image_choose);
        titleView = (TextView) findViewById(IdRes.image_choose_title);
        cancelContainer = (FrameLayout) findViewById(IdRes.image_choose_cancel);
        cameraContainer = (FrameLayout) findViewById(IdRes.image_choose_camera);
        titleBar = (RelativeLayout) findViewById(IdRes.image_choose_title_bar);
        gridView = (GridView) findViewById(IdRes.image_choose_grid);
        sendButton = (Button) findViewById(IdRes.image_choose_send);
        bottomBar = (RelativeLayout) findViewById(IdRes.image_choose_bottom_bar);
        closeButton = (Button) findViewById(IdRes.image_choose_close);
        // A null bucketId makes onCreateLoader query all external images without a selection.
        bucketId = this.getIntent().getStringExtra("bucketId");
        albumName = this.getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(albumName)) {
            titleView.setText(albumName);
        }
        boolean permissionStorageGranted = PermissionHelper.hasGrantedExternalStorage(ImageChooseActivity.this,
                PermissionHelper.generateBundle("bing", "ImageChooseActivity", "onCreate"),
                new ImageChoosePermissionCallback(this));
        // the camera permission is only checked once storage access is granted
        boolean permissionCameraGranted = permissionStorageGranted && PermissionHelper.hasGrantedCamera(ImageChooseActivity.this,
                PermissionHelper.generateBundle("bing", "ImageChooseActivity", "onCreate"),
                new PermissionCallback(this));

        // Without both permissions the grid gets no adapter, loader or click listeners here.
        if(permissionStorageGranted && permissionCameraGranted){
            this.setupGrid();
        }

    }

    final void setupGrid() {
        this.adapter = new ImageChooseAdapter(this);
        this.adapter.setLayoutHelper(this.gridSpec);
        this.gridView.setNumColumns(this.gridSpec.getColumnCount());
        this.gridView.setVerticalSpacing(this.gridSpec.getGap());
        this.gridView.setColumnWidth(this.gridSpec.getCellSize());
        // Columns keep the cell width, and any leftover horizontal room goes into the spacing
        // between them.
        this.gridView.setStretchMode(GridView.STRETCH_SPACING);
        this.gridView.setPadding(this.gridSpec.getGap(), 0, this.gridSpec.getGap(), 0);
        this.gridView.setAdapter(this.adapter);
        // Loader id 0 with this activity as callbacks, so the query comes from onCreateLoader and
        // the cursor arrives in onLoadFinished.
        this.getSupportLoaderManager().initLoader(0, null, this);

        this.gridView.setOnItemClickListener(this);
        this.cancelContainer.setOnClickListener(this);
        this.cameraContainer.setOnClickListener(this);
        this.sendButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        // Send stays disabled until updateSelection accepts a file that exists.
        this.sendButton.setEnabled(false);
    }


    public void onClick(View view)
    {
        int id = view.getId();
        if (id == IdRes.image_choose_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == IdRes.image_choose_close || id == IdRes.image_choose_camera) {
            // Close and camera both finish with result code 2, which differs from RESULT_OK (-1)
            // and RESULT_CANCELED (0).
            setResult(2);
            finish();
        } else if (id == IdRes.image_choose_send) {
                JDMtaUtils.onClickWithPageId(ImageChooseActivity.this, "XiaobingChat_SendPhoto", getClass().getName(), "Xiaobing_ChatMain");
                // The selection is resolved to a real path again, because the file may have been
                // removed since it was picked.
                final Uri uri = adapter.getSelectedUri();
                if (uri != null){
                    final String imagePath = FileUtils.getRealFilePathOfUri(this, uri);

                    if (!TextUtils.isEmpty(imagePath)) {

                        // A path containing '#' is rejected with a toast and the picker stays
                        // open.
                        if (imagePath.contains("#")) {
                            ToastUtils.shortToast("图片名称包含特殊字符");
                        }else{
                            // returnPhoto only sets the result, and finish() then delivers it to
                            // the caller.
                            returnPhoto(adapter.getSelectedUri());
                            finish();
                        }

                    }else{
                        ToastUtils.shortToast("文件不存在，可能已被删除");
                    }
                }else{
                    ToastUtils.shortToast("文件不存在，可能已被删除");
                }


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {


            case 1:
                // Non-OK results leave the picker open.
                if (resultCode == RESULT_OK) {
                    // A data URI from the result intent takes precedence over the one stored when
                    // capture started.
                    if(data != null && data.getData() != null){
                        photoUri = data.getData();
                    }

                    if (photoUri != null) {

                        returnPhoto(photoUri);

                    } else {
                        finish();
                    }

                    finish();
                }



                break;



        }
    }

    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        // External images, filtered by bucket_id only when bucketId is set, with the newest _id
        // first.
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, this.bucketId == null ? null : "bucket_id=?", this.bucketId == null ? null : new String[] { this.bucketId }, "_id DESC");
    }

    public void onLoaderReset(Loader<Cursor> loader)
    {
        // Releases the old cursor so the adapter no longer reads from it.
        this.adapter.swapCursor(null);
    }

    protected void onDestroy()
    {
        Log.d("ImageChoose!!","onDestroy!!!!!!!");
        super.onDestroy();
    }

    protected void onResume()
    {
        Log.d("ImageChoose!!","onResume!!!!!!!");
        super.onResume();

        boolean permissionStorageGranted = PermissionHelper.hasGrantedExternalStorage(ImageChooseActivity.this,
                PermissionHelper.generateBundle("bing", "ImageChooseActivity", "onResume"),
                new ImageChooseGrantedCallback(this));
        boolean permissionCameraGranted = permissionStorageGranted && PermissionHelper.hasGrantedCamera(ImageChooseActivity.this,
                PermissionHelper.generateBundle("bing", "ImageChooseActivity", "onResume"),
                new ImageChooseGrantCallback(this));

        // Runs each resume to catch a selected file deleted while paused. With no selection,
        // isFileAvailable(null) is false, so updateSelection(null) just keeps send disabled.
        if(permissionStorageGranted && permissionCameraGranted){
            if (!isFileAvailable(adapter.getSelectedUri())) {
                this.updateSelection(null);
            }
        }

    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Position 0 acts as the camera entry, and the other positions are gallery images.
        if (position == 0)
        {
            JDMtaUtils.onClickWithPageId(this, "XiaobingChat_ChoosePhoto", ImageChooseActivity.this.getClass().getName(), "Xiaobing_ChatMain");
                boolean permissionCameraGranted = PermissionHelper.hasGrantedCamera(ImageChooseActivity.this,
                        PermissionHelper.generateBundle("bing", "ImageChooseActivity", "onClick"),
                        new CameraPermissionCallback(this));

                if(permissionCameraGranted){
                    photoUri = CameraHelper.capturePhoto(this, null);
                }
        } else {

            // The storage check is made against the current activity from BaseFrameUtil, and the
            // callback gets parent and position so the tap can be handled later.
            boolean permissionStorageGranted = PermissionHelper.hasGrantedExternalStorage((BaseActivity) BaseFrameUtil.getInstance().getCurrentMyActivity(),
                    PermissionHelper.generateBundle("bing", "ImageChooseActivity", "onClick"),
                    new GalleryItemPermissionCallback(this, parent, position));

            if(permissionStorageGranted){
                // The cursor row yields the image _ID, which is appended to EXTERNAL_CONTENT_URI,
                // for example …/images/media/42 for id 42.
                final Cursor item = (Cursor) parent.getAdapter().getItem(position);
                final String fileId = item.getString(item.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(fileId).build();


                // Both branches clear the selection when the file is missing, because
                // updateSelection checks again. An existing file replaces any earlier choice, and
                // tapping the current choice keeps it selected rather than toggling it off.
                if (!isFileAvailable(uri) && uri.equals(adapter.getSelectedUri())) {
                    this.updateSelection(null);

                } else {
                    this.updateSelection(uri);

                }
            }



        }
    }


    /**
     * Holds one selection at a time. A null or missing file clears it and disables send, and an
     * existing file becomes the selection and enables send.
     */
    public final void updateSelection(Uri uri)
    {


        if (!isFileAvailable(uri)) {
            this.sendButton.setEnabled(false);
            adapter.setSelectedUri(null);
        } else {
            this.sendButton.setEnabled(true);
            this.adapter.setSelectedUri(uri);
        }

        // Redraws the cells so the selection marker follows the new choice.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Returns true only for a non-null URI whose resolved path is non-empty and exists on disk.
     */
    final boolean isFileAvailable(Uri uri){

        if (uri != null) {
            final String path = FileUtils.getRealFilePathOfUri(this, uri);
            if (!TextUtils.isEmpty(path) && FileUtils.fileIsExists(path)) {
                return  true;
            }
        }

        return false;
    }

    /**
     * Wraps the single URI string in the "photos" list with back_finish set to true under
     * RESULT_OK. It does not finish the activity, so callers do that.
     */
    private void returnPhoto(Uri uri)
    {
        ArrayList<String> photos = new ArrayList<String>();
        photos.add(uri.toString());
        Intent intent = new Intent();
        intent.putStringArrayListExtra("photos", photos);
        intent.putExtra("back_finish", true);
        setResult(RESULT_OK, intent);


    }

    @Override
    public void onBackPressed()
    {
        // Back finishes with RESULT_CANCELED unless a result was set earlier.
        super.onBackPressed();
    }
}
