/*
 * Pairs one Address with the list of Person entries tied to it.
 */
package zensator.com.model;

import java.util.List;

public class AddressContact {
    Address address;
    List<Person> people;

    public Address getAddress() {
        return address;
    }

    public List<Person> getPeople() {
        return people;
    }
}
