/*
 * Holds a JSON object as a key-to-value Hashtable and writes it back out as JSON text. A Hashtable
 * cannot store null, so a JSON null is kept as the NULL sentinel: put substitutes it for a null
 * value, toString prints it as null, and the typed getters treat it as missing. quote is the
 * string escaper shared with JsonArray.
 */
package json;

import java.util.Enumeration;
import java.util.Hashtable;

public class JsonObject implements JsonAware {

    /**
     * Only ever compared by identity; JsonParser also uses it to mark a parsed null.
     */
    public static final Object NULL = new Object();
    public Hashtable map = new Hashtable();

    public boolean getBoolean(String name) throws JsonException {
        Object b = map.get(name);
        // A missing key, the NULL sentinel or a value of any other type all end in the exception
        // below.
        b = b==NULL?null:b;

        if (b instanceof Boolean) {
            return ((Boolean) b).booleanValue();
        }

        throw new JsonException("No boolean for key: " + name);
    }

    public String getString(String name) throws JsonException {
        Object s = map.get(name);
        s = s==NULL?null:s;

        if (s instanceof String) {
            return (String) s;
        }

        throw new JsonException("No string for key: " + name);
    }


    /**
     * Appends string to ret in double quotes, backslash-escaping quotes, backslashes, '/' and the
     * control characters that have short escapes; every other character is copied unchanged.
     */
    public static void quote(StringBuffer ret, String string) {
        int len = string.length();

        ret.ensureCapacity(ret.length()+len+2);
        ret.append("\"");

        for (int i=0; i<len; i++) {
            char ch = string.charAt(i);

            switch (ch) {
            case '"':
            case '\\':
                ret.append("\\");
                ret.append(ch);
                break;
            case '\b':
                ret.append("\\b");
                break;
            case '\f':
                ret.append("\\f");
                break;
            case '\n':
                ret.append("\\n");
                break;
            case '\r':
                ret.append("\\r");
                break;
            case '\t':
                ret.append("\\t");
                break;
            case '/':
                ret.append("\\/");
                break;
            default:
                ret.append(ch);
            }

        }

        ret.append("\"");
    }

    @Override
    public String toString() {
        StringBuffer ret = new StringBuffer();

        ret.append("{");
        // Hashtable keys do not come out in insertion order, so members may be written in any
        // order.
        Enumeration e = map.keys();
        for (int i=0; e.hasMoreElements(); ++i) {

            Object key = e.nextElement();
            if (i!=0) ret.append(",");

            quote(ret, key.toString());
            ret.append(':');
            Object v = map.get(key);

            if (v instanceof String) {
                quote(ret, (String) v);
            } else if (v == NULL) {
                ret.append("null");
            } else {
                // Other values, such as Boolean, numbers or nested JsonObject and JsonArray, print
                // through their own toString.
                ret.append(v.toString());
            }
        }

        ret.append("}");

        return ret.toString();
    }

    public void put(String k, Object v) throws JsonException {
        v = (v==null)?NULL:v;
        if (k==null) throw new JsonException("Null key: " + k);

        map.put(k, v);
    }

    public void putBoolean(String string, boolean b) throws JsonException {
        map.put(string, new Boolean(b));
    }
}
