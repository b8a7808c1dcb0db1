package operations;

import java.sql.Time;
import java.util.List;

/**
 * Failure is signalled by negative returns. addArticle gives -2 when too few units are available,
 * and completeOrder gives -2 for an order already completed. getState reports one of created,
 * sent, arrived or recieved.
 */
public interface OrderOperations {
    /** add a article to order

     * @return the current number of article number in order
     * @return -1 if (orderId, articleId) dont exist
     * @return -2 if not count articles available for purchase

     */
    int addArticle (int orderId, int articleId, int count);
    /**
     *
     * @return updated number of articles or -1 if (orderId, articleId) dont exist
     */
    int removeArticle (int orderId, int articleId);

    /**
     * @return list of articles of the order or
     * returns an empty list if no items in order.
     */
    List<Integer> getItems (int orderId);

    /** sends order and returns the number of items for this id, that got removed and returns -1 if orderId dont exits or -2 if orderId is completed.
     */
    int completeOrder (int orderId);

    /**
     * The final price for an order is sum(get each item price  * discount of shop) + delivery.
     * If discount is 0% it returns the price * 1
     */
    float getFinalPrice (int orderId);

    /**
     * if its completed it returns the discount sum
     * else it returns the current discount sum
     */
    float getDiscountSum (int orderId);

    /**
     * @return sent if sent, recieved if recieved, arrived if arrived
     * or created if nothing happened to the order yet.
     */
    String getState (int orderId);

    Time getSentTime (int orderId);

    /**
     * @return if order is send with drone -> arrival time of order
     * else time of processing the order
     */
    Time getRecievedTime (int orderId);

    /**
     * get buyer of a given order
     * @return -1 if this does not exist
     */
    int getBuyer (int orderId);

    int getLocation (int orderId);

}
