// Stand-in for Flowr's FragmentsResultPublisher (com.fueled.flowr, not served by any registry).
package com.fueled.flowr;

/**
 * Hands a result to the fragment named by its fragmentId.
 */
public interface FragmentsResultPublisher {

    void publishResult(ResultResponse resultResponse);
}
