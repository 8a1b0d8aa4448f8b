/*
 * Turns one icon source into CSS rules under a class name built from isc-, the key and, when
 * present, the scene. generateIcon parses the source with SourceIdentifier and dispatches on its
 * type. Type 0 loads a resource image and embeds it through GenerateUtil, type 1 emits icon-font
 * rules, type 2 puts the content straight into url(), and type 3 emits an empty rule. A source
 * that cannot be parsed throws; any other type yields an empty string, which IconSourceUtil then
 * skips.
 */
package com.vellelia.yigo.mid.util.resource.icon.css.generator;

import com.vellelia.yigo.meta.commondef.resource.MetaIconFontItem;
import com.vellelia.yigo.meta.commondef.resource.MetaIconFontSource;
import com.vellelia.yigo.meta.commondef.resource.MetaIconSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.util.resource.icon.SourceIdentifier;

import java.io.InputStream;

public class DefaultGenerator implements ICSSSourceGenerator {
    public static final String CSS_TAG = "dflt";

    @Override
    public String getIconClassName(IMetaFactory mf, MetaIconSource iconSource) {
        String scene = iconSource.getScene();
        StringBuilder className = new StringBuilder();
        className.append("isc-");
        className.append(iconSource.getKey());
        // Example: key home with scene web gives isc-home-web, and a null or empty scene gives
        // isc-home.
        className.append(
                scene != null && !scene.isEmpty() ? "-" + iconSource.getScene() : "");
        return className.toString();
    }

    @Override
    public String generateIcon(IMetaFactory mf, MetaIconSource iconSource) throws Throwable {
        String source = iconSource.getSource();
        StringBuilder cssData = new StringBuilder();
        SourceIdentifier sf = SourceIdentifier.parse(source);
        String className = getIconClassName(mf, iconSource);
        if (sf == null) {
            throw new Exception("the source definition does not comply with the rules:" + source);
        }
        // Types other than 0 to 3 add nothing here, so the method returns an empty string.
        switch (sf.getType()) {
        case 0:
            // 图片对应资源引用
            cssData.append(generateResource(className, mf, sf.getContent(), iconSource.getSolutionKey()));
            break;
        case 1:
            // iconFont，unicode编码
            cssData.append(generateIconFont(mf, sf.getContent(), className, iconSource.getSolutionKey()));
            break;
        case 2:
            // 图片base64引用
            cssData.append(generateBase64(className, sf.getContent()));
            break;
        case 3:
            // 空定义
            cssData.append(generateEmpty(className));
            break;

        }
        return cssData.toString();
    }

    @Override
    public String getTag() {
        return CSS_TAG;
    }

    /**
     * True only for a backslash followed by hex digits that parse to a valid code point. Example:
     * \e904 parses to 59652, which is valid. A missing backslash, non-hex text or a value too
     * large for an int gives false, but the key must not be null.
     */
    protected static boolean isUnicode(String key) {
        try {
            if (!key.startsWith("\\")) {
                return false;
            }
            key = key.substring(1);
            if (key.length() < 4) {
                // Left-padding with zeros never changes the parsed value. A lone backslash pads to
                // 0000, which parses to 0, a valid code point, so it counts as Unicode.
                key = "0000".substring(key.length()) + key;
            }
            return (Character.isValidCodePoint(Integer.parseInt(key, 16)));
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * 空定义
     * 
     * @param className 图标资源className
     * @return
     */
    protected String generateEmpty(String className) {
        StringBuilder cssData = new StringBuilder();
        // Example: class name isc-home gives .isc-home{ }.
        cssData.append(".").append(className).append("{ }");
        return cssData.toString();
    }

    /**
     * css图标资源生成类
     * 
     * @param className 图标资源className
     * @param mf MetaFactory
     * @param source 图片相对路径
     * @param solutionKey
     * @return
     * @throws Throwable
     */
    protected String generateResource(String className, IMetaFactory mf, String source, String solutionKey) throws Throwable {
        StringBuilder sb = new StringBuilder();
        sb.append(".");
        sb.append(className);
        sb.append("{");
        // 生成背景图css
        sb.append("background-image:");
        sb.append("url(");
        // 从项目下加载图片资源
        InputStream in = mf.loadResourceBySolutionKey("/Resource/" + source, solutionKey);
        if (in == null) {
            throw new Exception("file does not exit:" + source);
        }
        // The string GenerateUtil builds from the stream and file name becomes the url() argument.
        sb.append(GenerateUtil.getBase64StrByInputStream(in, source));
        sb.append(")");
        sb.append(";");
        sb.append("}");
        return sb.toString();
    }

    /**
     * css图标资源生成类
     * 
     * @param className
     * @param content 图标信息
     * @return
     * @throws Throwable
     */
    protected String generateBase64(String className, String content) throws Throwable {
        StringBuilder cssData = new StringBuilder();
        // Content is inserted unchanged, so it must already be in a form that url() accepts.
        cssData.append(String.format(".%s{background-image:url(%s);}", className, content));
        return cssData.toString();
    }

    /**
     * css图标字体生成类
     * 
     * @param mf
     * @param content 图标字体信息 例如:aowoii-1.e904
     * @param className 图标资源className
     * @return
     * @throws Throwable
     */
    protected String generateIconFont(IMetaFactory mf, String content, String className, String solutionKey) throws Throwable {
        StringBuilder cssData = new StringBuilder();
        // Only the first two dot-separated parts are used, and content without a dot throws
        // ArrayIndexOutOfBoundsException. Example: a.b.c uses font family a and code b.
        String[] itemValues = content.split("\\.");
        String sourceKey = itemValues[0];
        String code = itemValues[1];
        cssData.append(".");
        cssData.append(className);
        cssData.append("{");
        cssData.append("font-family:").append(sourceKey).append(";");
        cssData.append("}");
        cssData.append("\r\n");
        String unicode = null;
        // A code that is not a backslash escape is looked up by name in the font's item
        // collection. The font must be defined and its resource loadable, or an exception is
        // thrown.
        if (!isUnicode(code)) {
            MetaIconFontSource iconFontSource = mf.getIconFontSourceCollection().get(sourceKey);
            if (iconFontSource == null) {
                throw new Exception("iconfont is not defined");
            }
            InputStream in = mf.loadResourceBySolutionKey("/Resource/" + iconFontSource.getSource(), solutionKey);
            if (in == null) {
                throw new Exception("file does not exit:" + iconFontSource.getSource());
            }
            // A missing item leaves unicode null, which leads to the exception below.
            MetaIconFontItem item = iconFontSource.getItemCollection().get(code);
            if (item != null) unicode = item.getCode();
        } else {
            // A backslash code is used as written, for example \e904, so CSS reads it as an escape
            // inside the content string.
            unicode = code;
        }
        if (unicode == null || unicode.isEmpty()) {
            throw new Exception("iconfont unitcode is not defined");
        }

        // The second rule puts the glyph into the :before pseudo-element, while the first rule
        // only sets the font family.
        cssData.append(".");
        cssData.append(className);
        cssData.append(":before");
        cssData.append("{");
        cssData.append("content:");
        cssData.append("\"").append(unicode).append("\"");
        cssData.append(";");
        cssData.append("}");
        return cssData.toString();
    }

}
