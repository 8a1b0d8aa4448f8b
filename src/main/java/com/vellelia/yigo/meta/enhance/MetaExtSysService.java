/*
 * Differs from the parent service only in the tag name it reports and in newInstance, which
 * creates objects of this subclass type.
 */
package com.vellelia.yigo.meta.enhance;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * 通过继承MetaExtService来实现代码解析和加载的复用
 *
 */
public class MetaExtSysService extends MetaExtService {

    public static final String TAG_NAME = "ExtSysService";

    public String getTagName() {
        return TAG_NAME;
    }

    public AbstractMetaObject newInstance() {
        return new MetaExtSysService();
    }

}
