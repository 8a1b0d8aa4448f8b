package com.vellelia.yes.meta.persist.dom.form.component.container;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;

/**
 * Reads and writes a MetaContainer through the common component attributes.
 */
public class MetaContainerAction extends MetaComponentAction<MetaContainer> {
}
