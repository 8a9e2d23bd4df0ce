/*
 * Holds an enum of message fields and flags a search can target.
 */
package com.mail.store.core;

public class SearchFields
{
  public enum SearchField
  {
    SUBJECT,
    BODY,
    FROM,
    TO,
    CC,
    BCC,
    UNREAD,
    FLAGGED,
    FROM_EXTRA,
    UID
  }
}
