/*
 * Plain JUnit tests of the text helpers. EmojiUtils writes each UTF-16 surrogate as lowercase hex
 * in braces and reads it back, leaving a brace group that is not hex unchanged. StringUtil.isValid
 * rejects null and whitespace-only text. TimeUtils takes epoch seconds and formats them in the
 * default time zone.
 */
package com.telrirex.xinghuo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;

/** The text rules the comment screens and lists rest on. */
public class TextRulesTest {

    @Test
    public void commentTextWithEmojiIsEncodedForTheServerAndDecodedForDisplay() {
        String text = "好文\uD83D\uDE00 ok\n";
        String sent = EmojiUtils.getString(text);
        assertEquals("好文{d83d}{de00} ok\n", sent);
        assertEquals(text, EmojiUtils.getEmoji(null, sent));
        assertEquals("{not hex}", EmojiUtils.getEmoji(null, "{not hex}"));
    }

    @Test
    public void blankTextIsNotValid() {
        assertFalse(StringUtil.isValid(null));
        assertFalse(StringUtil.isValid(" \n"));
        assertTrue(StringUtil.isValid(" a "));
    }

    @Test
    public void timesAreEpochSecondsAndAgesReadInMinutesHoursOrDates() {
        long t = 1_600_000_000L;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(t * 1000), TimeUtils.getFormatedTime(t));
        assertEquals(new SimpleDateFormat("yy.MM.dd").format(t * 1000), TimeUtils.getShortFormatedDate(t));
        // Current time in epoch seconds. 330 s must read as 5 minutes and 7260 s as 2 hours, so
        // part units are dropped; an old time falls back to a yy.MM.dd date.
        long now = System.currentTimeMillis() / 1000;
        assertEquals("5分钟前更新", TimeUtils.getTimeRange(now - 5 * 60 - 30));
        assertEquals("2小时前更新", TimeUtils.getTimeRange(now - 2 * 3600 - 60));
        assertEquals(new SimpleDateFormat("yy.MM.dd").format(t * 1000), TimeUtils.getTimeRange(t));
    }
}
