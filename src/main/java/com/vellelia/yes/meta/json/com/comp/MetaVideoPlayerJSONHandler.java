/*
 * Fits the base component JSON handler to the video player by supplying a new empty player and the
 * properties handler specific to it.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaVideoPlayerPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaVideoPlayer;

public class MetaVideoPlayerJSONHandler extends
		BaseComponentJSONHandler<MetaVideoPlayer> {
	/**
	 * The inherited propertiesJSONHandler field receives the video-player handler during
	 * construction.
	 */
	public MetaVideoPlayerJSONHandler() {
		this.propertiesJSONHandler = new MetaVideoPlayerPropertiesJSONHandler();
	}

	@Override
	public MetaVideoPlayer newInstance() {
		return new MetaVideoPlayer();
	}
}
