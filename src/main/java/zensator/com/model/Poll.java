/*
 * Plain poll settings with accessors; Status extends it with voting state and questions.
 */
package zensator.com.model;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter

public class Poll {

    int id;
    String name;
    boolean allow_revoting;
    boolean allow_not_logged_users;
    boolean answers_preview_before;
    boolean answers_preview_after;
}
