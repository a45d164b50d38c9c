/*
 * Home screen callbacks; showHomeData takes no data, and showError gets no detail about the
 * failure.
 */
package home;

import ui.BaseView;

public interface HomeView extends BaseView<HomePresenter> {

    void showHomeData();

    void showError();
}
