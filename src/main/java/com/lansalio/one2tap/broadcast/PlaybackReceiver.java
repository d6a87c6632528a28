/*
 * Maps three broadcast actions to calls on the PlaybackControls given at construction: the play
 * action toggles between play and pause, and next and previous step through items. Other actions
 * do nothing.
 */
package com.lansalio.one2tap.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lansalio.one2tap.One2TapApplication;

public class PlaybackReceiver extends BroadcastReceiver {
	/**
	 * The action strings are prefixed with the app's package name and built when the class loads,
	 * so One2TapApplication.getInstance() must already return the application by then.
	 */
	public static final String ACTION_PLAY_ARTICLE = One2TapApplication.getInstance().getPackageName() + ".ACTION_PLAY_ARTICLE";
	public static final String ACTION_NEXT_ARTICLE = One2TapApplication.getInstance().getPackageName() + ".ACTION_NEXT_ARTICLE";
	public static final String ACTION_PREVIOUS_ARTICLE = One2TapApplication.getInstance().getPackageName() + ".ACTION_PREVIOUS_ARTICLE";
	
	private PlaybackControls controls;
	
	public PlaybackReceiver(PlaybackControls controls) {
		this.controls = controls;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals(ACTION_PLAY_ARTICLE)) {
			if (controls.isPlaying()) {
				controls.pause();
			} else {
				controls.play();
			}
		} else if(action.equals(ACTION_NEXT_ARTICLE)) {
			controls.next();
		} else if(action.equals(ACTION_PREVIOUS_ARTICLE)) {
			controls.previous();
		}
	}

}
