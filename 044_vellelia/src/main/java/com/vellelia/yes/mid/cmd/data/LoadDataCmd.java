/*
 * Service command that loads a document by data object key. Its inputs come either from the
 * three-argument constructor or from dealArguments, which builds a filter from an OID plus
 * optional JSON filter and condition strings. doCmd first runs a license check gated by the static
 * Counter shared with the other commands, then loads through LoadData, closes the document and
 * returns it. newInstance returns an empty command, so each request's state lives in that
 * instance's fields.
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
	public void dealArguments(DefaultContext context, StringHashMap<Object> inputParas) throws Throwable {
		// The key is cast without a check, so a missing parameter leaves objectKey null. The OID
		// is stored before any JSON filter is applied, so fromJSON works on a map that already
		// holds it.
		this.objectKey = (String) inputParas.get("objectKey");
		this.filterMap = new FilterMap();
		filterMap.setOID(TypeConvertor.toLong(inputParas.get("OID")));
		// A missing or empty "filterMap" parameter leaves only the OID filter.
		String filterMapStr = (String) inputParas.get("filterMap");
		if (filterMapStr != null && !filterMapStr.isEmpty()) {
			filterMap.fromJSON(new JSONObject(filterMapStr));
		}
		String condition = (String) inputParas.get("condition");
		// When no condition is sent, condParameters keeps its earlier value, which is null on an
		// instance from newInstance.
		if (condition != null && !condition.isEmpty()) {
			this.condParameters = new ConditionParas();
			this.condParameters.fromJSON(new JSONObject(condition));
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// license check [start]
		IServiceContext serviceContext = context;
		LicenseChecker8 licenseChecker = new LicenseChecker8(this);
		licenseChecker.constants = new LicenseConstants7();
		// For an unauthenticated VE, the check runs on the first call or while Counter.passed is
		// false. After that it runs only when count is a multiple of 10000: at 20000 it checks and
		// moves to 20001, while at 20001 nothing runs and count stays put.
		if (!((MidVE) serviceContext.getVE()).isAuthenticate()) {
			if (Counter.count == 0 || !Counter.passed) {
				licenseChecker.checkLicense(serviceContext);
				Counter.count++;
			} else {
				if (Counter.count % 10000 == 0) {
					licenseChecker.checkLicense(serviceContext);
					Counter.count++;
				}
			}
		} else {
			// An authenticated VE is checked on every call, and each call advances the shared
			// count.
			licenseChecker.checkLicense(serviceContext);
			Counter.count++;
		}
		// license check [end]

		LoadData loadData = new LoadData(this.objectKey, filterMap, condParameters);
		Document doc = loadData.load(context, null);
		// The document is closed before it goes back to the caller.
		doc.close();
		return doc;
	}

	public String getCmd() {
		return "LoadData";
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadDataCmd();
	}

}
