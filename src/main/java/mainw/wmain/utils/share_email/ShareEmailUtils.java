package mainw.wmain.utils.share_email;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShareEmailUtils {

	/**
	 * Labels Uri query parameters since Android
	 * SDK have not add it until API 11.
	 */
	public static class UriQueryParams {

		/**
		 * Related Uri.
		 */
		private final Uri uri;

		/**
		 * Stores parameters names.
		 */
		private Set<String> paramNames;

		/**
		 * Constructor specifying related Uri instance.
		 * @param uri compatible with API < 11, which
		 * not have natively labels parameters on query
		 * URI.
		 */
		public UriQueryParams(Uri uri){
			this.uri = uri;
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		private Set<String> getParameterNames(){
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				return uri.getQueryParameterNames();
			}

			return loadParameterNames();
		}

		private Set<String> loadParameterNames(){

			if(paramNames == null){

				String rawQuery = uri.getQuery();
				Set<String> names = new HashSet<String>();

				Collections.addAll(names, rawQuery.split("(=[^&]*(&|$))|&"));
				paramNames = names;
			}

			return paramNames;
		}

		public List<String> getParameterValues(String key){

			// possible params with same key name
			List<String> values = new ArrayList<>();

			for(String param : getParameterNames()){

				if(param.equalsIgnoreCase(key)){

					values.addAll(uri.getQueryParameters(param));
				}
			}

			return values;
		}

	}

}
