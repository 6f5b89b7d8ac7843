package server;

import java.util.List;
import java.util.Map;

/** Writes maps, lists, strings, numbers and booleans as an XML property list. */
final class Plist {
    private Plist() {
    }

    static String write(Map<String, ?> root) {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">");
        value(out, root);
        return out.append("</plist>\n").toString();
    }

    private static void value(StringBuilder out, Object v) {
        if (v instanceof Map) {
            out.append("<dict>");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (e.getValue() == null) continue;
                out.append("<key>").append(escape(e.getKey().toString())).append("</key>");
                value(out, e.getValue());
            }
            out.append("</dict>");
        } else if (v instanceof List) {
            out.append("<array>");
            for (Object item : (List<?>) v) value(out, item);
            out.append("</array>");
        } else if (v instanceof Boolean) {
            out.append((Boolean) v ? "<true/>" : "<false/>");
        } else if (v instanceof Integer || v instanceof Long) {
            out.append("<integer>").append(v).append("</integer>");
        } else {
            out.append("<string>").append(escape(String.valueOf(v))).append("</string>");
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
