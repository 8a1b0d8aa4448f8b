package com.vellelia.yes.mid.web.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.json.UIJSONHandlerMapTest;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The mobile client's service on the sample solution: its environment definition, and the check of
 * a configuration digest the solution does not hold.
 */
public class MobileServiceTest {

	@Test
	public void answersTheSolutionsEnvironment() throws Throwable {
		// The null-answering dictionary cache proxy is in place only while the context is built,
		// then cleared so later tests start without it.
		DictCacheProxyFactory.setInstance(ctx -> null);
		DefaultContext context = new DefaultContext(UIJSONHandlerMapTest.sampleVE());
		DictCacheProxyFactory.setInstance(null);
		JSONObject env = (JSONObject) new MobileService().process(context, "GetMobileEnvDef", new StringHashMap<Object>());
		JSONObject solution = env.getJSONObject("MetaSolution");
		assertEquals("zh-CN", solution.getString("defaultLang"));
		assertFalse(solution.getBoolean("enableMultiLang"));
		// the sample has no mobile definition and no form under an alias
		assertFalse(env.has("MetaMobileDef"));
		assertEquals(0, env.getJSONObject("MetaFormAliasKeys").length());

		StringHashMap<Object> args = new StringHashMap<Object>();
		// A digest of "0" does not match the configuration digest the solution holds, so the check
		// is refused.
		args.put("md5", "0");
		MidCoreException e = assertThrows(MidCoreException.class, () -> new MobileService().process(context, "CheckMD5", args));
		// The mask keeps the low 16 bits of the code, where 45 is expected.
		assertEquals(45, e.getCode() & 0xFFFF);
	}
}
