/*
 * Runs the home screen's two backend calls through OfferHolder. Each call is subscribed on an I/O
 * thread and observed on the Android main thread, so ProductSaver updates and view callbacks
 * happen on the main thread. A successful home load caches the InitData and writes its stores to
 * the given preferences before calling showHomeData, which receives no data itself; a failure logs
 * and calls showError. The token update reports nothing to the view and only logs the server's
 * success flag or the error.
 */
package home;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.shopping.ProductSaver;

import com.calrelia.smartwatchshopping.data.model.InitData;
import com.calrelia.smartwatchshopping.webservice.response.ResponseObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import presenter.AbstractPresenter;

import repository.OfferHolder;

public class HomePresenterImpl extends AbstractPresenter<HomeView> implements HomePresenter {

    private final OfferHolder offerHolder;
    /**
     * Preferences that ProductSaver.saveStores writes the store list into; the caller supplies
     * them.
     */
    private final SharedPreferences preferences;

    public HomePresenterImpl(HomeView view, Context context, OfferHolder offerHolder, SharedPreferences preferences) {
        super(view, context);
        this.offerHolder = offerHolder;
        this.preferences = preferences;
    }

    /**
     * Keeps the home data in ProductSaver and its stores in the preferences before the view shows
     * it.
     */
    @Override
    public void loadHomeData() {
        offerHolder.getInitData()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<InitData>() {
                    @Override
                    public void onNext(InitData initData) {
                        ProductSaver.setInitData(initData);
                        ProductSaver.saveStores(initData.getStores(), preferences);
                        view.showHomeData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("myDebug", "loadHomeData onError: " + e.getMessage());
                        // ProductSaver is left untouched on failure, so it keeps whatever an
                        // earlier load stored.
                        view.showError();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void updateFcmToken(String token, int flag) {
        // The flag is sent as the status form field next to the token.
        offerHolder.updateUserStatus(token, flag)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseObject<Object>>() {
                    @Override
                    public void onNext(ResponseObject<Object> responseResult) {
                        Log.i("myDebug", "updateFcmToken: " + responseResult.isSuccess());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("myDebug", "updateFcmToken onError: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
