/*
 * Helpers for the app's notifications. cancelAll clears a block of notification ids, and notify
 * plays the default notification sound.
 */
package com.syrarel.chankelibrary.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

public class NotificationUtils {
    /** Notification kinds posted by ChatReceiver at baseId + kind (0 chat .. 3 re-login). */
    private static final int KIND_COUNT = 4;

    public static void cancelAll(Context context, int baseId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the ids baseId to baseId+3. For example, baseId 100 clears 100, 101, 102 and
        // 103.
        for (int kind = 0; kind < KIND_COUNT; kind++) {
            nm.cancel(baseId + kind);
        }
    }

    /** Plays the notification sound. */
    public static void notify(Context context) {
        Ringtone ringtone = RingtoneManager.getRingtone(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // getRingtone can return null when no notification sound can be resolved. In that case the
        // method plays nothing.
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
