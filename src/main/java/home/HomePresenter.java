/*
 * Home screen actions: fetch the home data, and send the messaging token with a status flag.
 */
package home;

import presenter.BasePresenter;

public interface HomePresenter extends BasePresenter {

    void loadHomeData();

    void updateFcmToken(String token, int flag);
}
