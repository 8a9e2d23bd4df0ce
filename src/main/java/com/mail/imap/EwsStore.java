/*
 * Turns an ews, ews+https or ews+https+ URI into connection settings and builds the EWS store for
 * an account. The constructor runs the account URI through parseEwsUri and turns a parse failure
 * into a StoreException. It then creates its caches, state, contexts and operation helpers, and
 * last an EwsClient whose size comes from the store state's cache. The parsed settings always use
 * the PLAIN auth method and no path, and the part of the URI path before '|' becomes the endpoint.
 */
package com.mail.imap;

import com.mail.account.Account;
import com.mail.store.core.imap.ews.EwsClient;
import com.mail.store.core.imap.ews.EwsFolderOperations;
import com.mail.store.core.imap.ews.EwsMessageOperations;
import com.mail.store.core.ConnectionSecurity;
import com.mail.store.core.ServerInfo;
import com.mail.store.core.Store;
import com.mail.store.core.StoreException;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;

/*
    EWS 邮件协议存储
 */
public class EwsStore extends Store
{
  @Override
  public StoreType getStoreType()
  {
    return StoreType.EWS;
  }

  /**
   * Adds the decoded endpoint to the common server settings; the protocol name passed up is always
   * "EWS".
   */
  public static class EwsServerInfo extends ServerInfo
  {
    public final String endpoint;

    public EwsServerInfo(String host, int port, ConnectionSecurity security, String authMethod, String username, String password, String path, String endpoint)
    {
      super("EWS", host, port, security, authMethod, username, password, path);
      this.endpoint = endpoint;
    }
  }

  private class MessageCache
  {
  }



  /**
   * Example: "ews+https+://user:pw@host/EWS/Exchange.asmx" gives SSL_TLS_REQUIRED, port 443,
   * username "user", password "pw" and endpoint "EWS/Exchange.asmx". Any other scheme, "ews+http"
   * included, throws IllegalArgumentException.
   */
  public static ServerInfo parseEwsUri(String mailUri)
  {
    URI uri;
    try {
      uri = new URI(mailUri);
    }
    catch (URISyntaxException ex) {
      throw new IllegalArgumentException("Invalid EWSStore URI", ex);
    }

    String scheme = uri.getScheme();
    ConnectionSecurity security;
    if (scheme.equals("ews")) {
      security = ConnectionSecurity.NONE;
    }
    else if (scheme.equals("ews+https")) {
      security = ConnectionSecurity.SSL_TLS_OPTIONAL;
    }
    else if (scheme.equals("ews+https+")) {
      security = ConnectionSecurity.SSL_TLS_REQUIRED;
    }
    else {
      throw new IllegalArgumentException("Unsupported protocol (" + scheme + ")");
    }

    String username = null;
    String password = null;
    String endpoint = null;

    String host = uri.getHost();
    int port;
    // When the URI gives no port, ews uses 80 and the https variants 443.
    if (uri.getPort() != -1) {
      port = uri.getPort();
    }
    else {
      port = security == ConnectionSecurity.NONE ? 80 : 443;
    }

    /**
     * The user information is encoded as
     * username:password, or a lone username with no password
     */
    if (uri.getUserInfo() != null) {
      try {
        // Splitting the raw user info before decoding keeps an encoded %3A inside its part; with
        // "a:b:c" the username is "a", the password is "b", and "c" is dropped.
        String[] userInfoParts = uri.getRawUserInfo().split(":");
        username = URLDecoder.decode(userInfoParts[0], "UTF-8");
        password = userInfoParts.length > 1 ? URLDecoder.decode(userInfoParts[1], "UTF-8") : null;
      }
      catch (UnsupportedEncodingException ex) {
        throw new IllegalArgumentException("Couldn't urldecode username or password.", ex);
      }
    }

    if (uri.getPath() != null) {
      // The catch takes any Exception, so a path with no characters, where substring(1) fails, is
      // reported as the same IllegalArgumentException.
      try {
        // 路径中 '|' 之前的部分, 去掉开头的 '/'
        endpoint = URLDecoder.decode(uri.getPath().split("\\|")[0], "UTF-8").substring(1);
      }
      catch (Exception ex) {
        throw new IllegalArgumentException("Couldn't decode domain and endpoint", ex);
      }
    }
    return new EwsServerInfo(host, port, security, "PLAIN", username, password, null, endpoint);
  }


  private final EwsServerInfo serverInfo;
  private final MessageCache messageCache;
  private final SyncState syncState;
  private final EwsFolderOperations folderOperations;
  private final EwsMessageOperations messageOperations;
  private final EwsRequestContext requestContext;
  private final EwsRequestContext responseContext;
  private final EwsStoreState state;
  private final EwsClient client;

  public EwsStore(Account account) throws StoreException
  {
    super(account);
    try {
      // parseEwsUri only ever returns an EwsServerInfo, so this cast holds.
      serverInfo = (EwsServerInfo) parseEwsUri(account.getUri());
    }
    catch (IllegalArgumentException ex) {
      throw new StoreException("Error while decoding store URI", ex);
    }
    messageCache = new MessageCache();
    syncState = new SyncState();
    folderOperations = new EwsFolderOperations();
    messageOperations = new EwsMessageOperations();
    requestContext = new EwsRequestContext();
    responseContext = new EwsRequestContext();
    state = new EwsStoreState();
    // The client is built after state because its first argument reads the cache size from it,
    // which is 1000 unless changed.
    client = new EwsClient(state.getCache().getMaxSize(), new EwsClient.EwsClientListener()
    {

    });
  }


  private class EwsStoreState extends StoreState
  {
    private StateCache cache = new StateCache();
    public StateCache getCache()
    {
      return cache;
    }

    private class StateCache
    {
      /**
       * Starts at 1000 and is only read through getMaxSize, which passes it to the EwsClient.
       */
      private int maxSize = 1000;

      private int getMaxSize()
      {
        return maxSize;
      }
    }
  }

  private class SyncState
  {
  }

  private class EwsRequestContext
  {
    private final HashMap<String, String> headers = new HashMap<>();
    private final HashMap<String, Object> cachedValues = new HashMap<>();
    private final HashMap<String, Object> pendingValues = new HashMap<>();
  }

}
