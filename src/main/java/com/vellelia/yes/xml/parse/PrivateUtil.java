/*
 * Static scanners that recognise one XML construct in a string, starting from a given index, and
 * report it as an Element holding its start index, end index, kind code and parsed content.
 * Element.type is 0 for tags, 2 for comments, 3 for CDATA and 4 for DOCTYPE. Tags also get a
 * tagType: 1 for a start tag, 2 for an end tag, 3 for a self-closed tag. getStartTag hands its
 * attribute section to getAttrs, which returns where scanning should resume plus an ordered
 * name-to-value map. Syntax errors throw XmlSyntaxException, and most messages include up to 100
 * preceding characters from getErrorPosInfo.
 */
package com.vellelia.yes.xml.parse;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.xml.ex.XmlSyntaxException;

import java.util.LinkedHashMap;
import java.util.Map;

public class PrivateUtil {
	/**
	 * The scan moves through fixed phases in order: find '<', check the name's first character,
	 * read the rest of the name, parse attributes, then close. Each boolean flag is set once, so
	 * the else-if chain always picks the current phase. Any characters before the first '<' are
	 * skipped without error. Example: for "<a x='1'/>" at index 0, the name ends at the blank at
	 * 2, so tagName is "a". getAttrs starts at 3 and returns resume index 8 (the '/'). The '>' at
	 * 9 sets endIndex 9 and tagType 3.
	 */
	public static Element getStartTag(String text,int index) {
		Element e = new Element();
		e.type = 0;
		int bgIndex = -1; //标签开始索引
		int endIndex = -1;//标签名称结束索引
		int tagEndIndex = -1; //标签的结束的索引
	
		boolean selfclosed = false;
		boolean beginTag = false;
		boolean beginTagName = false;
		boolean endTagName = false;
		boolean endArgs = false;
		boolean endTag = false;
	
		for(int i =index; i < text.length(); i++)
		{
			char c = text.charAt(i);
			
			if(beginTag == false)
			{
				if (c == '<') 
				{
					bgIndex = i; //开始索引
					beginTag = true;
				}
			} 
			else if (beginTagName == false) //确定标签名称的开始字符
			{
				if(isNameStartChar(c))
					beginTagName = true;
				else 
					throw new XmlSyntaxException("\r\n<符号后面不是正确的标签开始符号["+c+"]\r\n"+getErrorPosInfo(text, i)+"\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n");
			} 
			else if(endTagName == false)
			{
				if(isNameChar(c) == false)
				{
					if(CharUtil.isBlank(c))
					{
						endTagName = true;
						endIndex = i;
					}
					else if(c=='>' || c=='/')
					{
						endTagName = true;
						endIndex = i;
						// Stepping back makes the next pass reread '/' or '>'. In the attribute
						// phase getAttrs sees it as a stop sign and returns null, and its own i--
						// then lets the closing phase read the same character again.
						i--; //重要，这样才能保证下一次循环可以识别到这个/字符
					}
					else
					{
						throw new XmlSyntaxException("\r\n寻找标签名称["+text.substring(bgIndex, i)+"]过程中,遇到不合法符号["+c+"]\r\n"+getErrorPosInfo(text, i)+"\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n");
					}
				}
			}
			else if(endArgs==false)
			{
				// If no attribute is complete before '/' or '>', the result is null and the
				// current character is rescanned. Otherwise os[0] is either the stop sign or the
				// blank after the last value; the closing phase tolerates blanks, so both work.
				Object[] os = getAttrs(text, i, new char[]{'/','>'});
				endArgs = true;
				if(os!=null)
				{
					e.attrs = (Map)os[1];
					i = (int)os[0] - 1; //i++,所以这里要-1
				}
				else
				{
					i--;
				}
			}
			else
			{
				// The break happens on the character after '>'. If '>' is the last character, the
				// loop simply ends.
				if(endTag==true)
					break;
				
				// Once '/' has been seen, the very next character must be '>'. A blank between
				// them, as in "/ >", is rejected.
				if(selfclosed)
				{
					if(c=='>')
					{
						endTag = true;
						tagEndIndex = i; //一定要记住
					}else
					{
						throw new XmlSyntaxException("\r\n标签["+text.substring(bgIndex, i + 1)+"]没有正确的闭合\r\n"+text.substring(0,i)+"\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n"+text.substring(i));
					}
				}
				else if (c == '/')
				{
					selfclosed = true;
				}
				else if(c=='>')
				{
					endTag = true;
					tagEndIndex = i;
				}
				else if(CharUtil.isBlank(c)==false)
				{
					throw new XmlSyntaxException("\r\n标签["+text.substring(bgIndex, i + 1)+"]只能用/> 或>符号来关闭.非法字符["+c+"]\r\n"+getErrorPosInfo(text, i)+"\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n");
				}
			}
				
		}
		
		// Reaching the end of the text early is reported according to the furthest phase reached.
		if(beginTag == false)
			throw new XmlSyntaxException("\r\n没有合法的xml标签["+text+"]");
		
		if(beginTagName == false)
			throw new XmlSyntaxException("\r\n没有开始确认标签名称["+text+"]");
		
		if(endTagName == false)
			throw new XmlSyntaxException("\r\n标签名称还处于获取中tagName["+text.substring(bgIndex)+"]");

		if(endTag == false)
			throw new XmlSyntaxException("\r\n标签没有正确的闭合["+text.substring(bgIndex)+"]");
		
		e.bgIndex = bgIndex;
		e.endIndex = tagEndIndex;
		// The name's first character must directly follow '<', so this substring never starts with
		// a blank.
		e.tagName = text.substring(bgIndex + 1, endIndex);
		if(selfclosed == true)
		{
			e.tagType = 3; //自闭合标签
		}
		else
		{
			e.tagType = 1; //开始标签
		}
		
		return e;
	}

	/**
	 * At least four characters must remain, the length of the shortest end tag "</a>". The search
	 * for "</" may skip over any text after index.
	 */
	public static Element getEndTag(String text,int index) {		
		if(text==null || text.length() - index < 4)
			throw new XmlSyntaxException("\r\ngetEndTag ["+text.substring(index)+"] 明显不是合法的结尾标签格式.");
		
		int bgIndex = text.indexOf("</", index);
		if (bgIndex ==-1)
			throw new XmlSyntaxException("\r\ngetEndTag ["+text.substring(index)+"] 明显不是合法的结尾标签格式.");
		
		Element e = new Element();
		e.bgIndex = bgIndex;
		
		int i = bgIndex + 2;
		boolean beginTagName = false;
		boolean endTagName = false;
		boolean endTag = false;
		e.type = 0;
		e.tagType = 2; //结尾标签
		
		int begin=-1;
		
		for(; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (beginTagName == false) {
				if (isNameStartChar(c))
					beginTagName = true;
				else
					throw new XmlSyntaxException("\r\ngetEndTag: ["+c+"]不是正确的name开始字符\r\n"+getErrorPosInfo(text, i)+"\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n");
				// The name start is recorded only after its first character has passed the
				// start-character check.
				begin = i;
			} 
			else if(endTagName==false)
			{
				// A blank ends the name. After that, only blanks may appear before '>'.
				if(CharUtil.isBlank(c))
				{
					endTagName = true;
					e.tagName = text.substring(begin, i);
				}
				else if (c == '>') {
					endTagName = true;
					e.tagName = text.substring(begin, i);
					endTag = true;
					e.endIndex = i;
				} 
				else if(isNameChar(c)==false)
					throw new XmlSyntaxException("\r\ngetEndTag: ["+c+"]不是正确的名称字符\r\n"+getErrorPosInfo(text, i)+"\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n");
			}
			else
			{
				if(endTag)
					break;			
				
				if (c == '>') {
					endTag = true;
					e.endIndex = i;
				}
				else if(CharUtil.isBlank(c)==false)
					throw new XmlSyntaxException("\r\ngetEndTag: Tag["+e.tagName+"] 后面遇到不合法的闭合字符["+c+"]\r\n"+getErrorPosInfo(text, i)+"\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n");
			}
				
		}
		
		return e;
	}
	
	/**
	 * Linear membership test over the small stop-sign array.
	 */
	static private boolean containsChar(char c, char[] cs) {
		for(int i = 0; i < cs.length; i++) {
			if (c == cs[i]) {
				return true;	
			}
		}
		return false;
	}
	
	/**
	 * Parses name='value' pairs in phases: name, optional blanks, '=', opening quote, body,
	 * matching quote, then a blank or a stop sign. It returns null when no complete pair appears
	 * before a stop sign. Otherwise it returns Object[]{resume index, map}. The LinkedHashMap
	 * keeps document order, and a repeated name overwrites the earlier value without moving its
	 * position. Values are the raw text between the quotes.
	 */
	public static Object[] getAttrs(String text,int from,char[] stopsigns)
	{
		int endIndex = -1;
		Map m = new LinkedHashMap();

		int bgIndex = -1;
		String name = null;
		String value = null;
		// Holds the quote that opened the value. Only the same character closes it, so "a='x\"y'"
		// yields x"y.
		char kh = '0';
		
		boolean beginName = false;
		boolean endName = false;
		boolean beginValue = false;
		boolean endValue = false;
		boolean beginXmlString = false;
			
		for(int i =from; i < text.length(); i++)
		{
			char c = text.charAt(i);
			
			if(beginName == false)
			{
				// A stop sign only ends the scan between attributes. Inside a quoted value it is
				// treated as ordinary text.
				if(containsChar(c, stopsigns))
				{
					if(m.size()==0)
						return null;
					else		
					{
						Object[] oa = new Object[2];
						oa[0] = endIndex;
						oa[1] = m;
						return oa;
					}
				}
				
				if(CharUtil.isBlank(c)==false)
				{
					if(isNameStartChar(c))
					{
						beginName = true;
						bgIndex = i;
					}
					else
					{
						throw new XmlSyntaxException("\r\n属性名称开始字符不合法["+c+"]\r\n"+getErrorPosInfo(text, i)+"\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n");
					}
				}
			}
			else if(endName==false)
			{
				if(isNameChar(c) == false)
				{
					if(CharUtil.isBlank(c)) 
					{
						endName = true;
						name = text.substring(bgIndex, i);
					}
					else if(c=='=')
					{
						endName = true;
						name = text.substring(bgIndex, i);
						beginValue = true;
					}
					else
					{
						throw new XmlSyntaxException("\r\n属性名称遇到不合法字符["+c+"]\r\n"+getErrorPosInfo(text, i)+"\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n");
					}
				}
			}
			else if(beginValue==false)
			{
				if(CharUtil.isBlank(c)==false)
				{
					if(c=='=')
					{
						beginValue = true;
					}
					else
					{
						throw new XmlSyntaxException("\r\n获取属性名称后因该有一个=号,现在是非法字符["+c+"]"+getErrorPosInfo(text, i)+"\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n");
					}
				}
			}
			else if(beginXmlString==false)
			{
				if(CharUtil.isBlank(c)==false)
				{
					if(c=='"' || c=='\'')
					{
						beginXmlString = true;
						// bgIndex is reused here: it held the name start and now holds the opening
						// quote, so the value is taken from bgIndex + 1.
						bgIndex = i;
						kh = c;
					}else
					{
						throw new XmlSyntaxException("\r\ngetArgs:属性["+name+"]值的开始，因该为[']或[\"].");
					}
				}
			}
			else if(endValue==false)
			{
				if(c==kh)
				{
					endValue = true;
					value = text.substring(bgIndex + 1, i);
					m.put(name, value);
				}
			}
			else
			{
				// A closed value must be followed by a blank or a stop sign, so "a='1'b='2'"
				// throws. A blank resets every flag for the next pair and records that blank in
				// endIndex.
				if(CharUtil.isBlank(c)==false)
				{
					if(containsChar(c, stopsigns))
					{
						Object[] oa = new Object[2];
						oa[0] = i;
						oa[1] = m;
						return oa;
					}
					else
					{	
						throw new XmlSyntaxException("\r\n属性["+name+"]结束后，不能紧跟字符["+c+"]\r\n"+getErrorPosInfo(text, i)+"\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n");
					}
				}
				
				//初始化属性
				beginName = false;
				endName = false;
				beginValue = false;
				endValue = false;
				beginXmlString = false;
				
				endIndex = i;
			}
		}
		
		// The text ran out. Complete pairs are returned, and an unfinished pair throws a message
		// naming the phase it stopped in.
		if(beginName == false)
		{
			if(m.size()==0)
				return null;
			else		
			{
				Object[] oa = new Object[2];
				oa[0] = endIndex;
				oa[1] = m;
				return oa;
			}
		}		
		
		// The last value closed with nothing after it, so the resume index is text.length().
		if(endValue)
		{
			Object[] oa = new Object[2];
			oa[0] = text.length();
			oa[1] = m;
			return oa;
		}
		
		if(endName == false)
			throw new XmlSyntaxException("\r\nXmlUtil :getStartTag:getArgs:属性名称还没有获取完成["+text.substring(bgIndex)+"]");
		
		if(beginValue == false)
			throw new XmlSyntaxException("\r\nXmlUtil :getStartTag:getArgs:属性["+name+"] 之后还没有等号");
		
		if (beginXmlString == false)
			throw new XmlSyntaxException("\r\nXmlUtil :getStartTag:getArgs:属性["+name+"] 之后还没有开始获取值.");
		
		throw new XmlSyntaxException("\r\nXmlUtil :getStartTag:getArgs:属性["+name+"] 获取值没有完成["+text.substring(bgIndex)+"].");

	}
	
	public static Element getComment(String text,int index) {
		return getDelimitedNode(text, index, "<!--", "-->", 2);
	}

	public static Element getCDATA(String text,int index) {
		return getDelimitedNode(text, index, "<![CDATA[", "]]>", 3);
	}

	/**
	 * Looks for start from index and returns null if it is absent. The end marker is then searched
	 * from bgIndex. endIndex points at the end marker's last character, and text is the content
	 * between the markers. Example: for "<!--hi-->" at 0, ed is 6, endIndex is 6+3-1=8, and text
	 * is substring(4, 6), giving "hi".
	 */
	private static Element getDelimitedNode(String text,int index,String start,String end,int type) {
		int bgIndex = text.indexOf(start,index);
		if(bgIndex==-1)	return null;
        int ed = text.indexOf(end,bgIndex);
        if(ed==-1)
        	throw new XmlSyntaxException("\r\nXmlUtil : getTextNode: [" + text.substring(bgIndex) + "] 没有注释的结束标志");
        Element e = new Element();
        e.type = type;
        e.bgIndex = bgIndex;
        e.endIndex = ed + end.length() - 1;
        e.text = text.substring(e.bgIndex + start.length(), e.endIndex - (end.length()-1));
        return e;
	}


	/**
	 * Leading blanks are skipped. The first other character must be '<', and the method returns
	 * null if that '<' does not begin "<!DOCTYPE". After a blank and the root name, three forms
	 * are accepted: '>' directly, a bracketed internal subset, or SYSTEM with one quoted string.
	 * In each form, blanks are allowed before the final '>'.
	 */
	public static Element getDTD(String text, int index) {
		/*<!DOCTYPE xcap-error PUBLIC “-//IETF//DTD RFCXXXX XCAP Error 1.0/EN”
	                           “xcap-error.dtd”>
		Note a DOCTYPE declaration, element declaration, entity declaration, or notation declaration cannot be split across different parameter entities.
		such as:
		<!ENTITY % ISOPub PUBLIC
   		"ISO 8879:1986//ENTITIES Publishing//EN//XML">
		%ISOPub;">
	*/
		TextAnalyzer ta = TextAnalyzer.New();
	 	Element e = new Element();
		e.type = 4;	
		int i = index;
		//先寻找开始字符<
		for(; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if(CharUtil.isBlank(c))
				continue;
		
			if(c!='<')
				throw new XmlSyntaxException("\r\nXml未到根节点之前，不能出现字符["+c+"]\r\n"+getErrorPosInfo(text, i)+"\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n");
			

			if(StringUtil.isString(text, "<!DOCTYPE" , i) ==false) 
				return null;
			
			e.bgIndex = i;
			break;
		}

		if(e.bgIndex==-1)
			return null;
		
		// A blank is required right after "<!DOCTYPE". The name may contain '-', '.' and ':' and
		// stops at '>' or '['.
		Entry blank = ta.getBlank(text, e.bgIndex + "<!DOCTYPE".length());
		if(blank==null)
			throw new XmlSyntaxException("\r\nDTD不完整["+text.substring(e.bgIndex)+"]");
		
		Entry name = ta.getName(text, blank.getEd() + 1,new char[]{'-','.',':'},new char[]{'>','['});
		if(name==null)
			throw new XmlSyntaxException("\r\nDTD不完整["+text.substring(e.bgIndex)+"]");
		
		if(text.charAt(name.getEd() + 1)=='>')
		{
			e.endIndex = name.getEd() + 1;
			return e;
		}
		
		// Blanks after the name are skipped by reusing the name variable. From here on,
		// name.getEd() + 1 is the character after those blanks.
		if(text.charAt(name.getEd() + 1)!='[')
		{
			//<!DOCTYPE xcap-error PUBLIC “-//IETF//DTD RFCXXXX XCAP Error 1.0/EN” “xcap-error.dtd”>
			
			name = ta.getBlank(text, name.getEd() + 1);
			
			if(name.getEd() >= text.length()-1)
				throw new XmlSyntaxException("\r\nDTD不完整["+text.substring(e.bgIndex)+"]");
		}
		
		// The subset ends at the first ']' after the '['. Either '>' follows immediately, or
		// blanks and then '>'.
		if(text.charAt(name.getEd() + 1)=='[')
		{
			//<?xml version="1.0" encoding="UTF-8" ?>
			//<!DOCTYPE note [ ]>
			int inex = text.indexOf("]",name.getEd() + 2);
			if(inex==-1 || inex==text.length()-1)
				throw new XmlSyntaxException("\r\nDTD不完整["+text.substring(e.bgIndex)+"]");
				
			//如果是]后面紧跟>字符那就是正确的了
			if(text.charAt(inex+1)=='>')
			{
				e.endIndex = inex + 1;
				return e;
			}
			
			Entry blank2 = ta.getBlank(text, inex + 1);
			if(blank2==null)
				throw new XmlSyntaxException("\r\nDTD不完整["+text.substring(e.bgIndex)+"]");
			if(text.charAt(blank2.getEd() + 1)=='>')
			{
				e.endIndex = blank2.getEd() + 1;
				return e;
			}
			
			throw new XmlSyntaxException("\r\nDTD["+text.substring(e.bgIndex, blank2.getEd() + 1)+"]因该有一个结束标识>");
		}	
	
		
		// The SYSTEM form requires at least one blank and then a quoted string. Any other keyword
		// after the name, such as PUBLIC, reaches the final throw.
		if(StringUtil.isString(text, "SYSTEM",name.getEd() + 1))
		{
			//<?xml version="1.0" encoding="UTF-8" ?>
			//<!DOCTYPE note SYSTEM "Note.dtd">
			
			Entry blank2 = ta.getBlank(text, name.getEd() + 1 + "SYSTEM".length());
			//允许空格有多个，每个都是合法的
			if(blank2==null)
				throw new XmlSyntaxException("\r\nDTD不完整["+text.substring(e.bgIndex)+"]");

			Entry xmlstring = ta.getXmlString(text, blank2.getEd() + 1);
			if(xmlstring==null)
				throw new XmlSyntaxException("\r\nDTD不完整["+text.substring(e.bgIndex)+"]");
			//很有可能是这种 >\r\n的情况，它不是系统内部换行,所以允许空格的换行，不是合法，因为不知道它是系统的？还是>标识前面的空格
			
			if(text.charAt(xmlstring.getEd() + 1)=='>')
			{
				e.endIndex = xmlstring.getEd() + 1;
				return e;
			}		
			
			blank2 = ta.getBlank(text, xmlstring.getEd() + 1);
			if(blank2==null)
				throw new XmlSyntaxException("\r\nDTD不完整["+text.substring(e.bgIndex)+"]");
			if(text.charAt(blank2.getEd() + 1)=='>')
			{
				e.endIndex = blank2.getEd() + 1;
				return e;
			}
			
			throw new XmlSyntaxException("\r\nDTD["+text.substring(e.bgIndex, blank2.getEd() + 1)+"]因该有一个结束标识>");			
		}
		
		// Covers a name followed by blanks and then '>', as in "<!DOCTYPE note >".
		if(text.charAt(name.getEd() + 1)=='>')
		{
			e.endIndex = name.getEd() + 1;
			return e;
		}		
		
		throw new XmlSyntaxException("\r\nDTD["+text.substring(e.bgIndex, name.getEd() + 1)+"]元素名称后面只能是[字符或SYSTEM关键字");
	}
	
	public static boolean isNameStartChar(char c) {
		return CharUtil.isNameStartChar(c);
	}
	
	/**
	 * Extends CharUtil's name characters with '-', '.' and ':', so tag and attribute names like
	 * "xs:el-1.a" are read as one name.
	 */
	public static boolean isNameChar(char c) {
		return (CharUtil.isNameChar(c) || c=='-' || c=='.' || c==':');
	}

	/**
	 * Returns up to 100 characters before pos, not including the character at pos. For example,
	 * pos 30 gives characters 0 to 29, and pos 250 gives 150 to 249.
	 */
	public static String getErrorPosInfo(String text,int pos)
	{
		return text.substring(pos - (pos>100?100:pos), pos);
	}

}
