/*
 * Stand-in for the channel dispatcher (prj.chameleon.channelapi), the host program that loads
 * channel plug-ins and can't be had here: account events that the channel reports to the game.
 */
package prj.chameleon.channelapi;

public interface IAccountActionListener {
    /** The player left the account from the channel's own UI (e.g. "change account"). */
    void onAccountLogout();
}
