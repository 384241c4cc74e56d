package cc.nornevan.activity.mutils;

import android.app.Activity;
import android.os.AsyncTask;

import cc.nornevan.activity.mutils.minterface.OnDataFinishedListener;

import java.io.File;

/**
 * 异步上传文件: execute(path) uploads the file at path to the url given to the constructor with
 * UploadUtil, then reports the reply text to the OnDataFinishedListener (onDataFailed when there
 * is no reply). The listener may be set after execute, as long as it is set before the upload
 * ends.
 */
public class UploadFileTask extends AsyncTask<String, Void, String> {
    private Activity context;
    private String requestURL;
    private OnDataFinishedListener onDataFinishedListener;

    /**
     * @param context    the screen that starts the upload
     * @param requestURL 远程服务器地址
     */
    public UploadFileTask(Activity context, String requestURL) {
        this.context = context;
        this.requestURL = requestURL;
    }

    public void setOnDataFinishedListener(OnDataFinishedListener onDataFinishedListener) {
        this.onDataFinishedListener = onDataFinishedListener;
    }

    @Override
    protected String doInBackground(String... params) {
        return UploadUtil.uploadFile(new File(params[0]), requestURL);
    }

    @Override
    protected void onPostExecute(String result) {
        if (onDataFinishedListener == null || context.isFinishing()) {
            return;
        }
        if (result != null) {
            onDataFinishedListener.onDataSuccessfully(result);
        } else {
            onDataFinishedListener.onDataFailed();
        }
    }
}
