/*
 * Binds MetaVideoPlayer to the shared handling of MetaComponentExtAction. Its single addition is a
 * constructor that puts a video-player properties action into the inherited propertiesAction
 * field.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaVideoPlayerExtPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaVideoPlayer;

public class MetaVideoPlayerExtAction extends MetaComponentExtAction<MetaVideoPlayer> {

	public MetaVideoPlayerExtAction() {
		this.propertiesAction = new MetaVideoPlayerExtPropertiesAction();
	}

}
