/*
 * Asks the user to confirm downloading an app whose name and APK URL come from WoApplication. On
 * confirmation it queues the URL with the system DownloadManager and shows a toast saying the
 * download has started. The name is read once, when the dialog is built; the URL is read only when
 * the download button is pressed.
 */
package com.belvodor.gdh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

/**
 * 下载推荐应用：确认后交给系统的DownloadManager下载。
 */
public class DownloadHelper {
	private Activity activity;

	public DownloadHelper(Activity activity) {
		this.activity = activity;
	}

	public void showConfirm() {
		// Declared final so both the dialog message and the click listener use this one value.
		final String name = WoApplication.getInstance().getYeseName();
		new AlertDialog.Builder(activity).setTitle("温馨提示")
				.setMessage("是否下载" + name + "？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						download(name, WoApplication.getInstance().getYeseApkUrl());
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	private void download(String name, String url) {
		DownloadManager dm = (DownloadManager) activity
				.getSystemService(Context.DOWNLOAD_SERVICE);
		// The request's title is the app name, which the system shows for the download.
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(name);
		// enqueue hands the transfer to the system service and returns at once, so the toast
		// appears before any bytes arrive.
		dm.enqueue(request);
		Toast.makeText(activity, "开始下载" + name, Toast.LENGTH_SHORT).show();
	}
}
