/*
 * Turns a store URI with an ews, ews+https or ews+https+ scheme into an EasStoreConfig holding
 * host, port, security, credentials and endpoint. The static createStore parses the URI once and
 * maps the scheme to a connection security level. It derives the port from that level when none is
 * given, splits the raw user info into credential fields and takes the first '|'-separated piece
 * of the path as the endpoint. Syntax, scheme and decoding failures are reported as
 * IllegalArgumentException.
 */
package app.eas;

import com.mail.account.Account;
import com.mail.store.core.ConnectionSecurity;
import com.mail.store.core.ServerInfo;
import com.mail.store.core.Store;
import com.mail.store.core.auth.Authentication.AuthType;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;

public class EasStoreFactory extends Store {
    public static ServerInfo createStore(String uriStr) {
        URI uri;
        try {
            uri = new URI(uriStr);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Invalid EASStore URI", e);
        }
        ConnectionSecurity connectionSecurity;
        String scheme = uri.getScheme();
        // Scheme matching is exact and case-sensitive: 'ews' means a plain connection, 'ews+https'
        // optional TLS, and 'ews+https+' with its trailing plus required TLS; any other scheme is
        // rejected.
        if (scheme.equals("ews")) {
            connectionSecurity = ConnectionSecurity.NONE;
        } else if (scheme.equals("ews+https")) {
            connectionSecurity = ConnectionSecurity.SSL_TLS_OPTIONAL;
        } else if (scheme.equals("ews+https+")) {
            connectionSecurity = ConnectionSecurity.SSL_TLS_REQUIRED;
        } else {
            throw new IllegalArgumentException("Unsupported protocol (" + scheme + ")");
        }
        String host = uri.getHost();
        // A URI without an explicit port reports -1, which falls back to 80 for "ews" and to 443
        // for the https schemes.
        int port = (uri.getPort() != -1) ? uri.getPort() : connectionSecurity == ConnectionSecurity.NONE ? 80 : 443;
        String username = null;
        String authenticationType = null;
        String password = null;
        String clientCertificateAlias = null;
        if (uri.getUserInfo() != null) {
            try {
                // The raw user info is split on ':' before decoding, so a percent-encoded colon
                // inside a value stays in its part. The part count selects the layout, and a
                // single part leaves every credential null.
                String[] userInfoParts = uri.getRawUserInfo().split(":");
                // Two parts are user:password with PLAIN auth, e.g. 'bob:pw%21' gives username bob
                // and password pw!.
                if (userInfoParts.length == 2) {
                    authenticationType = AuthType.PLAIN.name();
                    username = URLDecoder.decode(userInfoParts[0], "UTF-8");
                    password = URLDecoder.decode(userInfoParts[1], "UTF-8");
                } else if (userInfoParts.length == 3) {
                    // With three parts, the first is read as an auth type name only if Account
                    // accepts it; a name Account accepts but AuthType lacks leaves the type null.
                    if (Account.isAuthType(userInfoParts[0])) {
                        try {
                            authenticationType = AuthType.valueOf(userInfoParts[0]).name();
                        } catch (Exception e) {
                            authenticationType = null;
                        }
                        username = URLDecoder.decode(userInfoParts[1], "UTF-8");
                        password = URLDecoder.decode(userInfoParts[2], "UTF-8");
                    } else {
                        // Otherwise the three parts are user:password:certificate alias under
                        // OAUTH.
                        authenticationType = AuthType.OAUTH.name();
                        username = URLDecoder.decode(userInfoParts[0], "UTF-8");
                        password = URLDecoder.decode(userInfoParts[1], "UTF-8");
                        clientCertificateAlias = URLDecoder.decode(userInfoParts[2], "UTF-8");
                    }
                } else if (userInfoParts.length >= 4) {
                    // Four or more parts are type:user:password:alias, with the type taken as
                    // decoded text without checking it; parts past the fourth are ignored.
                    authenticationType = URLDecoder.decode(userInfoParts[0], "UTF-8");
                    username = URLDecoder.decode(userInfoParts[1], "UTF-8");
                    password = URLDecoder.decode(userInfoParts[2], "UTF-8");
                    clientCertificateAlias = URLDecoder.decode(userInfoParts[3], "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalArgumentException("Couldn't urldecode username or password.", e);
            }
        }
        String endpoint = null;
        if (uri.getPath() != null) {
            try {
                // Only the text before the first '|' counts, and substring(1) drops the leading
                // slash, so '/EWS/Exchange.asmx|x' yields 'EWS/Exchange.asmx'. An empty path makes
                // substring throw, which is reported as a decode failure.
                endpoint = URLDecoder.decode(uri.getPath().split("\\|")[0], "UTF-8");
                endpoint = endpoint.substring(1);
            } catch (Exception e) {
                throw new IllegalArgumentException("Couldn't decode domain and endpoint", e);
            }
        }
        return new EasStoreConfig(
                host, port,
                connectionSecurity, authenticationType,
                username, password, clientCertificateAlias,
                endpoint
        );
    }

    @Override
    public StoreType getStoreType() {
        return null;
    }

    /**
     * ServerInfo tagged with type "EAS" that also carries the endpoint path taken from the URI.
     */
    public static class EasStoreConfig extends ServerInfo {
        public final String endpoint;
        public EasStoreConfig(String host, int port,
                              ConnectionSecurity connectionSecurity, String authenticationType,
                              String username, String password, String clientCertificateAlias, String endpoint
        ) {
            super("EAS", host, port, connectionSecurity, authenticationType, username, password, clientCertificateAlias);
            this.endpoint = endpoint;
        }
    }

    protected EasStoreFactory() {
        super(null);
    }
}
