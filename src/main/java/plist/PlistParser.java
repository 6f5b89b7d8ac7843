/*
 * parse turns the text into a dd-plist object tree, requires its root to be a dictionary and hands
 * it to convert. convert walks the tree recursively and rebuilds each node as the plain Java value
 * JsonObject's getters expect. Every failure in parse surfaces as ApiException.
 */
package plist;

import com.dd.plist.NSArray;
import com.dd.plist.NSData;
import com.dd.plist.NSDate;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Vector;

/**
 * Reads a property-list response into a JsonObject tree: dictionaries become JsonObject, arrays
 * Vector, numbers Integer/Long/Double, booleans Boolean, dates and data their plist objects' values.
 */
public class PlistParser {

    public JsonObject parse(String text) throws ApiException {
        NSObject root;
        try {
            // The text is encoded as UTF-8 before parsing. A null text throws inside the try, so
            // it also becomes an ApiException.
            root = PropertyListParser.parse(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new ApiException("Unreadable property list", e);
        }
        // Checking the root here makes the cast below valid, because convert turns an NSDictionary
        // into a JsonObject.
        if (!(root instanceof NSDictionary)) {
            throw new ApiException("The property list has no root dictionary", null);
        }
        return (JsonObject) convert(root);
    }

    static Object convert(NSObject value) {
        if (value instanceof NSDictionary) {
            JsonObject object = new JsonObject();
            // Entries go into the LinkedHashMap in the order the dictionary yields them, and that
            // order is kept.
            for (Map.Entry<String, NSObject> entry : ((NSDictionary) value).entrySet()) {
                object.values.put(entry.getKey(), convert(entry.getValue()));
            }
            return object;
        }
        if (value instanceof NSArray) {
            Vector<Object> list = new Vector<>();
            for (NSObject item : ((NSArray) value).getArray()) {
                list.add(convert(item));
            }
            return list;
        }
        if (value instanceof NSNumber) {
            NSNumber number = (NSNumber) value;
            // Booleans are tested before integers. For example, 5 becomes Integer 5, 3000000000
            // does not fit an int and stays Long, and 2.5 becomes Double.
            if (number.isBoolean()) return number.boolValue();
            if (number.isInteger()) return number.longValue() == number.intValue() ? (Object) number.intValue() : number.longValue();
            return number.doubleValue();
        }
        if (value instanceof NSDate) return ((NSDate) value).getDate();
        if (value instanceof NSData) return ((NSData) value).bytes();
        // Remaining types, such as strings, go through dd-plist's own toJavaObject.
        return value == null ? null : value.toJavaObject();
    }
}
