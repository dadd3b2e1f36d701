/*
 * Stand-in for the channel dispatcher (prj.chameleon.channelapi), the host program that loads
 * channel plug-ins and can't be had here: the logged-in channel user.
 */
package prj.chameleon.channelapi;

public class UserInfo {
    public String uid;
    public String name;
    public String sessionID;

    @Override
    public String toString() {
        return "UserInfo{uid=" + uid + ", name=" + name + ", sessionID=" + sessionID + "}";
    }
}
