package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.meta.persist.dom.solution.MetaI18NScanLoad;
import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.strings.MetaStringTable;

import java.io.InputStream;

final class ResI18NScanLoad extends MetaI18NScanLoad {
	final ResSolution solution;
		
	ResI18NScanLoad(ResSolution solution, MetaStringTable i18ngroup, IMetaResolver resolver, Object context) {
		super(i18ngroup, resolver, null, context);		
		this.solution = solution;
	}

	@Override
	public void loadMetaData(Object context, String fullType, String resource, String version) throws Exception {	
		// The version value is passed to the listener as its fullType, so the language match runs
		// on that string.
		DomSAXReader reader = new DomSAXReader(context, new ResI18NStringListener(this, version, resource));
		InputStream in = resolver.read(resource, 0);
		try {
			// Parse errors are swallowed, so one broken string file does not stop the scan.
			reader.start(in, resource);
		} catch (Exception e) {
			// 解析失败时忽略
		} finally {
			if (in != null) in.close();
		}
	}

	@Override
	protected Object getRoot() {
		return this.context;
	}	
		
}
