/*
 * Factory contract for form rights proxies: a default one, a form-own one, a BPM one, and a list
 * of extra proxies per form key.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yigo.mid.rights.IFormRightsProxy;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

public interface IFormRightsProxyFactory {
	public IFormRightsProxy newDefaultProxy(VE VE) throws Throwable;
	public IFormRightsProxy newFormOwnProxy() throws Throwable;
	public IFormRightsProxy newBPMProxy(VE VE) throws Throwable;
	public List<IFormRightsProxy> newExtProxy(VE VE, String formKey) throws Throwable;
}
