/*
 * State shared by all exporters during one transform, including the resource resolver and a flag
 * for filling only empty content.
 */
package com.vellelia.yes.report.print.transform;

import com.vellelia.yigo.report.delegate.IResourceResolver;

public interface ITransformContext {

	void setOnlyFillEmptyContent(boolean onlyFillEmptyContent);

	boolean isOnlyFillEmptyContent();

	IResourceResolver getResourceResolver();

}
