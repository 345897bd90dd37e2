// Stand-in for MaterialShowcaseView (uk.co.deanwild.materialshowcaseview): how a tour is shown.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {

    private long delay;

    public ShowcaseConfig() {
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
