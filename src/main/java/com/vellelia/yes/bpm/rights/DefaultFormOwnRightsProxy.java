/*
 * Supplies form rights from BPM permissions. It returns null without consuming the event when the
 * form has no process map, or when its permission is null or empty. Otherwise it builds uncached
 * rights, with operation and visible keys as given and enable keys inverted into a deny-list, then
 * consumes the event.
 */
package com.vellelia.yes.bpm.rights;

import com.vellelia.yes.bpm.schema.BPMSchemaProxyFactory;
import com.vellelia.yes.bpm.schema.PermInfo;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.mid.base.IServiceEvent;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.mid.rights.IFormRightsProxy;
import com.vellelia.yigo.mid.rights.RightsObject;

/**
 * 表单权限控制，通过该表单创建的业务是否可编辑
 */
public class DefaultFormOwnRightsProxy implements IFormRightsProxy {

	public RightsObject loadRights(RightsContext context, IServiceEvent event) throws Throwable {
		String formKey = context.getFormKey();
		MetaProcessMap metaProcessMap = BPMRightsUtil.getProcessMap(context);
		if (metaProcessMap == null) {
			return null;
		}

		PermInfo perm = BPMSchemaProxyFactory.getInstance().newProxy().getPerm(context, context.getFormKey());
		if (perm == null || perm.isEmpty()) {
			return null;
		}
		RightsObject rights = new RightsObject(formKey);
		rights.addOptRights(perm.getOptList());
		rights.addVisibleRights(perm.getVisibleList());
		// The inversion here uses the global meta factory, not the context's factory.
		rights.addEnableRights(BPMRightsUtil.convertRights(formKey, perm.getEnableList()));
		rights.setNeedCache(false);
		
		// The event is consumed only on this path, after the rights have been built.
		event.consume();
		
		return rights;
	}
}
