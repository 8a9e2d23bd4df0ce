/*
 * Base for per-protocol store settings: subclasses supply the protocol name, which toString
 * returns and account equality compares, and may set the account.
 */
package com.mail.store.core;

import com.mail.account.Account;

/**
 * 描述了一个存储 {@link Store} 服务器所需要的信息
 */
public abstract class StoreSettings
{
  public static int DEFAULT_RETRY_LIMIT = 5;
  public static int DEFAULT_POOL_SIZE = 20;
  public static int DEFAULT_SYNC_WINDOW = 50;
  public static int DEFAULT_BATCH_SIZE = 50;

  protected Account account;

  public abstract String getProtocolName();
  
  @Override
  public String toString()
  {
    return getProtocolName();
  }

  public Account getAccount()
  {
    return account;
  }
}
