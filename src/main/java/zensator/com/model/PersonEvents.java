/*
 * A Person plus its agenda items, which ReadData exposes as agendaItemList.
 */
package zensator.com.model;

import java.util.List;

import lombok.Getter;

@Getter
public class PersonEvents extends Person {

    List<AgendaItem> agenda_items;

}
