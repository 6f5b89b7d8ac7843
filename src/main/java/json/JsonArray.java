/*
 * Holds a JSON array as a Vector of element values and prints it as JSON text; null elements print
 * as null, and Strings are escaped through JsonObject.quote.
 */
package json;

import java.util.Vector;

public class JsonArray implements JsonAware {
    public Vector values = new Vector();

    @Override
    public String toString() {
        StringBuffer ret = new StringBuffer();

        ret.append("[");

        for (int i=0; i<values.size(); ++i) {
            if (i!=0) ret.append(",");

            Object v = values.elementAt(i);

            if (v == null) {
                ret.append("null");
            } else if (v instanceof String) {
                JsonObject.quote(ret, (String) v);
            } else {
                // Other elements, including nested JsonObject and JsonArray values, print through
                // their own toString.
                ret.append(v.toString());
            }
        }

        ret.append("]");

        return ret.toString();
    }
}
