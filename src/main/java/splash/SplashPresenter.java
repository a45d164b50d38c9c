/*
 * Splash presenter whose only code passes its view and context to AbstractPresenter.
 */
package splash;

import android.content.Context;

import presenter.AbstractPresenter;

public class SplashPresenter extends AbstractPresenter<SplashView> {

    public SplashPresenter(SplashView view, Context context) {
        super(view, context);
    }
}
