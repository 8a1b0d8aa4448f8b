/*
 * Describes a named service as a check target, keyed by its service name.
 */
package com.vellelia.yigo.meta.path.check;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaService extends MetaCheckTarget{
	public static final String TAG = "Service";
	
	private String serviceName = "";

	@Override
	public String getKey() {
		// Puts "Service#*#" before the name, e.g. "Save" gives "Service#*#Save", and an unset name
		// leaves only the prefix.
		return "Service#*#" + serviceName;
	}

	@Override
	public String getTagName() {
		return TAG;
	}

	@Override
	public AbstractMetaObject clone() {
		// The new instance gets the service name.
		MetaService newMetaObject  = new MetaService ();
		newMetaObject.serviceName = serviceName;
		return newMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaService();
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
}
