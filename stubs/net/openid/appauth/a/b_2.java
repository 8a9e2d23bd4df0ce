/*
 * Stand-in for the bundled auth library's browser descriptor (shortened names kept).
 */
package net.openid.appauth.a;

import java.util.Set;

public class b_2 {

    /** Package name of the browser. */
    public final String a;

    /** Signature hashes of the browser package. */
    public final Set<String> b;

    /** Version text of the browser. */
    public final String c;

    /** Whether the browser is used as a custom tab. */
    public final boolean d;

    public b_2(String packageName, Set<String> signatureHashes, String version, boolean useCustomTab) {
        this.a = packageName;
        this.b = signatureHashes;
        this.c = version;
        this.d = useCustomTab;
    }
}
