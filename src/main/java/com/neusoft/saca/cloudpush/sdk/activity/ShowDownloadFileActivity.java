/*
 * Opens the file behind a push message with a viewer chosen by its message type. onCreate reads
 * the type, local path and remote path from the intent extras, then takes one of three routes: it
 * opens an existing local copy at once, sends a weblink whose local value is already a link
 * straight to the browser activity, or downloads the remote file into the local path. The download
 * handler reads the type and weblocalFile fields that onCreate set. A zipped web package is always
 * downloaded, unzipped next to weblocalFile, and opened at its index page.
 */
package com.neusoft.saca.cloudpush.sdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.neusoft.saca.cloudpush.sdk.R;
import com.neusoft.saca.cloudpush.sdk.log.CPLog;
import com.neusoft.saca.cloudpush.sdk.message.MessageType;
import com.neusoft.saca.cloudpush.sdk.util.CommonUtil;
import com.neusoft.saca.cloudpush.sdk.util.DownloadFileUtil;
import com.neusoft.saca.cloudpush.sdk.util.FileUtils;
import com.neusoft.saca.cloudpush.sdk.util.PathUtil;
import com.neusoft.saca.cloudpush.sdk.util.ZipUtil;

import java.io.File;

import org.apache.http.Header;

public class ShowDownloadFileActivity extends BaseActivity {
    private static final String TAG = "ShowNormalFileActivity";
    /**
     * Stays NOTIFICATION until onCreate replaces it from the extra; the download callbacks read it
     * later to pick the viewer.
     */
    private MessageType type = MessageType.NOTIFICATION;
    private ProgressBar progressBar;
    /**
     * Set only for a WEBLINK whose local file is a zip. While it is non-null, the existing-file
     * shortcut below is skipped, so the package is downloaded and unzipped again.
     */
    private String weblocalFile = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_file);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        TextView txtView = (TextView) findViewById(R.id.textView);

        final String remoteFilePath = getIntent().getExtras().getString("remotepath");
        final String localPathFile = getIntent().getExtras().getString("localfile");
        // A missing extra falls back to 1 before MessageType.valueOf converts it.
        int ntype = getIntent().getExtras().getInt("messagetype", 1);
        type = MessageType.valueOf(ntype);

        switch (type) {
            case WEBLINK:
                txtView.setText(R.string.downloading_show_webfile);
                if(ZipUtil.isZipFile(localPathFile)){
                    weblocalFile = getIntent().getExtras().getString("localfile_web");
                }
            break;
            case VIDEO:
                txtView.setText(R.string.downloading_show_video);
            break;
            case FILE:
                txtView.setText(R.string.downloading_show_file);
            break;
            default:
            break;
        }

        final File openFile = new File(localPathFile);
        // With an existing file, a type outside WEBLINK, VIDEO and FILE reaches default, so the
        // activity neither downloads nor finishes.
        if (localPathFile != null && openFile.exists() && weblocalFile == null) {
            switch (type) {
                case WEBLINK:
                    Intent intent = new Intent(this, BrowserWebActivity.class);
                    intent.putExtra("weburl", "file://" + localPathFile);
                    startActivity(intent);
                    finish();
                    return;
                case VIDEO:
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    intent1.setDataAndType(Uri.fromFile(openFile), "video/mp4");
                    startActivity(intent1);
                    finish();
                    return;
                case FILE:
                    FileUtils.openFile(openFile, this);
                    finish();
                    return;
                default:
                    break;
            }
        } else if (MessageType.WEBLINK.equals(type) && CommonUtil.isWeblink(localPathFile)) {
            Intent intent = new Intent(this, BrowserWebActivity.class);
            intent.putExtra("weburl", localPathFile);
            startActivity(intent);
            finish();
            return;
        } else {
            // 下载文件
            DownloadFileUtil.getInstance().downloadFile(this, remoteFilePath, null,
                    getResponseHandler(localPathFile, remoteFilePath));
        }

    }
    
    /**
     * The handler writes the response into localPathFile. Its callbacks capture both paths so they
     * can open the result or report the failed source.
     */
    private ResponseHandlerInterface  getResponseHandler(final String localPathFile, final String remoteFilePath) {
        ResponseHandlerInterface   responseHandler = new FileAsyncHttpResponseHandler(new File(localPathFile)) {

            @Override
            public void onStart() {
                CPLog.d(TAG, "offline file download start.");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                CPLog.d(TAG, "offline file transfer ok:" + statusCode);
                switch (type) {
                    case WEBLINK:
                        // A null weblocalFile means a plain page, so the downloaded file is shown
                        // directly. The break skips the unzip steps below.
                        if (weblocalFile == null) {
                            // 不是zip包: 直接显示下载的网页文件
                            Intent page = new Intent(ShowDownloadFileActivity.this, BrowserWebActivity.class);
                            page.putExtra("weburl", "file://" + localPathFile);
                            startActivity(page);
                            break;
                        }
                        // The unzip target is the folder that holds weblocalFile. mkdir creates
                        // only the last missing level.
                        File indexRootPath = new File(weblocalFile).getParentFile();
                        if(!indexRootPath.exists()){
                            indexRootPath.mkdir();
                        }
                        // A failed unzip only shows a toast. The index lookup and browser launch
                        // still run.
                        boolean unzipped = ZipUtil.upZipFile(response, indexRootPath.getAbsolutePath());
                        if(!unzipped){
                            Toast.makeText(ShowDownloadFileActivity.this, "解压文件失败: " + response.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                        }
                        String indexFile = PathUtil.getWebIndexFile(indexRootPath.getAbsolutePath());
                        // A missing index file is also only reported, and the browser is still
                        // started with that path.
                        if(!new File(indexFile).exists()){
                            Toast.makeText(ShowDownloadFileActivity.this, "模板文件丢失: " + weblocalFile, Toast.LENGTH_SHORT).show();
                        }
                        Intent intent = new Intent(ShowDownloadFileActivity.this, BrowserWebActivity.class);
                        intent.putExtra("weburl", "file://" + indexFile);
                        startActivity(intent);
                        break;
                    case VIDEO:
                        Intent intent1 = new Intent(Intent.ACTION_VIEW);
                        intent1.setDataAndType(Uri.fromFile(new File(localPathFile)), "video/mp4");
                        startActivity(intent1);
                        break;
                    case FILE:
                        FileUtils.openFile(response, ShowDownloadFileActivity.this);
                        break;
                    default:
                        break;
                }
                // Runs for every type, so the activity closes once the viewer has been launched.
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                CPLog.e(TAG, "offline file transfer error:" + statusCode );
                Toast.makeText(ShowDownloadFileActivity.this, "下载文件失败: " + remoteFilePath, Toast.LENGTH_SHORT).show();
                // Deleting the partial file stops the next open from treating it as a complete
                // local copy in the existence check in onCreate.
                if (file.exists()) {
                    file.delete();
                }
                finish();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // The multiplication is done in long before the cast. For example, 512 of 2048
                // bytes gives 51200 / 2048 = 25 percent.
                int count = (int) ((bytesWritten * 100) / totalSize);
                progressBar.setProgress(count);
            }

        };
        return responseHandler;
    }

}
