/*
 * An AgendaItem that also carries its list of attached people.
 */
package zensator.com.model;

import java.util.List;

public class Event extends AgendaItem {
    List<Person> people;

    public List<Person> getPeople() {
        return people;
    }
}
