/*
 * Hands React Native a one-time snapshot of the app's exported accounts, config and settings as
 * module constants. A boolean in a private preferences file records that the snapshot was
 * produced, so only the first constants read gets the map and each later read gets null.
 */
package mainw.wmain.migration;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.HashMap;
import java.util.Map;

import app.eas.AppEasUtils;
import app.eas.prefs.AccountManager;

public class MigrationModule extends ReactContextBaseJavaModule {

	private static final String MIGRATION_MODULE_PREFS = "migration_module_prefs";
	/**
	 * Flag key; when it is absent or false, the data has not yet been handed out.
	 */
	private static final String MIGRATION_DATA_FIRST_TIME = "has_got_migration_data_for_the_first_time";

	private static final String ACCOUNTS = "accounts";
	private static final String CONFIG = "config";
	private static final String SETTINGS = "settings";

	private Context context;

	public MigrationModule(ReactApplicationContext reactContext){
		super(reactContext);
		this.context = reactContext;
	}

	@Override
	public Map<String, Object> getConstants(){
		SharedPreferences prefs = context.getSharedPreferences(MIGRATION_MODULE_PREFS, Context.MODE_PRIVATE);

		// if we have not read the migration data before we read it and, once it is read, we
		// store the boolean to tell that we already read it
		if(!prefs.getBoolean(MIGRATION_DATA_FIRST_TIME, false)){
			Map<String, Object> migrationData = new HashMap<>();

			// Accounts are loaded into the AccountManager instance before the three exports are
			// taken.
			AccountManager.getInstance(context).loadAccounts();

			migrationData.put(ACCOUNTS, AppEasUtils.exportAccounts(context));
			migrationData.put(CONFIG, AppEasUtils.exportConfig(context));
			migrationData.put(SETTINGS, AppEasUtils.exportSettings(context));

			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(MIGRATION_DATA_FIRST_TIME, true);
			// commit writes the flag synchronously, so it is stored before the map is returned.
			editor.commit();
			return migrationData;
		}

		return null;
	}

	@Override
	public String getName(){
		return "MigrationModule";
	}

}
