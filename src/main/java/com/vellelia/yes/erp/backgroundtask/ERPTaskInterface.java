/*
 * Lifecycle steps a background task exposes: initialize, submit, start, stop, finish.
 */
package com.vellelia.yes.erp.backgroundtask;

public interface ERPTaskInterface {
	
    void InitTask(boolean isNew);
	
	void StartTask();
	
	void StopTask();
	
	void FinishTask();
	
	void SubmitTask();

}
