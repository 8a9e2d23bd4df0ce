/*
 * Single-method callback that is handed an exception to react to.
 */
package com.mail.store;

public interface ExceptionCallback
{
  void onException(Exception e);
}
