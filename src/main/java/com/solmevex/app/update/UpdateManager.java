/*
 * Runs the in-app update in two phases. checkUpdate sends a version request with
 * UpdateCheckCallback and DownloadErrorListener attached and shows the shared checking dialog. The
 * callback may then call startDownload, which opens a horizontal progress dialog and downloads on
 * a fresh RequestManager. DownloadFinishCallback passes the bytes to saveAndInstall, which writes
 * them to external storage or, without a card, to private files, then launches the package
 * installer. downloadUrl is shared state: set by the check and by startDownload, and read by
 * saveAndInstall to choose the target path.
 */
package com.solmevex.app.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.solmevex.app.net.RequestManager;
import com.solmevex.image.DensityUtils;
import com.solmevex.net.RequestBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 更新管理
 * 
 */
public final class UpdateManager {
	Context context; // 上下文环境
	ProgressDialog progressDialog; // 进行框
	String downloadUrl; // 下载的链接

	public UpdateManager(Context context) {
		this.context = context;
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("检查更新中...");
	}

	/**
	 * 检查更新
	 */
	public final void checkUpdate() {
		// A fresh RequestManager for each check, so these callbacks replace no other request's.
		RequestManager requestManager = new RequestManager(context);
		requestManager.setResultCallback(new UpdateCheckCallback(this));
		requestManager.setErrorListener(new DownloadErrorListener(this));
		RequestBuilder builder = new RequestBuilder(context, "version");
		requestManager.send(builder);
		// Shown after sending; UpdateCheckCallback or DownloadErrorListener cancels it when the
		// reply or an error arrives.
		progressDialog.show();
	}

	/**
	 * 开始下载
	 * 
	 * @param downloadUrl
	 *            下载的链接
	 * @param fileSize
	 *            文件的大小
	 */
	public final void startDownload(String downloadUrl, int fileSize) {
		// Kept for saveAndInstall, which builds the output path from it.
		this.downloadUrl = downloadUrl;
		RequestManager requestManager = new RequestManager(context);
		ProgressDialog fileDownloadProgressDialog = new ProgressDialog(context);
		fileDownloadProgressDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		fileDownloadProgressDialog.setMessage("正在进行版本更新");
		// The max is in the callers' unit, size / 1024, which DownloadProgressListener matches by
		// also dividing by 1024.
		fileDownloadProgressDialog.setMax(fileSize);
		// 设置下载过程中用户取消的监听
		DialogInterface.OnClickListener cancelClickListener = new CancelDownloadClickListener(
				this, fileDownloadProgressDialog);
		DialogInterface.OnCancelListener cancelListener = new DownloadCancelListener(
				this, requestManager);
		fileDownloadProgressDialog.setButton("取消", cancelClickListener);
		fileDownloadProgressDialog.setOnCancelListener(cancelListener);

		// 设置结果监听
		DownloadFinishCallback finishCallback = new DownloadFinishCallback(
				this, fileDownloadProgressDialog);
		// The dialog is shown before the listeners are attached and the request starts.
		fileDownloadProgressDialog.show();
		requestManager.setProgressListener(new DownloadProgressListener(this,
				fileDownloadProgressDialog));
		requestManager.setResultCallback(finishCallback);
		requestManager.downloadFile(downloadUrl);
	}

	/**
	 * 存储下载下来的新版本文件，并且执行安装操作
	 * 
	 * @param buf
	 */
	public final void saveAndInstall(byte[] buf) {
		FileOutputStream fos = null;
		// A null buffer does nothing: no file, no installer, no toast.
		if (null != buf) {
			// 设定生成地址
			String filePath = Environment.getExternalStorageDirectory() + "//"
					+ downloadUrl;
			try {
				// With a card mounted, the file goes under the external storage root at
				// downloadUrl. The check below rejects a path whose canonical form leaves that
				// root, e.g. "../x.apk" resolves beside the root and returns early.
				if (DensityUtils.isSdCardMounted()) {
					if (!isInsideDirectory(
							Environment.getExternalStorageDirectory(),
							new File(filePath))) {
						System.out
								.println("[UpdateManager] invalid file path : "
										+ downloadUrl);
						return;
					}
					// Creates missing parent folders for a nested downloadUrl such as
					// "apk/new.apk".
					new File(filePath).getParentFile().mkdirs();
					fos = new FileOutputStream(filePath);
				} else {
					downloadUrl = new File(downloadUrl).getName(); // 私有目录中的文件名不能带路径
					// filePath is set equal to downloadUrl so the branch after the try can tell
					// that this private-storage case ran.
					filePath = downloadUrl;
					fos = context.openFileOutput(downloadUrl, Context.MODE_WORLD_READABLE);
				}
				fos.write(buf);
				fos.flush();
				fos.close();
				System.out.println("[UpdateManager] download.");

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				System.out
						.println("[UpdateManager] FileNotFoundException : "
								+ e.toString());
				// 文件没有写成，不安装
				return;
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("[UpdateManager] IOException :"
						+ e.toString());
				return;
			} catch (Exception e) {
				// Any other exception also returns before the installer is started.
				System.out.println("[UpdateManager] Exception :"
						+ e.toString());
				return;
			} finally {
				// Runs on every exit from the try, including the early return, where fos is still
				// null because nothing was opened.
				if (null != fos) {
					try {
						fos.close();
					} catch (IOException e) {
					}
				}
			}

			File file;

			// Equality means the private branch ran, so the name is resolved inside the app's
			// files directory; otherwise filePath is already a full external path.
			if (filePath.equals(downloadUrl)) {
				file = context.getFileStreamPath(filePath);
			} else {
				file = new File(filePath);
			}
			System.out.println("[UpdateManager] file path : "
					+ file.toString());
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(file);
			// NEW_TASK is needed for startActivity when context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			context.startActivity(intent);
			Toast.makeText(context, "下载完成。", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 判断文件是否位于指定目录之下
	 */
	private static boolean isInsideDirectory(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			// Appending the separator keeps a sibling such as "/sdcard2" from matching the base
			// "/sdcard".
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			// Canonical paths resolve ".." and symbolic links before the comparison; an
			// IOException from either lookup returns false.
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
}
