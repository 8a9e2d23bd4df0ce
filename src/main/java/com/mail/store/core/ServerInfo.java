package com.mail.store.core;

import java.util.Map;

/**
 * 服务器信息实体
 */
public class ServerInfo
{
  /**
   * Every field is final and set once, in the constructor.
   */
  public final String protocol;
  public final String host;
  public final int port;
  public final ConnectionSecurity security;
  public final String authMethod;
  public final String username;
  public final String password;
  public final String path;

  /**
   * This constructor always sets extras to null.
   */
  private final Map<String, String> extras;

  /**
   * The URI parsers fill these fields. The im scheme passes empty strings, port 0 and NONE because
   * it carries no server details.
   */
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
}
