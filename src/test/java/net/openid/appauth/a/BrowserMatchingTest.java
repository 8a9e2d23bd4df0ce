package net.openid.appauth.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BrowserMatchingTest {

    @Test
    public void browsersMatchByPackageHashesTabAndVersion() {
        assertTrue(j.a.a(new b_2("com.android.chrome", f.a_2.a, "60.0.3112", true)));
        assertFalse(j.a.a(new b_2("com.android.chrome", f.a_2.a, "44.0", true)));
        assertFalse(j.a.a(new b_2("com.android.chrome", f.b_2.a, "60.0", true)));
        assertFalse(j.a.a(new b_2("com.android.chrome", f.a_2.a, "60.0", false)));
        assertTrue(j.b.a(new b_2("com.android.chrome", f.a_2.a, "1.0", false)));

        assertTrue(j.c.a(new b_2("org.mozilla.firefox", f.b_2.a, "57.0", true)));
        assertFalse(j.c.a(new b_2("org.mozilla.firefox", f.b_2.a, "56.9", true)));
        assertTrue(j.d.a(new b_2("org.mozilla.firefox", f.b_2.a, "1.0", false)));
        assertFalse(j.d.a(new b_2("com.android.chrome", f.b_2.a, "1.0", false)));
    }

    @Test
    public void versionsCompareByComponents() {
        h version = h.a("12.3.0.1");
        assertTrue(version.compareTo(h.a("12.3.1")) < 0);
        assertTrue(version.compareTo(h.a("12.3")) > 0);
        assertEquals(h.a("1"), h.a("1.0.0"));
        assertEquals(h.a("1").hashCode(), h.a("1.0.0").hashCode());
        assertEquals("12.3.0.1", version.toString());
    }
}
