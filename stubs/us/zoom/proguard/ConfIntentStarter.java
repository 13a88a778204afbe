// Stand-in for the meeting SDK's conference intent starter: opens the conference activity on the given screen.
package us.zoom.proguard;

import android.content.Context;
import android.content.Intent;

import com.belrozo.videobox.conference.helper.ConfPipHelper;
import com.belrozo.videobox.conference.model.intent.ConfIntentType;
import com.belrozo.videobox.conference.model.intent.StringIntentParam;

public class ConfIntentStarter {
    private final int intentFlags;
    private final ConfIntentType type;
    private final StringIntentParam param;

    public ConfIntentStarter(int intentFlags, ConfIntentType type, StringIntentParam param) {
        this.intentFlags = intentFlags;
        this.type = type;
        this.param = param;
    }

    public void start(Context context) {
        Intent intent = new Intent(context, ConfPipHelper.getConfActivityClass());
        intent.addFlags(intentFlags);
        intent.putExtra("confIntentType", type.name());
        intent.putExtra("confIntentParam", param.getValue());
        context.startActivity(intent);
    }
}
