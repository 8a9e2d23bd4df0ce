/*
 * Minimal serializable Store that passes no server info to its parent, reports no store type and
 * is only built by subclasses.
 */
package app.eas;

import com.mail.store.core.Store;

import java.io.Serializable;

public class EasPlaceholderStore extends Store implements Serializable {

    @Override
    public StoreType getStoreType() {
        return null;
    }

    protected EasPlaceholderStore() {
        super(null);
    }
}
