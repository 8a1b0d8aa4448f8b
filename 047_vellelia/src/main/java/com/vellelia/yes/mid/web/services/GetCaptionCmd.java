/*
 * Returns the captions of dictionary items that the caller has dictionary rights to. dealArguments
 * stores itemKey and oids as strings, and doCmd reads those fields, so doCmd must run after
 * dealArguments on the same instance. A JSON array in oids yields a comma-joined caption list of
 * the permitted ids. Any other value is read as one id and yields that item's display caption, or
 * an empty string without rights.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.rights.DictRights;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

final class GetCaptionCmd extends DefaultServiceCmd {

	private WebDictService service;

	private GetCaptionCmd(WebDictService service) {
		super();
		this.service = service;
	}

	GetCaptionCmd(WebDictService service, byte unused) {
		this(service);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetCaptionCmd(this.service);
	}

	@Override
	public final String getCmd() {
		return "GetCaption";
	}

	@Override
	public Object doCmd(DefaultContext d) throws Throwable {
		DefaultContext ctx = (DefaultContext) d;
		String captions = "";
		// Rights are looked up once for itemKey and applied to every id in either branch.
		DictRights rights = RightsProviderFactory.getInstance().newRightsProvider(ctx).getDictRights(this.itemKey);

		if (JSONUtil.isJSONArray(this.oids)) {
			JSONArray oids = new JSONArray(this.oids);
			List<Long> list = new ArrayList<Long>();
			for (int i = 0; i < oids.length(); i++) {
				long oid = oids.getLong(i);
				if (rights.hasRights(oid)) {
					list.add(oid);
				}
			}

			List<Item> items = ctx.getVE().getDictCache().getItems(this.itemKey, list);
			for (Item item : items) {
				// Captions A and B build ",A,B", and the substring below drops the leading comma
				// to give "A,B"; an empty result is left as it is.
				captions += "," + item.getCaption();
			}
			if (captions.length() > 0) {
				captions = captions.substring(1);
			}
		} else {
			Long oid = TypeConvertor.toLong(this.oids);
			if (rights.hasRights(oid)) {
				captions = ctx.getVE().getDictCache().getShowCaption(this.itemKey, oid);
			}
		}

		return captions;
	}

	private String itemKey = null;
	private String oids = null;

	@Override
	public void dealArguments(DefaultContext ctx, StringHashMap p) throws Throwable {
		this.itemKey = TypeConvertor.toString(p.get("itemKey"));
		this.oids = TypeConvertor.toString(p.get("oids"));
	}
}
