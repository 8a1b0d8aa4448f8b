/*
 * Runs a batch charging job as the "Charging" service command. dealArguments reads the form key,
 * charging object key, rule group key, an OID-scoped filter map and optional conditions from
 * string arguments. doCmd then loads the form's document with them, fetches the charging object
 * and rule group from the meta factory, and runs a BatchChargingProcess in the same context.
 * Per-call state lives in instance fields, so newInstance hands out a fresh empty command, and
 * dealArguments or the full constructor must fill the fields before doCmd runs.
 */
package com.vellelia.yes.mid.batch.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.batch.charging.BatchChargingProcess;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.charging.MetaChargingObject;
import com.vellelia.yigo.meta.charging.MetaChargingRuleGroup;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.TableFilterDetail;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ChargingCmd extends DefaultServiceCmd{

	private String formKey = "";
	private FilterMap filterMap = null;
	private ConditionParas condParameters = null;

	private String chargingObjectKey = "";
	private String groupKey = "";

	public ChargingCmd() {

	}

	/**
	 * Fills the same fields that dealArguments would, for callers that build the command directly
	 * instead of from an argument map.
	 */
	public ChargingCmd(String formKey, String chargingObjectKey, String groupKey, FilterMap filterMap,
			ConditionParas condParameters) {
		this.formKey = formKey;
		this.groupKey = groupKey;
		this.chargingObjectKey = chargingObjectKey;
		this.filterMap = filterMap;
		this.condParameters = condParameters;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.formKey = (String) arguments.get("formKey");
		this.chargingObjectKey = (String) arguments.get("chargingObjectKey"); 
		this.groupKey = (String) arguments.get("groupKey");
		
		this.filterMap = new FilterMap();
		this.filterMap.setOID(TypeConvertor.toLong(arguments.get("OID")));
		String filterMapJSONStr = (String) arguments.get("filterMap");
		this.filterMap.fromJSON(new JSONObject(filterMapJSONStr));
		String conditions = (String) arguments.get("condition");

		// Conditions are optional: a null or empty string leaves condParameters null on a command
		// built by newInstance, and LoadFormData then receives that null.
		if (conditions != null && !conditions.isEmpty()) {
			this.condParameters = new ConditionParas();
			this.condParameters.fromJSON(new JSONObject(conditions));
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {

		long begin = System.currentTimeMillis();
		
		if (this.filterMap != null) {
			FilterMap map = this.filterMap;
			Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
			Map.Entry<String, Object> entry = null;

			// Each table filter found under a map key gets a max-row setting of 0 before loading;
			// keys with no table filter are skipped.
			while(it.hasNext()) {
				entry = it.next();
				TableFilterDetail tableFilter = map.getTableFilter(entry.getKey());
				if (tableFilter != null) {
					tableFilter.setMaxRows(0);
				}
			}
		}

		LoadFormData load = new LoadFormData(formKey, filterMap, condParameters);
		Document document = load.load(context, null);

		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaChargingObject chargingObject = metaFactory.getChargingObject(this.chargingObjectKey);
		MetaChargingRuleGroup rules = metaFactory.getChargingRuleGroup(this.groupKey);

		BatchChargingProcess process = new BatchChargingProcess(chargingObject);
		process.addRuleGroup(rules);
		process.process(context);
		document.close();
		
		long end = System.currentTimeMillis();
		// Elapsed wall-clock milliseconds go to standard output, and the command returns true
		// whenever no exception escapes.
		System.out.println("charging cost " + (end - begin));
		return true;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new ChargingCmd();
	}

	public String getCmd() {
		return "Charging";
	}
}
