// Stand-in for the Spika chat module's FirstMessageListener (com.clover_studio.spikachatmodule.socket):
// told when this user sends the first message of an empty room.
package com.clover_studio.spikachatmodule.socket;

public interface FirstMessageListener {
    void onMessage();
}
