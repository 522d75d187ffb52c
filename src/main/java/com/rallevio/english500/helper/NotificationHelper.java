/*
 * Posts, replaces or removes the app's single notification. Every post uses the same id, so a new
 * text replaces the old one, and removeNotification clears whichever one is shown. On Android 8.0
 * and later the low-importance channel is created before each post, which the system treats as a
 * no-op once the channel exists.
 */
package com.rallevio.english500.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.rallevio.english500.R;

/**
 * The app's one notification.
 */
public class NotificationHelper {

	private static final int NOTIFICATION_ID = 1;
	private static final String CHANNEL_ID = "english";

	public static void buildNotification(Context context, Class<?> cls, String text, boolean ongoing) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getText(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
		}
		// A tap brings back the running screen of that class rather than a new, empty one.
		Intent intent = new Intent(context, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT makes a later post reuse the same pending intent
		// and refresh its extras. FLAG_IMMUTABLE stops whoever sends it from filling in its
		// intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getText(R.string.app_name))
				.setContentText(text)
				.setContentIntent(pendingIntent)
				.setOngoing(ongoing)
				.build());
	}

	public static void removeNotification(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(NOTIFICATION_ID);
	}
}
