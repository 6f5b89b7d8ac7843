/*
 * Lookup table in which index n holds 10 to the power n, for n from 0 to 8.
 */
package app.util.digest;

public class PowersOfTen {
    public static final int[] POWERS_OF_TEN = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000};
}
