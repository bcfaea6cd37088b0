// Replacement written from the app's callers: the pinyin of Chinese characters (through pinyin4j), other characters kept.
package com.rwq.jack.Widget.Sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    // 整词读音：pinyin4j 按词典读多音字（重庆 chongqing、长春 changchun、厦门 xiamen），其他字符原样保留
    public String getSelling(String chs) {
        try {
            return PinyinHelper.toHanYuPinyinString(chs, format, "", true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
            return chs;
        }
    }
}
