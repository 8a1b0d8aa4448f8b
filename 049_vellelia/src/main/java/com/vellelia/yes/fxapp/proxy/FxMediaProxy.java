/*
 * Plays an audio clip through JavaFX: the argument is cast to a String URI, wrapped in a Media and
 * played by a new MediaPlayer, and the method returns null.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IMediaProxy;

import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;

/**
 * 播放音频
 */
public class FxMediaProxy implements IMediaProxy {

	public Object playAudio(IForm form, Object obj) {
		Object result = null;
		String audioFile = (String)obj;
		Media media = new Media(audioFile);
		MediaPlayer mObj = new MediaPlayer(media);
		mObj.play();
		return result;
	}

}
