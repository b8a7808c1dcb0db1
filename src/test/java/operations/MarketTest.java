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

    {
        m.connectCities(a, "B", 3);
        m.connectCities(b, "C", 2);
        m.increaseArticleCount(shopA, x, 5);
        m.increaseArticleCount(shopB, y, 4);
    }

    @Test
    public void mapAndStock () {
        assertEquals(List.of(b), m.getConnectedCities(a));
        assertEquals(List.of(a, c), m.getConnectedCities(b));
        assertEquals(List.of(4), m.getConnectedCities(m.createCity("D")));
        assertEquals(List.of(shopB), m.getShops(b));
        assertEquals(List.of(), m.getShops(c));
        assertEquals(List.of(x), m.getArticles(shopA));
        assertEquals(7, m.increaseArticleCount(shopA, x, 2));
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
