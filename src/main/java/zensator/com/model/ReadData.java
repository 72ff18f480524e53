/*
 * Holds one detail target (event, person with events, map point, article or attachment) in a typed
 * field, plus lists derived from it. Screens can reach the item either by its type or as a generic
 * ReadItem.
 */
package zensator.com.model;

import java.util.List;

import lombok.Setter;

@Setter
public class ReadData {

    Event event;
    PersonEvents personEvents;
    MapPoint mapPoint;
    Article article;
    Attachment attachment;
    ReadItem readItem;
    List<Person> personList;
    List<AgendaItem> agendaItemList;

    /**
     * Goes through the getters, so readItem shows the value getReadItem computes rather than the
     * stored field.
     */
    @Override
    public String toString() {
        return "ReadData(event=" + this.getEvent() + ", personEvents=" + this.getPersonEvents() + ", mapPoint=" + this.getMapPoint() + ", article=" + this.getArticle() + ", attachment=" + this.getAttachment() + ", readItem=" + this.getReadItem() + ", personList=" + this.getPersonList() + ", agendaItemList=" + this.getAgendaItemList() + ")";
    }

    public Event getEvent() {
        return this.event;
    }

    public PersonEvents getPersonEvents() {
        return this.personEvents;
    }

    public MapPoint getMapPoint() {
        return this.mapPoint;
    }

    public Article getArticle() {
        return this.article;
    }

    public Attachment getAttachment() {
        return this.attachment;
    }

    public List<Person> getPersonList() {
        return this.personList;
    }

    public List<AgendaItem> getAgendaItemList() {
        return this.agendaItemList;
    }

    /**
     * Each instanceof check stands alone, so an object that matches none of them leaves every
     * field null. An Event also fills personList from its people, and a PersonEvents fills
     * agendaItemList from its agenda items.
     */
    ReadData(Object o){
        if(o instanceof Event){
            event = (Event)o;
            readItem = event;
            personList = event.getPeople();
        }
        if(o instanceof PersonEvents){
            personEvents = (PersonEvents) o;
            readItem = personEvents;
            agendaItemList = personEvents.getAgenda_items();
        }
        if(o instanceof MapPoint){
            mapPoint = (MapPoint) o;
            readItem = mapPoint;

        }
        if(o instanceof Article){
            article = (Article) o;
            readItem = article;
        }
        if(o instanceof Attachment){
            attachment = (Attachment) o;
            readItem = attachment;
        }
    }


    /**
     * Returns the first non-null typed field in the fixed order event, personEvents, mapPoint,
     * article, attachment, or null when none is set. Note's constructor passes this result back
     * into the constructor to rebuild the same target.
     */
    public Object getData(){
        if(event != null ) return event;
        if( personEvents != null ) return personEvents;
        if( mapPoint != null ) return mapPoint;
        if( article != null ) return article;
        if( attachment != null ) return attachment;
        return null;
    }
    /**
     * Recomputed from the typed fields with the same precedence as getData, instead of returning
     * the stored readItem field.
     */
    public ReadItem getReadItem() {
        if(event != null) return event;
        if(personEvents != null) return personEvents;
        if(mapPoint != null) return mapPoint;
        if(article != null) return article;
        if(attachment != null) return attachment;
        return null;
    }

    /**
     * Returns -1 when no target is set; otherwise it returns the item's header_title resource id.
     */
    public int getHeaderTitle(){ return getReadItem() != null ? getReadItem().getHeader_title() : -1;}

}
