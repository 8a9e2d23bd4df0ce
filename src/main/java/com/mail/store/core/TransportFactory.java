/*
 * Parses a transport URI by its prefix, sending smtp, webdav and ews URIs to their transport
 * parsers; null or any other prefix throws IllegalArgumentException.
 */
package com.mail.store.core;

import com.mail.store.core.transport.EwsTransport;
import com.mail.store.core.transport.SmtpTransport;
import com.mail.store.core.transport.WebDavTransport;

/**
 * 根据 URI 前缀解析传输服务器信息
 */
public abstract class TransportFactory
{
  public static ServerInfo parseTransportUri(String uri)
  {
    if (uri == null) {
      throw new IllegalArgumentException("Not a valid transport URI");
    }
    if (uri.startsWith("smtp")) {
      return SmtpTransport.parseUri(uri);
    }
    if (uri.startsWith("webdav")) {
      return WebDavTransport.parseUri(uri);
    }
    if (uri.startsWith("ews")) {
      return EwsTransport.parseUri(uri);
    }
    // There is no imap check here, so any URI starting with "im", "imap" included, gets this fixed
    // ServerInfo.
    if (uri.startsWith("im")) {
      return new ServerInfo("im", "", 0, ConnectionSecurity.NONE, "", "", "", "");
    }
    throw new IllegalArgumentException("Not a valid transport URI");
  }

}
