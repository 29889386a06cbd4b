/*
 * Cancels the progress dialog that SearchItemClickListener stored on SearchActivity;
 * SearchLoadCallback posts this task to a Handler, so it runs on that handler's thread.
 */
package com.solmevex.news;

/**
 * 检索加载完成后使进度对话框消失的任务。
 * @see SearchLoadCallback
 */
final class DismissDialogTask implements Runnable {

    private final SearchLoadCallback callback;

    DismissDialogTask(SearchLoadCallback searchLoadCallback) {
        this.callback = searchLoadCallback;
    }

    @Override
    public void run() {
        this.callback.searchListener.activity.progressDialog.cancel();
    }

}
