/*
 * Checks under Robolectric that AppUtils.extractVideoId gets the id out of full, short, mobile and
 * scheme-less YouTube links, with other query parameters before or after it, and gives an empty
 * string for text that is not a link; also checks that isValidUrl accepts a short link and rejects
 * null.
 */
package com.torratec.utv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Test
    public void extractsVideoIdFromYouTubeLinks() {
        assertEquals("aaaaaaaaaaa", AppUtils.extractVideoId("https://www.youtube.com/watch?v=aaaaaaaaaaa"));
        assertEquals("aaaaaaaaaaa", AppUtils.extractVideoId("https://youtu.be/aaaaaaaaaaa"));
        assertEquals("aaaaaaaaaaa", AppUtils.extractVideoId("https://www.youtube.com/watch?v=aaaaaaaaaaa&t=42s"));
        assertEquals("aaaaaaaaaaa", AppUtils.extractVideoId("youtube.com/watch?v=aaaaaaaaaaa"));
        // other parameters after or before the video's, or after a short link's id
        assertEquals("aaaaaaaaaaa", AppUtils.extractVideoId("https://www.youtube.com/watch?v=aaaaaaaaaaa&t=42s&list=PL1"));
        assertEquals("aaaaaaaaaaa", AppUtils.extractVideoId("https://m.youtube.com/watch?feature=share&v=aaaaaaaaaaa"));
        assertEquals("aaaaaaaaaaa", AppUtils.extractVideoId("https://youtu.be/aaaaaaaaaaa?si=x1"));
        // A failed match gives the empty string, not null, both for non-link text and for empty
        // input.
        assertEquals("", AppUtils.extractVideoId("not a link"));
        assertEquals("", AppUtils.extractVideoId(""));
        assertTrue(AppUtils.isValidUrl("https://youtu.be/aaaaaaaaaaa"));
        // isValidUrl must accept null and return false rather than throw.
        assertFalse(AppUtils.isValidUrl(null));
    }
}
