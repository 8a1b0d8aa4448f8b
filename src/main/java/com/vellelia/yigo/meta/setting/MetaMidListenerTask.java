/*
 * Script type that only passes its given tag name on to MetaBaseScript.
 */
package com.vellelia.yigo.meta.setting;

import com.vellelia.yigo.meta.common.MetaBaseScript;

// 每个事件的处理脚本
public class MetaMidListenerTask  extends MetaBaseScript{

	public MetaMidListenerTask(String tagName) {
		super(tagName);
	}
	
}
