/*
 * Resolves report resources through the meta factory of the VE given at construction, prefixing
 * each path with the Resource folder; data resources are never resolved and always come back null.
 */
package com.vellelia.yes.mid.mobile.web.proxy;

import com.vellelia.yes.report.output.transform.IResourceResolver;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.tools.ve.VE;

import java.io.File;
import java.io.InputStream;

public class MidReportResourceResolver implements IResourceResolver {

	private VE ve = null;

	public MidReportResourceResolver(VE ve) {
		super();
		this.ve = ve;
	}

	@Override
	public InputStream loadResource(String path) {
		InputStream in = null;
		// The path is prefixed with Resource and the platform separator, so "logo.png" is asked
		// for as Resource/logo.png on Unix; a load failure is printed and null returned.
		IMetaFactory metaFactory = ve.getMetaFactory();
		try {
			in = metaFactory.loadResource("Resource" + File.separatorChar + path);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return in;
	}
	@Override
	public InputStream loadDataResource(String path) {
		return null;
	}
}
