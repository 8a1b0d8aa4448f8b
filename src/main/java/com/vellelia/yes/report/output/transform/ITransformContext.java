/*
 * Per-run state: the only-fill-empty-content flag and the resource resolver.
 */
package com.vellelia.yes.report.output.transform;

public interface ITransformContext {
	public void setOnlyFillEmptyContent(boolean fillEmptyContent);
	public boolean isOnlyFillEmptyContent();
	
	public IResourceResolver getResourceResolver();
}
