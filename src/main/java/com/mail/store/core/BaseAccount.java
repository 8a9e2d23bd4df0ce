package com.mail.store.core;

import com.mail.account.AccountBase;
import com.mail.store.ExceptionCallback;

import java.util.HashSet;

/**
 * 邮箱账户，不与特定的邮箱协议绑定
 *  包含发送者、邮箱地址等 与具体协议无关的信息
 */
public abstract class BaseAccount
{
  /**
   * A zero-length array that can be shared, since it can never hold elements.
   */
  private static final ExceptionCallback[] EMPTY_LISTENERS = new ExceptionCallback[0];

  protected String emailAddress;
  protected String displayName;
  protected StoreSettings settings;
  private AccountBase identity = null;
  protected HashSet<ExceptionCallback> listeners = new HashSet<>();

  public String getEmailAddress()
  {
    return emailAddress;
  }

  public String getDisplayName()
  {
    return displayName;
  }

  public StoreSettings getSettings()
  {
    return settings;
  }

  // 不应该使用该方法, 而是用 copy 方法.
  @SuppressWarnings("CloneDoesntCallSuperClone")
  @Override
  public Object clone()
  {
    return copy();
  }

  public abstract BaseAccount copy();

  @Override
  public boolean equals(Object o)
  {
    // Two accounts are equal if either their email addresses or their display names match, and
    // both the protocol name and the settings account name also match. Both settings, and their
    // accounts, must be non-null.
    if (o != null && o instanceof BaseAccount) {
      BaseAccount other = (BaseAccount) o;
      boolean identitiesEqual = false;

      // 邮箱地址或显示名称之一相等即可
      if ((this.emailAddress != null && this.emailAddress.equals(other.getEmailAddress()) || (this.displayName != null && this.displayName
              .equals(other.getDisplayName())))) {
        identitiesEqual = true;
      }

      return identitiesEqual && (this.settings.getProtocolName().equals(other.getSettings().getProtocolName())) &&
          this.settings.getAccount().getName().equals(other.getSettings().getAccount().getName());
    }

    return false;
  }

  /**
   * Mixes protocol name and account name with the usual 31 multiplier. The email address is left
   * out, since equals also matches accounts by display name alone. This requires settings and its
   * account to be non-null.
   */
  @Override
  public int hashCode()
  {
    int result = 1;

    result = 31 * result + this.settings.getProtocolName().hashCode();
    result = 31 * result + this.settings.getAccount().getName().hashCode();
    return result;
  }
}
