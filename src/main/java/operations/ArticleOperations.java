package operations;

public interface ArticleOperations {

    /**
     * basePrice is an int, so article prices here carry no fractional part.
     */
    int createArticle (int shopId, String articleName, int basePrice);

    /**
     * returns the amount of the articles in the shop of articleId atm.
     */
    int getCount(int articleId);
}
