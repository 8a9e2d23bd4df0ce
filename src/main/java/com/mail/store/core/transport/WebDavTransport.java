package com.mail.store.core.transport;

import com.mail.store.core.ServerInfo;
import com.mail.store.core.imap.webdav.WebDavStore;

/**
 * WebDAV sends through the server of its store, so its URI is the store's.
 */
public class WebDavTransport
{
  public static ServerInfo parseUri(String uri)
  {
    return WebDavStore.decodeUri(uri);
  }
}
