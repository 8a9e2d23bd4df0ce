/*
 * Checked exception for store failures, optionally wrapping a cause; its two flags start false.
 */
package com.mail.store.core;

/**
 * 邮箱异常
 */
public class StoreException extends Exception
{
  boolean userVisible = false;
  boolean logged = false;

  public StoreException(String message)
  {
    super(message);
  }

  public StoreException(String message, Throwable throwable)
  {
    super(message, throwable);
  }
}
