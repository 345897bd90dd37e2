// Stand-in for MaterialShowcaseView (uk.co.deanwild.materialshowcaseview): a guided tour over views.
// It draws no overlay; it keeps the items it is given and start() does nothing more.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {

    private final Activity activity;
    private final String showcaseId;
    private final List<View> targets = new ArrayList<>();
    private ShowcaseConfig config;

    public MaterialShowcaseSequence(Activity activity, String showcaseId) {
        this.activity = activity;
        this.showcaseId = showcaseId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(View targetView, String content, String dismissText) {
        targets.add(targetView);
        return this;
    }

    public void start() {
    }
}
