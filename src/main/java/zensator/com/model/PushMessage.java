/*
 * Holds one push message with its read state, text, networking flag and an optional invitation.
 */
package zensator.com.model;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class PushMessage {
    int message_id;
    boolean isRead;
    String datetime;
    String message;
    String title;
    boolean is_networking_message;
    int message_person_id;
    Invitation invitation;

    /**
     * An inner, non-static class, so each Invitation belongs to an enclosing PushMessage instance;
     * getters are hand-written while setters come from the field annotations.
     */
    public class Invitation{
        @Setter
        String contact_status;
        @Setter
        int person_id;


        public int getPerson_id() {
            return person_id;
        }

        public String getContact_status() {
            return contact_status;
        }
    }
}
