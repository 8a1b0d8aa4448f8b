/*
 * Fills placeholders in a template from a map or from an IDataGetter. Each regex match is replaced
 * by the value found for its capture group 1, and a missing value becomes empty. A blank template
 * or regex yields an empty string. If an exception is thrown while matching, its stack trace is
 * printed and the template comes back unchanged.
 */
package com.vellelia.yes.fxapp.form.flatcanvas.draw.util;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.fxapp.form.flatcanvas.impl.IDataGetter;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串模板工具类，用于通用字符串取值
 *
 */
public class StringTemplateUtils {

    /**
     * Non-greedy, so "{a}{b}" yields the keys a and b rather than "a}{b". A ".+" needs at least
     * one character, so "{}" is left as it is.
     */
    public static final String DEF_REGEX = "\\{(.+?)\\}";

    /**
     * 渲染返回目标字符串
     * 
     * @param template 模板字符串
     * @param data     数据
     * @return 返回的目标字符串
     */
    public static String render(String template, Map<String, String> data) {
        return render(template, data, DEF_REGEX);
    }

    /**
     * 根据正则获取真实的字符串
     * 
     * @param template 模板字符串
     * @param data     数据
     * @param regex    特定正则
     * @return 目标字符串
     */
    public static String render(String template, Map<String, String> data, String regex) {
        if (StringUtil.isBlankOrNull(template) || StringUtil.isBlankOrNull(regex)) {
            return "";
        }
        // A null or empty map returns the template with its placeholders intact. A non-empty map
        // that lacks the key blanks the placeholder instead: "Hi {name}" with {} stays as is, but
        // with {x=1} it becomes "Hi ".
        if (data == null || data.size() == 0) {
            return template;
        }
        String result = template;
        try {
            StringBuffer sbr = new StringBuffer();
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(template);
            while (matcher.find()) {
                // The regex needs a capture group 1. Without one, group(1) throws, and the catch
                // returns the template unchanged.
                String key = matcher.group(1);
                String value = data.get(key);
                if (value == null) {
                    value = "";
                }
                // quoteReplacement keeps "$" and "\" in values literal, so a value of "$5" is not
                // read as a group reference.
                matcher.appendReplacement(sbr, Matcher.quoteReplacement(value));
            }
            matcher.appendTail(sbr);
            result = sbr.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 渲染返回目标字符串
     * 
     * @param template   模板字符串
     * @param dataGetter 取值器接口
     */
    public static String render(String template, IDataGetter dataGetter) {
        return render(template, dataGetter, DEF_REGEX);
    }

    /**
     * 根据正则获取真实的字符串
     * 
     * @param template  模板字符串
     * @param dataGetter 取值器接口
     * @param regex     特定正则
     * @return 渲染后字符串
     */
    public static String render(String template, IDataGetter dataGetter, String regex) {
        if (StringUtil.isBlankOrNull(template) || StringUtil.isBlankOrNull(regex)) {
            return "";
        }
        // Unlike the map form, there is no early return for a missing data source. A null
        // dataGetter fails only at the first match, and the catch then yields the unchanged
        // template.
        String result = template;
        try {
            StringBuffer sbr = new StringBuffer();
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(template);
            while (matcher.find()) {
                String key = matcher.group(1);
                Object value = dataGetter.getValue(key);
                String val = TypeConvertor.toString(value);
                // A null result from the conversion, for example for a null value, becomes empty.
                if (val == null) {
                    val = "";
                }
                matcher.appendReplacement(sbr, Matcher.quoteReplacement(val));
            }
            matcher.appendTail(sbr);
            result = sbr.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
