package operations;

import java.util.List;

public interface CityOperations {
    int createCity (String name);

    /**
     * Cities are linked by the first city's id and the second city's name, not by two ids.
     */
    int connectCities (int cityId1, String cityName1, int distance);

    /**
     * if no cities are connected with the one with cityId1 return a list with only the id in it
     */
    List<Integer> getConnectedCities (int cityId1);

    /**
     * if no shop is in city with cityId return empty list
     */
    List<Integer> getShops (int cityId);
}
