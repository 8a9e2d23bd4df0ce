package com.mail.store.core.transport;

import com.mail.store.core.ServerInfo;

/**
 * SMTP 传输服务器
 */
public class SmtpTransport
{
  /**
   * Accepts smtp, smtp+tls, smtp+tls+, smtp+ssl and smtp+ssl+; the default port is 587, 465 for
   * the ssl schemes.
   */
  public static ServerInfo parseUri(String uri)
  {
    return ServerInfo.parseUri(uri, "smtp", "SMTP", 587, 465);
  }
}
