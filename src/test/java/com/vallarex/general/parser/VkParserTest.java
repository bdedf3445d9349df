/*
 * Fetches the parse script from ApiServer and then checks how VkParser.getVideoParser works with
 * it. A page URL must turn into its segment URLs for the requested format, in page order. A format
 * the page lacks, a URL that is not a page, or an unknown page must each give null.
 */
package com.vallarex.general.parser;

import com.vallarex.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.*;

/** The parse script the server gives, applied by VkParser to the server's video pages. */
@RunWith(RobolectricTestRunner.class)
public class VkParserTest {

    private static final String HOST = "http://api.videohub.example/";

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    @Test
    public void scriptPicksTheSegmentsOfTheFormatInPageOrder() {
        // This must run first, because the parser works from the script this call fetches.
        LogkeyFetcher.getInstance().syncScript();
        VkParser parser = VkParser.getInstance();
        String page = HOST + "page/100003.html";
        assertEquals(Arrays.asList(HOST + "seg/100003/0.mp4", HOST + "seg/100003/1.mp4", HOST + "seg/100003/2.mp4"),
                parser.getVideoParser(page, null, "mp4"));
        assertEquals(Arrays.asList(HOST + "seg/100002/0.m3u8", HOST + "seg/100002/1.m3u8"),
                parser.getVideoParser(HOST + "page/100002.html", 1, "m3u8"));
        // Same page as in the first case, but it has no flv segments: the result is null, not an
        // empty list.
        assertNull(parser.getVideoParser(page, null, "flv"));
        assertNull(parser.getVideoParser(HOST + "img/icon.png", null, "mp4"));
        assertNull(parser.getVideoParser(HOST + "page/1.html", null, "mp4"));
    }
}
