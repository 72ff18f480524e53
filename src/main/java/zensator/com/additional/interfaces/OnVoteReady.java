/*
 * Callback handed the boolean result of a vote.
 */
package zensator.com.additional.interfaces;

public interface OnVoteReady {
    void onVote(boolean vote);
}
