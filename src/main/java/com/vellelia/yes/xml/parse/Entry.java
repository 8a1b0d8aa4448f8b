/*
 * Mutable holder for a block's type and its begin and end positions. Both positions stay at -1
 * until they are set, and the type starts at 0.
 */
package com.vellelia.yes.xml.parse;

/**
 * 分析语句块的入口
 * 
 * 如：
 * <code>
 * <!DOCTYPE>
 * <?xml 
 * <!--
 * ]]
 * <asd....
 * </sdff>
 * total:6
 * </code>
 */
public class Entry {
	private int type;

	private int bg = -1;

	private int ed = -1;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getBg() {
		return bg;
	}

	public void setBg(int bg) {
		this.bg = bg;
	}

	public int getEd() {
		return ed;
	}

	public void setEd(int ed) {
		this.ed = ed;
	}
}
