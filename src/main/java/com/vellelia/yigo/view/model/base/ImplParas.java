package com.vellelia.yigo.view.model.base;

import com.vellelia.yes.view.uistruct.FormDependency;

/**
 * What a form's implementation keeps besides its model: the dependency trees of its formulas,
 * whether it stands alone (not inside a grid), whether it is about to be shown, and the proxy of
 * the host's ui status.
 */
public class ImplParas {

	/**
	 * Made once and never replaced (there is no setter), so callers share this instance.
	 */
	private FormDependency formDependency = new FormDependency();

	/**
	 * True until a caller marks the form as placed inside a grid.
	 */
	private boolean standalone = true;

	private boolean willShow = false;

	/**
	 * Kept as Object; callers cast it back to what they set.
	 */
	private Object hostUIStatusProxy = null;

	public FormDependency getFormDependency() {
		return formDependency;
	}

	public boolean isStandalone() {
		return standalone;
	}

	public void setStandalone(boolean standalone) {
		this.standalone = standalone;
	}

	public boolean willShow() {
		return willShow;
	}

	public void setWillShow(boolean willShow) {
		this.willShow = willShow;
	}

	public Object getHostUIStatusProxy() {
		return hostUIStatusProxy;
	}

	public void setHostUIStatusProxy(Object hostUIStatusProxy) {
		this.hostUIStatusProxy = hostUIStatusProxy;
	}
}
