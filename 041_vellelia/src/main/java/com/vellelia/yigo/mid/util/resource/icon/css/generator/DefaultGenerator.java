/*
 * Produces the CSS rule text for a single icon definition. generateIcon parses the icon's source
 * string with SourceIdentifier, builds the class name through getIconClassName, and dispatches on
 * the parsed type. The four types are a file under /Resource/ inlined as a base64 data URL
 * background, an icon-font glyph given by a font-family rule plus a :before content rule, a source
 * used directly as the background URL, or an empty rule. A missing file, font or glyph code makes
 * it throw Exception, and an unknown type yields an empty string.
 */
package com.vellelia.yigo.mid.util.resource.icon.css.generator;

import com.vellelia.yigo.meta.commondef.resource.MetaIconFontItem;
import com.vellelia.yigo.meta.commondef.resource.MetaIconFontSource;
import com.vellelia.yigo.meta.commondef.resource.MetaIconSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.util.resource.icon.SourceIdentifier;

import java.io.InputStream;

public class DefaultGenerator implements ICSSSourceGenerator{

	/**
	 * Value returned by getTag; the Button, Menu and ToolBar subclasses override getTag and
	 * inherit all generation logic unchanged.
	 */
	public final static String CSS_TAG = "dflt";
	
	/**
	 * get tag by type
	 * @return
	 */
	@Override
	public String getTag() {
		return CSS_TAG;
	}
	
	/**
	 * get class name
	 */
	@Override
	public String getIconClassName(IMetaFactory metaFactory, MetaIconSource iconSource) {
		String scene = iconSource.getScene() ;
		StringBuilder className = new StringBuilder();
		className.append(PREFIX_CLASS);
		className.append(iconSource.getKey());
		// The scene suffix is added only when the scene is non-empty, so key "save" gives
		// "isc-save" with no scene and "isc-save-Menu" with scene "Menu".
		if(scene != null && !scene.isEmpty()) {
			className.append("-");
			className.append(iconSource.getScene());
		}
		return className.toString();
	}
	
	/**
	 * 生成css源码
	 * @param metaFactory 
	 */
	@Override
	public String generateIcon(IMetaFactory metaFactory, MetaIconSource iconSource) throws Throwable {
		String source = iconSource.getSource();
		StringBuilder cssSource = new StringBuilder();
		SourceIdentifier identifier = SourceIdentifier.parse(source);
		//根据场景-图标key 生成类名。
		String className = getIconClassName(metaFactory,iconSource);
		
		// A null from parse means the source matched none of the recognised forms; the raw source
		// goes into the message so the bad definition can be found.
		if(identifier == null) {
			throw new Exception("the source definition does not comply with the rules:"+source);
		}
		switch (identifier.getType()) {
		case 0: //resource
			cssSource.append(generateResource(className,metaFactory,identifier.getContent(),iconSource.getSolutionKey()));
			break;
		case 1: //iconfont
			cssSource.append(generateIconFont(metaFactory, identifier.getContent(),className, iconSource.getSolutionKey()));
			break;
		case 2:	//base64
			cssSource.append(generateBase64(className,identifier.getContent()));
			break;
		case 3:    //none
			cssSource.append(generateEmpty(className));
			break;
		// Unrecognised types append nothing, so the method returns an empty string and
		// IconSourceUtil leaves the icon out.
		default:
			break;
		}
		return cssSource.toString();
	}
	
	/**
	 * 校验是否有unicode编码。
	 * @param code
	 * @return true:存在Unicode
	 */
	protected static boolean isUnicode(String code) {
		// The pattern matches only when every character is in the 0–127 range, so any non-ASCII
		// character returns true; an empty string returns false.
		if (!code.matches("[\\p{ASCII}]*")){ 
			return true;
		}
		return false;
	}
	
	/**
	 * none图标
	 * @param className
	 * @return
	 */
	protected String generateEmpty(String className) {
		StringBuilder builder = new StringBuilder();
		//generate source
		builder.append(".");
		builder.append(className);
		// Produces e.g. ".isc-blank{ }", a rule with no declarations, so the class still appears
		// in the stylesheet and the class map.
		builder.append("{ }"); 
		return builder.toString();	
	}
	
	/**
	 * 生成file图标
	 * @param className 
	 * @param metaFactory
	 * @param resourceName
	 * @return
	 * @throws Throwable 
	 */
	protected String generateResource(String className, IMetaFactory metaFactory, String resourceName,String solutionKey) throws Throwable {
	    StringBuilder builder = new StringBuilder();
	    //generate source
		builder.append(".");
		builder.append(className);
		builder.append("{");
		builder.append("background-image:");
		//url
		builder.append("url(");
		// The lookup is scoped by the icon's solution key; a null stream means the file is absent
		// in that solution and becomes an exception rather than an empty url().
		InputStream in = metaFactory.loadResourceBySolutionKey("/Resource/"+resourceName,solutionKey);
		//判断文件是否存在
		if (in == null) {
			throw new Exception("file does not exit:"+resourceName);
		}
		// Reads and closes the stream and returns "data:<MIME>;base64,<data>" with the MIME type
		// guessed from resourceName, giving e.g.
		// ".isc-save{background-image:url(data:image/png;base64,...);}".
		String base64Path = GenerateUtil.getBase64StrByInputStream(in, resourceName);
		builder.append(base64Path);
		builder.append(")");
		builder.append(";");
		builder.append("}");
	    return builder.toString();
	}


	/**
	 * 生成base64图标
	 * @param className
	 * @param source
	 * @return
	 */
	protected String generateBase64(String className, String source) throws Throwable {	
		 StringBuilder builder = new StringBuilder();
		 builder.append(".");
		 builder.append(className);
		 builder.append("{");			 
		 builder.append("background-image:url(");
		 // The content is placed verbatim inside url() with no quoting, so it must already be
		 // complete URL text.
		 builder.append(source);
		 builder.append(");}");
		 return builder.toString();
	}


	/**
	 * 生成iconfont图标
	 * @param metaFactory
	 * @param content
	 * @param className 
	 * @param solutionKey 
	 * @return
	 * @throws Throwable 
	 */
	protected String generateIconFont(IMetaFactory metaFactory, String content, String className, String solutionKey) throws Throwable {
		String code = null;
		StringBuilder builder = new StringBuilder();
		// Content has the form "font.code", e.g. "iconfont.home" gives font "iconfont" and code
		// "home"; parts after a second dot are ignored, and content without a dot fails on index
		// 1.
		String[] tmpFontStrs = content.split("\\.");//拆分字符
		String fontname = tmpFontStrs[0];//字库
		String unitCode = tmpFontStrs[1];//编码
		// 生成CSS代码
		builder.append(".");
		builder.append(className);
		builder.append("{");
		builder.append("font-family:").append(fontname).append(";");
		builder.append("}");
		// This first rule only sets the font family; the glyph rule follows this CRLF once the
		// code is resolved.
		builder.append("\r\n");
		//编码是否是Unicode
		if(!isUnicode(unitCode)) {
			MetaIconFontSource fontSource = (MetaIconFontSource) metaFactory.getIconFontSourceCollection()
					.get(fontname);
			if(fontSource == null) {
				throw new Exception("iconfont is not defined");
			}
			// Only the null check on this stream is used, confirming that the font file exists
			// under /Resource/ for the solution.
			InputStream in = metaFactory.loadResourceBySolutionKey("/Resource/" + fontSource.getSource(),solutionKey);
			if (in == null) {
				throw new Exception("file does not exit:" + fontSource.getSource());
			}
			//判断unicode取值
			MetaIconFontItem fontItem = (MetaIconFontItem) fontSource.getItemCollection().get(unitCode);
			// An unknown glyph name leaves code null, which ends in the "unitcode is not defined"
			// exception below.
			if(fontItem != null) {
				code = fontItem.getCode();
			}
		}else {
			code = unitCode;
		}
		// For font "iconfont" the result is
		// ".isc-x{font-family:iconfont;}\r\n.isc-x:before{content:\"<glyph>\";}".
		if(code != null && !code.isEmpty()) {
			builder.append(".");
			builder.append(className);
			builder.append(":before");
			builder.append("{");
			builder.append("content:\"").append(code).append("\";");
			builder.append("}");
			return builder.toString();
		}else {
			throw new Exception("iconfont unitcode is not defined");
		}
	}
	
}
