package operations;

import java.util.List;

public interface ShopOperations {
    /**
     * Shops are placed by city name, while buyers are placed by city id.
     */
    int createShop (String name, String city);

    int setCity (int shopId, String cityName);

    int setDiscount (int shopId, int discount);

    /** checks if this item is in the catalog of the shop
     * if so adds count items to it else add the item with
     * initial count being count.
     */
    int increaseArticleCount (int shopId, int articleId, int count);

    List<Integer> getArticles(int shopId);

    int getDiscount(int shopId);
}
