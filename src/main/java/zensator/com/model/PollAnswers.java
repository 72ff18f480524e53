/*
 * Holds answers keyed by integer; code outside the package creates it through the builder, since
 * the all-args constructor is package-private.
 */
package zensator.com.model;

import java.util.HashMap;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
public class PollAnswers {
    HashMap<Integer, Object> answers;
}
