/*
 * Counts of sent, received and accepted invitations, plus the unread count and chat URL of each
 * channel with unread messages; exposed through getters only.
 */
package zensator.com.model;

import java.util.List;

import lombok.Getter;

@Getter
public class Stats {

    int invitations_accepted;
    List<ChannelsWithUnreadMessages> channels_with_unread_messages;
    int invitations_sent;
    int invitations_received;

    public class ChannelsWithUnreadMessages {

        int count;
        String chat_url;


        public int getCount() {
            return count;
        }

        public String getChat_url() {
            return chat_url;
        }
    }
}
