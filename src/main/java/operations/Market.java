package operations;

import java.sql.Time;
import java.util.*;
import java.util.function.Predicate;

/**
 * Implements the operations on data kept in memory.
 */
public class Market implements GeneralOperations, CityOperations, ShopOperations, ArticleOperations {

    private static final long HOUR = 3_600_000;

    private record City (String name, Map<Integer, Integer> roads) { }

    private static class Shop {
        int city, discount;
    }

    private static class Article {
        int shop, price, count;
    }

    private final Map<Integer, City> cities = new TreeMap<>();
    private final Map<Integer, Shop> shops = new TreeMap<>();
    private final Map<Integer, Article> articles = new TreeMap<>();
    private long start, now;

    private <T> int add (Map<Integer, T> rows, T row) {
        rows.put(rows.size() + 1, row);
        return rows.size();
    }

    private <T> List<Integer> ids (Map<Integer, T> rows, Predicate<T> p) {
        List<Integer> list = new ArrayList<>();
        rows.forEach((id, row) -> {
            if (p.test(row)) list.add(id);
        });
        return list;
    }

    private int city (String name) {
        return ids(cities, c -> c.name().equals(name)).get(0);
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
        Shop shop = new Shop();
        shop.city = city(city);
        return add(shops, shop);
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
        Article article = articles.get(articleId);
        article.shop = shopId;
        return article.count += count;
    }

    public List<Integer> getArticles (int shopId) {
        return ids(articles, a -> a.shop == shopId);
    }

    public int getDiscount (int shopId) {
        return shops.get(shopId).discount;
    }

    public int createArticle (int shopId, String articleName, int basePrice) {
        Article article = new Article();
        article.shop = shopId;
        article.price = basePrice;
        return add(articles, article);
    }

    public int getCount (int articleId) {
        return articles.get(articleId).count;
    }
}
