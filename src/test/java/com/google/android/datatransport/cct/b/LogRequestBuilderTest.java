package com.google.android.datatransport.cct.b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class LogRequestBuilderTest {

    @Test
    public void buildersGiveBackWhatWasSet() {
        l_2 json = l_2.a("{\"k\":1}").a(1000L).g(20L).h(3600L).c(7).f();
        assertEquals("{\"k\":1}", json.h());
        assertNull(json.g());
        assertEquals(1000L, json.d());
        assertEquals(20L, json.e());
        assertEquals(3600L, json.i());
        assertEquals(Integer.valueOf(7), json.c());

        byte[] payload = {1, 2, 3};
        l_2 bytes = l_2.b(payload).a(2000L).g(30L).h(0L).f();
        assertArrayEquals(payload, bytes.g());
        assertNull(bytes.h());
        assertNull(bytes.c());

        m_2 request = m_2.a().a(5).j("source").b(40L).i(50L).g(Arrays.asList(json, bytes)).h();
        assertEquals(Arrays.asList(json, bytes), request.c());
        assertEquals(Integer.valueOf(5), request.d());
        assertEquals("source", request.e());
        assertEquals(40L, request.g());
        assertEquals(50L, request.h());
        assertNull(request.b());
    }
}
