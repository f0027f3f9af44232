/*
 * Converts text to a brace-escaped form and back: getString replaces each char flagged by
 * isEmojiCharacter with its lowercase hex code in braces, and getEmoji turns every braced hex
 * group back into the char it encodes.
 */
package com.telrirex.xinghuo.util;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {
    public static String getString(String content) {
        String result = "";
        int length = content.length();
        for (int i = 0; i < length; i++) {
            char temp = content.charAt(i);
            if (isEmojiCharacter(temp)) {
                // Works per UTF-16 char, so a character outside the basic plane becomes two brace
                // groups, one per surrogate half; getEmoji restores each half and the pair
                // rejoins.
                String emoji = "{" + Integer.toHexString(temp) + "}";
                result += emoji;
            } else {
                result += temp;
            }
        }
        return result;
    }

    public static String getEmoji(Context context, String content) {
        String regex = "\\{(.*?)\\}";
        //正则表达式
        Pattern p = Pattern.compile(regex);
        //匹配通道
        Matcher m = p.matcher(content);
        // The matcher keeps scanning the original string, since reassigning content does not
        // change its input; replace then swaps every copy of the found group at once.
        while (m.find()) {
            String emojiText = m.group();
            emojiText = emojiText.substring(1, emojiText.length() - 1);
            try {

                // Groups whose text is not hex, such as "{ab-}", throw NumberFormatException,
                // which is caught, so that group stays as text.
                int code = Integer.parseInt(emojiText, 16);
                String str = String.valueOf((char) code);
                content = content.replace(m.group(), str);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * 不属于常规文本字符范围的字符视为表情字符
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Because the argument is a char, the last range test always passes; the flagged chars are
        // controls below 0x20 other than NUL, tab, LF and CR, the surrogates 0xD800 to 0xDFFF, and
        // 0xFFFE and 0xFFFF.
        return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA) &&
                (codePoint != 0xD) && ((codePoint < 0x20) || (codePoint > 0xD7FF)) &&
                ((codePoint < 0xE000) || (codePoint > 0xFFFD)) && ((codePoint < 0x10000) || (codePoint > 0x10FFFF));
    }
}
