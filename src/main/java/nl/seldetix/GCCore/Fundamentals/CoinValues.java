/*
 * Holds two shared mutable numbers: 500 for startValue and 2 for multiplier.
 */
package nl.seldetix.GCCore.Fundamentals;

public class CoinValues {

    public static int startValue = 500;

    public static short multiplier = 2 ;

}
