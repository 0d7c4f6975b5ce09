/*
 * A single static guard that throws IllegalStateException with a fixed message, which does not say
 * which check failed.
 */
package util;

/**
 * Checks the engine's state assumptions.
 */
public final class Preconditions {
    /**
     * Throws IllegalStateException when the condition does not hold.
     */
    public static void check(boolean condition) {
        if (!condition)
            throw new IllegalStateException("Precondition failed");
    }
}
