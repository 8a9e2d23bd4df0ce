package com.mail.log;

import android.util.Log;

/**
 * Writes the mail layer's warnings to the Android log.
 */
public class Logger
{
  public static void log(String tag, String message, Throwable throwable)
  {
    Log.w(tag, message, throwable);
  }
}
