/*
 * A notification listener service that adds nothing to what it inherits.
 */
package com.vallatia.lyricon.app.live;

import android.service.notification.NotificationListenerService;

public final class AxisNotifListener extends NotificationListenerService {
    public static final int $stable = 8;
}
