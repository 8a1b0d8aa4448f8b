package com.vellelia.yes.bpm.io;

/**
 * BPM规则IO接口
 */
public interface BPMIO {
}
