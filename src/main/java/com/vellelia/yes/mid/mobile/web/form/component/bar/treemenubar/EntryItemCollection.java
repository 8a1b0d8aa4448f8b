/*
 * Collection model object tagged by its TAGNAME constant; it reports no child meta objects, so
 * nothing beneath it is added when meta objects are gathered.
 */
package com.vellelia.yes.mid.mobile.web.form.component.bar.treemenubar;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.base.CollectionModelObject;

import java.util.LinkedList;

public class EntryItemCollection extends CollectionModelObject<AbstractModelObject> {

    @Override
    public String getTagName() {
        return TAGNAME;
    }

    @Override
    public void getChildMetaObjects(LinkedList<Object> metaObjectList) {

    }

    public static final String TAGNAME = "EntryItemCollection";

}
