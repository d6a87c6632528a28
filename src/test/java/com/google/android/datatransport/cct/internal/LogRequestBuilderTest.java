/*
 * Builds one event from a JSON extension and one from a byte payload, then wraps both in a
 * request, and checks that each getter returns what its builder was given, with the unused or
 * unset fields null.
 */
package com.google.android.datatransport.cct.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class LogRequestBuilderTest {

    @Test
    public void buildersGiveBackWhatWasSet() {
        LogEvent json = LogEvent.jsonBuilder("{\"k\":1}").setEventTimeMs(1000L).setEventUptimeMs(20L)
                .setTimezoneOffsetSeconds(3600L).setEventCode(7).build();
        assertEquals("{\"k\":1}", json.getSourceExtensionJsonProto3());
        assertNull(json.getSourceExtension());
        assertEquals(1000L, json.getEventTimeMs());
        assertEquals(20L, json.getEventUptimeMs());
        assertEquals(3600L, json.getTimezoneOffsetSeconds());
        assertEquals(Integer.valueOf(7), json.getEventCode());

        byte[] payload = {1, 2, 3};
        LogEvent bytes = LogEvent.protoBuilder(payload).setEventTimeMs(2000L).setEventUptimeMs(30L)
                .setTimezoneOffsetSeconds(0L).build();
        assertArrayEquals(payload, bytes.getSourceExtension());
        assertNull(bytes.getSourceExtensionJsonProto3());
        // The event code is never set on this builder, so the boxed getter returns null rather
        // than zero.
        assertNull(bytes.getEventCode());

        LogRequest request = LogRequest.builder().setSource(5).setSource("source").setRequestTimeMs(40L).setRequestUptimeMs(50L)
                .setLogEvents(Arrays.asList(json, bytes)).build();
        assertEquals(Arrays.asList(json, bytes), request.getLogEvents());
        assertEquals(Integer.valueOf(5), request.getLogSource());
        assertEquals("source", request.getLogSourceName());
        assertEquals(40L, request.getRequestTimeMs());
        assertEquals(50L, request.getRequestUptimeMs());
        // The request builder is never given client info, so it stays null.
        assertNull(request.getClientInfo());
    }
}
