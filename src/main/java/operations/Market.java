/*
 * Keeps an in-memory market of cities, shops, articles, buyers, orders and transactions, each in
 * its own TreeMap keyed by ids that run 1, 2, 3 in creation order. Setup calls build the road
 * graph and the stock, and buyers fill orders with addArticle. completeOrder takes the stock,
 * picks a gathering city by shortest road distance, fixes the arrival and receipt times and writes
 * the payment transactions. Order state, location and receipt are later derived by comparing those
 * times with now, which time() sets as an offset in hours from the start time.
 */
package operations;

import java.sql.Time;
import java.util.*;
import java.util.function.Predicate;

public class Market implements GeneralOperations, CityOperations, ShopOperations, ArticleOperations,
        BuyerOperations, OrderOperations, TransationOperations {

    /**
     * Milliseconds per hour; road lengths and time deltas are counted in hours.
     */
    private static final long HOUR = 3_600_000;

    /**
     * roads maps each neighbour city id to the road length, and connectCities fills it on both
     * ends.
     */
    record City (String name, Map<Integer, Integer> roads) { }

    static class Shop {
        int city, discount;
        Shop (int city) { this.city = city; }
    }

    static class Article {
        int shop, price, count;
        Article (int shop, int price) { this.shop = shop; this.price = price; }
    }

    static class Buyer {
        int city;
        float credit;
        Buyer (int city) { this.city = city; }
    }

    /**
     * gather stays -1 until completeOrder sets it to a city id of at least 1, so gather > 0 marks
     * a completed order. recieved stays Long.MAX_VALUE until then, so now < recieved holds for any
     * uncompleted order.
     */
    static class Order {
        int buyer, gather = -1;
        Map<Integer, Integer> items = new LinkedHashMap<>();
        long arrived, recieved = Long.MAX_VALUE;
        Order (int buyer) { this.buyer = buyer; }
    }

    /**
     * shop is 0 on the buyer's payment and buyer is 0 on each shop's share, which is how the
     * queries below tell the two kinds apart.
     */
    record Transaction (int order, int buyer, int shop, float amount, long time) { }

    private final Map<Integer, City> cities = new TreeMap<>();
    private final Map<Integer, Shop> shops = new TreeMap<>();
    private final Map<Integer, Article> articles = new TreeMap<>();
    private final Map<Integer, Buyer> buyers = new TreeMap<>();
    private final Map<Integer, Order> orders = new TreeMap<>();
    private final Map<Integer, Transaction> transactions = new TreeMap<>();
    private long start, now;

    /**
     * The new id is size()+1, so ids stay 1..n only because no row is ever removed; returns that
     * id.
     */
    private <T> int add (Map<Integer, T> rows, T row) {
        rows.put(rows.size() + 1, row);
        return rows.size();
    }

    /**
     * Matching ids come out in ascending order because every map is a TreeMap.
     */
    private <T> List<Integer> ids (Map<Integer, T> rows, Predicate<T> p) {
        return rows.keySet().stream().filter(id -> p.test(rows.get(id))).toList();
    }

    /**
     * Returns the lowest id with that name; get(0) throws IndexOutOfBoundsException when no city
     * has it.
     */
    private int city (String name) {
        return ids(cities, c -> c.name().equals(name)).get(0);
    }

    /**
     * Relaxes every road out of every reached city once per round, Bellman-Ford style, and
     * cities.size() rounds settle all shortest distances. Iterating over a copy lets dist change
     * during a round. Cities with no path from `from` are absent from the result. For example,
     * with roads A-B 3 and B-C 2, starting from C gives C 0, B 2, A 5.
     */
    private Map<Integer, Integer> distances (int from) {
        Map<Integer, Integer> dist = new HashMap<>(Map.of(from, 0));
        for (int i = 0; i < cities.size(); i++) {
            new HashMap<>(dist).forEach((city, d) -> cities.get(city).roads()
                    .forEach((next, length) -> dist.merge(next, d + length, Math::min)));
        }
        return dist;
    }

    /**
     * shopId 0 totals all items; otherwise only that shop's items count. discount picks the
     * discounted part instead of the paid part. For example, 3 units at 50 with 20% off give
     * 150*80/100 = 120 paid and 150*20/100 = 30 discount.
     */
    private float price (int orderId, int shopId, boolean discount) {
        float sum = 0;
        for (var item : orders.get(orderId).items.entrySet()) {
            Article a = articles.get(item.getKey());
            int d = shops.get(a.shop).discount;
            if (shopId == 0 || a.shop == shopId) sum += a.price * item.getValue() * (discount ? d : 100 - d) / 100f;
        }
        return sum;
    }

    private float sum (Predicate<Transaction> p) {
        return (float) transactions.values().stream().filter(p).mapToDouble(Transaction::amount).sum();
    }

    public void setInitialTime (Time start) {
        this.start = now = start.getTime();
    }

    public Time time (float timeDelta) {
        // Sets an absolute offset from start rather than adding to now, so time(1) then time(3)
        // leaves now at start plus 3 hours. The double keeps fractions: 1.5 gives 5,400,000 ms.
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
        Set<Integer> roads = cities.get(cityId1).roads().keySet();
        // A city without roads lists only itself.
        return new ArrayList<>(roads.isEmpty() ? Set.of(cityId1) : roads);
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

    /**
     * Also moves the article to shopId, and returns the new stock.
     */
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
        // Returns -1 for an unknown city, -2 for a null name, else the new buyer id.
        return !cities.containsKey(cityId) ? -1 : name == null ? -2 : add(buyers, new Buyer(cityId));
    }

    public int setCity (int buyerId, int cityId) {
        if (!buyers.containsKey(buyerId)) return -1;
        if (!cities.containsKey(cityId)) return -2;
        // getOrders counts only completed orders that are not yet received, so a buyer can still
        // move while their orders are only created or already received.
        if (!getOrders(buyerId).isEmpty()) return -3;
        buyers.get(buyerId).city = cityId;
        return buyerId;
    }

    public float increaseCredit (int buyerId, float cash) {
        // Returns the new credit, or -1 for an unknown buyer.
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
        // Counts add to what the order already holds, and the total is checked against current
        // stock, which completeOrder takes only later. A -2 result leaves the order unchanged.
        int n = o.items.getOrDefault(articleId, 0) + count;
        if (articles.get(articleId).count < n) return -2;
        o.items.put(articleId, n);
        return n;
    }

    public int removeArticle (int orderId, int articleId) {
        Order o = orders.get(orderId);
        // Returns how many distinct articles remain, or -1 when the order or the item is missing.
        return o == null || o.items.remove(articleId) == null ? -1 : o.items.size();
    }

    public List<Integer> getItems (int orderId) {
        return new ArrayList<>(orders.get(orderId).items.keySet());
    }

    public int completeOrder (int orderId) {
        Order o = orders.get(orderId);
        if (o == null) return -1;
        // A second completion gets -2, since gather is set below.
        if (o.gather > 0) return -2;
        Set<Integer> sellers = new TreeSet<>(), from = new TreeSet<>();
        int n = 0, home = buyers.get(o.buyer).city;
        // Takes the stock and collects the selling shops and their cities; n counts units, not
        // distinct articles.
        for (var item : o.items.entrySet()) {
            Article a = articles.get(item.getKey());
            a.count -= item.getValue();
            n += item.getValue();
            sellers.add(a.shop);
            from.add(shops.get(a.shop).city);
        }
        Map<Integer, Integer> toHome = distances(home);
        // Goods gather in the source city nearest the buyer; an order with no items gathers at
        // home.
        o.gather = from.stream().min(Comparator.comparing(toHome::get)).orElse(home);
        // Goods reach the gathering city when the farthest source does. In the test, sources A and
        // B gather at B; A is 3 hours away, so arrival is 3 hours after completion and receipt in
        // C 2 hours later.
        o.arrived = now + from.stream().mapToLong(distances(o.gather)::get).max().orElse(0) * HOUR;
        o.recieved = o.arrived + toHome.get(o.gather) * HOUR;
        float paid = getFinalPrice(orderId);
        // Credit is lowered without a check, so it can go negative.
        buyers.get(o.buyer).credit -= paid;
        // The buyer transaction holds the whole price. Each seller transaction holds that shop's
        // share, so both sides sum to the same total.
        add(transactions, new Transaction(orderId, o.buyer, 0, paid, now));
        for (int s : sellers) add(transactions, new Transaction(orderId, 0, s, price(orderId, s, false), now));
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
        // The sent time is the time of the buyer's transaction; it is null while the order has
        // none.
        return getTimeOfExecution(getTransactionForBuyersOrder(orderId));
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
        // Before receipt this is the gathering city, which is -1 for an order not yet completed.
        return now < o.recieved ? o.gather : buyers.get(o.buyer).city;
    }

    public float getBuyerTransactionsAmmount (int buyerId) {
        // Seller transactions carry buyer 0, so only payments count here.
        return sum(t -> t.buyer() == buyerId);
    }

    public float getSellerTransactionsAmmount (int shopId) {
        return sum(t -> t.shop() == shopId);
    }

    public List<Integer> getTransationsForBuyer (int buyerId) {
        return ids(transactions, t -> t.buyer() == buyerId);
    }

    public int getTransactionForBuyersOrder (int orderId) {
        return getTransactionForShopAndOrder(0, orderId);
    }

    public int getTransactionForShopAndOrder (int shopId, int orderId) {
        // shopId 0 selects the buyer's payment; returns -1 when nothing matches.
        return ids(transactions, t -> t.shop() == shopId && t.order() == orderId).stream().findFirst().orElse(-1);
    }

    public List<Integer> getTransationsForSeller (int shopId) {
        return ids(transactions, t -> t.shop() == shopId);
    }

    public Time getTimeOfExecution (int transactionId) {
        Transaction t = transactions.get(transactionId);
        return t == null ? null : new Time(t.time());
    }

    public float getAmmountThatBuyerPayedForOrder (int OrderId) {
        // buyer > 0 keeps only the payment transaction, not the shop shares.
        return sum(t -> t.buyer() > 0 && t.order() == OrderId);
    }

    public float getAmmountThatShopRecievedForOrder (int OrderId) {
        return sum(t -> t.shop() > 0 && t.order() == OrderId);
    }

    public float getTransactionAmount (int transactionId) {
        return transactions.get(transactionId).amount();
    }
}
