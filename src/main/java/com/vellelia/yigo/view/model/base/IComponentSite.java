package com.vellelia.yigo.view.model.base;

import com.vellelia.yigo.tools.ve.VE;

/**
 * Where components stand (a form): gives them the environment of the view.
 */
public interface IComponentSite {
	/**
	 * The view environment that the components of this site share.
	 */
	public VE getVE();
}
