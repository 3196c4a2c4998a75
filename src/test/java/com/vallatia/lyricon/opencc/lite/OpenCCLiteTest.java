/*
 * JUnit tests for OpenCCLite conversion in both directions. The S2T and T2S instances come from
 * the Companion, and the tests check that phrases win over single characters. They also check that
 * text without a mapping, including a surrogate pair, passes through unchanged.
 */
package com.vallatia.lyricon.opencc.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class OpenCCLiteTest {
    @Test
    public void simplifiedToTraditionalPrefersPhrases() {
        // The Companion getter hands out a shared instance, as the assertSame below checks.
        OpenCCLite s2t = OpenCCLite.Companion.getS2T();
        // 发 alone becomes 發; the phrase table turns 头发 into 頭髮 and 理发 into 理髮
        assertEquals("發", s2t.convert("发"));
        assertEquals("頭髮", s2t.convert("头发"));
        assertEquals("漢字，理髮店。", s2t.convert("汉字，理发店。"));
        assertSame(s2t, OpenCCLite.Companion.getS2T());
    }

    @Test
    public void traditionalToSimplified() {
        // The T2S test maps 頭髮 back to 头发.
        assertEquals("头发和汉字", OpenCCLite.Companion.getT2S().convert("頭髮和漢字"));
    }

    @Test
    public void unknownTextAndSurrogatesPassThrough() {
        OpenCCLite t2s = new OpenCCLite(OpenCCMode.T2S);
        String empty = "";
        // For empty input, convert returns the very same String object, not a new one.
        assertSame(empty, t2s.convert(empty));
        // ASCII letters, spaces, digits and a surrogate pair all come back unchanged.
        assertEquals("abc \uD83C\uDFB5 1", t2s.convert("abc \uD83C\uDFB5 1"));
    }
}
