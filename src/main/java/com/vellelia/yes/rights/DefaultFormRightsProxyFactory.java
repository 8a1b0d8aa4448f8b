/*
 * Creates the rights proxies for forms: a default proxy and a BPM proxy, each built by reflection
 * from a class name in the meta settings when one is set and otherwise a built-in type, plus a
 * list of extra proxies from the form's proxy collection and a fixed own-rights proxy.
 */
package com.vellelia.yes.rights;

import com.vellelia.yes.bpm.rights.BPMFormRightsProxy;
import com.vellelia.yes.bpm.rights.DefaultFormOwnRightsProxy;
import com.vellelia.yes.mid.rights.IFormRightsProxyFactory;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaRightsProxy;
import com.vellelia.yigo.meta.form.MetaRightsProxyCollection;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaFormSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.rights.IFormRightsProxy;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.List;

public class DefaultFormRightsProxyFactory implements IFormRightsProxyFactory {

	@Override
	public IFormRightsProxy newDefaultProxy(VE ve) throws Throwable {
		IMetaFactory factory = ve.getMetaFactory();
		MetaSetting ms = factory.getSetting();
		if (ms != null) {
			MetaFormSetting mfs = ms.getFormSetting();
			if (mfs != null) {
				String className = mfs.getRightsProvider();
				// A null setting, null form setting, null name or empty name all fall through to
				// the built-in proxy below.
				if (className != null && !className.isEmpty()) {
					// The configured class must implement IFormRightsProxy, or this cast throws
					// ClassCastException.
					return (IFormRightsProxy) ReflectHelper.newInstance(ve, className);
				}
			}
		}
		
		return new DefaultFormRightsProxy();
	}
	
	@Override
	public IFormRightsProxy newBPMProxy(VE ve) throws Throwable {
		IMetaFactory factory = ve.getMetaFactory();
		MetaSetting ms = factory.getSetting();
		if (ms != null) {
			MetaBPMSetting mfs = ms.getBPMSetting();
			if (mfs != null) {
				String className = mfs.getRightsProvider();
				if (className != null && !className.isEmpty()) {
					return (IFormRightsProxy) ReflectHelper.newInstance(ve, className);
				}
			}
		}
		
		// Reached on the same fallback rules as the default proxy, but reading the BPM setting
		// instead.
		return new BPMFormRightsProxy();
	}
	
	@Override
	public List<IFormRightsProxy> newExtProxy(VE ve, String formKey) throws Throwable {
		// Starts empty, so a form with no collection or no usable drivers yields an empty list,
		// not null.
		List<IFormRightsProxy> result = new ArrayList<>();
		
		IMetaFactory factory = ve.getMetaFactory();
		MetaRightsProxyCollection collection = MetaUtil.getRightsProxyCollection(factory, formKey);
		if (collection != null) {
			for (MetaRightsProxy sub : collection) {
				String driver = sub.getDriver();
				// Entries with a blank driver are skipped; the rest keep the collection's order.
				if (driver != null && !driver.isEmpty()) {
					result.add((IFormRightsProxy) ReflectHelper.newInstance(ve, driver));
				}
			}
		}
		
		return result;
	}
	
	@Override
	public IFormRightsProxy newFormOwnProxy() throws Throwable {
		// Reads no settings and returns a new instance on each call.
		return new DefaultFormOwnRightsProxy();
	}
}
