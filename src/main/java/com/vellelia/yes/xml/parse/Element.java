package com.vellelia.yes.xml.parse;

import java.util.Map;

/**
 * 简单的xml 结构 <code>
 * &lt;tag&gt;
 * text
 * &lt;!-- comment --&gt;<----------注释不显示
 * &lt;![CDATA[ 注意<,>,&,都是不转义的 ]]&gt;
 * </code>
 * <p>
 * 需要存储: <br>
 * 注释,CDATA前的注释 , text, tag开始标签
 */
public class Element {
		public static final int TAG = 0;// 结点

		public static final int TEXT = 1;// 文本结点

		public static final int COMMENT = 2;
		public static final int CDATA = 3;
		public static final int DTD = 4;

		/**
		 * T_* values are for tagType and overlap with the type constants, so the two fields must
		 * not be compared with each other.
		 */
		public static final int T_START = 1;// 是标签<tag attr="val" *>
		public static final int T_END = 2;// 是结束标签</tag>

		public static final int T_NODE = 3;// 是节点<tag attr="val" />

		public Element() {
		}

		/**
		 * A value of -1 means unset for all these fields.
		 */
		public int indexInTheList = -1;

		public int type = -1;

		public int bgIndex = -1;

		public int endIndex = -1;

		public String tagName;

		public Map<String, String> attrs;

		public String text;

		public int tagType = -1;

		@Override
		public String toString() {
			return "[["+"\r\n" + 
			"  type:" + type+"\r\n" + 
			"  tagName:" + tagName+"@\r\n" + 
			"  text:" + text+"@\r\n" + 
			"  bg:" + bgIndex+"\r\n" + 
			"  end:"+ endIndex+"\r\n" + 
			"  tagType:" + tagType+"\r\n"+
			"  map:" + attrs+"\r\n"+
			"]]";
		}
	}
