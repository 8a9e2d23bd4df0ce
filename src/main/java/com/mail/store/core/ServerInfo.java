/*
 * Holds one server's connection settings as final public fields, built either directly or by
 * parseUri from a URI. parseUri maps the scheme to a ConnectionSecurity and picks a default port,
 * then fills in the auth method, credentials and path. The only constructor sets the extras map to
 * null.
 */
package com.mail.store.core;

import com.mail.account.Account;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * 服务器信息实体
 */
public class ServerInfo
{
  public final String protocol;
  public final String host;
  public final int port;
  public final ConnectionSecurity security;
  public final String authMethod;
  public final String username;
  public final String password;
  public final String path;

  private final Map<String, String> extras;

  public ServerInfo(String protocol, String host, int port, ConnectionSecurity security, String authMethod, String username, String password, String path)
  {
    this.protocol = protocol;
    this.host = host;
    this.port = port;
    this.security = security;
    this.authMethod = authMethod;
    this.username = username;
    this.password = password;
    this.path = path;

    this.extras = null;
  }

  /**
   * Parses a URI whose scheme is base, base+tls, base+tls+, base+ssl or base+ssl+, which give NONE,
   * STARTTLS_OPTIONAL, STARTTLS_REQUIRED, SSL_TLS_OPTIONAL and SSL_TLS_REQUIRED. Without a port in
   * the URI the ssl schemes use sslPort and the others plainPort. User info is "user:password"
   * (PLAIN) or "TYPE:user:password" where Account.isAuthType(TYPE), each part URL-decoded after
   * splitting. The decoded path without its leading '/' is the path, null when there is none.
   */
  public static ServerInfo parseUri(String uriString, String base, String protocol, int plainPort, int sslPort)
  {
    URI uri;
    try {
      uri = new URI(uriString);
    }
    catch (URISyntaxException ex) {
      // The message names the caller's protocol, so this one parser reports errors for each
      // protocol that uses it.
      throw new IllegalArgumentException("Invalid " + protocol + " URI", ex);
    }

    String scheme = uri.getScheme();
    ConnectionSecurity security;
    int port = plainPort;
    // Because base is on the left, a URI without a scheme reaches the final else and throws
    // IllegalArgumentException instead of failing on null.
    if (base.equals(scheme)) {
      security = ConnectionSecurity.NONE;
    }
    else if ((base + "+tls").equals(scheme)) {
      security = ConnectionSecurity.STARTTLS_OPTIONAL;
    }
    else if ((base + "+tls+").equals(scheme)) {
      security = ConnectionSecurity.STARTTLS_REQUIRED;
    }
    else if ((base + "+ssl").equals(scheme)) {
      security = ConnectionSecurity.SSL_TLS_OPTIONAL;
      port = sslPort;
    }
    else if ((base + "+ssl+").equals(scheme)) {
      security = ConnectionSecurity.SSL_TLS_REQUIRED;
      port = sslPort;
    }
    else {
      throw new IllegalArgumentException("Unsupported protocol (" + scheme + ")");
    }
    if (uri.getPort() != -1) {
      port = uri.getPort();
    }

    String authMethod = "PLAIN";
    String username = null;
    String password = null;
    if (uri.getUserInfo() != null) {
      try {
        String[] userInfoParts = uri.getRawUserInfo().split(":");
        int userIndex = 0;
        // An auth type is only taken when there are at least three parts. With an accepted type T,
        // "T:user:pw" gives T, "user" and "pw", but "T:user" gives username "T" and password
        // "user". The type itself is not URL-decoded.
        if (userInfoParts.length > 2 && Account.isAuthType(userInfoParts[0])) {
          authMethod = userInfoParts[0];
          userIndex = 1;
        }
        username = URLDecoder.decode(userInfoParts[userIndex], "UTF-8");
        if (userInfoParts.length > userIndex + 1) {
          password = URLDecoder.decode(userInfoParts[userIndex + 1], "UTF-8");
        }
      }
      catch (UnsupportedEncodingException ex) {
        throw new IllegalArgumentException("Couldn't urldecode username or password.", ex);
      }
    }

    String path = uri.getPath();
    // Both "" and "/" give null, while "/INBOX" gives "INBOX".
    path = (path != null && path.length() > 1) ? path.substring(1) : null;
    return new ServerInfo(protocol, uri.getHost(), port, security, authMethod, username, password, path);
  }
}
