// Stand-in for the Spika chat module's User (com.clover_studio.spikachatmodule.models): who chats, and
// in which room. Handed to the chat fragment under the argument "USER".
package com.clover_studio.spikachatmodule.models;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {

    public String roomID;
    public String userID;
    public String name;
    public String avatarURL;

    public User() {
    }

    private User(Parcel in) {
        roomID = in.readString();
        userID = in.readString();
        name = in.readString();
        avatarURL = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomID);
        dest.writeString(userID);
        dest.writeString(name);
        dest.writeString(avatarURL);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
