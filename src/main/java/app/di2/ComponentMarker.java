package app.di2;

/**
 * Allows generic marking of Components that belong to dependency injection
 */
public interface ComponentMarker {
}
