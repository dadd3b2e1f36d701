/*
 * Stand-in for the channel dispatcher (prj.chameleon.channelapi), the host program that loads
 * channel plug-ins and can't be had here: the login answer handed to the game.
 */
package prj.chameleon.channelapi;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {

    public static JSONObject makeLoginResponse(String uid, String name, String sessionId, String channel,
                                               boolean guest, String others) {
        try {
            return new JSONObject()
                    .put("uid", uid)
                    .put("name", name)
                    .put("session_id", sessionId)
                    .put("channel", channel)
                    .put("guest", guest)
                    .put("others", others);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
