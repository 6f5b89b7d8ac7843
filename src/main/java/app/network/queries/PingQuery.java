/*
 * A GET to the ping path whose prepareResult is empty, so none of the inherited error, message or
 * login-data handling runs.
 */
package app.network.queries;

public class PingQuery extends ActionQuery {

	@Override
	public String getPath() {
		return "/app/xml/ping.htm";
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public void prepareResult() {
	}
}
