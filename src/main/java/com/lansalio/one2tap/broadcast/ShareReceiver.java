/*
 * Receives the broadcast sent after the user picks a target in a share chooser, and forwards the
 * shared article's details and the chosen app's package name to AnalyticsTracker.trackShare.
 */
package com.lansalio.one2tap.broadcast;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lansalio.one2tap.analytics.AnalyticsTracker;

public class ShareReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ComponentName chosenComponent = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
		// the tracker reports a missing app name as "unknown"
		String component = chosenComponent == null ? null : chosenComponent.getPackageName();
		// These extra keys must match the ones the sender put in the intent; a missing key reads
		// as null.
		String url = intent.getStringExtra("url");
		String title = intent.getStringExtra("title");
		String articleId = intent.getStringExtra("article_id");
		String sectionSource = intent.getStringExtra("section_source");
		AnalyticsTracker.getInstance().trackShare(url, title, articleId, sectionSource, component);
	}

}
