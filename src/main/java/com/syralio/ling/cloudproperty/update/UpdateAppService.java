/*
 * Service that stops itself as soon as it is started, without doing any work; start is the only
 * entry point shown.
 */
package com.syralio.ling.cloudproperty.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the app-update service: the update host is not to be had, so the service starts,
 * checks nothing and ends.
 */
public class UpdateAppService extends Service {

	public static void start(Context context) {
		context.startService(new Intent(context, UpdateAppService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf();
		// START_NOT_STICKY keeps the system from restarting it after it has been killed.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means no client can bind to it.
		return null;
	}
}
