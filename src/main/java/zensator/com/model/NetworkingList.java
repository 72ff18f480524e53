/*
 * One page of networking people, bounded by start_row and end_row out of total_rows, together with
 * received and sent invitation counts and the list of groups. It extends ServiceGenerator.APIError
 * and has no setters, so its values are filled in from outside this class.
 */
package zensator.com.model;

import java.util.List;

import zensator.com.network.ServiceGenerator;

public class NetworkingList extends ServiceGenerator.APIError {
    int start_row;
    int end_row;
    int total_rows;
    int invitations_received;
    int invitations_sent;
    List<NetworkingPerson> people;
    List<NetworkingGroup> networking_groups;

    public int getStart_row() {
        return start_row;
    }

    public int getEnd_row() {
        return end_row;
    }

    public int getTotal_rows() {
        return total_rows;
    }

    public int getInvitations_received() {
        return invitations_received;
    }

    public int getInvitations_sent() {
        return invitations_sent;
    }

    public List<NetworkingPerson> getPeople() {
        return people;
    }

    public List<NetworkingGroup> getNetworking_groups() {
        return networking_groups;
    }
}
