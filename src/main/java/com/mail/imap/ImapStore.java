/*
 * Builds the settings of an IMAP store from an account's stored URI string. The static parseUri
 * reads the URI scheme to choose the connection security and default port. It reads the raw
 * user-info, split on colons, for the auth type, username, password and an optional path, and
 * reads the URI path for an inbox flag, a folder prefix and Base64-encoded key=value options. It
 * returns these in a UriConfig. The constructor calls parseUri, wraps its IllegalArgumentException
 * in a StoreException, and copies the result into per-instance fields: a numeric security level,
 * an AuthType, the credentials, the folder prefix and the modified UTF-7 charset.
 */
package com.mail.imap;

import android.text.TextUtils;

import com.beetstra.jutf7.CharsetProvider;
import com.mail.account.Account;
import com.mail.store.core.BaseAccount;
import com.mail.store.core.ConnectionSecurity;
import com.mail.store.core.ImapConnection;
import com.mail.store.core.StoreException;
import com.mail.store.core.ServerInfo;
import com.mail.store.core.Store;
import com.mail.store.core.codec.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;

public class ImapStore extends Store {

    public static int readTimeout = 300000;
    public static int connectTimeout = 5000;
    private static int batchSize = 100;

    private Set<ImapConnection> connections = new HashSet<ImapConnection>();

    private static final BaseAccount[] EMPTY_FOLDERS = new BaseAccount[0];
    private static final String[] EMPTY_STRINGS = new String[0];
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);


    private volatile String host = null;
    private volatile String folderPrefix = null;
    private Map<String, String> options = null;

    private final LinkedList<Object> pendingRequests = new LinkedList<Object>();
    private final LinkedList<Object> pendingResponses = new LinkedList<Object>();

    private final Semaphore connectionPermits = new Semaphore(1);
    private final Object lock = new Object();
    private static final String[] AUTH_FAILURE_MARKERS = { "OAuth authentication failed", "(#AUTH901)", "(#AUTH902)", "The provided OAuth2 access token",
            "AUTHENTICATIONFAILED", "AUTHENTICATE failed", };

    private HashMap<String, Object> cacheA = new HashMap();
    private HashMap<String, Object> cacheB = new HashMap();

    private String serverHost;
    private int port;
    private int securityLevel;
    private AuthType authType;
    private String username;
    private String password;
    private volatile String pathPrefix;
    private Charset charset;

    /**
     * Parse result of parseUri, with the three IMAP-only values on top of the common ServerInfo
     * fields; the constructor reads it once and keeps none of it.
     */
    public static class UriConfig extends ServerInfo {
        public final boolean useInbox;
        public final String folderPath;
        public final Map<String, String> options;

        /**
         * Always passes "IMAP" as the server type to ServerInfo; options is null when the URI path
         * carries no option section or that section decodes to an empty string.
         */
        public UriConfig(final String host, final int port, final ConnectionSecurity security, final String authMethod,
            final String username, final String password, final String path, final boolean useInbox, final String folderPath, final Map<String,String> options) {
            super("IMAP", host, port, security, authMethod, username, password, path);
            this.useInbox = useInbox;
            this.folderPath = folderPath;
            this.options = options;
        }
    }

    /**
     * The constant names are matched with valueOf against the text of stored URIs, both in
     * parseUri and in the store constructor, so renaming one makes URIs that use the old name fall
     * back or fail.
     */
    public enum AuthType {
        PLAIN, CRAM_MD5, OAUTH
    }

    private final String providerDomain = "email-ssl.com.br";
    private final List<String> sentFolderNames = Arrays
        .asList("aika", "bidaliak", "bidalita", "dihantar", "e rometsweng", "e tindami",
            "elk\u00fcld\u00f6tt", "elk\u00fcld\u00f6ttek", "enviadas", "enviadas", "enviados", "enviats",
            "envoy\u00e9s", "ethunyelweyo", "expediate", "ezipuru", "gesendete", "gestuur",
            "g\u00f6nderilmi\u015f \u00f6\u011feler", "g\u00f6nd\u0259ril\u0259nl\u0259r", "iberilen", "inviati",
            "i\u0161si\u0173stieji", "kuthunyelwe", "lasa", "l\u00e4hetetyt", "messages envoy\u00e9s", "naipadala",
            "nalefa", "napadala", "nos\u016bt\u012bt\u0101s zi\u0146as", "odeslan\u00e9", "padala", "poslane",
            "poslano", "poslano", "poslan\u00e9", "poslato", "saadetud", "saadetud kirjad", "sendt", "sendt",
            "sent", "sent items", "sent messages", "s\u00e4nda poster", "s\u00e4nt", "terkirim",
            "ti fi ran\u1e63\u1eb9", "t\u00eb d\u00ebrguara", "verzonden", "vilivyotumwa", "wys\u0142ane",
            "\u0111\u00e3 g\u1eedi", "\u03c3\u03c4\u03b1\u03bb\u03b8\u03ad\u03bd\u03c4\u03b1",
            "\u0436\u0438\u0431\u0435\u0440\u0438\u043b\u0433\u0435\u043d",
            "\u0436\u0456\u0431\u0435\u0440\u0456\u043b\u0433\u0435\u043d\u0434\u0435\u0440",
            "\u0438\u0437\u043f\u0440\u0430\u0442\u0435\u043d\u0438",
            "\u0438\u043b\u0433\u044d\u044d\u0441\u044d\u043d", "\u0438\u0440\u0441\u043e\u043b \u0448\u0443\u0434",
            "\u0438\u0441\u043f\u0440\u0430\u0442\u0435\u043d\u043e",
            "\u043d\u0430\u0434\u0456\u0441\u043b\u0430\u043d\u0456",
            "\u043e\u0442\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u043d\u044b\u0435",
            "\u043f\u0430\u0441\u043b\u0430\u043d\u044b\u044f",
            "\u044e\u0431\u043e\u0440\u0438\u043b\u0433\u0430\u043d",
            "\u0578\u0582\u0572\u0561\u0580\u056f\u057e\u0561\u056e", "\u05e0\u05e9\u05dc\u05d7\u05d5",
            "\u05e4\u05e8\u05d9\u05d8\u05d9\u05dd \u05e9\u05e0\u05e9\u05dc\u05d7\u05d5",
            "\u0627\u0644\u0645\u0631\u0633\u0644\u0629", "\u0628\u06be\u06cc\u062c\u06d2 \u06af\u0626\u06d2",
            "\u0633\u0648\u0632\u0645\u0698\u06c1", "\u0644\u06d0\u06ab\u0644 \u0634\u0648\u06cc",
            "\u0645\u0648\u0627\u0631\u062f \u0627\u0631\u0633\u0627\u0644 \u0634\u062f\u0647",
            "\u092a\u093e\u0920\u0935\u093f\u0932\u0947", "\u092a\u093e\u0920\u0935\u093f\u0932\u0947\u0932\u0947",
            "\u092a\u094d\u0930\u0947\u0937\u093f\u0924", "\u092d\u0947\u091c\u093e \u0917\u092f\u093e",
            "\u09aa\u09cd\u09b0\u09c7\u09b0\u09bf\u09a4", "\u09aa\u09cd\u09b0\u09c7\u09b0\u09bf\u09a4",
            "\u09aa\u09cd\u09f0\u09c7\u09f0\u09bf\u09a4", "\u0a2d\u0a47\u0a1c\u0a47",
            "\u0aae\u0acb\u0a95\u0ab2\u0ac7\u0ab2\u0abe", "\u0b2a\u0b20\u0b3e\u0b17\u0b32\u0b3e",
            "\u0b85\u0ba9\u0bc1\u0baa\u0bcd\u0baa\u0bbf\u0baf\u0bb5\u0bc8",
            "\u0c2a\u0c02\u0c2a\u0c3f\u0c02\u0c1a\u0c2c\u0c21\u0c3f\u0c02\u0c26\u0c3f",
            "\u0c95\u0cb3\u0cc1\u0cb9\u0cbf\u0cb8\u0cb2\u0cbe\u0ca6", "\u0d05\u0d2f\u0d1a\u0d4d\u0d1a\u0d41",
            "\u0dba\u0dd0\u0dc0\u0dd4 \u0db4\u0dab\u0dd2\u0dc0\u0dd4\u0da9",
            "\u0e2a\u0e48\u0e07\u0e41\u0e25\u0e49\u0e27",
            "\u10d2\u10d0\u10d2\u10d6\u10d0\u10d5\u10dc\u10d8\u10da\u10d8", "\u12e8\u1270\u120b\u12a9",
            "\u1794\u17b6\u1793\u200b\u1795\u17d2\u1789\u17be", "\u5bc4\u4ef6\u5099\u4efd",
            "\u5bc4\u4ef6\u5099\u4efd", "\u5df2\u53d1\u4fe1\u606f", "\u9001\u4fe1\u6e08\u307f\uff92\uff70\uff99",
            "\ubc1c\uc2e0 \uba54\uc2dc\uc9c0", "\ubcf4\ub0b8 \ud3b8\uc9c0\ud568");
    private final List<String> trashFolderNames = Arrays
        .asList("articole \u0219terse", "bin", "borttagna objekt", "deleted", "deleted items",
            "deleted messages", "elementi eliminati", "elementos borrados", "elementos eliminados",
            "gel\u00f6schte objekte", "item dipadam", "itens apagados", "itens exclu\u00eddos",
            "m\u1ee5c \u0111\u00e3 x\u00f3a", "odstran\u011bn\u00e9 polo\u017eky", "pesan terhapus", "poistetut",
            "praht", "pr\u00fcgikast", "silinmi\u015f \u00f6\u011feler", "slettede beskeder", "slettede elementer",
            "trash", "t\u00f6r\u00f6lt elemek", "usuni\u0119te wiadomo\u015bci", "verwijderde items",
            "vymazan\u00e9 spr\u00e1vy", "\u00e9l\u00e9ments supprim\u00e9s",
            "\u0432\u0438\u0434\u0430\u043b\u0435\u043d\u0456",
            "\u0436\u043e\u0439\u044b\u043b\u0493\u0430\u043d\u0434\u0430\u0440",
            "\u0443\u0434\u0430\u043b\u0435\u043d\u043d\u044b\u0435",
            "\u05e4\u05e8\u05d9\u05d8\u05d9\u05dd \u05e9\u05e0\u05de\u05d7\u05e7\u05d5",
            "\u0627\u0644\u0639\u0646\u0627\u0635\u0631 \u0627\u0644\u0645\u062d\u0630\u0648\u0641\u0629",
            "\u0645\u0648\u0627\u0631\u062f \u062d\u0630\u0641 \u0634\u062f\u0647",
            "\u0e23\u0e32\u0e22\u0e01\u0e32\u0e23\u0e17\u0e35\u0e48\u0e25\u0e1a", "\u5df2\u5220\u9664\u90ae\u4ef6",
            "\u5df2\u522a\u9664\u9805\u76ee", "\u5df2\u522a\u9664\u9805\u76ee", "lixo");
    private final List<String> draftFolderNames = Arrays.asList("ba brouillon", "borrador", "borrador", "borradores",
        "bozze", "brouillons",
        "b\u1ea3n th\u1ea3o", "ciorne", "concepten", "draf", "draft", "drafts", "dr\u00f6g", "entw\u00fcrfe",
        "esborranys", "garalamalar", "ihe edeturu", "iidrafti", "izinhlaka", "juodra\u0161\u010diai", "kladd",
        "kladder", "koncepty", "koncepty", "konsep", "konsepte", "kopie robocze", "layih\u0259l\u0259r",
        "luonnokset", "melnraksti", "meralo", "mesazhe t\u00eb pad\u00ebrguara", "mga draft", "mustandid",
        "nacrti", "nacrti", "osnutki", "piszkozatok", "rascunhos", "rascunho", "rasimu", "skice", "taslaklar",
        "tsararrun sa\u0199onni", "utkast", "vakiraoka", "v\u00e1zlatok", "zirriborroak",
        "\u00e0w\u1ecdn \u00e0k\u1ecdpam\u1ecd\u0301", "\u03c0\u03c1\u03cc\u03c7\u03b5\u03b9\u03c1\u03b1",
        "\u0436\u043e\u0431\u0430\u043b\u0430\u0440", "\u043d\u0430\u0446\u0440\u0442\u0438",
        "\u043d\u043e\u043e\u0440\u0433\u0443\u0443\u0434",
        "\u0441\u0438\u0451\u04b3\u043d\u0430\u0432\u0438\u0441",
        "\u0445\u043e\u043c\u0430\u043a\u0438 \u0445\u0430\u0442\u043b\u0430\u0440",
        "\u0447\u0430\u0440\u043d\u0430\u0432\u0456\u043a\u0456",
        "\u0447\u0435\u0440\u043d\u0435\u0442\u043a\u0438", "\u0447\u0435\u0440\u043d\u043e\u0432\u0438",
        "\u0447\u0435\u0440\u043d\u043e\u0432\u0438\u043a\u0438",
        "\u0447\u0435\u0440\u043d\u043e\u0432\u0438\u043a\u0442\u0435\u0440",
        "\u057d\u0587\u0561\u0563\u0580\u0565\u0580", "\u05d8\u05d9\u05d5\u05d8\u05d5\u05ea",
        "\u0645\u0633\u0648\u062f\u0627\u062a", "\u0645\u0633\u0648\u062f\u0627\u062a",
        "\u0645\u0648\u0633\u0648\u062f\u06d0", "\u067e\u06cc\u0634 \u0646\u0648\u06cc\u0633\u0647\u0627",
        "\u0688\u0631\u0627\u0641\u0679/", "\u0921\u094d\u0930\u093e\u092b\u093c\u094d\u091f",
        "\u092a\u094d\u0930\u093e\u0930\u0942\u092a", "\u0996\u09b8\u09a1\u09bc\u09be",
        "\u0996\u09b8\u09a1\u09bc\u09be", "\u09a1\u09cd\u09f0\u09be\u09ab\u09cd\u099f",
        "\u0a21\u0a4d\u0a30\u0a3e\u0a2b\u0a1f", "\u0aa1\u0acd\u0ab0\u0abe\u0aab\u0acd\u0a9f\u0ab8",
        "\u0b21\u0b4d\u0b30\u0b3e\u0b2b\u0b4d\u0b1f", "\u0bb5\u0bb0\u0bc8\u0bb5\u0bc1\u0b95\u0bb3\u0bcd",
        "\u0c1a\u0c3f\u0c24\u0c4d\u0c24\u0c41 \u0c2a\u0c4d\u0c30\u0c24\u0c41\u0c32\u0c41",
        "\u0c95\u0cb0\u0ca1\u0cc1\u0c97\u0cb3\u0cc1", "\u0d15\u0d30\u0d1f\u0d41\u0d15\u0d33\u0d4d\u200d",
        "\u0d9a\u0dd9\u0da7\u0dd4\u0db8\u0dca \u0db4\u0dad\u0dca",
        "\u0e09\u0e1a\u0e31\u0e1a\u0e23\u0e48\u0e32\u0e07",
        "\u10db\u10dd\u10dc\u10d0\u10ee\u10d0\u10d6\u10d4\u10d1\u10d8", "\u1228\u1242\u1246\u127d",
        "\u179f\u17b6\u179a\u1796\u17d2\u179a\u17b6\u1784", "\u4e0b\u66f8\u304d", "\u8349\u7a3f",
        "\u8349\u7a3f", "\u8349\u7a3f", "\uc784\uc2dc \ubcf4\uad00\ud568");
    private final List<String> spamFolderNames = Arrays.asList("bulk mail", "correo no deseado", "courrier ind\u00e9sirable",
        "istenmeyen", "istenmeyen e-posta",
        "junk",
        "junk email", "lev\u00e9lszem\u00e9t", "nevy\u017eiadan\u00e1 po\u0161ta",
        "nevy\u017e\u00e1dan\u00e1 po\u0161ta", "no deseado", "posta indesiderata", "pourriel", "roskaposti",
        "skr\u00e4ppost", "spam", "spam", "spamowanie", "s\u00f8ppelpost", "th\u01b0 r\u00e1c",
        "\u0441\u043f\u0430\u043c", "\u05d3\u05d5\u05d0\u05e8 \u05d6\u05d1\u05dc",
        "\u0627\u0644\u0631\u0633\u0627\u0626\u0644 \u0627\u0644\u0639\u0634\u0648\u0627\u0626\u064a\u0629",
        "\u0647\u0631\u0632\u0646\u0627\u0645\u0647", "\u0e2a\u0e41\u0e1b\u0e21",
        "\u200e\u5783\u573e\u90f5\u4ef6", "\u5783\u573e\u90ae\u4ef6", "\u5783\u573e\u96fb\u90f5", "Mala_Direta");
    private final List<String> archiveFolderNames = Arrays.asList("archive", "saved");

    @Override
    public Store.StoreType getStoreType() {
        return StoreType.IMAP;
    }

    /**
     * Works only from account.getUri(). It parses the URI first, then derives each field from the
     * parsed config in order, so a bad URI fails before any field is set.
     */
    public ImapStore(final Account account) throws StoreException {
        super(account);

        UriConfig config;
        try {
            // parseUri signals every parse problem, including an unsupported scheme, as
            // IllegalArgumentException; only that type is converted to StoreException here.
            config = ImapStore.parseUri(account.getUri());
        }
        catch (IllegalArgumentException e) {
            throw new StoreException("Error while decoding store URI", e);
        }

        serverHost = config.host;
        port = config.port;

        // Maps each of the five ConnectionSecurity values to its own integer. SSL_TLS_REQUIRED
        // becomes 3 and STARTTLS_REQUIRED becomes 2, so the order of the numbers does not follow
        // the order of the cases.
        switch (config.security) {
            case SSL_TLS_OPTIONAL:
                securityLevel = 4;
                break;
            case SSL_TLS_REQUIRED:
                securityLevel = 3;
                break;
            case STARTTLS_OPTIONAL:
                securityLevel = 1;
                break;
            case STARTTLS_REQUIRED:
                securityLevel = 2;
                break;
            case NONE:
                securityLevel = 0;
                break;
            // A value not listed leaves securityLevel at its current value, which is 0 for a newly
            // built store, the same as NONE.
            default:
                break;
        }

        // An explicit method name wins. Without one, a non-empty path means OAUTH, otherwise
        // PLAIN. Since parseUri always fills authMethod with authType.name(), valueOf gets a valid
        // constant on that route, but any other name here would throw IllegalArgumentException
        // uncaught.
        authType = !TextUtils.isEmpty(config.authMethod) ? AuthType.valueOf(config.authMethod)
            : (TextUtils.isEmpty(config.path) ? AuthType.PLAIN
            : AuthType.OAUTH);
        username = config.username;
        password = config.password;
        pathPrefix = null;

        // pathPrefix stays null when the URI flag selected the inbox, and is the URI's folder path
        // otherwise, which itself may be null.
        if (!config.useInbox) {
            pathPrefix = config.folderPath;
        }

        // The charset is looked up by name through jutf7's CharsetProvider, because IMAP folder
        // names use modified UTF-7 rather than a charset the platform provides by default.
        charset = new CharsetProvider().charsetForName("X-RFC-3501");

        // May be null, so readers of options must check before use.
        this.options = config.options;
    }

    /**
     * Pure function with no instance state. It returns a UriConfig or throws
     * IllegalArgumentException, covering a malformed URI, an unknown scheme and a failed URL
     * decode.
     */
    public static UriConfig parseUri(String uriString) {
        String username = null;
        String password = null;

        AuthType authType = AuthType.PLAIN;
        String path = null;

        URI uri;
        try {
            // java.net.URI does the syntax check. Its checked exception is rethrown unchecked so
            // callers handle a single exception type.
            uri = new URI(uriString);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Invalid ImapStore URI", e);
        }

        String scheme = uri.getScheme();
        ConnectionSecurity connectionSecurity;
        int connectionSecurityPort;
        // The scheme must match one of five exact strings, compared case-sensitively; a trailing
        // '+' selects the required variant. For example, "imap+ssl+" gives SSL_TLS_REQUIRED and
        // "imap+tls" gives STARTTLS_OPTIONAL.
        if (scheme.equals("imap")) {
            connectionSecurity = ConnectionSecurity.NONE;
            connectionSecurityPort = 143;
        } else if (scheme.equals("imap+tls")) {
            connectionSecurity = ConnectionSecurity.STARTTLS_OPTIONAL;
            connectionSecurityPort = 143;
        } else if (scheme.equals("imap+tls+")) {
            connectionSecurity = ConnectionSecurity.STARTTLS_REQUIRED;
            connectionSecurityPort = 143;
        } else if (scheme.equals("imap+ssl+")) {
            connectionSecurity = ConnectionSecurity.SSL_TLS_REQUIRED;
            connectionSecurityPort = 993;
        } else if (scheme.equals("imap+ssl")) {
            connectionSecurity = ConnectionSecurity.SSL_TLS_OPTIONAL;
            connectionSecurityPort = 993;
        } else {
            throw new IllegalArgumentException("Unsupported protocol (" + scheme + ")");
        }

        String host = uri.getHost();
        int port = (uri.getPort() != -1) ? uri.getPort() : connectionSecurityPort;

        if (uri.getUserInfo() != null) {
            try {
                // The raw, still percent-encoded user-info is split, so an encoded colon (%3A)
                // inside a value does not split it; each part is URL-decoded afterwards, which
                // also turns '+' into a space.
                String userinfo = uri.getRawUserInfo();
                String[] userInfoParts = userinfo.split(":");
                // split(":") drops trailing empty strings, so "PLAIN:user:" yields ["PLAIN",
                // "user"]. A trailing colon marks the type:user form with no password, and the
                // password stays null. A lone username, "user" or "user:", has no password either.
                if (userInfoParts.length == 1) {
                    username = URLDecoder.decode(userInfoParts[0], "UTF-8");
                } else if (userinfo.endsWith(":")) {
                    try {
                        authType = AuthType.valueOf(userInfoParts[0]);
                    } catch (Exception e) {
                        // an unknown auth type keeps the default
                    }
                    username = URLDecoder.decode(userInfoParts[1], "UTF-8");
                    password = null;
                } else if (userInfoParts.length == 2) {
                    authType = AuthType.PLAIN;
                    username = URLDecoder.decode(userInfoParts[0], "UTF-8");
                    password = URLDecoder.decode(userInfoParts[1], "UTF-8");
                } else if (userInfoParts.length == 3) {
                    if (Account.isAuthType(userInfoParts[0])) {
                        try {
                            authType = AuthType.valueOf(userInfoParts[0]);
                        } catch (Exception e) {
                            // an unknown auth type keeps the default
                        }
                        username = URLDecoder.decode(userInfoParts[1], "UTF-8");
                        password = URLDecoder.decode(userInfoParts[2], "UTF-8");
                    } else {
                        authType = AuthType.OAUTH;
                        username = URLDecoder.decode(userInfoParts[0], "UTF-8");
                        password = URLDecoder.decode(userInfoParts[1], "UTF-8");
                        path = URLDecoder.decode(userInfoParts[2], "UTF-8");
                    }
                } else {
                    // Four or more parts are read as type:user:password:path. Parts after the
                    // fourth are ignored, and an unknown type leaves authType at PLAIN.
                    try {
                        authType = AuthType.valueOf(userInfoParts[0]);
                    } catch (Exception e) {
                        // an unknown auth type keeps the default
                    }
                    username = URLDecoder.decode(userInfoParts[1], "UTF-8");
                    password = URLDecoder.decode(userInfoParts[2], "UTF-8");
                    path = URLDecoder.decode(userInfoParts[3], "UTF-8");
                }
            } catch (UnsupportedEncodingException enc) {
                // This shouldn't happen since the encoding is hardcoded to UTF-8
                throw new IllegalArgumentException("Couldn't urldecode username or password.", enc);
            }
        }
        String folderPath = null;
        boolean useInbox = true;
        Map<String, String> options = null;
        // getPath returns the percent-decoded path. A path of "/" or nothing is skipped, which
        // keeps useInbox true with no folder and no options.
        String decodedPath = uri.getPath();
        if ((decodedPath != null) && (decodedPath.length() > 1)) {

            // Drops the leading '/', so the flag character sits at index 0 and its separator at
            // index 1.
            decodedPath = decodedPath.substring(1);

            // Path form: <flag>|<folder>|<encoded "key=value;..." options>, a flag of '1' selects the inbox
            if (decodedPath.length() >= 2 && decodedPath.charAt(1) == '|') {
                // The search starts at index 2 to skip the first separator. For
                // "0|INBOX.Work|YT0x", nextIndex is 12 and folderPath becomes "INBOX.Work".
                int nextIndex = decodedPath.indexOf('|', 2);

                // Any flag other than '1' means a folder path is used. With '1' the folder text is
                // ignored and folderPath stays null, but options are still read.
                useInbox = decodedPath.charAt(0) == '1';
                if (!useInbox) {
                    if (nextIndex > -1) {
                        folderPath = decodedPath.substring(2, nextIndex);
                    } else {
                        folderPath = decodedPath.substring(2);
                    }
                }

                // Options exist only when a second '|' is present, and everything after it is
                // treated as Base64, even if more '|' characters follow.
                if (nextIndex > -1) {
                    String encodedOptions = decodedPath.substring(nextIndex + 1);
                    // The decoded bytes are turned into a String with the platform default
                    // charset, not an explicit one.
                    String decodedOptions = new String(Base64.decode(encodedOptions.getBytes()));
                    if (!TextUtils.isEmpty(decodedOptions)) {
                        options = new HashMap<>();
                        String[] entries = decodedOptions.split(";");
                        for (String entry : entries) {
                            // Each entry keeps only the text around its first '=': "a=1;b;c="
                            // gives {a=1}, because "b" and "c=" split to one part. A value like
                            // "k=x=y" is cut to "x", and a repeated key keeps its last value.
                            String[] keyAndValue = entry.split("=");
                            if (keyAndValue.length > 1) {
                                options.put(keyAndValue[0], keyAndValue[1]);
                            }
                        }
                    }
                }
            } else if (decodedPath.length() > 0) {
                // Path without the flag form, e.g. "/Mail/Work" after the slash is removed,
                // becomes folderPath "Mail/Work" with useInbox false and no options.
                useInbox = false;
                folderPath = decodedPath;
            }
        }

        // The auth type is passed as its name so the store constructor can turn it back with
        // AuthType.valueOf.
        return new UriConfig(host, port, connectionSecurity, authType.name(), username, password, path, useInbox, folderPath, options);
    }
}
