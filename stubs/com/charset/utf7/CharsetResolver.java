package com.charset.utf7;

/**
 * Stand-in for the bundled UTF-7 charset provider, kept under the name the app uses: it hands on
 * to jutf7 (com.beetstra.jutf7), which knows the IMAP modified UTF-7 as "X-RFC-3501".
 */
public class CharsetResolver extends com.beetstra.jutf7.CharsetProvider
{
}
