package net.openid.appauth.a;

import java.util.Set;

/**
 * Matches a browser by package name, signature hashes, custom tab use and one further check.
 */
public class j implements c_2 {

    public static final j b =
            new j(
                    "com.android.chrome",
                    f.a_2.a,
                    false,
                    i.a);

    public static final j a =
            new j(
                    "com.android.chrome",
                    f.a_2.a,
                    true,
                    i.a(f.a_2.b));

    public static final j d =
            new j(
                    "org.mozilla.firefox",
                    f.b_2.a,
                    false,
                    i.a);

    public static final j c =
            new j(
                    "org.mozilla.firefox",
                    f.b_2.a,
                    true,
                    i.a(f.b_2.b));

    public static final j e =
            new j(
                    "com.sec.android.app.sbrowser",
                    f.c_2.a,
                    false,
                    i.a);

    public static final j f_3 =
            new j(
                    "com.sec.android.app.sbrowser",
                    f.c_2.a,
                    true,
                    i.a(f.c_2.b));

    private String packageName;
    private Set<String> signatureHashes;
    private boolean useCustomTab;
    private i versionRange;

    /**
     * @param packageName     Name of the package of this browser
     * @param signatureHashes Signature hashes of this browser package
     * @param useCustomTab    Whether we want custom tab or 'regular' browser
     * @param matcher         Further check applied to the candidate browser
     */
    public j(String packageName,
             Set<String> signatureHashes,
             boolean useCustomTab,
             i matcher) {

        this.packageName = packageName;
        this.signatureHashes = signatureHashes;
        this.useCustomTab = useCustomTab;
        this.versionRange = matcher;
    }

    @Override
    public boolean a(b_2 matchRequest) {
        return packageName.equals(matchRequest.a)
                && useCustomTab == matchRequest.d
                && versionRange.a(matchRequest.c)
                && signatureHashes.equals(matchRequest.b);
    }
}
