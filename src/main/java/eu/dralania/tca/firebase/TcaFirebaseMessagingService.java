/*
 * Receives Firebase Cloud Messaging pushes and turns each one that carries a notification payload
 * into a system notification that opens MainActivity. onMessageReceived logs the sender, takes the
 * notification body and hands it to sendNotification. sendNotification builds the tap intent,
 * makes sure the channel exists on Android 8 and later, and posts the notification under a fixed
 * ID.
 */
package eu.dralania.tca.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import com.garrolix.utility.Logcat;
import eu.dralania.tca.R;
import eu.dralania.tca.dashboard.activity.MainActivity;

public class TcaFirebaseMessagingService extends FirebaseMessagingService {
  private static final String TAG = "MyFirebaseMsgService";

  @Override
  public void onMessageReceived(RemoteMessage message) {
    // This method is called when message has arrived
    Logcat.d("From: " + message.getFrom());
    // Data-only messages have no notification part, so they are only logged and show nothing.
    if (message.getNotification() != null) {
      String body = message.getNotification().getBody();
      Logcat.d("Message Notification Body: " + body);
      sendNotification(body);
    }
  }

  /**
   * Create and show a simple notification containing the received FCM message.
   *
   * @param messageBody FCM message body received.
   */
  private void sendNotification(String messageBody) {
    Intent intent = new Intent(this, MainActivity.class);
    // If MainActivity is already in the task, the activities above it are finished, so a tap
    // returns to it instead of stacking a new screen over them.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // FLAG_ONE_SHOT lets this pending intent fire only once.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                                                            PendingIntent.FLAG_ONE_SHOT);

    String channelId = getString(R.string.default_notification_channel_id);
    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    NotificationCompat.Builder notificationBuilder =
      new NotificationCompat.Builder(this, channelId)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setContentTitle(getResources().getString(R.string.app_name))
        .setContentText(messageBody)
        .setAutoCancel(true)
        .setSound(defaultSoundUri)
        .setContentIntent(pendingIntent);

    NotificationManager notificationManager =
      (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    // Since Android 8 a notification shows only in a channel that exists.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Creating a channel that already exists with the same values does nothing, so this can run
      // before every notification.
      notificationManager.createNotificationChannel(new NotificationChannel(channelId,
        getString(R.string.default_notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
    }

    // Because the ID is always 0, each new message replaces the notification still on screen
    // instead of adding another.
    notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
  }
}
