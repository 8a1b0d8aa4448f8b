/*
 * Builds a RightsObject for whatever form key the context reports and fills it with three
 * operation, three enable and three visible entries. It then consumes the event and returns the
 * populated object.
 */
package test;

import com.vellelia.yigo.mid.base.IServiceEvent;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.mid.rights.IFormRightsProxy;
import com.vellelia.yigo.mid.rights.RightsObject;

public class ExtFormRightProxyTest2 implements IFormRightsProxy{

	@Override
	public RightsObject loadRights(RightsContext context, IServiceEvent event) throws Throwable {
		
		String formKey = context.getFormKey();
		// The object is keyed only by the context's form key, so every form gets the same nine
		// entries.
		RightsObject rightsObj = new RightsObject(formKey);

		rightsObj.addOptRights("opt1");
		rightsObj.addOptRights("opt2");
		rightsObj.addOptRights("opt3");
		rightsObj.addEnableRights("enable1");
		rightsObj.addEnableRights("enable2");
		rightsObj.addEnableRights("enable3");
		rightsObj.addVisibleRights("visible1");
		rightsObj.addVisibleRights("visible2");
		rightsObj.addVisibleRights("visible3");
		
		// The event is consumed only after all nine entries have been added.
		event.consume();
		return rightsObj;
	}

}
