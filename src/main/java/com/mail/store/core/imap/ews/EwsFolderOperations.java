package com.mail.store.core.imap.ews;

/**
 * Folder operations of an EwsStore.
 */
public class EwsFolderOperations
{
}
