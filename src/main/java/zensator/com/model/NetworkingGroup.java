/*
 * Id and name of a networking group, exposed through getters only.
 */
package zensator.com.model;

public class NetworkingGroup {
    int id;
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
