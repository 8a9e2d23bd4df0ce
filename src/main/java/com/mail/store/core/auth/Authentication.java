package com.mail.store.core.auth;

/**
 * Authentication methods for stores whose URIs carry no CRAM-MD5.
 */
public class Authentication
{
  public enum AuthType
  {
    PLAIN,
    OAUTH
  }
}
