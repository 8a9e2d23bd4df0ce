package com.mail.store.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import app.eas.EasStoreFactory;
import com.mail.account.Account;
import com.mail.imap.EwsStore;
import com.mail.imap.ImapStore;

import java.util.Base64;
import java.util.Collections;

import org.junit.Test;

public class StoreUriTest
{
  private static Account account(String uri)
  {
    Account account = new Account("uuid");
    account.setUri(uri);
    return account;
  }

  private static void assertServer(ServerInfo info, String protocol, String host, int port, ConnectionSecurity security,
      String authMethod, String username, String password, String path)
  {
    assertEquals(protocol, info.protocol);
    assertEquals(host, info.host);
    assertEquals(port, info.port);
    assertEquals(security, info.security);
    assertEquals(authMethod, info.authMethod);
    assertEquals(username, info.username);
    assertEquals(password, info.password);
    assertEquals(path, info.path);
  }

  @Test
  public void storeUrisOfEveryProtocol()
  {
    String options = Base64.getEncoder().encodeToString("idle=1".getBytes());
    ImapStore.UriConfig imap = (ImapStore.UriConfig) Store.parseStoreUri("imap+ssl+://user:s%3Acret@imap.test/0%7CWork%7C" + options);
    assertServer(imap, "IMAP", "imap.test", 993, ConnectionSecurity.SSL_TLS_REQUIRED, "PLAIN", "user", "s:cret", null);
    assertFalse(imap.useInbox);
    assertEquals("Work", imap.folderPath);
    assertEquals(Collections.singletonMap("idle", "1"), imap.options);

    assertServer(Store.parseStoreUri("pop3://user%40x.test:p%3Ass@pop.test"),
        "POP3", "pop.test", 110, ConnectionSecurity.NONE, "PLAIN", "user@x.test", "p:ss", null);
    assertServer(Store.parseStoreUri("webdav+ssl://user:pw@dav.test/exchange%20path"),
        "WebDAV", "dav.test", 443, ConnectionSecurity.SSL_TLS_OPTIONAL, "PLAIN", "user", "pw", "exchange path");
    EwsStore.EwsServerInfo ews = (EwsStore.EwsServerInfo) Store.parseStoreUri("ews+https://user:pw@ews.test:8443/EWS%7Cx");
    assertServer(ews, "EWS", "ews.test", 8443, ConnectionSecurity.SSL_TLS_OPTIONAL, "PLAIN", "user", "pw", null);
    assertEquals("EWS", ews.endpoint);
    assertEquals("im", Store.parseStoreUri("im://chat").protocol);

    IllegalArgumentException unknown = assertThrows(IllegalArgumentException.class, () -> Store.parseStoreUri("nntp://news.test"));
    assertEquals("Not a valid store URI", unknown.getMessage());
  }

  @Test
  public void aUsernameWithoutAPasswordAndTheHttpsPort()
  {
    assertServer(Store.parseStoreUri("imap://user@h"), "IMAP", "h", 143, ConnectionSecurity.NONE, "PLAIN", "user", null, null);
    assertServer(Store.parseStoreUri("imap+tls://user:@h"), "IMAP", "h", 143, ConnectionSecurity.STARTTLS_OPTIONAL, "PLAIN", "user", null, null);
    assertServer(Store.parseStoreUri("ews+https+://user@ews.test/EWS"), "EWS", "ews.test", 443, ConnectionSecurity.SSL_TLS_REQUIRED, "PLAIN", "user", null, null);
  }

  @Test
  public void pop3SchemesPickSecurityPortAndAuthType()
  {
    assertServer(Store.parseStoreUri("pop3+tls://u:p@h"), "POP3", "h", 110, ConnectionSecurity.STARTTLS_OPTIONAL, "PLAIN", "u", "p", null);
    assertServer(Store.parseStoreUri("pop3+tls+://CRAM_MD5:u:p@h"), "POP3", "h", 110, ConnectionSecurity.STARTTLS_REQUIRED, "CRAM_MD5", "u", "p", null);
    assertServer(Store.parseStoreUri("pop3+ssl://u:p@h"), "POP3", "h", 995, ConnectionSecurity.SSL_TLS_OPTIONAL, "PLAIN", "u", "p", null);
    assertServer(Store.parseStoreUri("pop3+ssl+://u@h:1995"), "POP3", "h", 1995, ConnectionSecurity.SSL_TLS_REQUIRED, "PLAIN", "u", null, null);

    IllegalArgumentException scheme = assertThrows(IllegalArgumentException.class, () -> Store.parseStoreUri("pop3+starttls://h"));
    assertEquals("Unsupported protocol (pop3+starttls)", scheme.getMessage());
    assertThrows(IllegalArgumentException.class, () -> Store.parseStoreUri("pop3://bad host"));
  }

  @Test
  public void transportUrisOfEveryProtocol()
  {
    assertServer(TransportFactory.parseTransportUri("smtp+tls+://PLAIN:user:secret@smtp.test"),
        "SMTP", "smtp.test", 587, ConnectionSecurity.STARTTLS_REQUIRED, "PLAIN", "user", "secret", null);
    assertServer(TransportFactory.parseTransportUri("smtp+ssl+://user:secret@smtp.test"),
        "SMTP", "smtp.test", 465, ConnectionSecurity.SSL_TLS_REQUIRED, "PLAIN", "user", "secret", null);
    assertServer(TransportFactory.parseTransportUri("webdav://user:pw@dav.test"),
        "WebDAV", "dav.test", 80, ConnectionSecurity.NONE, "PLAIN", "user", "pw", null);
    assertEquals("EWS", TransportFactory.parseTransportUri("ews://user:pw@ews.test/EWS").protocol);
    assertEquals("im", TransportFactory.parseTransportUri("im://chat").protocol);
    assertThrows(IllegalArgumentException.class, () -> TransportFactory.parseTransportUri("smtp+x://h"));
    assertThrows(IllegalArgumentException.class, () -> TransportFactory.parseTransportUri("pop3://h"));
  }

  @Test
  public void storesAreMadePerProtocolAndCachedPerUri() throws StoreException
  {
    Store imap = account("imap://user:pw@cache.test").getStore();
    assertSame(imap, account("imap://user:pw@cache.test").getStore());
    assertEquals(Store.StoreType.IMAP, imap.getStoreType());
    assertEquals(Store.StoreType.POP3, account("pop3+ssl://user:pw@cache.test").getStoreType());
    assertEquals(Store.StoreType.WEB_DAV, account("webdav://user:pw@cache.test").getStoreType());
    assertEquals(Store.StoreType.EWS, account("ews://user:pw@cache.test/EWS").getStoreType());
  }

  @Test
  public void storesThatCannotBeMade()
  {
    assertEquals("Account has null store uri", assertThrows(StoreException.class, () -> account(null).getStore()).getMessage());
    assertThrows(RuntimeException.class, () -> account("local://store").getStore());
    assertThrows(StoreException.class, () -> account("im://chat").getStore());
    StoreException badUri = assertThrows(StoreException.class, () -> account("pop3+xyz://h").getStore());
    assertEquals("Error while decoding store URI", badUri.getMessage());
    assertThrows(StoreException.class, () -> account("webdav+xyz://h").getStore());
    // The store type falls back to IMAP when no store can be made.
    assertEquals(Store.StoreType.IMAP, account("im://chat").getStoreType());
    assertEquals(Store.StoreType.IMAP, account(null).getStoreType());
  }

  @Test
  public void passwordsAndRefreshTokensFromTheUserInfo()
  {
    Account plain = account("imap://user:s%2Bcret@h");
    assertEquals("s+cret", plain.getPassword());
    assertEquals("", plain.getRefreshToken());

    Account typed = account("imap://PLAIN:user:secret@h");
    assertEquals("secret", typed.getPassword());
    assertNull(typed.getRefreshToken());

    Account oauth = account("imap://OAUTH:user:access:refresh@h");
    assertEquals("access", oauth.getPassword());
    assertEquals("refresh", oauth.getRefreshToken());

    Account empty = account("");
    assertEquals("", empty.getPassword());
    assertEquals("", empty.getRefreshToken());
  }

  @Test
  public void easUrisByUserInfoLayout()
  {
    EasStoreFactory.EasStoreConfig two = (EasStoreFactory.EasStoreConfig) EasStoreFactory.createStore("ews://user:p%2Bw@eas.test/Microsoft-Server-ActiveSync");
    assertServer(two, "EAS", "eas.test", 80, ConnectionSecurity.NONE, "PLAIN", "user", "p+w", null);
    assertEquals("Microsoft-Server-ActiveSync", two.endpoint);

    EasStoreFactory.EasStoreConfig typed = (EasStoreFactory.EasStoreConfig) EasStoreFactory.createStore("ews+https://OAUTH:user:pw@eas.test:443/sync%20path%7Cx");
    assertServer(typed, "EAS", "eas.test", 443, ConnectionSecurity.SSL_TLS_OPTIONAL, "OAUTH", "user", "pw", null);
    assertEquals("sync path", typed.endpoint);

    // CRAM_MD5 is an auth type of the account but not of EAS: the type stays null.
    assertServer(EasStoreFactory.createStore("ews://CRAM_MD5:user:pw@eas.test/"), "EAS", "eas.test", 80, ConnectionSecurity.NONE, null, "user", "pw", null);
    assertServer(EasStoreFactory.createStore("ews+https+://user:pw:alias@eas.test/"),
        "EAS", "eas.test", 443, ConnectionSecurity.SSL_TLS_REQUIRED, "OAUTH", "user", "pw", "alias");
    assertServer(EasStoreFactory.createStore("ews://PLAIN:user:pw:alias@eas.test/"), "EAS", "eas.test", 80, ConnectionSecurity.NONE, "PLAIN", "user", "pw", "alias");

    assertEquals("Unsupported protocol (imap)", assertThrows(IllegalArgumentException.class, () -> EasStoreFactory.createStore("imap://u:p@h/")).getMessage());
    assertThrows(IllegalArgumentException.class, () -> EasStoreFactory.createStore("ews://u:p@h"));
  }
}
