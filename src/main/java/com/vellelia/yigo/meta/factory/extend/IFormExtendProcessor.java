/*
 * Contract for a step that extends form metadata in place, given the metadata factory and the form
 * to change.
 */
package com.vellelia.yigo.meta.factory.extend;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

public interface IFormExtendProcessor {
	
	/**
	 * 表单元数据扩展，传入元数据对象，直接进行处理
	 * @param metaFactory 
	 * @param metaForm
	 */
	void process(IMetaFactory metaFactory, MetaForm metaForm) throws Throwable;
}
