/*
 * Decides whether two meta objects are equal by trying cheap checks first and falling back to
 * comparing their full XML serialisations. The class keeps no fields, so one instance can serve
 * every call.
 */
package com.vellelia.yigo.meta.diff.util;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IMetaObjectCompare;

public class DefaultMetaObjectComparer implements IMetaObjectCompare<AbstractMetaObject> {
    @Override
	public boolean equal(AbstractMetaObject metaObj1, AbstractMetaObject metaObj2, IDiffMetaEnv diffMetaEnv) {
        if (metaObj1 == metaObj2) {
            return true;
        } else if ((metaObj1 == null) || (metaObj2 == null)) {
            return false;
        } else if (metaObj1.equals(metaObj2)) {
            return true;
        } else if (metaObj1.getTagName() == null && metaObj2.getTagName() == null) {
            return true;
        } else {
            // Comparing whole serialised strings means any difference in nested children or values
            // makes the objects unequal; if serialising throws, the trace is printed and the
            // method falls through to false.
            try {
                String sXml1 = DiffMetaDomUtil.trans2XmlDeep(metaObj1, diffMetaEnv);
                String sXml2 = DiffMetaDomUtil.trans2XmlDeep(metaObj2, diffMetaEnv);
                return sXml1.equals(sXml2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
