/*
 * Rolls a data object's data forward up to an end period. The key, end period and group map come
 * from the constructor or dealArguments. doCmd runs the throttled license check and then delegates
 * to PeriodMigration.rollData with the same context.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.migration.period.PeriodMigration;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.tools.json.YesJSONUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;

import java.util.Map;

import org.json.JSONObject;

public class RollDataCmd  extends DefaultServiceCmd {
	
	protected String dataObjectKey = null;
	/**
	 * Typed Object: the argument path stores whatever DateUtil.getDate returns, while constructor
	 * callers may pass any value.
	 */
	protected Object endPeriod  = null;
	/**
	 * Stays null when the group argument is missing or is not a JSON object.
	 */
	private Map<String, Object> group = null;

	public RollDataCmd(String dataObjectKey, Object endPeriod, Map<String, Object> group) {
		this.dataObjectKey = dataObjectKey;
		this.endPeriod = endPeriod;
		this.group = group;
	}

	public RollDataCmd() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.dataObjectKey = (String) args.get("dataObjectKey");
		Object endPeriodObj = args.get("endPeriod");
		// A missing endPeriod leaves the field as it was, which is null on a fresh instance.
		if(endPeriodObj != null){
			endPeriod = DateUtil.getDate(endPeriodObj.toString());
		}
		String s = TypeConvertor.toString(args.get("group"));
		// Only text that is a JSON object becomes a map; any other text leaves group unchanged.
		if(JSONUtil.isJSONObject(s)){
			group = YesJSONUtil.toMap(new JSONObject(s));
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		DataContext checker = new DataContext(this);
		checker.constants = new LicenseConstants3(checker.cmd);
		IServiceContext serviceContext = context;
		// 未认证且已通过检查时，每10000次调用才重新检查一次
		if (!((MidVE) serviceContext.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
			if (Counter.count % 10000L == 0L) {
				checker.checkLicense(serviceContext);
			}
		} else {
			checker.checkLicense(serviceContext);
		}
		Counter.count += 1L;
		new PeriodMigration(context, dataObjectKey).rollData(context, endPeriod, group);
		// Returns true only when rollData finishes without throwing.
		return true;
	}

	@Override
	public String getCmd() {
		return "RollData";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new RollDataCmd();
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
