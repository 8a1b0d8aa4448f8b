/*
 * Lists a form's status definitions as a JSON array, through GetStatusItems, the single command of
 * the PureStatus service. dealArguments stores the form key as text. doCmd then fetches the status
 * collection through ViewMetaUtil and turns each entry into an object with key, value and caption.
 */
package com.vellelia.yes.portal.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.view.util.ViewMetaUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class PureStatusService extends GeneralService<DefaultContext> {

	/**
	 * Command prototypes shared by all instances and filled once at class load.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new PureStatusService());
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { { "GetStatusItems", new GetStatusItemsImpl() } };
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		// Lookup by exact name in the shared map; HashMap.get gives null for a missing name.
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	public String getServiceName() {
		return "PureStatus";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new PureStatusService();
	}

	private class GetStatusItemsImpl extends DefaultServiceCmd {

		private String formKey = null;

		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
			this.formKey = TypeConvertor.toString(arguments.get("formKey"));
		}

		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			// The array is created before the lookup, so a form with no status collection gets an
			// empty array rather than null.
			JSONArray statusItems = new JSONArray();
			MetaStatusCollection statusCollection = ViewMetaUtil.getStatusCollection(context.getVE(), this.formKey);

			if (statusCollection != null) {
				// Items keep the order of the collection's iterator, one JSON object per status.
				Iterator<MetaStatus> it = statusCollection.iterator();
				MetaStatus metaStatus = null;
				while (it.hasNext()) {
					metaStatus = it.next();
					JSONObject item = new JSONObject();
					item.put("key", metaStatus.getKey());
					// A status with key Draft, value 0 and caption Draft becomes
					// {"key":"Draft","value":0,"caption":"Draft"}.
					item.put("value", metaStatus.getValue());
					item.put("caption", metaStatus.getCaption());
					statusItems.put(item);
				}
			}

			return statusItems;
		}

		@Override
		public IServiceCmd<DefaultContext> newInstance() {
			return new GetStatusItemsImpl();
		}

		@Override
		public String getCmd() {
			return "GetStatusItems";
		}
	}
}
