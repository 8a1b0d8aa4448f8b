/*
 * Picks the first start item of the solution whose platform text fits the request and returns it
 * as JSON. It returns null when none fits or the solution has no start item collection.
 * dealArguments stores the optional platform argument, which defaults to an empty string.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yes.meta.json.util.UIJSONHandlerUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.meta.solution.MetaStartItem;
import com.vellelia.yigo.mid.base.DefaultContext;

public class GetStartItemCmd extends DefaultServiceCmd {
	
	private String platform = "";
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		if(args.containsKey("platform")){
			this.platform = TypeConvertor.toString(args.get("platform"));
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MetaSolution solution = context.getVE().getMetaFactory().getSolution();
		SolutionSerializeContext serializeContext = new SolutionSerializeContext(context.getVE());

		if(solution.getStartItemCollection() != null){
			for(int i = 0 ; i < solution.getStartItemCollection().size() ; i ++){
				MetaStartItem startItem = solution.getStartItemCollection().get(i);
				// Matching is a case-insensitive substring test, so an item containing "all" or
				// "mobile" matches any request. Because every string contains the empty string, a
				// request without a platform takes the first item. For example, "Web" skips
				// "Desktop" but takes "Web,Desktop".
				if(startItem.getPlatform().toLowerCase().contains("all") || startItem.getPlatform().toLowerCase().contains("mobile") || startItem.getPlatform().toLowerCase().contains(this.platform.toLowerCase()) ){
					return UIJSONHandlerUtil.build(startItem, serializeContext);
				}
			}
		}
		
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetStartItemCmd();
	}
	
	@Override
	public String getCmd() {
		return "GetStartItem";
	}
}
