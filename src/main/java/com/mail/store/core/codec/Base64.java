package com.mail.store.core.codec;

/**
 * Plain Base64 (RFC 4648), for stored URIs and the options in an IMAP store URI.
 */
public class Base64
{
  public byte[] encode(byte[] data)
  {
    return java.util.Base64.getEncoder().encode(data);
  }

  public static byte[] decode(byte[] data)
  {
    return java.util.Base64.getDecoder().decode(data);
  }
}
