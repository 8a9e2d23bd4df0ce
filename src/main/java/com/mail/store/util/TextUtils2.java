package com.mail.store.util;

/**
 * Text checks that accept null.
 */
public class TextUtils2
{
  /**
   * @return true for null or a zero-length text
   */
  public static boolean isEmpty(CharSequence text)
  {
    return text == null || text.length() == 0;
  }
}
