package operations;

import java.sql.Time;
import java.util.*;
import java.util.function.Predicate;

/**
 * Implements the operations on data kept in memory.
 */
public class Market implements GeneralOperations, CityOperations, ShopOperations, ArticleOperations,
        BuyerOperations, OrderOperations {

    private static final long HOUR = 3_600_000;

    private record City (String name, Map<Integer, Integer> roads) { }

    private static class Shop {
        int city, discount;
        Shop (int city) { this.city = city; }
    }

    private static class Article {
        int shop, price, count;
        Article (int shop, int price) { this.shop = shop; this.price = price; }
    }

    private static class Buyer {
        int city;
        float credit;
        Buyer (int city) { this.city = city; }
    }

    private static class Order {
        int buyer, gather = -1;
        Map<Integer, Integer> items = new LinkedHashMap<>();
        long sent, arrived, recieved = Long.MAX_VALUE;
        Order (int buyer) { this.buyer = buyer; }
    }

    private final Map<Integer, City> cities = new TreeMap<>();
    private final Map<Integer, Shop> shops = new TreeMap<>();
    private final Map<Integer, Article> articles = new TreeMap<>();
    private final Map<Integer, Buyer> buyers = new TreeMap<>();
    private final Map<Integer, Order> orders = new TreeMap<>();
    private long start, now;

    private <T> int add (Map<Integer, T> rows, T row) {
        rows.put(rows.size() + 1, row);
        return rows.size();
    }

    private <T> List<Integer> ids (Map<Integer, T> rows, Predicate<T> p) {
        List<Integer> list = new ArrayList<>();
        rows.forEach((id, row) -> { if (p.test(row)) list.add(id); });
        return list;
    }

    private int city (String name) {
        return ids(cities, c -> c.name().equals(name)).get(0);
    }

    private Map<Integer, Integer> distances (int city, Map<Integer, Integer> dist) {
        cities.get(city).roads().forEach((next, length) -> {
            if (dist.getOrDefault(next, Integer.MAX_VALUE) > dist.get(city) + length) {
                dist.put(next, dist.get(city) + length);
                distances(next, dist);
            }
        });
        return dist;
    }

    private float price (int orderId, int shopId, boolean discount) {
        float sum = 0;
        for (Map.Entry<Integer, Integer> item : orders.get(orderId).items.entrySet()) {
            Article a = articles.get(item.getKey());
            int d = shops.get(a.shop).discount;
            if (shopId == 0 || a.shop == shopId) sum += a.price * item.getValue() * (discount ? d : 100 - d) / 100f;
        }
        return sum;
    }

    public void setInitialTime (Time start) {
        this.start = now = start.getTime();
    }

    public Time time (float timeDelta) {
        now = start + (long) ((double) timeDelta * HOUR);
        return getCurrentTime();
    }

    public Time getCurrentTime () {
        return new Time(now);
    }

    public int createCity (String name) {
        return add(cities, new City(name, new TreeMap<>()));
    }

    public int connectCities (int cityId1, String cityName1, int distance) {
        int cityId2 = city(cityName1);
        cities.get(cityId1).roads().put(cityId2, distance);
        cities.get(cityId2).roads().put(cityId1, distance);
        return cityId2;
    }

    public List<Integer> getConnectedCities (int cityId1) {
        List<Integer> list = new ArrayList<>(cities.get(cityId1).roads().keySet());
        if (list.isEmpty()) list.add(cityId1);
        return list;
    }

    public List<Integer> getShops (int cityId) {
        return ids(shops, s -> s.city == cityId);
    }

    public int createShop (String name, String city) {
        return add(shops, new Shop(city(city)));
    }

    public int setCity (int shopId, String cityName) {
        shops.get(shopId).city = city(cityName);
        return shopId;
    }

    public int setDiscount (int shopId, int discount) {
        shops.get(shopId).discount = discount;
        return shopId;
    }

    public int increaseArticleCount (int shopId, int articleId, int count) {
        Article a = articles.get(articleId);
        a.shop = shopId;
        return a.count += count;
    }

    public List<Integer> getArticles (int shopId) {
        return ids(articles, a -> a.shop == shopId);
    }

    public int getDiscount (int shopId) {
        return shops.get(shopId).discount;
    }

    public int createArticle (int shopId, String articleName, int basePrice) {
        return add(articles, new Article(shopId, basePrice));
    }

    public int getCount (int articleId) {
        return articles.get(articleId).count;
    }

    public int createBuyer (String name, int cityId) {
        return !cities.containsKey(cityId) ? -1 : name == null ? -2 : add(buyers, new Buyer(cityId));
    }

    public int setCity (int buyerId, int cityId) {
        if (!buyers.containsKey(buyerId)) return -1;
        if (!cities.containsKey(cityId)) return -2;
        if (!getOrders(buyerId).isEmpty()) return -3;
        buyers.get(buyerId).city = cityId;
        return buyerId;
    }

    public float increaseCredit (int buyerId, float cash) {
        return buyers.containsKey(buyerId) ? buyers.get(buyerId).credit += cash : -1;
    }

    public int createOrder (int buyerId) {
        return buyers.containsKey(buyerId) ? add(orders, new Order(buyerId)) : -1;
    }

    public List<Integer> getOrders (int buyerId) {
        return ids(orders, o -> o.buyer == buyerId && o.gather > 0 && now < o.recieved);
    }

    public float getCredit (int buyerId) {
        return buyers.containsKey(buyerId) ? buyers.get(buyerId).credit : -1;
    }

    public int addArticle (int orderId, int articleId, int count) {
        Order o = orders.get(orderId);
        if (o == null || !articles.containsKey(articleId)) return -1;
        int n = o.items.getOrDefault(articleId, 0) + count;
        if (articles.get(articleId).count < n) return -2;
        o.items.put(articleId, n);
        return n;
    }

    public int removeArticle (int orderId, int articleId) {
        Order o = orders.get(orderId);
        return o == null || o.items.remove(articleId) == null ? -1 : o.items.size();
    }

    public List<Integer> getItems (int orderId) {
        return new ArrayList<>(orders.get(orderId).items.keySet());
    }

    public int completeOrder (int orderId) {
        Order o = orders.get(orderId);
        if (o == null) return -1;
        if (o.gather > 0) return -2;
        Set<Integer> from = new TreeSet<>();
        int n = 0, home = buyers.get(o.buyer).city;
        for (Map.Entry<Integer, Integer> item : o.items.entrySet()) {
            Article a = articles.get(item.getKey());
            a.count -= item.getValue();
            n += item.getValue();
            from.add(shops.get(a.shop).city);
        }
        Map<Integer, Integer> toHome = distances(home, new HashMap<>(Map.of(home, 0)));
        o.gather = from.stream().min(Comparator.comparing(toHome::get)).orElse(home);
        o.sent = now;
        Map<Integer, Integer> toGather = distances(o.gather, new HashMap<>(Map.of(o.gather, 0)));
        o.arrived = now + from.stream().mapToLong(toGather::get).max().orElse(0) * HOUR;
        o.recieved = o.arrived + toHome.get(o.gather) * HOUR;
        buyers.get(o.buyer).credit -= getFinalPrice(orderId);
        return n;
    }

    public float getFinalPrice (int orderId) {
        return price(orderId, 0, false);
    }

    public float getDiscountSum (int orderId) {
        return price(orderId, 0, true);
    }

    public String getState (int orderId) {
        Order o = orders.get(orderId);
        return o.gather < 0 ? "created" : now < o.arrived ? "sent" : now < o.recieved ? "arrived" : "recieved";
    }

    public Time getSentTime (int orderId) {
        Order o = orders.get(orderId);
        return o.gather < 0 ? null : new Time(o.sent);
    }

    public Time getRecievedTime (int orderId) {
        Order o = orders.get(orderId);
        return now < o.recieved ? null : new Time(o.recieved);
    }

    public int getBuyer (int orderId) {
        return orders.containsKey(orderId) ? orders.get(orderId).buyer : -1;
    }

    public int getLocation (int orderId) {
        Order o = orders.get(orderId);
        return now < o.recieved ? o.gather : buyers.get(o.buyer).city;
    }
}
