/*
 * Test entry point whose runTests only prints a fixed console message.
 */
package tests;

public final class TestRunner {

    public static void runTests () {

        System.out.println("Soon...");
    }
}
