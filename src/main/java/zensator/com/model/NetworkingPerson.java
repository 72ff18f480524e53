/*
 * Holds one networking contact's profile, chat link, unread-channel data and contact_status, and
 * maps that status to display values. Status gives each state a visibility, a colour, a label and
 * a container view id through overridden methods. The person's own getStatusVisibility and
 * getStatusString repeat the same mapping with if/else chains on the raw field. Shown states take
 * their colours from the Definitions singleton, and hidden states use the platform's transparent
 * colour. getContact_status replaces a null status with UNKOWN, while the two chains send null to
 * their final else, which gives the same hidden result.
 */
package zensator.com.model;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import zensator.com.R;
import zensator.com.network.Definitions;

public class NetworkingPerson {
    int id;
    String firstname;
    String lastname;
    String post;
    String company;
    String email;
    boolean is_online;
    String photo_url;
    String status;
    String reason_for_rejection;
    String phone;
    String chat_url;
    /**
     * Unread channel data, only stored and returned here.
     */
    Stats.ChannelsWithUnreadMessages channels_with_unread_messages;
    /**
     * A flag stored alongside the contact data and changed only through setOpenSwipeLayout.
     * Nothing else in this class reads it.
     */
    boolean isOpenSwipeLayout;
    /**
     * Null until it is set or until getContact_status first runs, which stores UNKOWN in it.
     */
    Status contact_status;

    public void setChannels_with_unread_messages(Stats.ChannelsWithUnreadMessages channels_with_unread_messages) {
        this.channels_with_unread_messages = channels_with_unread_messages;
    }

    public void setChat_url(String chat_url) {
        this.chat_url = chat_url;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setContact_status(Status contact_status) {
        this.contact_status = contact_status;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setOpenSwipeLayout(boolean openSwipeLayout) {
        isOpenSwipeLayout = openSwipeLayout;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public void setReason_for_rejection(String reason_for_rejection) {
        this.reason_for_rejection = reason_for_rejection;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void set_online(boolean is_online) {
        this.is_online = is_online;
    }

    public int getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getPost() {
        return post;
    }

    public String getCompany() {
        return company;
    }

    public boolean is_online() {
        return is_online;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public String getStatus() {
        return status;
    }

    public String getReason_for_rejection() {
        return reason_for_rejection;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getChat_url() {
        return chat_url;
    }

    public boolean isOpenSwipeLayout() {
        return isOpenSwipeLayout;
    }

    public Stats.ChannelsWithUnreadMessages getChannels_with_unread_messages() {
        return channels_with_unread_messages;
    }

    /**
     * Writes UNKOWN back into the field when the status is null, so this getter changes state and
     * later direct reads of the field also see UNKOWN.
     */
    public Status getContact_status() {
        if (this.contact_status == null)
            this.contact_status = Status.UNKOWN;
        return contact_status;
    }

    /**
     * Returns (visibility, colour). Sent and received give VISIBLE with the warning colour, both
     * rejected states give the error colour, and accepted gives the ok colour. NONE, UNKOWN and
     * null give GONE with transparent, matching Status.getStatusVisibility and getStatusColor for
     * each constant.
     */
    public Pair<Integer, Integer> getStatusVisibility(Context context) {
        if (this.contact_status == Status.INVITATION_SENT)
            return new Pair<>(View.VISIBLE, Definitions.getInstance().getWarning_color());
        else if (this.contact_status == Status.INVITATION_REJECTED_BY_RECEIVER)
            return new Pair<>(View.VISIBLE, Definitions.getInstance().getError_color());
        else if (this.contact_status == Status.INVITATION_REJECTED_BY_ME)
            return new Pair<>(View.VISIBLE, Definitions.getInstance().getError_color());
        else if (this.contact_status == Status.INVITATION_ACCEPTED)
            return new Pair<>(View.VISIBLE, Definitions.getInstance().getOk_color());
        else if (this.contact_status == Status.INVITATION_RECEIVED)
            return new Pair<>(View.VISIBLE, Definitions.getInstance().getWarning_color());
        else if (this.contact_status == Status.NONE)
            return new Pair<>(View.GONE, context.getResources().getColor(android.R.color.transparent));
        else if (this.contact_status == Status.UNKOWN)
            return new Pair<>(View.GONE, context.getResources().getColor(android.R.color.transparent));
        else
            return new Pair<>(View.GONE, context.getResources().getColor(android.R.color.transparent));
    }

    /**
     * Label for the status, matching Status.getStatusString. NONE, UNKOWN and null all give the
     * empty string, so the result is never null.
     */
    public String getStatusString(Context context) {
        if (this.contact_status == Status.INVITATION_SENT)
            return context.getResources().getString(R.string.status_invitation_sent);
        else if (this.contact_status == Status.INVITATION_REJECTED_BY_RECEIVER)
            return context.getResources().getString(R.string.status_invitation_rejected_by_receiver);
        else if (this.contact_status == Status.INVITATION_REJECTED_BY_ME)
            return context.getResources().getString(R.string.status_invitation_rejected_by_me);
        else if (this.contact_status == Status.INVITATION_ACCEPTED)
            return context.getResources().getString(R.string.status_invitation_accepted);
        else if (this.contact_status == Status.INVITATION_RECEIVED)
            return context.getResources().getString(R.string.status_invitation_received);
        else if (this.contact_status == Status.NONE)
            return "";
        else if (this.contact_status == Status.UNKOWN)
            return "";
        else
            return "";
    }

    /**
     * Every constant overrides all four abstract methods. A constant not named in the person's
     * if/else chains falls into their final else and shows as hidden there.
     */
    public enum Status {
        INVITATION_SENT {
            @Override
            public Integer getStatusVisibility(Context context) {
                return View.VISIBLE;
            }

            @Override
            public Integer getStatusColor(Context context) {
                // Read from Definitions.getInstance() on each call, so the colour follows whatever
                // that singleton holds at the time.
                return Definitions.getInstance().getWarning_color();
            }

            @Override
            public String getStatusString(Context context) {
                return context.getResources().getString(R.string.status_invitation_sent);
            }

            @Override
            public Integer getVisibleButton() {
                return View.NO_ID;
            }
        },
        INVITATION_REJECTED_BY_RECEIVER {
            @Override
            public Integer getStatusVisibility(Context context) {
                return View.VISIBLE;
            }

            @Override
            public Integer getStatusColor(Context context) {
                return Definitions.getInstance().getError_color();
            }

            @Override
            public String getStatusString(Context context) {
                return context.getResources().getString(R.string.status_invitation_rejected_by_receiver);
            }

            @Override
            public Integer getVisibleButton() {
                return View.NO_ID;
            }
        },
        INVITATION_REJECTED_BY_ME {
            @Override
            public Integer getStatusVisibility(Context context) {
                return View.VISIBLE;
            }

            @Override
            public Integer getStatusColor(Context context) {
                return Definitions.getInstance().getError_color();
            }

            @Override
            public String getStatusString(Context context) {
                return context.getResources().getString(R.string.status_invitation_rejected_by_me);
            }

            @Override
            public Integer getVisibleButton() {
                // A rejection by the user shows its own container, while a rejection by the
                // receiver has none.
                return R.id.invitation_rejected_be_me_container;
            }
        },
        INVITATION_ACCEPTED {
            @Override
            public Integer getStatusVisibility(Context context) {
                return View.VISIBLE;
            }

            @Override
            public Integer getStatusColor(Context context) {
                return Definitions.getInstance().getOk_color();
            }

            @Override
            public String getStatusString(Context context) {
                return context.getResources().getString(R.string.status_invitation_accepted);
            }

            @Override
            public Integer getVisibleButton() {
                return R.id.invitation_accepted_container;
            }
        },
        INVITATION_RECEIVED {
            @Override
            public Integer getStatusVisibility(Context context) {
                return View.VISIBLE;
            }

            @Override
            public Integer getStatusColor(Context context) {
                return Definitions.getInstance().getWarning_color();
            }

            @Override
            public String getStatusString(Context context) {
                return context.getResources().getString(R.string.status_invitation_received);
            }

            @Override
            public Integer getVisibleButton() {
                return R.id.invitation_received_container;
            }
        },
        /**
         * NONE hides the status label yet still names none_container as its visible container.
         */
        NONE {
            @Override
            public Integer getStatusVisibility(Context context) {
                return View.GONE;
            }

            @Override
            public Integer getStatusColor(Context context) {
                return context.getResources().getColor(android.R.color.transparent);
            }

            @Override
            public Integer getVisibleButton() {
                return R.id.none_container;
            }

            @Override
            public String getStatusString(Context context) {
                return "";
            }
        },
        /**
         * The value getContact_status substitutes for a missing status: hidden, transparent, an
         * empty label and no container.
         */
        UNKOWN {
            @Override
            public Integer getStatusVisibility(Context context) {
                return View.GONE;
            }

            @Override
            public Integer getStatusColor(Context context) {
                return context.getResources().getColor(android.R.color.transparent);
            }

            @Override
            public Integer getVisibleButton() {
                return View.NO_ID;
            }

            @Override
            public String getStatusString(Context context) {
                return "";
            }
        };

        /**
         * A View visibility constant, either VISIBLE or GONE depending on the constant.
         */
        public abstract Integer getStatusVisibility(Context context);

        /**
         * Colour as an int: a Definitions colour for shown states, and the platform transparent
         * colour for NONE and UNKOWN.
         */
        public abstract Integer getStatusColor(Context context);

        /**
         * Label from string resources, or the empty string for NONE and UNKOWN.
         */
        public abstract String getStatusString(Context context);

        /**
         * View id of the container to show for this status, or View.NO_ID when there is none:
         * INVITATION_SENT, INVITATION_REJECTED_BY_RECEIVER and UNKOWN.
         */
        public abstract Integer getVisibleButton();
    }
}
