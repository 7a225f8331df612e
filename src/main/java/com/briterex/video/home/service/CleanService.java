/*
 * Deletes the video cache directory on the service's background worker thread and creates it
 * again, so the path exists but is empty afterwards. The intent is ignored, and each queued start
 * repeats the same deletion.
 */
package com.briterex.video.home.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.briterex.video.annotation.CacheDirs;

import java.io.File;

public class CleanService extends IntentService {

	private static final String serviceName = CleanService.class.getSimpleName();

	public static void start(Context context) {
		context.startService(new Intent(context, CleanService.class));
	}

	public CleanService() {
		super(serviceName);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		File file = new File(CacheDirs.getVideoPath());
		CacheDirs.deleteRecursively(file);
		if (file != null && !file.exists()) {
			file.mkdirs();
		}
	}

}
