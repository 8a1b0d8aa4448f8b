/*
 * Asks the portal meta service, through a context on the sample VE, for the forms of a type.
 * Entity, sent under the lower-case command name, gives only Customer. Dict, sent under
 * GetFormByType, gives an empty array.
 */
package com.vellelia.yes.portal.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.json.UIJSONHandlerMapTest;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONArray;
import org.junit.jupiter.api.Test;

/**
 * The portal's meta service answers its commands by name (in any case): GetFormByType lists the
 * sample solution's forms of a type.
 */
public class PureMetaServiceTest {

	@Test
	public void answersTheFormsOfAType() throws Throwable {
		// The null-answering dict cache proxy is in place only while the context is constructed.
		DictCacheProxyFactory.setInstance(ctx -> null);
		DefaultContext context = new DefaultContext(UIJSONHandlerMapTest.sampleVE());
		DictCacheProxyFactory.setInstance(null);
		StringHashMap<Object> args = new StringHashMap<Object>();
		args.put("type", "Entity");
		PureMetaService service = new PureMetaService();
		// The command name is all lower case here and mixed case below; both are answered.
		JSONArray keys = (JSONArray) service.process(context, "getformbytype", args);
		assertEquals(1, keys.length());
		assertEquals("Customer", keys.getString(0));

		// The same args map is reused, and put replaces the type, so only the type differs from
		// the first call.
		args.put("type", "Dict");
		assertEquals(0, ((JSONArray) new PureMetaService().process(context, "GetFormByType", args)).length());
	}
}
