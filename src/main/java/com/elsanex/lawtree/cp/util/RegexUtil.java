package com.elsanex.lawtree.cp.util;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {  
    /** 
     * 创建正则实例  
     *  
     * @param regex 正则表达式 
     * @param isWholeWords 是否忽略大小写 
     * @return 正则实例 
     */  
    public static Pattern compile(String regex, boolean isWholeWords) {  
        // The flag actually switches case-insensitive matching on, despite its name.
        if (true == isWholeWords) {  
            return Pattern.compile(regex, Pattern.CASE_INSENSITIVE);  
        } else {  
            return Pattern.compile(regex);
        }  
    }
    
    /** 
     * 获得查找实例 
     *  
     * @param regex 正则表达式 
     * @param content 要查找的内容 
     * @return 查找实例 
     */  
    public static Matcher matcher(String regex, String content) {  
        // All helpers built on this method match case-insensitively and recompile the pattern on
        // every call.
        return compile(regex, true).matcher(content);  
    }  
  
    /** 
     * 查找指定内容中匹配正则表达式的部分字符串 
     *  
     * @param regex 正则表达式 
     * @param content 要匹配的内容 
     * @return 匹配到的字符串 
     */  
    public static String matchOne(String regex, String content) {  
        Matcher matcher = matcher(regex, content);  
        // Only the first match is returned, trimmed; null when nothing matches.
        if (matcher.find())  
            return matcher.group().trim();  
        else  
            return null;
    }
    
    /** 
     * 查找指定内容中匹配正则表达式的某个部分字符串 
     *  
     * @param regex 正则表达式 
     * @param content 要匹配的内容 
     * @param groupIndex 组下标(第group组) 
     * @return 匹配的字符串 
     */  
    public static String matchOne(String regex, String content, int groupIndex) {
        Matcher matcher = matcher(regex, content);  
        // groupIndex beyond the pattern's group count throws IndexOutOfBoundsException; an
        // unmatched optional group yields null and trim throws.
        if (matcher.find())  
            return matcher.group(groupIndex).trim();  
        else  
            return null;
    }

    /** 
     * 查找指定内容中匹配正则表达式的某个部分字符串的集合 
     *  
     * @param regex 正则表达式 
     * @param content 要匹配的内容 
     * @param groupIndex 组下标(第group组) 
     * @return 匹配的字符串 
     */
    public static List<String> matchAll(String regex, String content, int groupIndex) {
        List<String> list = new LinkedList<String>();  
        Matcher matcher = matcher(regex, content);  
        while (matcher.find()) {  
            // Unlike matchOne, values are not trimmed and may be null for optional groups.
            list.add(matcher.group(groupIndex));
        }  
        return list;  
    }  
  
    /** 
     * 查找指定内容中所有匹配正则表达式的字符串的集合 
     *  
     * @param regex 正则表达式 
     * @param content 要匹配的内容 
     * @return 匹配到的字符串集合 
     */  
    public static List<String> matchAll(String regex, String content) {  
        List<String> list = new LinkedList<String>();  
        Matcher matcher = matcher(regex, content);  
        while (matcher.find()) {  
            list.add(matcher.group());  
        }  
        return list;  
    }  
      
    /** 
     * 正则表达式是否匹配指定内容 
     *  
     * @param regex 正则表达式 
     * @param content 要匹配的内容 
     * @return true or false 
     */  
    public static boolean matches(String regex, String content) {  
        Matcher matcher = matcher(regex, content);  
        // Requires the whole content to match, not a substring.
        return matcher.matches();  
    }
    
    // 收集每次匹配的第1组（区分大小写）
    public static List<String> toList(String pattern, String ret){
    	List<String> list = new LinkedList<String>();
    	// Compiled without CASE_INSENSITIVE, so it differs from matchAll(regex, content, 1); the
    	// pattern must define at least one group.
    	Pattern p = Pattern.compile(pattern);  
    	Matcher matcher = p.matcher(ret);  
    	while (matcher.find()) {  
    		list.add(matcher.group(1));
    	}  
    	return list;
    }
}
