/*
 * Declares a package-private callback that receives one status or log string.
 */
package au.com.melmeren.point.net.engine;

interface StatusListener {

	void onStatus(String log);
}
