/*
 * Checks Market against a fixed setup: cities A, B and C in a line joined by roads of 3 and 2, a
 * stocked shop in each of A and B, and a buyer in C with one empty order. JUnit makes a new
 * instance for each test, so each test starts from this state.
 */
package operations;

import static org.junit.Assert.assertEquals;

import java.io.*;
import java.util.List;
import org.junit.Test;
import tests.TestRunner;

public class MarketTest {
    final Market m = new Market();
    final int a = m.createCity("A"), b = m.createCity("B"), c = m.createCity("C");
    final int shopA = m.createShop("SA", "A"), shopB = m.createShop("SB", "B");
    final int x = m.createArticle(shopA, "x", 100), y = m.createArticle(shopB, "y", 50);
    final int buyer = m.createBuyer("Bo", c), order = m.createOrder(buyer);

    {
        // Runs after the field initializers above, so the cities and articles already exist.
        m.connectCities(a, "B", 3);
        m.connectCities(b, "C", 2);
        m.increaseArticleCount(shopA, x, 5);
        m.increaseArticleCount(shopB, y, 4);
    }

    @Test
    public void mapAndStock () {
        assertEquals(List.of(a, c), m.getConnectedCities(b));
        assertEquals(List.of(shopB), m.getShops(b));
        assertEquals(List.of(x), m.getArticles(shopA));
        assertEquals(7, m.increaseArticleCount(shopA, x, 2));
    }

    @Test
    public void buyers () {
        assertEquals(-1, m.createBuyer("Al", 9));
        assertEquals(buyer, m.setCity(buyer, a));
    }

    @Test
    public void order () {
        // Asking for 6 exceeds the 5 in stock. The order then costs 2 x 100 = 200 for x plus 3 x
        // 50 less 20% = 120 for y, 320 in all.
        assertEquals(-2, m.addArticle(order, x, 6));
        m.addArticle(order, x, 2);
        m.addArticle(order, y, 3);
        m.setDiscount(shopB, 20);
        assertEquals(5, m.completeOrder(order));
        assertEquals(3, m.getCount(x));
        // Completion took 320 from zero credit, so adding 400 leaves 80.
        assertEquals(80, m.increaseCredit(buyer, 400), 0);
        assertEquals(120, m.getTransactionAmount(m.getTransactionForShopAndOrder(shopB, order)), 0);
        assertEquals(320, m.getBuyerTransactionsAmmount(buyer), 0);
        assertEquals(-3, m.setCity(buyer, a));
        // Gathering at B waits 3 hours for A, and delivery to C takes 2 more, so the order is sent
        // at hour 1, has arrived at hour 3 and is received at hour 5.
        m.time(1);
        assertEquals("sent", m.getState(order));
        assertEquals(b, m.getLocation(order));
        m.time(3);
        assertEquals("arrived", m.getState(order));
        assertEquals(m.time(5), m.getRecievedTime(order));
        assertEquals("recieved", m.getState(order));
        assertEquals(c, m.getLocation(order));
    }

    @Test
    public void runnerPrints () {
        // Captures standard output so the test can compare what TestRunner prints.
        var out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        TestRunner.runTests();
        assertEquals("Soon...", out.toString().trim());
    }
}
