package com.mail.store.core.imap.webdav;

import com.mail.account.Account;
import com.mail.store.core.ServerInfo;
import com.mail.store.core.Store;
import com.mail.store.core.StoreException;

/*
    WebDAV 邮件协议存储
 */
public class WebDavStore extends Store
{
  @Override
  public StoreType getStoreType()
  {
    return StoreType.WEB_DAV;
  }

  /**
   * Accepts webdav, webdav+tls, webdav+tls+, webdav+ssl and webdav+ssl+; the default port is 80,
   * 443 for the ssl schemes. The path, without its leading '/', is the server path.
   */
  public static ServerInfo decodeUri(String uri)
  {
    return ServerInfo.parseUri(uri, "webdav", "WebDAV", 80, 443);
  }

  private final ServerInfo serverInfo;

  public WebDavStore(Account account) throws StoreException
  {
    super(account);
    try {
      serverInfo = decodeUri(account.getUri());
    }
    catch (IllegalArgumentException ex) {
      throw new StoreException("Error while decoding store URI", ex);
    }
  }
}
