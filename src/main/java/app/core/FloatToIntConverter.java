/*
 * One-method contract that turns a float measure into an int; rounding is left to implementations.
 */
package app.core;

/**
 * Converts a float measure to a whole number, e.g. dp to pixels.
 */
public interface FloatToIntConverter {
    int convert(float value);
}
