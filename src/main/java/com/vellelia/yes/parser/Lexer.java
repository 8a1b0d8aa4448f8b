/*
 * Splits a formula source string into tokens, one per call to next(). next() returns an integer
 * token ID and leaves the token's text, kind, constant type and any dotted owner name in fields
 * that the getters read back. A shared cursor (pos, with start marking the current character) is
 * advanced by skipBlank and skipComments, which report through b_skip, c_skip and err, so callers
 * loop until neither skipped anything. Words pass through resolveConst, then resolveID against the
 * keyword map that init fills, then lookahead for '('. lastID, the previous result, decides
 * whether '-' starts a negative number and whether a ';' is inserted after '}'.
 */
package com.vellelia.yes.parser;

import java.util.TreeMap;

public class Lexer {
	
	/**
	 * content stays null and length 0, so next() returns -1 until setContent supplies input.
	 */
	public Lexer() {
		this.init();
	}

	public Lexer(String content) {
		super();
		this.content = content;
		this.length = this.content.length();
		this.init();
	}


	/**
	 * The value as a string constant of a formula. Quoted strings have no escapes, so a value that
	 * holds a single quote is put in double quotes instead, and one that holds both quotes is
	 * joined from single-quoted parts and "'".
	 */
	public static String toStringConstant(String value) {
		// Example: a"b'c becomes ('a"b'+"'"+'c'): each single quote closes the current part, is
		// appended as a double-quoted "'", and reopens a new single-quoted part.
		if (value.indexOf('"') >= 0 && value.indexOf('\'') >= 0) {
			return "('" + value.replace("'", "'+\"'\"+'") + "')";
		}
		return value.indexOf('\'') < 0 ? "'" + value + "'" : "\"" + value + "\"";
	}

	/**
	 * 设置新的输入源
	 * @param content
	 */
	public void setContent(String content) {
		this.content = content;
		this.length = this.content.length();
		// Resetting lastID lets a leading "-5" in the new input read as a negative number, and no
		// ';' is inserted after a '}' from the old input.
		this.pos = 0;
		this.lastID = -1;
	}

	
	/**
	 * 预看的token是不是右大括号,忽略注释
	 * @return 返回预看的token ID
	 */
	private int lookSemi() {
		// Called just after a ';' was consumed. If the next character after blanks and comments is
		// '}', it is consumed, so "; }" yields one '}' token (28). Any other character rewinds pos
		// to just after the ';' and yields 26. Input that ends right after the ';', or has only
		// blanks after it, yields -1.
		int tmp = 26; // 分号
		int oldpos = pos;
		if(pos < this.length) {
			char c = this.content.charAt(pos);
			pos++;
			do {
				// 忽略空格
				c = this.skipBlank(c);
				if(err == -1) return -1;
				// 忽略注释
				c = this.skipComments(c);
				c = this.skipBlank(c);
				if(err == -1) return -1;
				// 是否空格或者注释
			}while(c_skip || b_skip);

			// 处理分号, 看后面是不是右大括号
			switch(c) {
			case '}':
				lexID = "}";
				lexValue = "}";
				tmp = 28; // 右大括号
				break;
			default: 
				pos = oldpos;
				tmp = 26; // 分号
				break;
			}
		}else
			tmp = -1 ;
		return tmp;
	}

	/**
	 * Peeks past blanks and comments without consuming input: pos is restored on every path,
	 * though start may move. next() uses it to tag a word followed by '(' as a function.
	 */
	private boolean lookahead(char ch) {
		boolean ret = false;
		int oldpos = pos;
		if(pos < this.length) {
			char c = this.content.charAt(pos);
			pos++;
			do {
				// 忽略空格
				c = this.skipBlank(c);
				if(err == -1) return false;
				// 忽略注释
				c = this.skipComments(c);
				c = this.skipBlank(c);
				if(err == -1) return false;
			}while(c_skip || b_skip);
			if (c!=ch) 	ret=false;
			else {pos = oldpos;ret=true;}
			pos = oldpos;
		}
		pos = oldpos;
		return ret;
	}
	
	/**
	 * 忽略注释
	 * @param ch 第一个输入字符
	 * @return 返回下一个非注释字符, 并更新当前游标.
	 */
	private char skipComments(char ch) {
		char c = ch;
		c_skip = false;
		// 处理注释
		if(pos < this.length) {
			int oldpos = pos;
			// start moves in step with pos so that, after skipping, it is the index of the
			// returned character; both must be rolled back together.
			int oldstart = start;
			boolean cmd = false;
			if(ch == '/' && pos < this.length) {
				char d = this.content.charAt(pos); // 预看下一个
				pos++;
				start++;
				if(d == '/') { // 单行注释
					if(pos < this.length) {
						d = this.content.charAt(pos); // 预看下一个
						pos++;
						start++;
						// The terminating newline is consumed as part of the comment.
						while(d != '\n'  && pos < this.length) {
							if(pos < this.length) {
								d = this.content.charAt(pos); 
								pos++;
								start++;
							}
						}
						if(pos < this.length) {
							c = this.content.charAt(pos); // 预看下一个
							pos++;
							start++;
						}else {
							c = '$';
						}
						cmd = true;
					}
				} else if(d == '*' && pos < this.length) { // 多行注释
					d = this.content.charAt(pos); // 预看下一个
					pos++;
					start++;
					while(true) {
						if(d == '*' && pos < this.length && this.content.charAt(pos) == '/') {
							pos++;
							start++;
							cmd = true;
							break;
						}
						if(pos < this.length) {
							d = this.content.charAt(pos); // 预看下一个
							pos++;
							start++;
						}else
							break;
					}
					if(cmd) {
						if(pos < this.length) {
							c = this.content.charAt(pos); // 预看下一个
							pos++;
							start++;
						}else {
							c = '$';
						}
					}
				}
			}
			if(!cmd) {
				pos = oldpos; // 退回注释前的字符位置
				start = oldstart;
			}else
				c_skip = true; // 只有成功的时候, 才设成true.
		}
		return c;
	}
	
	/**
	 * 跳过空格
	 * @param ch 第一个输入字符
	 * @return 返回下一个非空格字符, 并更新当前游标.
	 *  b_skip 表示是否有空格
	 *  err 为-1表示跳过空格时已到输入结尾.
	 */
	private char skipBlank(char ch) {
		// err becomes -1 when the current character is blank and no input remains, so trailing
		// blanks end the token stream.
		char c = ch;
		err = 0;
		// 处理空字符
		b_skip = false;
		while(c == ' ' || c == '\t' || c == '\n' || c == '\r') {
			b_skip = true;
			if(pos < this.length) {
				c = this.content.charAt(pos);
				pos++;
				start++;
				continue;
			}else 
				{err =-1;break;}
		}
		return c;
	}
	
	/**
	 * 检查是否可以认为下一个token是负数 
	 * @return
	 */
	private boolean checkNegtive() {
		// "x-1" gives id, '-', constant, while "(-1" gives '(' and the constant "-1", because 15
		// (id), 16 (const) and 18 (')') are not in the list below.
		if(lastID == -1) return true;
		// - 号可以出现在: 开头, 运算符, 左括号, 逗号之后
		if(lastID >= 0 && lastID <= 13 || 
				lastID == 17 || lastID == 19)	return true;
		return false;
	}
	
	/**
	 * 读取下一个token
	 * @return 返回该token的标识 , 并更新当前游标, -1表示输入结束或出错.
	 */
	public int next() {
		return next(false);
	}
	
	
	/**
	 * 读取下一个token
	 * @param blockBrakets 是否当做block括起来的块, true则当做是一个变长的、用花括号括起来的字符串来处理.
	 * @return token
	 */
	public int next(boolean blockBrakets) {
		err = 0; obj = null;
		fullLexValue = null;
		int oldpos = pos;
		int ret = -1;
		// start stays the index of the current character through skipping, so token text is
		// content.substring(start, start+len), where len counts characters consumed from start.
		start = pos;
		if(pos >= this.length) return -1;
		char c = this.content.charAt(pos);
		pos++;
		do {
			// 忽略空格
			c = this.skipBlank(c);
			if(err == -1) return -1;
			// 忽略注释
			c = this.skipComments(c);
			c = this.skipBlank(c);
			if(err == -1) return -1;
			// 是否空格或者注释
		}while(c_skip || b_skip);
		
		
		// 处理运算符，
		//	}{（）,，()&&||=="<>"<symbol>*	/
		int len = 1;
		switch(c) {
		case '=': 
			if(pos < this.length) {
				c = this.content.charAt(pos); // 预看下一个
				switch(c) {
				case '=': // ==
					ret = 7;
					lexID = "==";
					lexValue = "==";
					pos++;
					break;
				default:
					ret = 8;
					lexID = "=";
					lexValue = "=";
					break;
				}
			}else{
				ret = 8;
				lexID = "=";
				lexValue = "=";
			}
			break;
		case '&': // &,&&
			if(pos < this.length) {
				c = this.content.charAt(pos); // 预看下一个
				switch(c) {
				case '&': // &&
					ret = 6;
					lexID = "&&";
					lexValue = "&&";
					pos++;
					break;
				default:
					ret = 1;
					lexID = "&";
					lexValue = "&";
					break;
				}
			}else {
				ret = 1;
				lexID = "&";
				lexValue = "&";
			}
			break;
		case '|': // |, ||
			ret = -1;
			if(pos < this.length) {
				c = this.content.charAt(pos); // 预看下一个
				switch(c) {
				case '|': // ||
					ret = 5;
					lexID = "||";
					lexValue = "||";
					pos++;
					break;
				}
			}
			break;
		case '!': // !, !=
			if(pos < this.length) {
				c = this.content.charAt(pos); // 预看下一个
				switch(c) {
				case '=': // !=
					// "!=" is reported exactly like "<>": ID 9, text "<>".
					ret = 9;
					lexID = "<>";
					lexValue = "<>";
					pos++;
					break;
				default:
					ret = 25;
					lexID = "!";
					lexValue = "!";

					break;
				}
			}else{
				ret = 25;
				lexID = "!";
				lexValue = "!";
			}

			break;
		case ':': // :
			ret = 35;
			lexID = ":";
			lexValue = ":";
			break;
			
		case '>': // >,>=
			if(pos < this.length) {
				c = this.content.charAt(pos); // 预看下一个
				switch(c) {
				case '=': // >=
					ret = 11;
					lexID = ">=";
					lexValue = ">=";
					pos++;
					break;
				default:
					ret = 10;
					lexID = ">";
					lexValue = ">";
					break;
				}
			}else {
				ret = 10;
				lexID = ">";
				lexValue = ">";
			}
			break;
		case '<': // <, <>,<=
			if(pos < this.length) {
				c = this.content.charAt(pos); // 预看下一个
				switch(c) {
				case '=':
					ret = 13;
					lexID = "<=";
					lexValue = "<=";
					pos++;
					break;
				
				case '>':
					ret = 9;
					lexID = "<>";
					lexValue = "<>";
					pos++;
					break;
				default:
					ret = 12;
					lexID = "<";
					lexValue = "<";
					break;
				}
			}else {
				ret = 12;
				lexID = "<";
				lexValue = "<";
			}
			break;
		case '{':// 可能是代码块的左括号
			// Braces are counted so that the text up to the matching '}' becomes one string
			// constant without the outer braces: "{a{b}c}" gives a{b}c. If input runs out first,
			// err is set to 1 and -1 is returned.
			if(blockBrakets){
				
				// 匹配嵌套的花括号, 取到对应的右括号
				int stack = 1;
				do {
					if(pos >= this.length) {
						err = 1;
						return -1;
					}
					char d = this.content.charAt(pos);
					if(d=='{') stack++;
					else if(d=='}') stack--;
					pos++; len++;
					if(d == '}' && stack == 0) break;
				}while(true);
				ret = 16; // 作为常量处理
				type = 2; // str
				lexID = "const";
				obj = null;
				lexValue = this.content.substring(start+1, start +len-1);
				break;
			}
			ret = 27;
			lexID = "{";
			lexValue = "{";
			break;
		case '}':// 可能是代码块的右括号
			ret = 28;
			lexID = "}";
			lexValue = "}";
			break;
			
		case '[': // 引用对象名称
			// 取到]或结束
			do {
				if(pos >= this.length) {
					err = 1;
					return -1;
				}
				char d = this.content.charAt(pos);
				pos++; len++;
			    if(d == ']') break;
			}while(true);
				
			ret = 15;
			lexID = "id";
			obj = null;
			lexValue = this.content.substring(start+1, start +len-1);
		
			break;

		case ';':  // 分号要注意的不同的处理
			lexID = ";";
			lexValue = ";";
			ret = this.lookSemi();
			break;
		case ',':
			ret = 19;
			lexID = ",";
			lexValue = ",";
			break;
		case '(':
			ret = 17;
			lexID = "(";
			lexValue = "(";
			break;
		case ')':
			ret = 18;
			lexID = ")";
			lexValue = ")";
			break;
		case '+':
			ret = 0;
			lexID = "+";
			lexValue = "+";
			break;
		case '-':
			// 要检查预看，决定是负数还是减法 
			if(checkNegtive() && pos < this.length && Character.isDigit(this.content.charAt(pos))) {
				int digit = 1;
				c = ' ';
				if(pos < this.length) {
					c = this.content.charAt(pos); 
				}
			    while(Character.isDigit(c)||c=='.'){
			    	if(c=='.') digit=0;
					len++;	pos++;
					if(pos < this.length) {
						c = this.content.charAt(pos); 
					} else break;
			    }
			    ret = 16; // 作为常量处理
				if(digit!=0) type = 0;
				else
					type = 1; // 数字
				lexID = "const";
				obj = null;
				lexValue = this.content.substring(start, start +len);
				break;
			}
			ret = 2;
			lexID = "-";
			lexValue = "-";
			break;
		case '/':
			ret = 4;
			lexID = "/";
			lexValue = "/";
			break;
		case '*':
			ret = 3;
			lexID = "*";
			lexValue = "*";
			break;
		case '"':
			// 取到"或结束
			do {
				if(pos >= this.length) {
					err = 1;
					return -1;
				}
				char d = this.content.charAt(pos);
				pos++; len++;
			    if(d == '"') break;
			}while(true);
				
			ret = 16; // 作为常量处理
			type = 2; // str
			lexID = "const";
			obj = null;
			lexValue = this.content.substring(start+1, start +len-1);
			break;
			
		case '\'': // \', 取到'或结束
			// 取到單引號'或结束
					do {
						if(pos >= this.length) {
							err = 1;
							return -1;
						}
						char d = this.content.charAt(pos);
						pos++; len++;
					    if(d == '\'') break;
					}while(true);
						
					ret = 16; // 作为常量处理
					lexID = "const";
					obj = null;
					type = 2; // str
					lexValue = this.content.substring(start+1, start +len-1);
					break;
				
		default:
			if(Character.isDigit(c)) {
				int digit = 1;
				if(pos < this.length) {
					c = this.content.charAt(pos); 
					while(Character.isDigit(c)||c=='.'){
				    	if(c=='.') digit=0;
						len++;	pos++;
						if(pos < this.length) {
							c = this.content.charAt(pos); 
						} else break;
				    } 
				}
			    ret = 16; 
			    if(digit!=0) type = 0;
				else
					type = 1; // 数字
				lexID = "const";
				obj = null;
				lexValue = this.content.substring(start, start +len);
				break;
			}
			
			// Other ASCII non-letters, including the '$' left after a trailing comment, give no
			// token: ret stays -1 and err stays 0.
			if(!Character.isLetter(c)&& (int)c <= 127) {
				break;
			}
		
			boolean colonappear = false; // 是否出现冒号
			if(pos < this.length) {
				c = this.content.charAt(pos); 
				// Later characters may be letters, digits, '.', '_', ':' or any character above
				// 127, as in "sheet1.total" or "A1:B9".
				while(Character.isLetterOrDigit(c)||c=='.' || c=='_' || c==':' || (int)c > 127){
					if(c==':') colonappear = true;
					len++;	pos++;
					if(pos < this.length) {
						c = this.content.charAt(pos); 
					} else break;
			    } 
			}
			
			if(colonappear) {
				ret = 32;
				lexID = "range";
			    lexValue = this.content.substring(start, start +len);
				break;
			}else {				
				ret = 15;
				lexID = "id";
			    lexValue = this.content.substring(start, start +len);
				// Constants are tried first, so "TRUE" in any case becomes const 16 of type 3.
				int tmp = resolveConst(lexValue);
				if(tmp!=-1) {
					ret = tmp;
					lexID = "const";
					break;
				}
			    // resolveID also splits a dotted name, so even a plain id leaves only the part
			    // after the last dot in lexValue.
			    tmp = resolveID(lexValue);
			    if(tmp!=-1) {
			    	ret = tmp;
			    	lexID=lexValue; // 关键字
			    	break;
			    }
			}
			// 前看一个，判断是不是函数
			if(lookahead('(')) {
				ret= 14;
				lexID = "fun";
			}
			break;
		}// end switch
		
		
		// 右大括号后面可以不写分号, 除非后面是分号、else或右大括号, 否则补一个分号
		if(lastID == 28 && ret != -1 && ret != 26 && ret != 22 && ret != 28) {
			ret = 26;
			lexID = ";";
			lexValue = ";";
			pos = oldpos;
		}
		lastID = ret;
		return ret;
	}// end next
	
	/**
	 * 获取当前token的ID字符串
	 * @return
	 */
	public String getLexID(){
		return lexID;
	}
	
	/**
	 * 获取当前语句值
	 * @return
	 */
	public String getLexValue(){
		return lexValue;
	}

	/**
	 * 获取当前语句完整值
	 * @return
	 */
	public String getFullLexValue(){
		return fullLexValue;
	}
	
	/***
	 * 返回当前常量的数据类型
	 * @return
	 * 		0		整数
	 *      1		浮点数
	 *      2		字符串
	 *      3		布尔类型
	 */
	public int getType() {
		// Set only for constants and never cleared, so after a non-constant token it still holds
		// the previous constant's type.
		return type;
	}
	
	/**
	 * 获取错误号. 1 表示字符串或括号没有结束.
	 * @return
	 */
	public int getErrorID() {
		// 0 after a normal token, and also when next() returns -1 at end of input. 1 for an
		// unterminated string, bracket name or block. -1 when input ended while skipping blanks.
		return err;
	}
	
	/**
	 *  返回被引用的object 的name,形如a.b中的a
	 * @return
	 */
	public String getObject(){
		// Non-null only after a dotted word that went through resolveID.
		return obj;
	}

	/**
	 *  初始化保留关键字的映射关系
	 */
	protected void init() {
		// Each keyword from if to break has a second spelling sharing its ID; switch and case have
		// one. "loop" is matched in resolveID instead.
		keyWordMap = new TreeMap<String, Integer>();
		keyWordMap.put("if",21);
		keyWordMap.put("如果",21);
		keyWordMap.put("else",22);
		keyWordMap.put("否则",22);
		keyWordMap.put("while",23);
		keyWordMap.put("当",23);
		keyWordMap.put("var",24);
		keyWordMap.put("定义",24);
		keyWordMap.put("return",29);
		keyWordMap.put("返回",29);
		keyWordMap.put("break",30);
		keyWordMap.put("中断",30);
		keyWordMap.put("switch",33);
		keyWordMap.put("case",34);
	}
	
	/**
	 * "sheet.sum" sets obj to sheet, lexValue to sum and fullLexValue to sheet.sum; without a dot,
	 * obj is null. Only the part after the dot is looked up, returning its keyword ID, 31 for
	 * loop, or -1. The fields are set even when -1 is returned.
	 */
	protected int resolveID(String str) {
		int r = -1;
		String oj = null;
		int d = str.lastIndexOf('.');
		if(d > 0) {
			oj = str.substring(0, d);
			str = str.substring(d+1);
			
			// 形如a.b 的, 此处要设令牌为id, 而且设obj为a
			fullLexValue = oj+"."+str;
			obj = oj;
			lexValue = str;
		}else {
			obj = null;
			lexValue = str;
			fullLexValue = str;
		}
		Object tmpObj=keyWordMap.get(str);
		if(tmpObj != null) return (Integer) tmpObj;
		if("loop".equals(str)) return 31;
		return r;
	}
	
	/**
	 * Case-insensitive; lexValue is normalised to lower case.
	 */
	protected int resolveConst(String str) {
		if(str.equalsIgnoreCase("true")){
			lexValue = "true";
			type = 3; //布尔型
			return 16;
		}
		if(str.equalsIgnoreCase("false")){
			lexValue = "false";
			type = 3; //布尔型
			return 16;
		}
		return -1;
	}
	
	/**
	 *  原程序
	 */
	private String		content = null;
	/** 
	 * 转换后的ID值, 如常量, 运算符等, 当为id的时候, 会被转化, 其值为const时, 会把常量的类型放到type中去
	 * */
	private String      lexID = null;
	/**
	 *  实际的值, 当为数字或字符串常量的时候, 是去除引号后的值
	 */
	private String 		lexValue = null;
	
	/**
	 * 当为对象的时候, 此参数记录完整名称, 如a.b , lexValue=b
	 */
	private String fullLexValue = null;
	

	
	/**
	 * 当常量的时候, 此参数记录常量的数值类型.
	 */
	private int			type = -1; // -1 未知, 0 整数, 1 浮点数, 2 字符串, 3 布尔
	
	private int 		start = -1; // 刚获取的token在源程序的起始位置.

	/**
	 *  current position
	 */
	private int			pos = 0;
	/**
	 *  if true, then skip blank
	 */
	private boolean		b_skip = false;
	/**
	 *  if true, then skip comments
	 */
	private boolean		c_skip = false;
	/**
	 *  the name of the object which is attached by '.', like a.b 
	 */
	private String 		obj = null;
	
	/** 
	 * 错误号, 如果是非0, 则表示出错. 1表示字符串或括号没有结束, -1表示输入已结束
	 **/
	private int 		err = -1;
	
	/**
	 * Cached content length; it must change together with content, as in setContent and the
	 * constructor.
	 */
	private int length = 0;
	
	
	private TreeMap<String,Integer>	keyWordMap = null;
	
	/**
	 * The ID the previous next() returned, or -1 at start. IDs: 0 '+', 1 '&', 2 '-', 3 '*', 4 '/',
	 * 5 '||', 6 '&&', 7 '==', 8 '=', 9 '<>', 10 '>', 11 '>=', 12 '<', 13 '<=', 14 function, 15 id,
	 * 16 constant, 17 '(', 18 ')', 19 ',', 25 '!', 26 ';', 27 '{', 28 '}', 32 range, 35 ':'.
	 */
	private int lastID = -1;
	

	

}
