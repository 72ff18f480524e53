/*
 * Rebuilds a ReadData around the same single target as the given one and adds a map of note text
 * keyed by integer.
 */
package zensator.com.model;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class Note extends ReadData {

    Map<Integer, String> noteContent;
    public Note(ReadData data){
        super(data.getData());
    }

}
