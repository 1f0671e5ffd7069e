package com.iflytek.bla.kjframe.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PinYinUtilsTest {

    /** Keys at both ends of the table and on each side of the initial runs that were short or long. */
    @Test
    public void everyKeyGetsItsOwnInitial() {
        String[][] cases = {
                {"a0", " "}, {"bu4", "b"}, {"ca0", "c"}, {"ca1", "c"}, {"zha4", "zh"},
                {"duo4", "d"}, {"e0", " "}, {"lv4", "l"}, {"ma1", "m"}, {"nv3", "n"},
                {"o1", " "}, {"ou4", " "}, {"pa1", "p"}, {"zuo4", "z"}};
        for (String[] c : cases) {
            assertEquals(c[0], c[1], PinYinUtils.getS(c[0]));
        }
    }

    @Test
    public void finalAndWholeSyllableAtBothEndsAndAroundTheMendedRows() {
        assertEquals("a", PinYinUtils.getY("a0"));
        assertEquals("u\u00f2", PinYinUtils.getY("zuo4"));
        assertEquals("n\u01da", PinYinUtils.getSYmu("nv3"));
        assertEquals("l\u00fc\u00e8", PinYinUtils.getSYmu("lve4"));
        assertEquals("zu\u00f2", PinYinUtils.getSYmu("zuo4"));
    }
}
