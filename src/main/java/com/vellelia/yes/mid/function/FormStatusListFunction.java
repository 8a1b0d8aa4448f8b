/*
 * Builds a list of value and caption pairs for the statuses of a form. The form key comes from the
 * first argument when one is given, otherwise from the context. MetaUtil resolves the status
 * collection for that form, and each status becomes one PairItem in iteration order.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.common.struct.PairItem;
import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

import java.util.Iterator;

final class FormStatusListFunction extends BaseMidFunctionImpl {
	
	FormStatusListFunction() {
		
	}
	
    @Override
    public final Object evalImpl(String name, DefaultContext context, Object[] args, IExecutor caller) throws Throwable {
        String formKey;
        // With one argument the named form is used; with none, the context's current form.
        if (args.length > 0) {
            formKey = TypeConvertor.toString(args[0]);
        } else {
            formKey = context.getFormKey();
        }

        IMetaFactory metaFactory = context.getVE().getMetaFactory();
        MetaForm mForm = metaFactory.getMetaForm(formKey);
        MetaStatusCollection statuses = MetaUtil.getStatusCollection(metaFactory, mForm);
        PairItemList statusList = new PairItemList();
        MetaStatus status;

        // A null collection leaves the list empty, so the caller gets an empty list rather than
        // null.
        if (statuses != null) {
        	for (Iterator iterator = statuses.iterator(); iterator.hasNext();) {
				status = (MetaStatus) iterator.next();
				// The pair's key is the status value and its text is the status caption.
				statusList.add(new PairItem(status.getValue(), status.getCaption()));
			}
        }
        
        return statusList;
    }
}
