/*
 * Declares an abstract type with no members.
 */
package com.mail.account;

public abstract class AccountBase {
}
