package app.core.base.lib.common.query.support;

/**
 * Marks a query sent before the user has logged on; its connection errors read as logon failures.
 */
public interface UnauthenticatedQuery {
}
