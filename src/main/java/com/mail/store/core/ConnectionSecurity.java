/*
 * Levels of transport encryption, chosen by parsers from the URI scheme suffix.
 */
package com.mail.store.core;

public enum ConnectionSecurity
{
  NONE,
  STARTTLS_OPTIONAL,
  STARTTLS_REQUIRED,
  SSL_TLS_OPTIONAL,
  SSL_TLS_REQUIRED
}
