package operations;

import java.sql.Time;

/**
 * All times are java.sql.Time values, which hold a time of day.
 */
public interface GeneralOperations {

    /**
     * Sets the initial time to start
     */
    void setInitialTime (Time start);

    /**
     * Returns the time of start + timeDelta
     */
    Time time (float timeDelta);

    /**
     * Returns the current time
     */
    Time getCurrentTime();
}
