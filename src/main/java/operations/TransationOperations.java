/*
 * Declares lookups over recorded transactions: summed amounts per buyer or shop, transaction ids
 * by buyer, seller or order, and each transaction's execution time and amount.
 */
package operations;

import java.sql.Time;
import java.util.List;

public interface TransationOperations {
    float getBuyerTransactionsAmmount(int buyerId);

    float getSellerTransactionsAmmount(int shopId);

    List<Integer> getTransationsForBuyer(int buyerId);

    int getTransactionForBuyersOrder(int orderId);

    int getTransactionForShopAndOrder(int shopId, int orderId);

    List<Integer> getTransationsForSeller(int shopId);

    /**
     * @return Time or null if transactionId dont exits
     */
    Time getTimeOfExecution(int transactionId);

    /**
     * Keyed by order id, unlike the per-buyer total declared above.
     */
    float getAmmountThatBuyerPayedForOrder(int OrderId);

    float getAmmountThatShopRecievedForOrder(int OrderId);

    float getTransactionAmount(int transactionId);
}
