/*
 * Helpers for downloaded files. openFile chooses an action from the lowercase file suffix, using
 * string-array resources looked up by name, and either starts the package installer or sends a
 * local broadcast carrying the file's name, path and type. copyDirectory copies a directory tree
 * recursively.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tormetra.publiccode.util.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;

public class FileUtils {
	private static String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
	static DecimalFormat sizeFormat = new DecimalFormat("#.00");
	static int KB = 1024;
	static int MB = 1024*1024;
	/**
	 * 1024 cubed is 1073741824, which still fits in an int.
	 */
	static int GB = 1024*1024*1024;
	
	private static LocalBroadcastManager broadcastManager = null;
	
	/**
	 * Returns true on the first suffix that matches and false when none does, including for an
	 * empty array; e.g. "a.apk" against {".txt", ".apk"} matches at index 1.
	 */
	private static boolean endsWithAny(String name, String[] suffixes) {
		int i = suffixes.length;
		for (int j = 0;; j++) {
			if (j >= i)
				return false;
			if (name.endsWith(suffixes[j]))
				break;
		}
		return true;
	}

	public static Intent buildInstallIntent(Context context, File file) {
		Intent intent = new Intent();
		// Needed because the context may not be an Activity, and starting an activity from any
		// other context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		return IntentHelper.buildFileIntent(context, intent, "application/vnd.android.package-archive", file, false);
	}

	public static boolean openFile(Context context, File file, String paramString1, String paramString2)
	{
		if (!file.exists())
			return false;
		// Lowercased before matching, so the suffix arrays match only if their entries are
		// lowercase.
		String fileName = file.getName().toLowerCase();
		// Checked in order APK, text, archive, and the first matching array wins; the method
		// returns false only when the file does not exist.
		if (endsWithAny(fileName, context.getResources().getStringArray(ResourceLookup.arrayRes(context, "fileEndingApk"))))
		{
			DeviceInfo.startActivitySafely(context,buildInstallIntent(context, file));
		} else if (endsWithAny(fileName, context.getResources().getStringArray(ResourceLookup.arrayRes(context, "fileEndingText")))) {
			// 如果是文本文件，发送广播那边活动处理。
			Intent intent = new Intent("MY_NEW_LIFEFORM");
			// Receivers registered with LocalBroadcastManager for this action read filename,
			// filepath and filetype; type 1 covers text and unmatched files, type 2 archives.
			intent.putExtra("filename", file.getName());
			intent.putExtra("filepath", file.getPath());
			intent.putExtra("filetype", 1);
			broadcastManager = LocalBroadcastManager.getInstance(context);
			//广播由LocalBroadcastManager局部发送
			broadcastManager.sendBroadcast(intent);
		}else if (endsWithAny(fileName, context.getResources().getStringArray(ResourceLookup.arrayRes(context, "ZipOrRaRPackage")))){
			//如果是Zip或者Rar压缩包，以类型2发送广播
			Intent intent = new Intent("MY_NEW_LIFEFORM");
			intent.putExtra("filename", file.getName());
			intent.putExtra("filepath", file.getPath());
			intent.putExtra("filetype", 2);
			broadcastManager = LocalBroadcastManager.getInstance(context);
			//广播由LocalBroadcastManager局部发送
			broadcastManager.sendBroadcast(intent);
		} else{
				//其他类型与文本文件一样以类型1发送广播
				Intent intent = new Intent("MY_NEW_LIFEFORM");
				intent.putExtra("filename", file.getName());
				intent.putExtra("filepath", file.getPath());
				intent.putExtra("filetype", 1);
				broadcastManager = LocalBroadcastManager.getInstance(context);
				//广播由LocalBroadcastManager局部发送
			    broadcastManager.sendBroadcast(intent);
		 }
		return true;
	}
	
	public static void copyDirectory(String sourceDir, String targetDir)   
	{   
	  try 
	  {   
	    (new File(targetDir)).mkdirs(); //如果文件夹不存在 则建立新文件夹   
	    // list() returns null when sourceDir is not a readable directory; the resulting exception
	    // is caught and printed, and any error also stops the remaining entries.
	    String[] names = (new File(sourceDir)).list();   
	    for (int i = 0; i < names.length; i++) 
	    {   
	      File file;
	      if (sourceDir.endsWith(File.separator))
	      {
	        file = new File(sourceDir + names[i]);
	      }
	      else
	      {
	        file = new File(sourceDir + File.separator + names[i]);
	      }
	      if (file.isFile()) 
	      {   
	        // try-with-resources closes both streams even if a read or write fails; an existing
	        // target file is overwritten.
	        try (FileInputStream input = new FileInputStream(file);   
	             FileOutputStream output = new FileOutputStream(targetDir + "/" + file.getName()))   
	        {   
	        byte[] b = new byte[1024 * 5];   
	        int len;   
	        while ((len = input.read(b)) != -1) 
	        {   
	          output.write(b, 0, len);   
	        }   
	        output.flush();   
	        }   
	      }   
	      if (file.isDirectory()) 
	      {   
	        // The recursive call builds child paths with "/" and creates each target subdirectory
	        // through the mkdirs call at its start.
	        copyDirectory(sourceDir + "/" + names[i], targetDir + "/"   
	            + names[i]);   
	      }   
	    }   
	  } 
	  catch (Exception e) 
	  {   
	    e.printStackTrace();   
	  }   
	} 
}
