/*
 * Stand-in for the bundled auth library's browser matcher type (shortened names kept).
 */
package net.openid.appauth.a;

public interface c_2 {

    /**
     * @return whether the browser descriptor matches
     */
    boolean a(b_2 descriptor);
}
