/*
 * An unchecked state exception type with only the default constructor.
 */
package app.network.queries;

public class InvalidSessionException extends IllegalStateException {

    private static final long serialVersionUID = -3157758881827183800L;
    
}
