package com.mail.store.core.imap.ews;

/**
 * Message operations of an EwsStore.
 */
public class EwsMessageOperations
{
}
