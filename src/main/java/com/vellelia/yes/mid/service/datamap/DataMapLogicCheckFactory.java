/*
 * Supplies a new DataMapLogicCheck on every request, so the source documents and cached
 * calculators held in its fields are never carried from one run to the next.
 */
package com.vellelia.yes.mid.service.datamap;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.mid.service.IServiceProcessFactory;

public class DataMapLogicCheckFactory implements IServiceProcessFactory {

	@Override
	public IServiceProcess<DefaultContext> getServiceProcess() {
		return new DataMapLogicCheck();
	}

}
