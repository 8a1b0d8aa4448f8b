package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.MetaCarousel;

/**
 * Reads and writes a MetaCarousel through the common component attributes.
 */
public class MetaCarouselAction extends MetaComponentAction<MetaCarousel> {
}
