package zensator.com.model;

import zensator.com.network.ServiceGenerator;

/**
 * The answer to a sent poll: status 0 means the answers were taken, otherwise message says why not.
 */
public class PollStatus extends ServiceGenerator.APIError {
    String message;

    public String getMessage() {
        return message;
    }
}
