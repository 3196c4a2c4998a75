/*
 * Receives PackageInstaller status broadcasts and passes the status, the session id and any
 * confirmation intent on to StoreInstaller.onStatus.
 */
package com.vallatia.lyricon.app.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

/**
 * 安装器状态回报：从 intent 取出状态、会话 id 与待用户确认的 intent，交给 StoreInstaller。
 */
public final class StoreInstallReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    context.getClass();
    intent.getClass();
    // A missing status reads as STATUS_FAILURE, and a missing session id reads as -1.
    int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
    int sessionId = intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, -1);
    Intent extra = null;
    // Only the pending-user-action status carries an intent to forward; every other status sends
    // null.
    if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
      extra = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }
    StoreInstaller.INSTANCE.onStatus(context, sessionId, status, extra);
  }
}
