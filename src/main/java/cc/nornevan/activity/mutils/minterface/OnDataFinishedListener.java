package cc.nornevan.activity.mutils.minterface;

/**
 * 异步任务完成的回调: told on the main thread when a background task (e.g. UploadFileTask)
 * has its result or has failed.
 */
public interface OnDataFinishedListener {

    /**
     * 数据获取成功
     *
     * @param data the result of the task (for an upload: the reply text of the server)
     */
    void onDataSuccessfully(Object data);

    /**
     * 数据获取失败
     */
    void onDataFailed();
}
