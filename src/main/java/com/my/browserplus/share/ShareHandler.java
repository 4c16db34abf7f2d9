/*
 * Routes integer message codes onto the main thread and turns each one into a controller callback,
 * a toast or an APK install. One instance is kept for the whole process: the first init call
 * creates it, and later calls replace only the controller, keeping the first context and handler.
 * getInstance returns null until init has run.
 */
package com.my.browserplus.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.my.browserplus.R;
import com.my.browserplus.core.controller.BrowserController;
import com.my.browserplus.entity.FileEntity;
import com.my.browserplus.utils.AppConfig;
import com.my.browserplus.utils.ConfigPrefs;
import com.my.browserplus.utils.installer.ApkInstaller;

public class ShareHandler {
	private BrowserController controller;
	private Context context;
	private Handler handler;
	
	public static ShareHandler getInstance() {
		return instance;
	}
	
	public static void init(BrowserController controller, Context context) {
		if (instance == null) {
			instance = new ShareHandler(controller, context);
		} else {
			instance.controller = controller;
		}
	}

	private ShareHandler(BrowserController controller, Context context) {
		this.controller = controller;
		this.context = context;
		
		// Bound to the context's main looper, so messages sent from any thread are handled on the
		// main thread.
		handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// the controller is read from the field, since init() may replace it
				switch (msg.what) {
					case 2131427337:
						ShareHandler.this.controller.onFileExist();
						break;
					case 2131427338:
						ConfigPrefs.setShowImgNotice(context, true);
						// This code expects msg.obj to hold a FileEntity. The install path is
						// downloadPath followed directly by the file name, so "/dl/" and "a.apk"
						// give "/dl/a.apk".
						FileEntity fileEntity = (FileEntity) msg.obj;
						Toast.makeText(context, context.getString(R.string.download_install_tip), Toast.LENGTH_SHORT).show();
						ApkInstaller.install(context, AppConfig.downloadPath+fileEntity.getFileName());
						ShareHandler.this.controller.getToolbar().setDownloadTip(1);
						break;
					case 2131427336:
						Toast.makeText(context, context.getString(R.string.download_added_tip), Toast.LENGTH_SHORT).show();
						break;
					case 2131427342:
						ShareHandler.this.controller.onLoginSuccess();
						break;
					case 2131427344:
						ShareHandler.this.controller.onGetSpSuccess();
						break;
					case 2131427343:
						ShareHandler.this.controller.onGetSpFailure();
						break;
					// Codes not listed above are dropped.
					default:break;
				}
			}
			
		};
	}
	
	public void sendEmpty(int code) {
		handler.sendEmptyMessage(code);
	}
	
	public void sendMessage(Message message) {
		handler.sendMessage(message);
	}
	
	/**
	 * Per Handler, the delay is in milliseconds.
	 */
	public void sendEmptyDelayed(int code, long delay) {
		handler.sendEmptyMessageDelayed(code, delay);
	}
	
	private static ShareHandler instance;
}
