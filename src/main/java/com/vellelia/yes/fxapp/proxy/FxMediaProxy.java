/*
 * Plays an audio URI through JavaFX and returns null at once. A static set holds each player until
 * playback ends or fails, then the player is removed and disposed.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IMediaProxy;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;

public class FxMediaProxy implements IMediaProxy {

	/**
	 * Holding each player in this set keeps it reachable while it plays.
	 */
	private static final Set<MediaPlayer> players = ConcurrentHashMap.newKeySet();

	@Override
	public Object playAudio(IForm form, Object options) {
		// options must be a String holding the media URI, or the cast fails.
		String uri = (String) options;
		Media media = new Media(uri);
		MediaPlayer player = new MediaPlayer(media);
		players.add(player);
		Runnable release = () -> {
			players.remove(player);
			player.dispose();
		};
		player.setOnEndOfMedia(release);
		player.setOnError(release);
		player.play();
		return null;
	}

}
