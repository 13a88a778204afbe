// Stand-in for the meeting SDK's live-caption message: the operation and the caption.
package us.zoom.proguard;

import com.belrozo.videobox.confapp.ConfAppProtos;

public class lp {
    private final int op;
    private final ConfAppProtos.CCMessage message;

    public lp(int op, ConfAppProtos.CCMessage message) {
        this.op = op;
        this.message = message;
    }

    public int getOp() {
        return op;
    }

    public ConfAppProtos.CCMessage getMessage() {
        return message;
    }
}
