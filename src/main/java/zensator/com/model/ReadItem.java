/*
 * Common base for readable detail items: identity, display text, an optional poll, and the
 * resource ids and labels used by detail and empty-state screens.
 */
package zensator.com.model;

import android.text.TextUtils;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import zensator.com.network.Definitions;

@Setter
@Getter
@ToString
public class ReadItem {

    boolean has_content;
    int id;
    String name;
    String subtitle;
    String image;
    String short_content;
    Poll poll;
    int place_holder_image;
    int header_image;
    int header_title;
    String read_method;
    String vote_read_method;
    int empty_title;
    int empty_content;
    int page_title_resource;
    String page_title;

    /**
     * True when the flag is set, a poll exists, short_content is non-empty, or notes are on
     * globally, so turning notes on makes every item openable.
     */
    public boolean isHas_content() {
        return has_content || getPoll() != null || !TextUtils.isEmpty(short_content) || Definitions.getInstance().isNotes_on();
    }

}
