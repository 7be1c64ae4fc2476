/*
 * Drives an in-app update: a notice dialog offers to download or quit, and the download dialog
 * starts a worker thread that fetches the file into the public Downloads folder. The worker
 * reports to mHandler, which shows progress and finally opens the file with the package-archive
 * MIME type. Downloads resume: when the version saved in the "apkupdate" preferences matches the
 * requested one, the worker continues from the local file's length with an HTTP Range request. The
 * worker and the handler share downloadedSize, totalSize and progress as plain fields. mHandler
 * binds to the constructing thread's Looper, so its updates run on that thread.
 */
package lorvozo.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class UpdateManager {
	private String apkUrl = "";// 下载连接地址

	private static final int DOWN_UPDATE = 1000;// 更新中
	private static final int DOWN_FAIL = 1001;// 下载失败
	private static final int DOWN_OVER = 1002;// 下载完成

	/**
	 * Public Downloads directory with a trailing slash, so saveFileName can be built by plain
	 * concatenation.
	 */
	private static final String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";// 保存apk的文件夹

	/**
	 * One fixed file is reused across runs, which is what lets a partial download be resumed.
	 */
	private static final String saveFileName = savePath + "sj.t";// apk保存到SD卡的完整路径

	private Dialog noticeDialog;// 提示有软件更新的对话框
	private Dialog downloadDialog;// 下载对话框

	private ProgressBar mProgress;// 进度条
	private TextView mProgressText = null; // 进度文本
	private long downloadedSize = 0; // 用户已经下载的文件的长度
	/**
	 * Set from the server's content length by the worker; the handler reads it to show the total
	 * in megabytes.
	 */
	private int totalSize = 1; // 需要下载的文件的总长度

	private Thread downLoadThread; // 下载线程

	/**
	 * Polled by the download loop after each read, and reset to false in downloadApk before each
	 * new thread starts.
	 */
	private boolean interceptFlag = false;// 用户取消下载

	private int progress;// 进度值

	private Activity mContext;// 上下文
	private String version;

	public UpdateManager(Activity context) {
		this.mContext = context;
	}

	/**
	 * Nothing is fetched here; the download begins only when the user taps the positive button of
	 * the notice dialog.
	 */
	public void StartDownload(String url,String notice,String ver) {
		this.apkUrl = url;
		showNoticeDialog(notice);

		// Assigned after the dialog is shown, but version is read only by the worker, which starts
		// after a button tap.
		this.version = ver;
	}

	/**
	 * 显示软件更新对话框
	 */
	private void showNoticeDialog(String notice) {
		// 构造对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		builder.setTitle("更新客户端");
		builder.setMessage(notice);
		// With no cancel, the user must pick download or quit; the back key cannot dismiss the
		// dialog.
		builder.setCancelable(false);
		// 更新
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 退出
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		});
		noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * 显示软件下载对话框
	 */
	private void showDownloadDialog() {
		// 构造软件下载对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("下载中");
		builder.setCancelable(false);

		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Resources are looked up by name at run time, so the app must ship a "progressbar" layout
		// holding views "progress" and "progressText".
		int layout_progress = mContext.getResources().getIdentifier(
				"progressbar", "layout", mContext.getPackageName());

		View v = inflater.inflate(layout_progress, null);

		int id_progress = mContext.getResources().getIdentifier("progress",
				"id", mContext.getPackageName());
		mProgress = (ProgressBar) v.findViewById(id_progress);

		int id_progressText = mContext.getResources().getIdentifier(
				"progressText", "id", mContext.getPackageName());
		mProgressText = (TextView) v.findViewById(id_progressText);

		builder.setView(v);
		// 取消更新
		builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 设置取消状态
				interceptFlag = true;
				// 退出
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();
		// 下载文件
		downloadApk();
	}

	/**
	 * 下载apk文件
	 */
	private void downloadApk() {
		// 启动新线程下载软件
		interceptFlag = false;
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	/**
	 * 处理下载进度和下载完成消息
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				// 更新文本
				mProgress.setProgress(progress);
				if (mProgressText != null) {
					// Bytes are shown as megabytes with two decimals, e.g. 1572864 / 1048576 gives
					// "1.50".
					String downloadedSizeStr = String.format("%.2f",
							(double) downloadedSize / (1024 * 1024));
					String totalSizeStr = String.format("%.2f",
							(double) totalSize / (1024 * 1024));
					mProgressText.setText("  " + downloadedSizeStr + " Mb/ "
							+ totalSizeStr + " Mb");
				}
				break;
			case DOWN_OVER:
				// The download dialog is left open while the installer is launched.
				installApk();
				break;
			case DOWN_FAIL:
				// Failure reopens the notice dialog, so the user can retry through its download
				// button or quit.
				downloadDialog.dismiss();
				showNoticeDialog("下载失败");
				break;
			default:
				break;
			}
		};
	};

	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// mkdir creates only the last directory level.
				File file = new File(savePath);
				if (!file.exists()) {
					// 按照指定的路径创建文件夹
					file.mkdir();
				}

				long fileSize = 0; // 需要下载的文件的总长度
				long nowDownSize = 0;// 当前文件下载的进度
				boolean needDelete = false;// 是否需要删除本地文件（本地的apk版本与当前的apk版本不一致或本地文件异常，则删除文件重新下载）
				int bufferSize = 1024 * 10;
				// 最终目的保存在本地的apk
				File ApkFile = new File(saveFileName);

				final SharedPreferences sp = mContext.getSharedPreferences(
						"apkupdate", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();

				// With nothing saved, the default "n" fails the match below, so a first run takes
				// the delete-and-restart path.
				String apkVersion = sp.getString("apkVersion", "n");
				TLog.i("saved apkVersion: " + apkVersion);

				if (apkVersion.equals(version)) {
					// A matching version resumes from the local file's length, which is 0 if the
					// file is absent.
					nowDownSize = ApkFile.length();

				} else {
					needDelete = true;
				}

				URL url = new URL(apkUrl);
				HttpURLConnection httpConnection;
				// This first connection is only used to read the total size and is closed before
				// the real transfer.
				httpConnection = (HttpURLConnection) url.openConnection();
				httpConnection.setConnectTimeout(5000);
				httpConnection.setRequestMethod("GET");
				httpConnection.connect();
				fileSize = httpConnection.getContentLength();

				totalSize = (int) fileSize;
				TLog.i("totalSize: " + fileSize + "   prefWrittenSize: "
						+ nowDownSize);
				// A local file longer than the server's copy cannot be a valid prefix, so it is
				// discarded.
				if (nowDownSize > fileSize) // 如果本地文件有问题
				{
					needDelete = true;
				}

				if (needDelete) // 需要删除本地文件
				{
					nowDownSize = 0;
					if (ApkFile.exists()) {
						ApkFile.delete();
					}
					ApkFile.createNewFile();// 创建新的文件

				}

				httpConnection.disconnect();

				// A local file that is exactly fileSize long skips the transfer and goes straight
				// to install.
				if (nowDownSize < fileSize) // 需要下载，才进入下载循环
				{
					// The version is saved before any bytes are written, so an interrupted
					// download resumes on the next run.
					editor.putString("apkVersion", version);
					editor.commit();

					httpConnection = (HttpURLConnection) url.openConnection();
					httpConnection.setConnectTimeout(5000);
					httpConnection.setRequestMethod("GET");
					// 断点续传，从已下载的位置开始
					httpConnection.setRequestProperty("Range", "bytes="
							+ nowDownSize + "-" + fileSize);
					// 获取响应内容
					InputStream inputStream = httpConnection.getInputStream();
					Map<String, List<String>> map = httpConnection
							.getHeaderFields();
					for (Map.Entry<String, List<String>> entry : map.entrySet()) {
						TLog.i("Key : " + entry.getKey() + " ,Value : "
								+ entry.getValue());
					}

					RandomAccessFile saveFile = new RandomAccessFile(
							saveFileName, "rwd");

					// Seeking to the existing length makes the new bytes extend the partial file.
					saveFile.seek(nowDownSize);
					byte[] buf = new byte[bufferSize];
					byte[] memorybuf = null;
					// Each read adds at most 10 KB and the buffer is flushed once it reaches 700
					// KB, so readCount stays below 710 KB, inside this 768 KB buffer.
					int memorySize = 768 * 1024;
					memorybuf = new byte[memorySize];
					int numread = 0;
					int readCount = 0;
					long start = nowDownSize;
					TLog.i("  start: " + start);
					do {
						numread = inputStream.read(buf);
						if (numread > 0) {
							System.arraycopy(buf, 0, memorybuf, readCount,
									numread);

							readCount += numread;
							TLog.i("readCount: " + readCount);
							// 缓存达到700KB时写入文件
							if (readCount >= 700 * 1024) {
								nowDownSize += readCount;
								try {
									saveFile.write(memorybuf, 0, readCount);
									readCount = 0;
								} catch (IOException e) {
									// Resets state and rethrows so the outer catch sends
									// DOWN_FAIL.
									nowDownSize = 0;
									interceptFlag = true;
									throw e;
								}
							}
						}

						// 获取当前下载量
						downloadedSize = nowDownSize + readCount;
						progress = (int) (((float) downloadedSize / totalSize) * 100);
						// 更新进度

						mHandler.sendEmptyMessage(DOWN_UPDATE);

						// 下载完成
						if (numread <= 0) {
							TLog.i("update step 10");
							saveFile.write(memorybuf, 0, readCount);
							saveFile.close();
							mHandler.sendEmptyMessage(DOWN_OVER);
							break;
						}
						// 取消下载或写入失败时停止
					} while (!interceptFlag);
					saveFile.close();
				} else {
					mHandler.sendEmptyMessage(DOWN_OVER);
				}
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_FAIL);
			}
		}
	};

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		File apkfile = new File(saveFileName);
		if (!apkfile.exists()) {
			// Without the downloaded file, installation is skipped silently.
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
	}

}
