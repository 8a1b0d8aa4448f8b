/*
 * Loads a data object by key into a Document. dealArguments builds a FilterMap from the OID
 * argument plus an optional filterMap JSON, and parses an optional condition JSON. doCmd runs the
 * throttled license check, sets the data object metadata on the context, loads through LoadData
 * and closes the document before returning it.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.document.LoadData;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

import org.json.JSONObject;

/**
 * 
 * 加载数据对象
 * 
 */
public class LoadDataCmd extends DefaultServiceCmd {

	private String objectKey = "";
	private FilterMap filterMap = null;
	private ConditionParas condParameters = null;

	public LoadDataCmd(String objectKey, FilterMap filterMap, ConditionParas condParameters) {
		this.objectKey = objectKey;
		this.filterMap = filterMap;
		this.condParameters = condParameters;
	}

	public LoadDataCmd() {
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		objectKey = (String) args.get("dataObjectKey");

		filterMap = new FilterMap();
		// The OID is set before any filterMap JSON is merged into the same FilterMap.
		filterMap.setOID(TypeConvertor.toLong(args.get("OID")));
		String filterMapJson = (String) args.get("filterMap");
		// A missing or empty filterMap argument leaves the OID filter alone.
		if (filterMapJson != null && !filterMapJson.isEmpty()) {
			filterMap.fromJSON(new JSONObject(filterMapJson));
		}
		// Load-in-mid is switched off after the JSON is applied, so it ends up false whatever the
		// JSON contained.
		filterMap.setLoadInMid(false);
		String condition = (String) args.get("condition");
		// A null or empty condition leaves condParameters as it was, which is null on an instance
		// made by newInstance.
		if(condition != null && !condition.isEmpty()){
			condParameters = new ConditionParas();
			condParameters.fromJSON(new JSONObject(condition));
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		LicenseContext checker = new LicenseContext(this);
		checker.delegate = new LoadDataCheckDelegate(checker.cmd);
		IServiceContext serviceContext = context;
		// 未认证且已通过检查时，每10000次调用才重新检查一次
		if (!((MidVE) serviceContext.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
			if (Counter.count % 10000L == 0L) {
				checker.validate(serviceContext);
			}
		} else {
			checker.validate(serviceContext);
		}
		Counter.count += 1L;
		// The data object metadata is put on the context before LoadData runs.
		context.setDataObject(context.getVE().getMetaFactory().getDataObject(objectKey));
		LoadData loadData = new LoadData(objectKey, filterMap, condParameters);
		Document d = loadData.load(context, null);
		// The document is closed before it is returned, so callers receive it in the closed state.
		d.close();
		return d;
	}

	@Override
	public String getCmd() {
		return "LoadData";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadDataCmd();
	}

	/**
	 * 需要授权
	 * 
	 */
	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
