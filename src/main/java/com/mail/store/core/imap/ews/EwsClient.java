package com.mail.store.core.imap.ews;

/**
 * Client of an EWS server, sized by the store's state cache.
 */
public class EwsClient
{
  /**
   * Receives the client's events. No events are defined yet.
   */
  public interface EwsClientListener
  {
  }

  private final int cacheSize;
  private final EwsClientListener listener;

  public EwsClient(int cacheSize, EwsClientListener listener)
  {
    this.cacheSize = cacheSize;
    this.listener = listener;
  }
}
