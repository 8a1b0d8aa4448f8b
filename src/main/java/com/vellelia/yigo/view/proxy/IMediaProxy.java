package com.vellelia.yigo.view.proxy;

import com.vellelia.yigo.view.model.IForm;

/**
 * Plays and records media on the client.
 */
public interface IMediaProxy {
	/**
	 * The options and the result are plain Objects, unchecked at compile time.
	 */
	public Object playAudio(IForm form, Object options);
}
