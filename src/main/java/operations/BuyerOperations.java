package operations;

import java.util.List;

/**
 * Every method signals failure through a negative return instead of an exception, and the codes
 * differ by method. For example, -2 means a null name in createBuyer but a missing city in
 * setCity. Credit is a float, and -1 doubles as its failure value.
 */
public interface BuyerOperations {

    /**
     * Create a new buyer and set his location with @param cityId.
     * @param name name of the new buyer
     * @param cityId id of the new buyer's location
     * @return if a new buyer was created -> its id
     *          if cityId does not exist -> -1;
     *          if name is null -> -2.
     */
    int createBuyer (String name, int cityId);

    /**
     * Set buyer's location.
     * @return buyerId if everything ok,
     *          if buyer with buyerId does not exist -> -1;
     *          if city with cityId does not exist -> -2;
     *          if drone is currently on a tour -> -3.
     */
    int setCity (int buyerId, int cityId);

    /**
     * Increase the credit of the buyer with buyerId by transfering cash
     * @return if increasing worked return the accounts new credit
     *          else return -1.
     */
    float increaseCredit (int buyerId, float cash);

    /** create order for buyer by buyerId
     *
     * @return the id of the order,
     *          -1 if buyerId does not exist
     */
    int createOrder (int buyerId);

    /**
     * @return the orderId of all sent but not recieved orders
     */
    List<Integer> getOrders (int buyerId);

    /**
     * gets the credit that buyer with buyerId has
     * returns -1 if buyer does not exist
     */
    float getCredit (int buyerId);

}
