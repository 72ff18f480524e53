/*
 * A Poll extended with the current user's voting state and its questions, each with text, answer
 * type, answer and a required flag.
 */
package zensator.com.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Status extends Poll {
    boolean user_already_voted;
    boolean user_can_vote;
    List<Question> questions;
    boolean show_on_one_screen;

    @Setter
    @Getter
    public static class Question {

        int id;
        String text;
        Type type;
        String answer;
        boolean is_required;

    }

    /**
     * Gson maps the JSON strings given in SerializedName to these constants; for example,
     * "five-point-scale" becomes FIVE_POINT_SCALE.
     */
    public enum Type {
        @SerializedName("five-point-scale")
        FIVE_POINT_SCALE,
        @SerializedName("text")
        TEXT,
        @SerializedName("ten-point-scale")
        TEN_POINT_SCALE,
        @SerializedName("number")
        number
    }
}
