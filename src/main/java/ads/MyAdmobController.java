package ads;

/**
 * Stand-in for the ad network: ad services are not rebuilt here. It shows no ad and hands control
 * straight on to the delegate, so the action behind the ad step runs at once.
 */
public class MyAdmobController {

    public static void showAdsFullBeforeDoAction(Idelegate delegate) {
        delegate.callBack(null, 0);
    }
}
