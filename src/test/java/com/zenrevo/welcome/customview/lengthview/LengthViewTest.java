package com.zenrevo.welcome.customview.lengthview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zenrevo.welcome.sdk.bean.TimerProgramData;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The office-mode bars of the unlock timetable: a bar runs from a start entry to the next end
 * entry, and bars that cross midnight are drawn to the day's edge.
 */
public class LengthViewTest {

    @Test
    public void spansRunFromStartToEndAndAcrossMidnight() {
        List<int[]> spans = LengthView.officeModeSpans(Arrays.asList(
                new TimerProgramData(480, false), new TimerProgramData(1020, true)));
        assertEquals(1, spans.size());
        assertArrayEquals(new int[]{480, 1020}, spans.get(0));

        spans = LengthView.officeModeSpans(Arrays.asList(
                new TimerProgramData(360, true), new TimerProgramData(1320, false)));
        assertEquals(2, spans.size());
        assertArrayEquals(new int[]{0, 360}, spans.get(0));
        assertArrayEquals(new int[]{1320, TimerProgramData.HOURS_OF_DAY}, spans.get(1));
    }
}
