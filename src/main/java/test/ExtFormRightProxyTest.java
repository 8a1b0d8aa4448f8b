/*
 * Implements loadRights by returning null, building no RightsObject and leaving both the context
 * and the event untouched.
 */
package test;

import com.vellelia.yigo.mid.base.IServiceEvent;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.mid.rights.IFormRightsProxy;
import com.vellelia.yigo.mid.rights.RightsObject;

public class ExtFormRightProxyTest implements IFormRightsProxy{

	@Override
	public RightsObject loadRights(RightsContext context, IServiceEvent event) throws Throwable {
		return null;
	}

}
