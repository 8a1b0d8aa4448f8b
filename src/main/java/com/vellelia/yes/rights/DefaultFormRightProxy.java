/*
 * Loads form rights with the default loader, then allows the result to be cached only when the
 * rights context carries no BPM process map.
 */
package com.vellelia.yes.rights;

import com.vellelia.yes.bpm.rights.BPMRightsUtil;
import com.vellelia.yigo.mid.base.IServiceEvent;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.mid.rights.DefaultFormRightsLoader;
import com.vellelia.yigo.mid.rights.IFormRightsProxy;
import com.vellelia.yigo.mid.rights.RightsObject;

public class DefaultFormRightProxy implements IFormRightsProxy {

	@Override
	public RightsObject loadRights(RightsContext context, IServiceEvent event) throws Throwable {
		DefaultFormRightsLoader loader = new DefaultFormRightsLoader();
		RightsObject rights = loader.load(context);
		
		// A null process map sets needCache to true; any non-null map, even an empty one, turns
		// caching off.
		rights.setNeedCache(BPMRightsUtil.getProcessMap(context) == null); //流程启动时，不能进行缓存

		return rights;
	}

}
