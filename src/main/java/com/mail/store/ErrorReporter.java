package com.mail.store;

import android.util.Log;

/**
 * Reports unexpected errors of the mail layer; they are written to the Android log.
 */
public enum ErrorReporter
{
  INSTANCE;

  private static final String TAG = "ErrorReporter";

  public void report(Exception e)
  {
    Log.e(TAG, e.getMessage(), e);
  }
}
