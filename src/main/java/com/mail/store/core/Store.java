/*
 * Hands out one cached Store per account URI, creating the protocol-specific store from the URI
 * prefix, and parses store URIs by the same prefixes. getStore checks the cache without locking,
 * then re-checks and creates under a single global lock, so concurrent callers for one URI share
 * one instance. Prefixes are tested in order, and "imap" comes before "im" because every imap URI
 * also starts with "im".
 */
package com.mail.store.core;

import com.mail.account.Account;
import com.mail.imap.EwsStore;
import com.mail.imap.Pop3Store;
import com.mail.store.core.imap.webdav.WebDavStore;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 邮箱存储, 抽象类, 根据账户的 URI 前缀创建具体协议的存储
 */
public abstract class Store
{
  public static enum StoreType   // 目前支持的邮件协议
  {
    EWS,
    IMAP,
    POP3,
    WEB_DAV,
    LOCAL,
    IM;

    @Override
    public String toString()
    {
      switch (this) {
        case EWS:
          return "EWS";
        case IMAP:
          return "IMAP";
        case POP3:
          return "POP3";
        case WEB_DAV:
          return "WEB_DAV";
        case LOCAL:
          return "LOCAL";
        case IM:
          return "IM";
        default:
          return super.toString();
      }
    }
  }

  public static abstract class StoreState
  {
  }

  public static interface StoreFactory
  {
    public Store createStore(Account account);
  }

  /**
   * Only consulted for URIs that start with "im" but not "imap"; while it is null, such URIs end
   * in StoreException.
   */
  private static StoreFactory storeFactory;
  /**
   * Keyed by the full store URI, so each distinct URI maps to one cached Store. It is read outside
   * the lock, so it is a concurrent map.
   */
  private static ConcurrentHashMap<String, Store> storeCache = new ConcurrentHashMap<>();
  private static final Object storeCreationLock = new Object();
  private static ConcurrentHashMap<String, Store> concurrentStoreCache = new ConcurrentHashMap<>();
  private static ConcurrentHashMap<String, Object> storeLocks = new ConcurrentHashMap<>();

  protected final Account account;

  protected Store(Account account)
  {
    this.account = account;
  }

  public static Store getStore(Account account) throws StoreException  // 创建一个存储
  {
    String uri = account.getUri();
    if (uri == null) {
      throw new StoreException("Account has null store uri");
    }
    // This check runs before any cache lookup, and it throws an unchecked exception rather than
    // StoreException.
    if (uri.startsWith("local")) {
      // This is not a real *Store* path
      throw new RuntimeException("Asked to get non-local Store object but given LocalStore URI");
    }
    Store store = storeCache.get(uri);

    if (store == null) {
      synchronized (storeCreationLock) {    // 进行同步加锁.
        // Re-checking under the lock stops a thread that lost the race from building a second
        // store for the same URI. The lock is shared, so stores for different URIs are also
        // created one at a time.
        store = storeCache.get(uri);
        if (store == null) {
          if (uri.startsWith("imap")) {
            store = new com.mail.imap.ImapStore(account);
          }
          else if (uri.startsWith("pop3")) {
            store = new Pop3Store(account);
          }
          else if (uri.startsWith("webdav")) {
            store = new WebDavStore(account);
          }
          else if (uri.startsWith("ews")) {
            store = new EwsStore(account);
          }
          else if (uri.startsWith("im")) {
            if (storeFactory != null) {
              store = storeFactory.createStore(account);
            }
          }
          // A null result is never cached, so each later call with that URI tries creation again.
          if (store != null) {
            storeCache.put(uri, store);
          }
        }
      }
    }
    if (store == null) {
      throw new StoreException("Unable to locate an applicable Store for " + uri);
    }
    return store;
  }

  public static ServerInfo parseStoreUri(String uri)
  {
    if (uri == null) {
      throw new IllegalArgumentException("Not a valid store URI");
    }
    if (uri.startsWith("imap")) {
      return com.mail.imap.ImapStore.parseUri(uri);
    }
    if (uri.startsWith("pop3")) {
      return Pop3Store.decodeUri(uri);
    }
    if (uri.startsWith("webdav")) {
      return WebDavStore.decodeUri(uri);
    }
    if (uri.startsWith("ews")) {
      return EwsStore.parseEwsUri(uri);
    }
    if (uri.startsWith("im")) {
      // im URIs are not parsed: any of them yields protocol "im", port 0, security NONE and empty
      // strings.
      return new ServerInfo("im", "", 0, ConnectionSecurity.NONE, "", "", "", "" );
    }
    throw new IllegalArgumentException("Not a valid store URI");
  }

  public abstract StoreType getStoreType();

}
