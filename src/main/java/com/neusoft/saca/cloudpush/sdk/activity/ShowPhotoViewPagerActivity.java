/*
 * Shows one image full-screen in a zoomable pager. If the local file exists, the bitmap comes from
 * ImageCache or is decoded by a background task. Otherwise it is downloaded to the local path, or
 * to a cache-dir file named after the remote path's last segment. After a download it is decoded
 * to screen size, added to the adapter and cached. The isDownloaded flag set on that path becomes
 * RESULT_OK when the user presses back.
 */
package com.neusoft.saca.cloudpush.sdk.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.neusoft.saca.cloudpush.sdk.R;
import com.neusoft.saca.cloudpush.sdk.log.CPLog;
import com.neusoft.saca.cloudpush.sdk.task.LoadLocalBigImgTask;
import com.neusoft.saca.cloudpush.sdk.util.DownloadFileUtil;
import com.neusoft.saca.cloudpush.sdk.util.ImageCache;
import com.neusoft.saca.cloudpush.sdk.util.ImageUtils;
import com.neusoft.saca.cloudpush.sdk.widget.photo.HackyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import uk.co.senab.photoview.PhotoView;

public class ShowPhotoViewPagerActivity extends BaseActivity {
    private static final String TAG = "ShowPhotoViewPagerActivity";
    private ViewPager mViewPager;
    private MenuItem menuLockItem;
    private PhotoPagerAdapter pagerAdapter;
    private ProgressBar progressBar;
    private static final String ISLOCKED_ARG = "isLocked";
    /**
     * True only after a downloaded image has decoded successfully. onBackPressed reports it to the
     * caller.
     */
    private boolean isDownloaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoview_pager);
        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        progressBar = (ProgressBar) findViewById(R.id.pb_load_local);
        String localpath = getIntent().getExtras().getString("localPath");
        String remotepath = getIntent().getExtras().getString("remotepath");

        pagerAdapter = new PhotoPagerAdapter();
        if (localpath != null && new File(localpath).exists()) {
            System.err.println("showbigimage file exists. directly show it");
            // The cache is keyed by file path, so a hit skips decoding and fills the adapter at
            // once.
            Bitmap bitmap = ImageCache.getInstance().get(localpath);
            if (bitmap == null) {
                // The task receives the adapter and progress bar so it can add the bitmap and
                // update progress itself. Its decode is bounded by 640 by 960.
                LoadLocalBigImgTask task = new LoadLocalBigImgTask(this, localpath, pagerAdapter, progressBar, 640, 960);
                // executeOnExecutor exists only from API 11. Older devices fall back to plain
                // execute.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    task.execute();
                }
            } else {
                pagerAdapter.addBitmap(bitmap);
            }
        } else if (remotepath != null) {
            // 没有本地路径时下载到缓存目录
            DownloadFileUtil.getInstance().downloadFile(this, remotepath, null,
                    getResponseHandler(localpath != null ? localpath : new File(getCacheDir(), new File(remotepath).getName()).getPath()));
        }
        // The adapter is attached after loading has started. The asynchronous paths add their
        // bitmap later through addBitmap.
        mViewPager.setAdapter(pagerAdapter);

        // Restores the pager lock flag, which defaults to unlocked when the key is absent.
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
            ((HackyViewPager) mViewPager).setLocked(isLocked);
        }
    }

    @Override
    public void onBackPressed() {
        if (isDownloaded) {
            setResult(RESULT_OK);
        }
        finish();
    }

    private ResponseHandlerInterface getResponseHandler(final String localFilePath) {
        // The download is written to localFilePath, which is the same path later used for decoding
        // and as the cache key.
        ResponseHandlerInterface responseHandler = new FileAsyncHttpResponseHandler(new File(localFilePath)) {

            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                progressBar.setVisibility(View.GONE);
                // The decode and adapter update are posted to the UI thread because the pager's
                // adapter is changed there.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        int screenWidth = metrics.widthPixels;
                        int screenHeight = metrics.heightPixels;
                        // Decoded at screen size. A null result leaves the pager empty and
                        // isDownloaded false.
                        Bitmap bitmap = ImageUtils.decodeScaleImage(localFilePath, screenWidth, screenHeight);
                        if (bitmap != null) {
                            pagerAdapter.addBitmap(bitmap);
                            // Caching under the same path lets the next open hit the cache lookup
                            // in onCreate instead of decoding again.
                            ImageCache.getInstance().put(localFilePath, bitmap);
                            isDownloaded = true;
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                CPLog.e("###", "offline file transfer error:" + statusCode);
                // The partial file is removed so the next open does not treat it as an existing
                // local image.
                if (file.exists()) {
                    file.delete();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // For example, 300 of 1200 bytes gives 30000 / 1200 = 25 percent.
                long w = 100 * bytesWritten / totalSize;
                progressBar.setProgress((int) w);
            }

        };
        return responseHandler;
    }

    /**
     * Holds one bitmap per page. It is static, so it keeps no reference to the activity.
     */
    public static class PhotoPagerAdapter extends PagerAdapter {

        private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

        @Override
        public int getCount() {
            return bitmaps.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // A new PhotoView is built on each call and sized to fill the container.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setImageBitmap(bitmaps.get(position));

            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            photoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CPLog.d("View", "close");
                }
            });

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned as the page key.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the view itself, so an identity check is enough.
            return view == object;
        }

        public void addBitmap(Bitmap bmp) {
            // notifyDataSetChanged makes the pager read the new count and show the added page.
            bitmaps.add(bmp);
            notifyDataSetChanged();
        }
    }
}
