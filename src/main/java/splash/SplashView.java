/*
 * Splash screen contract tied to SplashPresenter, adding no callbacks of its own.
 */
package splash;

import ui.BaseView;

public interface SplashView extends BaseView<SplashPresenter> {
}
