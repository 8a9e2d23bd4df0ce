/*
 * Stand-in for the bundled auth library's browser version range (shortened names kept).
 */
package net.openid.appauth.a;

public class i {

    /** Any version. */
    public static final i a = new i(null);

    private final h minimum;

    private i(h minimum) {
        this.minimum = minimum;
    }

    /**
     * @return the range of the given version and later
     */
    public static i a(h minimum) {
        return new i(minimum);
    }

    public boolean a(String version) {
        return minimum == null || h.a(version).a(minimum) >= 0;
    }
}
