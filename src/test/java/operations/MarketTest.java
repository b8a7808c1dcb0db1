package operations;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import org.junit.Test;
import tests.TestRunner;

public class MarketTest {
    private final Market m = new Market();
    private final int a = m.createCity("A"), b = m.createCity("B"), c = m.createCity("C");
    private final int shopA = m.createShop("SA", "A"), shopB = m.createShop("SB", "B");
    private final int x = m.createArticle(shopA, "x", 100), y = m.createArticle(shopB, "y", 50);
    private final int buyer = m.createBuyer("Bo", c), order = m.createOrder(buyer);

    {
        m.connectCities(a, "B", 3);
        m.connectCities(b, "C", 2);
        m.increaseArticleCount(shopA, x, 5);
        m.increaseArticleCount(shopB, y, 4);
    }

    @Test
    public void mapAndStock () {
        assertEquals(List.of(a, c), m.getConnectedCities(b));
        assertEquals(List.of(4), m.getConnectedCities(m.createCity("D")));
        assertEquals(List.of(shopB), m.getShops(b));
        assertEquals(List.of(x), m.getArticles(shopA));
        assertEquals(7, m.increaseArticleCount(shopA, x, 2));
    }

    @Test
    public void buyers () {
        assertEquals(-1, m.createBuyer("Al", 9));
        assertEquals(5, m.increaseCredit(buyer, 5), 0);
        assertEquals(buyer, m.setCity(buyer, a));
    }

    @Test
    public void order () {
        assertEquals(-2, m.addArticle(order, x, 6));
        m.addArticle(order, x, 2);
        m.addArticle(order, y, 3);
        m.setDiscount(shopB, 20);
        assertEquals(320, m.getFinalPrice(order), 0);
        assertEquals(5, m.completeOrder(order));
        assertEquals(3, m.getCount(x));
        assertEquals(-320, m.getCredit(buyer), 0);
        assertEquals(-3, m.setCity(buyer, a));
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
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out));
        TestRunner.runTests();
        System.setOut(old);
        assertEquals("Soon...", out.toString().trim());
    }
}
