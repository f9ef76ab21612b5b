/*
 * Forwards push messages to the workbench on the main thread.
 */
package com.syralio.ling.cloudproperty.workbench;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONObject;

/** The workbench's handler: a message carrying a push JSON opens its order's detail screen. */
public class MessageHandler extends Handler {

	private final WorkBenchActivity activity;

	public MessageHandler(WorkBenchActivity activity) {
		// Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends
		// the message.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other obj, null included, is dropped.
		if (msg.obj instanceof JSONObject) {
			activity.handlePushMessage((JSONObject) msg.obj);
		}
	}
}
