/*
 * Reads a setting resource through the resolver, parses it into a DOM document and passes that to
 * the inherited loader; a missing resource sets the root object to null.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.meta.persist.dom.setting.MetaSettingLoad;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.IMetaResolver;

import java.io.InputStream;

/**
 * Setting对象加载器
 */
final class ResSettingLoad extends MetaSettingLoad {
	
	@SuppressWarnings("unused")
	private ResSolution solution;

	ResSettingLoad(ResSolution solution) {
		super(2);
		this.solution = solution;		
	}

	@Override
	public void load(IMetaResolver resolver, String resourceKey) throws Exception {
		// Set first so the resource key is kept even when reading or parsing fails.
		this.setResource(resourceKey);	
		
		InputStream inputStream = resolver.read(resourceKey, -1);
		try{
			if (inputStream == null) {
				this.rootMetaObject = null;
			} else {
				this.load(DomHelper.createDocument(inputStream));
			}
		} catch (Exception e) {
			// 加载失败时忽略
		} finally {
			// Only an opened stream is closed; an exception from close is not caught and
			// propagates.
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}

}
