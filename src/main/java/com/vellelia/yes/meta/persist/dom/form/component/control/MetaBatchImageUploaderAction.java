package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.MetaBatchImageUploader;

/**
 * Reads and writes a MetaBatchImageUploader through the common component attributes.
 */
public class MetaBatchImageUploaderAction extends MetaComponentAction<MetaBatchImageUploader> {
}
