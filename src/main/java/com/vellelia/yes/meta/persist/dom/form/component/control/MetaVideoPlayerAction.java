package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaVideoPlayerPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaVideoPlayer;

/**
 * Reads and writes a MetaVideoPlayer: the common component attributes, then its properties on the same element.
 */
public class MetaVideoPlayerAction extends MetaComponentAction<MetaVideoPlayer> {

	public MetaVideoPlayerAction() {
		// Set in the constructor so the properties action is in place before any load or save of a
		// video player.
		this.propertiesAction = new MetaVideoPlayerPropertiesAction();
	}
}
