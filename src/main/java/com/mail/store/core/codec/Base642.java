package com.mail.store.core.codec;

import java.util.Base64;

/**
 * Plain Base64 (RFC 4648), for stored URIs and the options in an IMAP store URI.
 */
public class Base642
{
  public byte[] encode(byte[] data)
  {
    return Base64.getEncoder().encode(data);
  }

  public static byte[] decode(byte[] data)
  {
    return Base64.getDecoder().decode(data);
  }
}
