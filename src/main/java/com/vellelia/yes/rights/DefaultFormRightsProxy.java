/*
 * Fetches a form's rights object through the authority check utility and marks it cacheable only
 * when the context carries no process map.
 */
package com.vellelia.yes.rights;

import com.vellelia.yes.bpm.rights.BPMRightsUtil;
import com.vellelia.yes.mid.authority.util.AuthorityCheckUtil;
import com.vellelia.yigo.mid.base.IServiceEvent;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.mid.rights.IFormRightsProxy;
import com.vellelia.yigo.mid.rights.RightsObject;

public class DefaultFormRightsProxy implements IFormRightsProxy {

	public RightsObject loadRights(RightsContext context, IServiceEvent event) throws Throwable {
		RightsObject rightsObject = AuthorityCheckUtil.getFormRights(context, event);
		// A non-null process map turns caching off, so rights loaded with a process attached are
		// not marked for reuse.
		rightsObject.setNeedCache( BPMRightsUtil.getProcessMap(context) == null );
		return rightsObject;
	}
	
}
