/*
 * Declares one bind callback per row layout. Group rows get a MyGroupViewHolder and child rows a
 * MyChildViewHolder. Each callback also gets the model object that row shows, or nothing for fixed
 * rows such as login, the logged-in user, the empty event container and the menu's top and bottom.
 */
package zensator.com.additional.interfaces;

import java.util.List;

import zensator.com.additional.viewholder.MyChildViewHolder;
import zensator.com.additional.viewholder.MyGroupViewHolder;
import zensator.com.fragments.cars.CarsFragment;
import zensator.com.model.AgendaItem;
import zensator.com.model.CustomMenuItem;
import zensator.com.model.Event;
import zensator.com.model.ExpandableData;
import zensator.com.model.MapPoint;
import zensator.com.model.Note;
import zensator.com.model.Person;
import zensator.com.model.PersonEvents;

/**
 * Binds each kind of row that ExpandableAdapter creates.
 */
public interface DataBinding {
    void onBindCar(MyGroupViewHolder holder, CarsFragment.Car car);
    void onBindChildContactInfoLayout(MyChildViewHolder holder, Person person);
    void onBindChildEventInfoLayout(MyChildViewHolder holder, Event event);
    void onBindChildEventPersonInfoLayout(MyChildViewHolder holder, Person person);
    void onBindChildEventPlaceInfoLayout(MyChildViewHolder holder, Event event);
    /**
     * A person's child row is bound per AgendaItem, not per whole Event.
     */
    void onBindChildPersonEventInfoLayout(MyChildViewHolder holder, AgendaItem item);
    void onBindChildPersonInfoLayout(MyChildViewHolder holder, PersonEvents events);
    void onBindEmptyEventContainer(MyGroupViewHolder holder);
    void onBindGroupContactBottomLayout(MyGroupViewHolder holder, Person person);
    void onBindGroupContactTopLayout(MyGroupViewHolder holder, Person person);
    void onBindGroupEventBottomLayout(MyGroupViewHolder holder, Event event);
    void onBindGroupEventTopLayout(MyGroupViewHolder holder, Event event);
    /**
     * A person group and its child row both receive the same kind of PersonEvents object.
     */
    void onBindGroupPersonLayout(MyGroupViewHolder holder, PersonEvents events);
    void onBindLoggedUser(MyGroupViewHolder holder);
    void onBindLogin(MyGroupViewHolder holder);
    void onBindMapPoint(MyGroupViewHolder holder, MapPoint point);
    /**
     * A menu child row receives the whole list of menu items at once, not a single item.
     */
    void onBindMenuChild(MyChildViewHolder holder, List<CustomMenuItem> list);
    void onBindMenuGroupBottom(MyGroupViewHolder holder);
    void onBindMenuGroupHeader(MyGroupViewHolder holder, ExpandableData.MenuItemsData data);
    void onBindMenuGroupTop(MyGroupViewHolder holder);
    void onBindNote(MyGroupViewHolder holder, Note note);
}
