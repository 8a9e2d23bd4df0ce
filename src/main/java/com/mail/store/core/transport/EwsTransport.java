package com.mail.store.core.transport;

import com.mail.imap.EwsStore;
import com.mail.store.core.ServerInfo;

/**
 * EWS sends through the server of its store, so its URI is the store's.
 */
public class EwsTransport
{
  public static ServerInfo parseUri(String uri)
  {
    return EwsStore.parseEwsUri(uri);
  }
}
