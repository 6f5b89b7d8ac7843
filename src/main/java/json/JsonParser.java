/*
 * Parses JSON text held in a char array into JsonObject and JsonArray trees by recursive descent.
 * readArray and readObject scan between a pair of bracket indices; for a nested container they
 * find the matching bracket with findClosing and call themselves on that sub-range, while strings,
 * numbers and the true/false/null literals go to the helpers below. Each value branch leaves the
 * scanning index on the last character it consumed, so the enclosing loop's increment moves to the
 * next character. Errors surface as JsonException, and findQuoteEnd and findClosing return -54
 * when they find no match.
 */
package json;

public class JsonParser {
    /**
     * Reads the elements of an array whose '[' is at start; callers in this class pass end as one
     * past the matching ']', so the loop stops before that bracket. Elements are appended to
     * values in order, and a JSON null becomes a Java null element.
     */
    public final JsonArray readArray(char[] buf, int start, int end) throws JsonException {
        JsonArray array = new JsonArray();
        StringBuffer caching = null;
        // Set after each value and cleared by a comma, so two values with no comma between them
        // are rejected.
        boolean justFoundValue = false;

        int i = start+1;
        for(;i < end-1 && i<buf.length-1; ++i) {
            // Lowercasing lets the literal branches accept upper- or mixed-case true, false and
            // null; quotes, brackets and digits are unaffected.
            char ch = Character.toLowerCase(buf[i]);
            int tmp;
            Object value = null;

            if (ch=='"') {  // string array
                if (justFoundValue) throw new JsonException("Missing ',' at character " + i);
                tmp = findQuoteEnd(buf, end, i);

                if (tmp == -54) {
                    throw new JsonException("Found non-terminated \" character at " + i);
                }

                // The length tmp-i runs from the opening to the closing quote, so readString gets
                // exactly the characters between them, e.g. "ab" with its quote at 3 gives tmp=6,
                // length 3 and the text ab.
                String str = readString(buf, i, tmp-i);
                value = str;

                i = tmp;

            } else if (ch == '{') { // object array
                if (justFoundValue) throw new JsonException("Missing ',' at character " + i);

                // tmp is the index of the matching '}', which readObject takes as its end.
                tmp = findClosing(buf, i, end, '{', '}');

                if (tmp == -54) {
                    throw new JsonException("Found non-terminated { character at " + i);
                }

                JsonObject jo = readObject(buf, i, tmp);

                value = jo;
                i = tmp;
            } else if (ch == '[') { // array array
                if (justFoundValue) throw new JsonException("Missing ',' at character " + i);

                // Searching only below end-1 keeps the outer array's own ']' out of the search,
                // and tmp+1 below keeps readArray's one-past-the-bracket convention for the inner
                // array.
                tmp = findClosing(buf, i, end-1, '[', ']');

                if (tmp == -54) {
                    throw new JsonException("Found non-terminated [ character at " + i);
                }

                JsonArray arr = readArray(buf, i, tmp+1);

                value = arr;
                i = tmp;


            } else if (ch == 't' && i+3 < end && i+3<buf.length) { // true

                // The bound checks on this branch make sure buf[i+3] exists before readTrue reads
                // it; when they fail, a lone 't' falls through to the error branch.
                if (justFoundValue) throw new JsonException("Missing ',' at character " + i);
                readTrue(buf, i);

                value = Boolean.TRUE;
                // Advancing by 3 leaves i on the final 'e', so the loop increment moves past the
                // literal.
                i += 3;

            } else if (ch == 'f' && i+4 < end && i+4<buf.length) { // false

                if (justFoundValue) throw new JsonException("Missing ',' at character " + i);
                readFalse(buf, i);

                value = Boolean.FALSE;
                i += 4;

            } else if (ch == 'n' && i+3 < end && i+3<buf.length) { // null

                if (justFoundValue) throw new JsonException("Missing ',' at character " + i);
                readNull(buf, i);

                // A parsed null is first marked with the sentinel because a plain null value means
                // nothing was parsed in this iteration.
                value = JsonObject.NULL;
                i += 3;

            } else if (ch == '-' || Character.isDigit(ch)) { // number

                if (justFoundValue) throw new JsonException("Missing ',' at character " + i);
                // One buffer is reused for every number in this array and emptied after each
                // parse.
                if (caching==null) caching = new StringBuffer();

                // Returns the index of the last number character, e.g. for 12, starting at i it
                // returns i+1, leaving the comma for the next iteration.
                i = readNumberChars(buf, end, caching, i);

                value = parseNumber(caching);
                caching.setLength(0);

            } else if (ch == ',') { // comma

                justFoundValue = false;

            } else if (isWhitespace(ch)) {
                //nop

            } else {
                throw new JsonException("Was expecting a JSON Value (String/Array/Object) starting with (\",[,{))" +
                                        " respectively.  Yet found: " + ch);
            }

            if (value != null) {

                // The sentinel becomes a Java null before storing, and JsonArray.toString prints
                // that element as null.
                value = (value==JsonObject.NULL)?null:value;

                if (value == null || value instanceof Boolean
                                  || value instanceof Integer
                                  || value instanceof Long
                                  || value instanceof Double
                                  || value instanceof String
                                  || value instanceof JsonAware) {
                    array.values.addElement(value);
                } else {
                    throw new JsonException("not a valid JSON type");
                }
                justFoundValue = true;
            }
        }

        return array;
    }

    /**
     * Reads the key/value pairs of an object whose '{' is at start; both callers in this class
     * pass end as the index of the matching '}'. Each pair is a quoted key, optional whitespace, a
     * ':' and one value, stored with JsonObject.put, so a repeated key keeps its last value.
     */
    public final JsonObject readObject(char[] buf, int start, int end) throws JsonException {
        JsonObject obj = new JsonObject();
        StringBuffer caching = null;
        boolean justFoundValue = false;

        int i = start+1;
        for(;i < end-1 && i<buf.length-1; ++i)
        {
            // No lowercasing here since this loop only matches quotes, commas and whitespace;
            // value literals are lowercased in the inner loop.
            char ch = buf[i];
            int tmp;

            if (ch=='"'){ // just key

                if (justFoundValue) throw new JsonException("Expected comma, found a quote!");

                tmp = findQuoteEnd(buf, end, i);
                if (tmp==-54) throw new JsonException("Found non-terminated \" characer at " + i);

                String key = readString(buf, i, tmp-i);

                // find the separator
                int sep = -54;
                // Only whitespace may appear between the key's closing quote and the ':'; sep
                // becomes the index just after the colon.
                for (int j=tmp+1; j<end && j<buf.length; ++j)
                {
                    char c = buf[j];
                    if (c==':') {
                        sep = ++j;
                        break;
                    } else if (isWhitespace(c)) {
                        continue;
                    } else {
                        throw new JsonException("Found: " + c + " but expected: ':' near character " + j);
                    }
                }

                // sep is still -54 when the search reaches end without a colon.
                if (sep == -54) throw new JsonException("Expected ':' after key " + key);

                // read the value
                Object value = null;
                // Scans from just after the colon, skipping whitespace, until one value is read;
                // each value branch breaks out with j on the value's last character.
                int j = sep;
                for (; j<end && j<buf.length; ++j)
                {
                    char c = Character.toLowerCase(buf[j]);
                    int k;
                    if (c == '"') {
                        k = findQuoteEnd(buf, end, j);
                        if (k==-54)  throw new JsonException("Found non-terminated \" character at " + j);
                        value = readString(buf, j, k-j);
                        j = k;
                        break;
                    } else if (c == '{') {
                        // Uses this object's end as the limit, so the nested object's own '}' is
                        // matched, not the outer one.
                        k = findClosing(buf, j, end, '{', '}');
                        if (k==-54)  throw new JsonException("Found non-terminated { character at " + j);
                        value = readObject(buf, j, k);
                        j=k;
                        break;
                    } else if (c == '[') {
                        k = findClosing(buf, j, end, '[', ']');
                        if (k==-54) throw new JsonException("Found non-terminated [ character at " + j);;
                        // k is the inner ']' index, and readArray expects one past it.
                        value = readArray(buf, j, k+1);
                        j=k;
                        break;
                    } else if (c == 't' && j+3 < end && j+3<buf.length) { // true

                        readTrue(buf, j);
                        value = Boolean.TRUE;
                        j+=3;
                        break;
                    } else if (c == 'f' && j+4 < end && j+4<buf.length) { // false

                        readFalse(buf, j);
                        value = Boolean.FALSE;
                        j+=4;
                        break;
                    } else if (c == 'n' && j+3 < end && j+3<buf.length) { // null

                        readNull(buf, j);
                        value = JsonObject.NULL;
                        j+=3;
                        break;
                    } else if (c == '-' || Character.isDigit(c)) {
                        caching = new StringBuffer();

                        j = readNumberChars(buf, end, caching, j);

                        value = parseNumber(caching);
                        caching.setLength(0);
                        break;
                    } else if (c == '}') {
                        // Reaching '}' before any value leaves value null, which is rejected just
                        // below.
                        break;
                    } else if (isWhitespace(c)) {
                        continue;
                    } else {
                        throw new JsonException("Was expecting a JSON Value (String/Array/Object) starting with (\",[,{))" +
                                                " respectively.  Yet found: " + c);
                    }
                }
                // Moving i to the value's last character lets the outer ++i continue right after
                // the value.
                i = j;

                if (value == null) {
                    throw new JsonException("Could not find a value for " + key);
                }
                justFoundValue = true;
                // A JSON null arrives here as the NULL sentinel, which put stores as is.
                obj.put(key, value);

            } else if (ch==','){
                justFoundValue = false;

            } else if (!isWhitespace(ch)){
                throw new JsonException("Invalid character found while parsing object: " + ch);
            }
        }

        return obj;
    }

    /**
     * Only space, newline, carriage return and tab count; a form feed outside a string hits the
     * scanners' error branches.
     */
    public static boolean isWhitespace(char c) {
        return c==' ' || c=='\n' || c=='\r' || c=='\t';
    }

    /**
     * Returns the index of the first unescaped quote after start and below label, or -54.
     * hundeScheiss is true right after an unescaped backslash, so the next character is never
     * taken as the terminator; a quote after one backslash is skipped, while a quote after two
     * backslashes ends the string because the second backslash clears the flag.
     */
    public static int findQuoteEnd(char[] buf, int label, int start) {
        int i = start+1;
        int result = -54;
        boolean hundeScheiss = false;

        for (; i < label && i<buf.length; ++i) {
            final char c1 = buf[i];
            if (c1 == '"' && !hundeScheiss) {
                result = i;
                break;
            }

            if (c1=='\\' && !hundeScheiss) {
                hundeScheiss = true;
            } else {
                hundeScheiss = false;
            }
        }

        return result;
    }

    /**
     * Decodes the characters strictly between the opening quote at index and the closing quote at
     * index+len, resolving backslash escapes; a raw newline, carriage return, form feed or tab is
     * rejected.
     */
    public static String readString(char[] buf, int index, int len) throws JsonException {
        StringBuffer sb = new StringBuffer();
        int max  = len + index;
        int i   = index + 1;

        for (; i < max && i<buf.length; ++i) {
            char c1 = buf[i];
            if (c1 == '\\') {
                // After a backslash i moves to the escape letter, and an escape with nothing after
                // it inside the string is an error.
                i++;
                if (i>=max || i>=buf.length) {
                    throw new JsonException("Excepted \" but found an escape character \\");
                }

                char c2 = buf[i];

                // skip counts the characters this escape uses from the letter on; i+=skip-1 plus
                // the loop's ++i lands just after them.
                int skip = 1;
                switch (c2) {
                case 'b':
                    sb.append('\b');
                    break;
                case 'f':
                    sb.append('\f');
                    break;
                case 'n':
                    sb.append('\n');
                    break;
                case '\\':
                    sb.append('\\');
                    break;
                case 'r':
                    sb.append('\r');
                    break;
                case 't':
                    sb.append('\t');
                    break;
                case '"':
                    sb.append('"');
                    break;
                case 'u':
                    // A u escape needs four hex digits before max, which become one char, e.g.
                    // u0041 gives 'A', and skip=5 steps over the 'u' and the digits; with fewer
                    // left nothing is appended.
                    if (i+4 < max && i+4<buf.length) {
                        sb.append((char)Integer.parseInt(new String(buf, i+1,4), 16));
                        skip = 5;
                    }
                    break;
                default:
                    // Any other escaped character, including '/', is kept as itself.
                    sb.append(c2);
                    break;
                }

                i+=skip-1;
                continue;
            }

            if (c1 == '\n' || c1 == '\r' || c1 == '\f' || c1 == '\t') {
                throw new JsonException("Unterminated JSON String near character " + i);
            }

            sb.append(c1);
        }

        return sb.toString();
    }

    /**
     * Returns the index of the close character that balances the open at start, searching below
     * end, or -54. count starts at 1 for the opening bracket, rises on each open and falls on each
     * close, and quoted text is ignored, so in ["]",1] the ']' inside the string does not end the
     * array.
     */
    public final int findClosing(char[] buf, int start, int end, char open, char close) {
        int i = start+1;
        int result = -54;
        int count = 1;
        boolean quoted = false;

        for (; i<end && i<buf.length; ++i) {

            char c = buf[i];
            if (c=='"') {
                quoted = !quoted;
                continue;
            }

            // inside a quoted string a backslash escapes the next character
            if (quoted) {
                // Skipping the character after a backslash stops an escaped quote from toggling
                // quoted.
                if (c=='\\') {
                    ++i;
                }
                continue;
            }
            if (c==close && --count==0) {
                result = i;
                break;
            }

            if (c==open) ++count;
        }

        return result;
    }

    /**
     * Appends buf[i] and the following run of digits, '-', '.', 'e' and 'E' to caching without
     * checking their order, then returns the index of the last character taken.
     */
    public final int readNumberChars(char[] buf, int end, StringBuffer caching, int i) {
        caching.append(buf[i]);
        i++;
        for (; i<end && i<buf.length; ++i) {
            char c = buf[i];

            if (c=='-' || Character.isDigit(c)
                || c=='.' || c == 'E' || c == 'e') {
                caching.append(c);
            } else {
                break;
            }
        }
        // Stepping back undoes the extra increment so the caller's loop does not skip the
        // character that ended the number.
        i--;
        return i;
    }


    /**
     * Converts collected number text to the first type that parses: Integer, then Long, then
     * Double. For example 42 gives an Integer, 3000000000 overflows int and gives a Long, and 1.5
     * or 1e3 gives a Double.
     */
    public final Object parseNumber(StringBuffer caching) throws JsonException {
        // A leading zero followed by anything but '.' is rejected, so 0 and 0.5 pass while 01
        // fails.
        if (caching.length() > 1 && caching.charAt(0) == '0' && caching.charAt(1) != '.') {
            throw new JsonException("Could not parse number: " + caching + " due to leading zeroes");
        }
        String s = caching.toString();

        try {
            return Integer.valueOf(s);
        } catch (Exception e) {
            // try 2
            try {
                return new Long(Long.parseLong(s));
            } catch (Exception e1) {
                // try 3
                try {
                    return new Double(Double.parseDouble(s));
                } catch (Exception e2) {
                }
            }
        }

        // Reached only when all three parses fail, e.g. for 1-2.
        throw new JsonException("Could not parse number " + s);
    }

    /**
     * Checks case-insensitively that the four characters after the 'f' at i spell alse; the
     * callers have checked that i+4 is in range.
     */
    public final Object readFalse(char[] buf, int i) throws JsonException {
        char a = Character.toLowerCase(buf[i+1]);
        char l1 = Character.toLowerCase(buf[i+2]);
        char s = Character.toLowerCase(buf[i+3]);
        char e = Character.toLowerCase(buf[i+4]);

        if (a == 'a'
            && l1 == 'l'
            && s == 's'
            && e == 'e') {
            return Boolean.FALSE;
        }

        throw new JsonException("Excepted to read \"false\" but could not complete it");
    }

    /**
     * Same check for the three characters after a 't'; the callers have checked that i+3 is in
     * range.
     */
    public final Object readTrue(char[] buf, int i) throws JsonException {
        char r = Character.toLowerCase(buf[i+1]);
        char u = Character.toLowerCase(buf[i+2]);
        char e = Character.toLowerCase(buf[i+3]);

        if (r == 'r'
            && u == 'u'
            && e == 'e') {
            return Boolean.TRUE;
        }

        throw new JsonException("Excepted to read \"true\" but could not complete it");
    }

    /**
     * Same check for null, returning the JsonObject.NULL sentinel on success.
     */
    public final Object readNull(char[] buf, int i) throws JsonException {
        char u = Character.toLowerCase(buf[i+1]);
        char l1 = Character.toLowerCase(buf[i+2]);
        char l2 = Character.toLowerCase(buf[i+3]);

        if (u == 'u'
            && l1 == 'l'
            && l2 == 'l') {
            return JsonObject.NULL;
        }

        throw new JsonException("Excepted to read \"null\" but could not complete it");
    }

}
