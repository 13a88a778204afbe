// Stand-in for the meeting SDK's action-sheet entry: a user command offered on a participant.
package us.zoom.proguard;

public class ActionSheetItem {
    private final int userCmd;

    public ActionSheetItem(int userCmd) {
        this.userCmd = userCmd;
    }

    public int getUserCmd() {
        return userCmd;
    }
}
