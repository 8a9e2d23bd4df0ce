package com.mail.store.core;

/**
 * One connection of an ImapStore to its server; the store keeps the open ones in a set.
 */
public class ImapConnection
{
}
