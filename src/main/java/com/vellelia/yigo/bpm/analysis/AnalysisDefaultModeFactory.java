/*
 * Parses a mode name into DefaultAnalysisMode and returns a new analysis object for it: instance
 * durations or workitem durations.
 */
package com.vellelia.yigo.bpm.analysis;

import com.vellelia.yes.bpm.analysis.AnalyseInstanceDuration;
import com.vellelia.yes.bpm.analysis.AnalyseWorkitemDuration;

public class AnalysisDefaultModeFactory {

	public static final IAnalysisMode getAnalysisDefaultMode(String modeName){
		DefaultAnalysisMode mode = DefaultAnalysisMode.parse(modeName);
		IAnalysisMode ret = null;
		switch(mode){
		case AnalyseDuration:
			ret = new AnalyseInstanceDuration();
			break;
		case AnalyseWorkitemDuration:
			ret = new AnalyseWorkitemDuration();
			break;
		}
		// Any parsed mode not matched by a case leaves ret null, so callers must handle a null
		// result.
		return ret;
	}
}
