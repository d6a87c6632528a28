/*
 * Playback commands, state queries and current-item info; PlaybackReceiver calls the commands and
 * isPlaying to act on broadcast intents.
 */
package com.lansalio.one2tap.broadcast;

public interface PlaybackControls {
	/** Commands **/
	public void play();
	public void pause();
	public void next();
	public void previous();
	/** Settings **/
	public boolean isPlaying();
	public boolean hasNext();
	public boolean hasPrevious();
	/** Info **/
	public String getCurrentSectionSource();
	public String getCurrentTitle();
}
