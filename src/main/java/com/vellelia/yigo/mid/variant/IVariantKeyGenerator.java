/*
 * Contract for producing a document ID string from the call context and options; implementers may
 * also supply derived options.
 */
package com.vellelia.yigo.mid.variant;

import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Map;

public interface IVariantKeyGenerator {

	/**
	 * 生成docID
	 * 
	 * @param context
	 * @param options
	 * @return
	 * @throws Throwable
	 */
	public String generateDocID(DefaultContext context, Map<String, Object> options) throws Throwable;

	/**
	 * By default no derived options are supplied; the method returns null.
	 */
	public default Map<String, Object> getOptions(DefaultContext context, Map<String, Object> options) throws Throwable {
		return null;
	}

}
