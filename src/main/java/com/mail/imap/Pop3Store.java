package com.mail.imap;

import com.mail.account.Account;
import com.mail.store.core.ServerInfo;
import com.mail.store.core.Store;
import com.mail.store.core.StoreException;

/*
    POP3 邮件协议存储
 */
public class Pop3Store extends Store
{
  @Override
  public StoreType getStoreType()
  {
    return StoreType.POP3;
  }

  /**
   * Accepts pop3, pop3+tls, pop3+tls+, pop3+ssl and pop3+ssl+; the default port is 110, 995 for
   * the ssl schemes.
   */
  public static ServerInfo decodeUri(String uri)
  {
    return ServerInfo.parseUri(uri, "pop3", "POP3", 110, 995);
  }

  private final ServerInfo serverInfo;

  public Pop3Store(Account account) throws StoreException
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
