/*
 * On each broadcast, builds a notification that opens MainActivity when tapped and clears itself
 * once tapped. It is given the default notification sound and posted with id 1.
 */
package app.game;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import com.unroll.MainActivity;
import com.unroll.R;

public class RollNotificationReceiver extends BroadcastReceiver {
	NotificationManager notificationManager;
	@Override
	public void onReceive(Context context, Intent intent) {
		
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
		NotificationSupport.Builder builder  = new NotificationSupport.Builder(context);
		builder.setAutoCancel(true);
		builder.setTitle("Roll It");
		builder.setSmallIcon(R.drawable.dialog_icon);
		builder.setText("Unroll your brain with Roll It.");
		
		Notification n = builder.build();
		// These fields are set on the built Notification, after the builder has run.
		n.icon = R.drawable.icon;
		n.contentIntent = contentIntent;
		n.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		
		 // A fixed id of 1 means each new post replaces the one this receiver posted before.
		 notificationManager.notify(1 , n);
	}


}
