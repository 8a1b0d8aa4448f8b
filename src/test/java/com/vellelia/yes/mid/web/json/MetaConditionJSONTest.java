/*
 * Builds a query condition holding one target (table Customer, column Code) and one custom
 * condition text, writes it to web JSON against the sample VE's Customer form, then reads it back.
 * The test passes when the first target's column key and the first custom condition's text survive
 * the round trip.
 */
package com.vellelia.yes.mid.web.json;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.meta.json.UIJSONHandlerMapTest;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.common.MetaConditionTarget;
import com.vellelia.yigo.meta.common.MetaConditionTargetCollection;
import com.vellelia.yigo.meta.common.MetaCustomCondition;
import com.vellelia.yigo.meta.common.MetaCustomConditionCollection;
import com.vellelia.yigo.meta.form.MetaForm;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * A query condition of the sample's Customer form, with a target and a custom condition, written to
 * the web JSON and read back through the web handler map.
 */
public class MetaConditionJSONTest {

	@Test
	public void targetsAndCustomsComeBack() throws Throwable {
		MidVE ve = UIJSONHandlerMapTest.sampleVE();
		MetaForm form = ve.getMetaFactory().getMetaForm("Customer");
		MetaCondition condition = new MetaCondition();
		MetaConditionTarget target = new MetaConditionTarget();
		target.setTableKey("Customer");
		target.setColumnKey("Code");
		MetaConditionTargetCollection targets = new MetaConditionTargetCollection();
		targets.add(target);
		condition.setTargets(targets);
		MetaCustomCondition custom = new MetaCustomCondition();
		custom.setCondition("Code like ?");
		MetaCustomConditionCollection customs = new MetaCustomConditionCollection();
		customs.add(custom);
		condition.setCustoms(customs);

		// The Customer form from the sample VE is passed together with the condition, so the JSON
		// is built in the setting of a real form.
		JSONObject json = JSONHandlerUtil.build(ve, null, form, condition);
		// Only the class and the JSON are needed to read back, with no VE or form, so everything
		// the assertions check must be carried in the JSON itself.
		MetaCondition back = JSONHandlerUtil.unbuild(MetaCondition.class, json);
		assertEquals("Code", back.getTargets().get(0).getColumnKey());
		assertEquals("Code like ?", back.getCustoms().get(0).getCondition());
	}
}
