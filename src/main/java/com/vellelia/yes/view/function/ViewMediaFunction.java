/*
 * Registers a single script function, PlayAudio, backed by a new PlayAudioFunction built with this
 * cluster.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class ViewMediaFunction extends BaseFunImplCluster {

	@Override
	public Object[][] getImplTable() {
		Object[][] objArray = new Object[][] { 
				{ "PlayAudio", new PlayAudioFunction(this) }
		};
		return objArray;
	}

}
