/*
 * Carries a single registration id, set by the constructor.
 */
package zensator.com.model;

public class Task {

    String registration_id;

    public Task(String registration_id) {
        this.registration_id = registration_id;
    }
}
