/*
 * Class loading gets a logger and sorts a local array of four HTTP method names.
 */
package app.http;

import java.util.Arrays;
import java.util.logging.Logger;

public abstract class HttpMethods {

	static {
		Logger.getLogger(HttpMethods.class.getName());
		String[] httpMethods = {
				"DELETE", "GET", "POST", "PUT" 
		};
		Arrays.sort(httpMethods);
	}
}
