/*
 * Stand-in for the channel dispatcher (prj.chameleon.channelapi), the host program that loads
 * channel plug-ins and can't be had here: how a channel answers the game.
 */
package prj.chameleon.channelapi;

import org.json.JSONObject;

public interface IDispatcherCb {
    /** retCode: 0 ok, 4 fail, 11 order fail, 22/23 logout ok/fail, 26 exit. */
    void onFinished(int retCode, JSONObject data);
}
