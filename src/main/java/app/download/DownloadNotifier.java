/*
 * Posts and updates status-bar notifications for downloads, tracking each posted notification and
 * its download URL in static maps keyed by notification id. init must run first, because it sets
 * the NotificationManager and the shared RemoteViews the other methods use. showStartNotification
 * posts a custom-view notification, updateProgress rewrites that view's text and bar and re-posts
 * it, and showFinishedNotification posts a plain one that opens the installer for APKs.
 * cancelNotification clears entries by id and by URL.
 */
package app.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.tc.lib.entity.DownloadEntity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

public class DownloadNotifier {

	private static final String TAG="\u4066";
	private static DownloadNotifier instance;

	private static NotificationManager notificationManager;
	/**
	 * Notifications currently tracked, keyed by id; updateProgress only acts on ids stored here by
	 * showStartNotification.
	 */
	private static HashMap<Integer, Notification> notifications;
	/**
	 * Maps a download URL to the id its start notification was posted under, so cancelling by
	 * entity also clears a notification posted with a different id.
	 */
	private static HashMap<String,Integer> urlToId;
	/**
	 * One RemoteViews built in init and set as the content view of every start notification, so
	 * all of them share the same object.
	 */
	private static RemoteViews remoteViews;
	
	private static DecimalFormat rateFormat=new DecimalFormat("0.0");
	
	static {
		notifications=new HashMap<Integer, Notification>();
		urlToId=new HashMap<String, Integer>();
	}

	public static long showStartNotification(Context context, int id, DownloadEntity entity, String mainActivityName) {
		try {
			// Reposting an id first cancels and forgets the old notification and its URL entry, so
			// the maps stay in step with what is shown.
			if(notifications.containsKey(id)){
				notifications.remove(id);
				notificationManager.cancel(id);
				urlToId.remove(entity.Url);
			}
			int icon = ResourceLookup.drawableRes(context,"download_manager_white");
			String tickerText = context.getResources().getString(ResourceLookup.stringRes(context,"download_manager_start"));

			long when = System.currentTimeMillis();
			// The file name is set on the shared view before it is attached to the new
			// notification.
			remoteViews.setTextViewText(ResourceLookup.idRes(context,"fileName"), entity.FileName);
			// 点击通知栏消息时,打开主界面
			Class<?> cls = Class.forName(mainActivityName);
			// An unknown activity name makes Class.forName throw; the catch prints it and nothing
			// is posted.
			Intent intent = new Intent(context, cls);
			intent.putExtra("godownload", true);
			Notification notification;
			// On API 26 and above a notification must belong to a channel; the group and channel
			// ids are built from the package name, so both notification methods post to the same
			// silent, low-importance channel, and recreating a channel with an existing id is
			// allowed.
			if (Build.VERSION.SDK_INT >= 26) {
				final String groupId = context.getPackageName()+"group"+"download"; //这里去groupId
				String channelGroupName = "下载"; //通知渠道组名
				NotificationChannelGroup group = new NotificationChannelGroup(groupId, channelGroupName);
				notificationManager.createNotificationChannelGroup(group);

				String channelId = context.getPackageName()+"channel"+"download";  //应用包名+具体业务+唯一性标识
				String channelName = "下载提示"; //渠道名
				int importance = NotificationManager.IMPORTANCE_LOW;
				NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
				channel.enableVibration(false);
				channel.setVibrationPattern(new long[]{0});
				channel.setSound(null, null);
				String channelDescription = "下载提示";
				channel.setDescription(channelDescription);
				channel.setGroup(groupId);
				notificationManager.createNotificationChannel(channel);

				// 获取PendingIntent对象
				PendingIntent contentIntent1 = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

				// The content intent uses request code 0 with FLAG_UPDATE_CURRENT, so all
				// downloads share one PendingIntent whose extras are replaced by the latest.
				notification = new Notification.Builder(context, channelId)
						.setCustomContentView(remoteViews)
						.setContentIntent(contentIntent1)
						.setSmallIcon(icon)
						.setAutoCancel(true)
						.setChannelId(channelId)
						.build();
			} else {
				
				notification = new Notification(icon, tickerText, when);
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				
				// 获取PendingIntent对象
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);	
				
				notification.contentView = remoteViews;
				notification.contentIntent = contentIntent;	
			}
			// The maps are updated only after notify succeeds, so a failed post leaves no new
			// entry behind.
			notificationManager.notify(id, notification);
			notifications.put(id, notification);
			urlToId.put(entity.Url, id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Returns the current time whether or not posting succeeded.
		return System.currentTimeMillis();		
	}

	public static void showFinishedNotification(Context context, int id, DownloadEntity entity, String mainActivityName) {
		try {
			String path="";
			// A null custom directory means files sit under AppPaths.basePath plus appDir and the
			// host package name; otherwise the host download directory is used, and the file name
			// is appended to it.
			if (DownloadHolder.getInstance().getHost().getCustomDir() == null) {
				path = AppPaths.basePath + AppPaths.appDir + File.separator + DownloadHolder.getInstance().getHost().getPackageName() + File.separator;
			} else {
				path = DownloadHolder.getInstance().getHost().getDownloadDir();
			}
			Intent intent;
			// Only names ending in lowercase .apk open the installer; any other file reopens the
			// main activity.
			if(entity.FileName.endsWith(".apk")){
				intent = FileUtils.buildInstallIntent(context, new File(path+entity.FileName));
			}else{
				intent = new Intent(context, Class.forName(mainActivityName));
			}
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			if (Build.VERSION.SDK_INT >= 26) {
					final String groupId = context.getPackageName() + "group" + "download"; //这里去groupId
					String channelGroupName = "下载"; //通知渠道组名
					NotificationChannelGroup group = new NotificationChannelGroup(groupId, channelGroupName);
					notificationManager.createNotificationChannelGroup(group);

					String channelId = context.getPackageName() + "channel" + "download"; //应用包名+具体业务+唯一性标识
					String channelName = "下载提示"; //渠道名
					int importance = NotificationManager.IMPORTANCE_LOW;
					NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
					channel.enableVibration(false);
					channel.setVibrationPattern(new long[]{0});
					channel.setSound(null, null);
					String channelDescription = "下载提示";
					channel.setDescription(channelDescription);
					channel.setGroup(groupId);
					notificationManager.createNotificationChannel(channel);

					Notification notification = new Notification.Builder(context, channelId).setContentTitle(context.getResources().getString(ResourceLookup.stringRes(context, "download_manager_downloaded")))
							.setContentText(entity.FileName)
							.setSmallIcon(ResourceLookup.drawableRes(context, "icon"))
							.setAutoCancel(true)
							.setContentIntent(pendingIntent)
							.build();
					notificationManager.notify(id, notification);
			} else {
				Notification.Builder notifyBuild = new Notification.Builder(context);
				
				notifyBuild.setContentTitle(context.getResources().getString(ResourceLookup.stringRes(context,"download_manager_downloaded")));
				notifyBuild.setContentText(entity.FileName);
				notifyBuild.setSmallIcon(ResourceLookup.drawableRes(context,"icon"));
				notifyBuild.setContentIntent(pendingIntent);
				
				Notification notification=notifyBuild.getNotification();
	
				notificationManager.notify(id, notification);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dismissNotification(Context context, int id, DownloadEntity entity) {

	}
	/**
	 * Cancels the given id and also the id recorded for the entity's URL; cancelling an id that is
	 * not shown has no effect, and errors are only logged.
	 */
	public static void cancelNotification(Context context, int id, DownloadEntity entity) {
		try {
			notifications.remove(id);
			notificationManager.cancel(id);
			if(urlToId.containsKey(entity.Url)){
				int kid=urlToId.get(entity.Url);
				notifications.remove(kid);
				notificationManager.cancel(kid);
			}
		} catch (Exception e) {
			LogUtils.print(TAG, e.toString());
		}
	}

	public static long updateProgress(Context context, int id, DownloadEntity entity) {
		Notification notification = notifications.get(id);
		if (notification != null) {
			int progress = entity.downloadSize;
			int total = entity.totalSize;
			// Once progress reaches total, the view is left untouched but still re-posted.
			// Example: 512 of 2048 gives 512*100/2048 = 25.0, shown as "25.0%".
			if (progress < total) {
				RemoteViews views = notification.contentView;
				// Multiplying by 100f first makes the division float, so small ratios are not
				// truncated to 0.
				float rate = progress * 100f / total;
				String rateString = rateFormat.format(rate);
				views.setTextViewText(ResourceLookup.idRes(context, "fileName"), entity.FileName);
				views.setTextViewText(ResourceLookup.idRes(context, "rate"), rateString + "%");
				views.setProgressBar(ResourceLookup.idRes(context, "progress"), entity.totalSize, entity.downloadSize, false);
			}
			// invoke the update method
			notificationManager.notify(id, notification);
		}
		// Returns the time of the call even when the id is not tracked.
		return System.currentTimeMillis();
	}
	
	public static DownloadNotifier getInstance() {
		if (instance == null) {
			instance = new DownloadNotifier();
		}
		return instance;
	}
	
	/**
	 * Must be called before any show, update or cancel method; the layout is looked up by name, so
	 * a missing layout yields id 0.
	 */
	public void init(Context context) {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		remoteViews = new RemoteViews(context.getPackageName(),
				ResourceLookup.layoutRes(context,"download_notification_layout"));
	}
	
	public void cancelAll() {
		notificationManager.cancelAll();
	}

}
