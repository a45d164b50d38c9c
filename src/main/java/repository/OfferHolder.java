package repository;

import app.shopping.ProductSaver;

import com.calrelia.smartwatchshopping.data.model.InitData;
import com.calrelia.smartwatchshopping.data.model.datamodel.User;
import com.calrelia.smartwatchshopping.webservice.response.ResponseObject;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Client of the app's backend. The base URL is CommonCodeParam's urlServer, read once when the
 * holder is created (a URL with a path must end with "/"). All answers are JSON:
 * <ul>
 * <li>GET  init: the home data, an InitData (same JSON as the init.json asset).</li>
 * <li>POST user/register, JSON body User ("gcm_regid", "old_gcm_regid", "lang", "vrs",
 * "country"): a ResponseObject.</li>
 * <li>POST user/status, form fields "gcm_regid" and "status": a ResponseObject.</li>
 * </ul>
 * The Observables do the call on the subscribing thread, so callers subscribe on Schedulers.io().
 */
public class OfferHolder {

    private final ApiService apiService;

    public OfferHolder() {
        // Built once, so a later change to urlServer does not reach this holder.
        apiService = new Retrofit.Builder()
                .baseUrl(ProductSaver.getCommonCodeParam().getUrlServer())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public Observable<InitData> getInitData() {
        return apiService.getInitData();
    }

    public Observable<ResponseObject<Object>> registerUser(User user) {
        return apiService.registerUser(user);
    }

    /**
     * Sends a status flag for the FCM token; the messaging service sends 0 from its 50th
     * message on.
     */
    public Observable<ResponseObject<Object>> updateUserStatus(String gcmRegId, int status) {
        return apiService.updateUserStatus(gcmRegId, status);
    }

    /**
     * Retrofit builds the implementation from these annotations; each path is resolved against the
     * base URL.
     */
    interface ApiService {

        @GET("init")
        Observable<InitData> getInitData();

        @POST("user/register")
        Observable<ResponseObject<Object>> registerUser(@Body User user);

        @FormUrlEncoded
        @POST("user/status")
        Observable<ResponseObject<Object>> updateUserStatus(@Field("gcm_regid") String gcmRegId, @Field("status") int status);
    }
}
