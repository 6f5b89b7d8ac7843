/*
 * Builds the request for the business login flow path by adding to the base query parameters:
 * either a bypass event, or the entered response with a next event, and then the execution value
 * when one is set.
 */
package app.login.flow;

import app.core.NameValue;
import app.core.NameValuePair;
import app.network.queries.ActionQuery;

import java.util.ArrayList;
import java.util.List;

public class LoginFlow extends ActionQuery {

    public String vascoResponse;
    public String execution;
    public boolean bypass;

    @Override
    public String getPath() {
        return "/app/xml/flow/businessLoginFlow";
    }

    @Override
    public List<NameValue> buildParameters() {
        List<NameValue> params = super.buildParameters();

        // Bypass and normal submission exclude each other, so a bypass request carries no
        // vascoResponse.
        if (bypass) {
            ((ArrayList) params).add(new NameValuePair("_eventId_bypass", "NA"));
        } else {
            ArrayList<NameValue> list = (ArrayList) params;
            list.add(new NameValuePair("vascoResponse", vascoResponse));
            list.add(new NameValuePair("_eventId_next", "NA"));
        }

        if (execution != null) {
            ((ArrayList) params).add(new NameValuePair("execution", execution));
        }

        return params;
    }
}
